// Replacement for the expandable-recycler-view library: a RecyclerView adapter over expandable groups.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup<?> group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup<?> group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPosition);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            onBindGroupViewHolder((GVH) holder, flatPosition, group);
            if (isGroupExpanded(group)) {
                ((GVH) holder).expand();
            } else {
                ((GVH) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, flatPosition, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    /**
     * Expands a collapsed group or collapses an expanded one, inserting or removing its child rows.
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        int groupIndex = listPos.groupPos;
        // The new state goes only to the RecyclerView here; the library's adapter also tells the
        // listeners set through its setOnGroupExpandCollapseListener and setOnGroupClickListener,
        // which this stub does not have.
        boolean expanded = !expandableList.isExpanded(groupIndex);
        expandableList.expandedGroups[groupIndex] = expanded;
        int childCount = expandableList.groups.get(groupIndex).getItemCount();
        notifyItemChanged(flatPos);
        if (expanded) {
            notifyItemRangeInserted(flatPos + 1, childCount);
        } else {
            notifyItemRangeRemoved(flatPos + 1, childCount);
        }
        return expanded;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandableList.isExpanded(expandableList.groups.indexOf(group));
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }
}
