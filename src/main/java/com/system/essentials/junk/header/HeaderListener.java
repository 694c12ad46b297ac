package com.system.essentials.junk.header;

import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.result.ScannedResultMinimal;

/**
 * Interface for listening to item clicks, header toggles and header checkbox changes.
 */
public interface HeaderListener {

    public void onItemClick(ScannedResultMinimal item, HeaderResult child, Integer parentPosition);

    public void onHeaderToggled(ScannedResultMinimal scannedlItem);

    public void onHeaderCheckChanged(HeaderResult header);

    static final class HeaderListenerDefaults {
        /**
         * Calls onItemClick with default arguments: bit 2 of the mask passes null as child,
         * bit 4 passes null as parentPosition.
         */
        public static void onItemClick(HeaderListener listener, ScannedResultMinimal item, HeaderResult child, Integer parentPosition, int mask,
                                       Object marker) {
            // A non-null marker signals a super call, which this helper refuses.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onItemOnClick");
            }
            // Bit 1 is never tested, so item is always passed. For example, mask 6 calls
            // onItemClick(item, null, null) and mask 0 forwards all three arguments unchanged.
            listener.onItemClick(item, (mask & 2) != 0 ? null : child, (mask & 4) != 0 ? null : parentPosition);
        }
    }
}
