/*
 * Defines two five-step bucket scales, one by file age and one by file size, and ties each
 * constant to a string resource label and a rank. Ranks restart at 0 for the size scale, so a rank
 * orders buckets only within one scale.
 */
package com.system.essentials.scan.type;

import com.system.essentials.R;

public enum GroupBucket {

    TODAY(R.string.today, 0),
    WITHIN_A_WEEK(R.string.within_a_week, 1),
    WITHIN_ONE_MONTH(R.string.within_one_month, 2),
    WITHIN_HALF_A_YEAR(R.string.within_half_a_year, 3),
    MORE_THAN_HALF_A_YEAR(R.string.more_than_half_a_year, 4),

    ONE_MB(R.string.less_than_one_mb, 0),
    TWENTY_MB(R.string.less_than_twenty_mb, 1),
    FIFTY_MB(R.string.less_than_fifty_mb, 2),
    A_HUNDRED_MB(R.string.less_than_a_hundred_mb, 3),
    MORE_THAN_A_HUNDRED_MB(R.string.more_than_a_hundred_mb, 4);

    private final int rank;

    private final int labelResId;


    /**
     * The label comes first and the rank second, the reverse of the field declarations.
     */
    GroupBucket(int labelResId, int rank) {
        this.labelResId = labelResId;
        this.rank = rank;

    }

    public final int getRank() {
        return rank;
    }

    public final int getLabelResId() {
        return labelResId;
    }

}
