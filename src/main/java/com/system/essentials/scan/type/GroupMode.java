/*
 * Lists the two ways scan results can be grouped, by date or by size, each with the string
 * resource for its label.
 */
package com.system.essentials.scan.type;

import com.system.essentials.R;

public enum GroupMode {

    GROUP_BY_DATE(R.string.group_by_date),
    GROUP_BY_SIZE(R.string.group_by_size);

    private final int resourceId;

    GroupMode(int resourceId) {
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return resourceId;
    }
}
