/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no package registry serves. Written for this app from its callers: only the members they
 * use, with the behaviour they rely on.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wraps a scrollable view. Dragging down by a quarter of this view's height while the wrapped view
 * is at its top starts a refresh: the listener is called and the refresh indicator shows until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        /** Pulling does nothing. */
        DISABLED,
        /** Pulling down from the top refreshes. */
        PULL_FROM_START
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mPullStartY = -1;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        mMode = mode;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return whether the wrapped view shows its very top, so that a pull can start
     */
    protected abstract boolean isReadyForPull();

    /**
     * Shows the refresh indicator.
     */
    protected abstract void onRefreshing();

    /**
     * Hides the refresh indicator.
     */
    protected abstract void onReset();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onReset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture is only watched here; the wrapped view still gets every event.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean canPull = mMode != Mode.DISABLED && !mRefreshing && isReadyForPull();
                mPullStartY = canPull ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A refresh starts as soon as the drag passes a quarter of the height, with no
                // pull animation; the library waits for the finger to lift.
                if (mPullStartY >= 0 && event.getY() - mPullStartY > getHeight() / 4f) {
                    mPullStartY = -1;
                    startRefreshing();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullStartY = -1;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefreshing() {
        mRefreshing = true;
        onRefreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }
}
