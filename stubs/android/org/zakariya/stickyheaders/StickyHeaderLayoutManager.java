/*
 * Small replacement for the sticky-headers library's StickyHeaderLayoutManager (the library is
 * not served): a vertical list whose current section's header stays drawn at the top while that
 * section's rows scroll under it, pushed up by the next section's header.
 */
package org.zakariya.stickyheaders;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear vertical list that fakes a sticky header with an item decoration, which is added when
 * the list attaches to a window and removed when it detaches. On each draw, one cached header
 * holder is bound to the section of the first visible row. It is measured to the list's width and
 * painted at the top, shifted up as the next section's header arrives. The header is only painted
 * and is not a child view, so it never receives touches.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    private final RecyclerView.ItemDecoration stickyHeader = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof SectioningAdapter) || parent.getChildCount() == 0) return;
            SectioningAdapter adapter = (SectioningAdapter) parent.getAdapter();
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            int section = first == RecyclerView.NO_POSITION ? -1 : adapter.getSectionForAdapterPosition(first);
            if (section < 0 || !adapter.doesSectionHaveHeader(section)) return;
            View header = headerView(parent, adapter, section);
            // The next section's header pushes this one up as it arrives.
            int offset = 0;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && adapter.getSectionForAdapterPosition(position) > section
                        && adapter.getItemViewType(position) == SectioningAdapter.TYPE_HEADER) {
                    offset = Math.min(0, child.getTop() - header.getHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, offset);
            header.draw(canvas);
            canvas.restore();
        }
    };

    private SectioningAdapter.ViewHolder header;
    private int headerSection = -1;

    public StickyHeaderLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    private View headerView(RecyclerView parent, SectioningAdapter adapter, int section) {
        if (header == null) header = adapter.onCreateViewHolder(parent, SectioningAdapter.TYPE_HEADER);
        if (headerSection != section) {
            adapter.onBindHeaderViewHolder((SectioningAdapter.HeaderViewHolder) header, section, 0);
            headerSection = section;
        }
        View view = header.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = params != null && params.height > 0 ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(stickyHeader);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(stickyHeader);
        header = null;
        headerSection = -1;
        super.onDetachedFromWindow(view, recycler);
    }
}
