// Replacement for the expandable-recycler-view library: told when a group row is tapped.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    /**
     * @return true when the group is expanded after the tap
     */
    boolean onGroupClick(int flatPos);
}
