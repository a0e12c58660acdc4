/*
 * Stand-in for PullToRefreshListView of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no package registry serves. Written for this app from its callers: only the members they
 * use, with the behaviour they rely on.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pull-to-refresh ListView. The list always has one header row, at position 0, holding the refresh
 * indicator; it has no height while no refresh runs. Item positions given to click listeners
 * therefore start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private LoadingLayout mHeaderLoadingView;

    public PullToRefreshListView(Context context) {
        super(context);
        addHeaderRow(context, LoadingLayout.class);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderRow(context, LoadingLayout.class);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        addHeaderRow(context, LoadingLayout.class);
    }

    public PullToRefreshListView(Context context, Mode mode,
                                 Class<? extends LoadingLayout> loadingLayoutClazz) {
        super(context, mode);
        addHeaderRow(context, loadingLayoutClazz);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected void onRefreshing() {
        mHeaderLoadingView.refreshing();
    }

    @Override
    protected void onReset() {
        mHeaderLoadingView.reset();
    }

    private void addHeaderRow(Context context, Class<? extends LoadingLayout> loadingLayoutClazz) {
        try {
            mHeaderLoadingView = loadingLayoutClazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("A loading layout needs a public (Context) constructor", e);
        }
        // The frame keeps the row at zero height while the indicator inside it is gone.
        FrameLayout headerRow = new FrameLayout(context);
        headerRow.addView(mHeaderLoadingView);
        getRefreshableView().addHeaderView(headerRow, null, false);
    }
}
