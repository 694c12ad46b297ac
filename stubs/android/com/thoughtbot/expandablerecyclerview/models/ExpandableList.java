// Replacement for the expandable-recycler-view library: the groups with their expanded flags, mapped to flat positions.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroups;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroups = new boolean[groups.size()];
    }

    public boolean isExpanded(int groupIndex) {
        return groupIndex >= 0 && groupIndex < expandedGroups.length && expandedGroups[groupIndex];
    }

    private int visibleRowsInGroup(int groupIndex) {
        return isExpanded(groupIndex) ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += visibleRowsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatListPosition) {
        int remaining = flatListPosition;
        for (int i = 0; i < groups.size(); i++) {
            int rows = visibleRowsInGroup(i);
            if (remaining == 0) {
                return new ExpandableListPosition(i, -1, flatListPosition, ExpandableListPosition.GROUP);
            } else if (remaining < rows) {
                return new ExpandableListPosition(i, remaining - 1, flatListPosition, ExpandableListPosition.CHILD);
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("Unknown position " + flatListPosition);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int flat = 0;
        for (int i = 0; i < groupIndex; i++) {
            flat += visibleRowsInGroup(i);
        }
        return flat;
    }

    public int getFlattenedGroupIndex(ExpandableGroup group) {
        return getFlattenedGroupIndex(groups.indexOf(group));
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition listPosition) {
        return groups.get(listPosition.groupPos);
    }
}
