package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner whose colour the screens set to match their background.
 */
public class CustomSpinner extends ProgressBar {

    /**
     * Only the inflater's constructor exists, so this spinner is built from layouts. It never
     * shows determinate progress.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColorForSpinner(int color) {
        // The drawable is mutated first so the tint does not reach other spinners sharing it.
        getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
