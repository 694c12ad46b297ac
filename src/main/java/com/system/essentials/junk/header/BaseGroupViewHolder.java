package com.system.essentials.junk.header;

import android.view.View;

import com.system.essentials.scan.result.HeaderResult;

import java.util.List;

/**
 * Base abstract class for implementing a view holder displaying {@link HeaderResult} groups in a
 * group list.
 */
public abstract class BaseGroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {

    public BaseGroupViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * bindHeader redraws the whole group row. bindHeaderWithPayload receives payloads for a
     * partial update.
     */
    public abstract void bindHeader(HeaderResult header);

    public abstract void bindHeaderWithPayload(HeaderResult header, List<Object> payloads);

}
