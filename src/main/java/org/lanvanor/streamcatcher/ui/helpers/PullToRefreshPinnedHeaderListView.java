/*
 * Pull-to-refresh list whose inner list is a PinnedHeaderListView built from the same XML
 * attributes and given the framework's standard list id. Item clicks are passed on shifted down by
 * one position, and clicks at position 0 never reach the listener.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Modifies default {@link PullToRefreshListView} to work with {@link PinnedHeaderListView}.
 */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshListView {

    public PullToRefreshPinnedHeaderListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPinnedHeaderListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshPinnedHeaderListView(Context context, PullToRefreshBase.Mode mode,
        Class<? extends LoadingLayout> loadingLayoutClazz) {
        super(context, mode, loadingLayoutClazz);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {

        PinnedHeaderListView list = new PinnedHeaderListView(context, attrs);
        // Code that looks the list up by android.R.id.list finds this inner view.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // The wrapper drops position 0 and reports every other row one lower, so a click at
        // position 3 reaches the listener as 2; the id is passed unchanged.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    listener.onItemClick(parent, view, position - 1, id);
                }
            }
        });
    }

}
