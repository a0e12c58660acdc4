package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of a sectioned adapter that keeps the header of the topmost section drawn at its top.
 * The next section's header pushes the pinned one up as it scrolls in.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * What the list needs from its adapter to find and draw section headers.
     */
    public interface PinnedSectionedHeaderAdapter {

        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    private View mPinnedHeader;
    /**
     * -1 means nothing is pinned yet. The first header view is then built without a view to reuse.
     */
    private int mPinnedSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so that the pinned header covers the top one.
        super.dispatchDraw(canvas);

        PinnedSectionedHeaderAdapter adapter = getSectionedAdapter(getAdapter());
        // Positions of the sectioned adapter start after the list's own header rows.
        int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is pinned while the list's own header rows are on top. Nothing is pinned either
        // for positions past the adapter's rows, such as footers.
        if (adapter == null || firstPosition < 0 || firstPosition >= adapter.getCount()) {
            return;
        }

        int section = adapter.getSectionForPosition(firstPosition);
        // The old view is reused only for the same section. A new section gets null, so the
        // adapter builds a header instead of rebinding the old one.
        mPinnedHeader = adapter.getSectionHeaderView(section,
                section == mPinnedSection ? mPinnedHeader : null, this);
        mPinnedSection = section;
        // Measured on every draw: exactly the list's width, and at most the list's height.
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(),
                mPinnedHeader.getMeasuredHeight());

        // When the row below the top one is the next section's header and already reaches the
        // pinned header, the pinned header moves up with it.
        float offset = 0;
        if (getChildCount() > 1 && firstPosition + 1 < adapter.getCount()
                && adapter.isSectionHeader(firstPosition + 1)) {
            int nextHeaderTop = getChildAt(1).getTop();
            if (nextHeaderTop < mPinnedHeader.getMeasuredHeight()) {
                // Example: with a 40 px header and the next header's top at 25, the offset is -15.
                // That pushes 15 px of the pinned header above the list.
                offset = nextHeaderTop - mPinnedHeader.getMeasuredHeight();
            }
        }

        // Restoring the saved state keeps the translation away from anything drawn later on this
        // canvas.
        int saved = canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private static PinnedSectionedHeaderAdapter getSectionedAdapter(ListAdapter adapter) {
        // ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
        // views.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionedHeaderAdapter
                ? (PinnedSectionedHeaderAdapter) adapter : null;
    }

    /**
     * Click listener that receives rows as a section and a position inside it, and header rows
     * as a section click. The positions it gets must already be those of the sectioned adapter:
     * the pull-to-refresh list drops its own header row before passing clicks on.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            PinnedSectionedHeaderAdapter adapter =
                    getSectionedAdapter((ListAdapter) adapterView.getAdapter());
            // The list's adapter must be a sectioned one. For any other adapter
            // getSectionedAdapter returns null.
            int section = adapter.getSectionForPosition(rawPosition);
            if (adapter.isSectionHeader(rawPosition)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section,
                        adapter.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
