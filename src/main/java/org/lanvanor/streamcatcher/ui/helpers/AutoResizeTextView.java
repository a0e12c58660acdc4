/*
 * Fits a TextView's text to the view's box. Each constructor records the size from the layout or
 * style as the ceiling. Both a size change and a text change run fitText. fitText lays the text
 * out with a copy of the paint, starting at that ceiling and stepping down, until the text height
 * fits or a 10 sp floor is reached. The result is applied in pixels, and only when it differs from
 * the current size.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, one pixel at a time, until it fits the view's size. The size
 * given in the layout is the largest it uses.
 */
public class AutoResizeTextView extends TextView {

    private static final float MINIMUM_TEXT_SIZE_IN_SP = 10;

    /**
     * Ceiling in pixels, read once after the superclass constructor. Every fit starts from it
     * again, so a shorter text set later grows back up to this size.
     */
    private float mMaxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        mMaxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    private void fitText(int viewWidth, int viewHeight) {
        // Compound paddings include the space of any compound drawables, so width and height are
        // the room the text itself can use.
        int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = viewHeight - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before the first layout, or while the superclass constructor runs.
        if (mMaxTextSize == 0 || width <= 0 || height <= 0) {
            return;
        }

        float minimumSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MINIMUM_TEXT_SIZE_IN_SP, getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Example: with a 40 px ceiling and a floor of 20 px (10 sp at a density scale of 2), the
        // sizes 40, 39, 38 and so on are tried until the height fits. That is at most 20 layouts,
        // and text still too tall at 20 px stays at 20.
        while (size > minimumSize && textHeight(paint, width) > height) {
            size -= 1;
            paint.setTextSize(size);
        }

        // setTextSize requests a new layout, so it is skipped when the fitted size already
        // matches.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int textHeight(TextPaint paint, int width) {
        // The layout wraps at the given width with the view's line spacing, so the height covers
        // every wrapped line; the final true includes font padding.
        Layout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight();
    }
}
