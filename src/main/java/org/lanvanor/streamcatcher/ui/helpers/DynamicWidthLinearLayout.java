/*
 * Sizes a LinearLayout so its width follows its measured height at a fixed ratio read from the
 * aspectX and aspectY XML attributes. The constructors that take attributes load that ratio.
 * onMeasure then turns the incoming height into an exact width and height, writes both into the
 * layout params, and measures the children with them.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.lanvanor.streamcatcher.R;

public class DynamicWidthLinearLayout extends LinearLayout {

    private int mReferenceHeight;
    private int mReferenceWidth;

    public DynamicWidthLinearLayout(Context context) {
        super(context);
    }

    public DynamicWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractReferenceValues(context, attrs);
    }

    public DynamicWidthLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractReferenceValues(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecOfImageHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Multiplying before dividing keeps integer precision. With aspectX 16, aspectY 9 and a
        // height of 450, the width is 16*450/9 = 800, and any remainder is truncated.
        int newWidthForBackground = mReferenceWidth * measureSpecOfImageHeight / mReferenceHeight;
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidthForBackground, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureSpecOfImageHeight, MeasureSpec.EXACTLY);
        // The incoming width spec is ignored; the width comes only from the height and the ratio.
        this.getLayoutParams().height = measureSpecOfImageHeight;
        this.getLayoutParams().width = newWidthForBackground;
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }


    /**
     * get the reference height and width from the XML values for maintaining aspect ratio
     */
    private void extractReferenceValues(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioParameters);
        mReferenceHeight = arr.getInt(R.styleable.AspectRatioParameters_aspectY, 1);
        mReferenceWidth = arr.getInt(R.styleable.AspectRatioParameters_aspectX, 1);
        arr.recycle();
    }
}
