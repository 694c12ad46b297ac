/*
 * Small replacement for the sticky-headers library's SectioningAdapter (the library is not
 * served): a RecyclerView adapter over sections, each an optional header and its items. Only the
 * members the app calls.
 */
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    /**
     * The adapter position of the section's first row (its header if it has one).
     */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        int position = 0;
        for (int s = 0; s < sectionIndex; ++s) position += rowsOf(s);
        return position;
    }

    /**
     * The section of an adapter position, or -1 past the end.
     */
    public int getSectionForAdapterPosition(int adapterPosition) {
        for (int s = 0, start = 0; s < getNumberOfSections(); start += rowsOf(s), ++s) {
            if (adapterPosition < start + rowsOf(s)) return s;
        }
        return -1;
    }

    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        int header = doesSectionHaveHeader(sectionIndex) ? 1 : 0;
        notifyItemRemoved(getAdapterPositionForSectionHeader(sectionIndex) + header + itemIndex);
    }

    private int rowsOf(int section) {
        return (doesSectionHaveHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section);
    }

    /**
     * Section and index within it: index -1 is the header.
     */
    private int[] locate(int position) {
        int section = getSectionForAdapterPosition(position);
        int index = position - getAdapterPositionForSectionHeader(section) - (doesSectionHaveHeader(section) ? 1 : 0);
        return new int[]{section, index};
    }

    @Override
    public int getItemCount() {
        // Recounts every section on each call; the library instead reads an index rebuilt by
        // notifyAllSectionsDataSetChanged, so here a plain notifyDataSetChanged keeps the counts
        // current.
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); ++s) count += rowsOf(s);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // User types are always 0 here; the library gets them from getSectionHeaderUserType and
        // getSectionItemUserType, which subclasses can override.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) onBindHeaderViewHolder((HeaderViewHolder) holder, at[0], 0);
        else onBindItemViewHolder((ItemViewHolder) holder, at[0], at[1], 0);
    }
}
