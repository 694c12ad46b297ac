package com.system.essentials.junk.header;

import android.view.View;

import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.result.ScannedResultMinimal;

import java.util.List;

/**
 * Base abstract class for implementing a view holder displaying {@link ScannedResultMinimal} items in a
 * group list.
 */
public abstract class BaseItemViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * bindItem draws the item with its header and adapter position from scratch.
     * bindItemWithPayload also gets the pending payloads so it can update only what they name.
     */
    public abstract  void bindItemWithPayload(ScannedResultMinimal item, HeaderResult header,
                                              int position, List<Object> payloads);
    public abstract  void bindItem(ScannedResultMinimal item, HeaderResult header,
                                              int position);

}
