/*
 * Supplies a value of type T on demand through get.
 */
package app.screen;

public interface Provider<T> {
    T get();
}
