/*
 * TextView that, in every constructor, replaces its typeface with the ostrich-black font from the
 * app assets after the superclass has applied any XML attributes.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OstrichBlackTextView extends TextView {

    public OstrichBlackTextView(Context context) {
        super(context);
        setTypeFace();
    }

    public OstrichBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace();
    }

    public OstrichBlackTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeFace();
    }

    /**
     * Creates a new Typeface from the asset on every call, so each instance loads the font file
     * itself.
     */
    private void setTypeFace() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ostrich-black.ttf");
        setTypeface(myTypeface);
    }
}
