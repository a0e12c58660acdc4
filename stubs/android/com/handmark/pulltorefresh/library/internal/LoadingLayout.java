/*
 * Stand-in for internal.LoadingLayout of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no package registry serves. Written for this app from its callers: only the members they
 * use, with the behaviour they rely on.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Refresh indicator of a pull-to-refresh list: a spinner shown only while a refresh runs.
 */
public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        reset();
    }

    public void refreshing() {
        setVisibility(VISIBLE);
    }

    /**
     * This hides the whole layout, unlike the library, whose reset only restores the pull label
     * and image.
     */
    public void reset() {
        setVisibility(GONE);
    }
}
