package com.system.essentials.media.base.ui.detail.tile;

import com.system.essentials.scan.type.GroupMode;

/**
 * Switch indices for the group-by types used by the tile detail screen.
 */
public final class TileGroupTypeMapping
{
    /**
     * Maps GroupByType ordinals to switch cases: date is 1 and size is 2. Any other type stays 0
     * and falls to the default branch.
     */
    public static final int[] $SwitchMap$com$system$essentials$media$base$models$types$GroupByType = new int[GroupMode.values().length];

    static
    {
        $SwitchMap$com$system$essentials$media$base$models$types$GroupByType[GroupMode.GROUP_BY_DATE.ordinal()] = 1;
        $SwitchMap$com$system$essentials$media$base$models$types$GroupByType[GroupMode.GROUP_BY_SIZE.ordinal()] = 2;
    }
}
