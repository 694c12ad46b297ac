/*
 * Kind of gesture a TouchTask carries: tap or swipe.
 */
package pro.userx;

public enum TaskType {
    CLICK,
    SWIPE
}
