/*
 * ImageView whose width is derived from its measured height using the aspectX/aspectY ratio from
 * XML. Both sides are forced to exact sizes and copied into the view's layout params before the
 * image is measured.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.lanvanor.streamcatcher.R;

public class ImageBackgroundView extends ImageView {

    /**
     * Both reference values default to 1 when the attribute is absent, which makes the view
     * square.
     */
    int mReferenceHeight;
    int mReferenceWidth;

    public ImageBackgroundView(Context context) {
        super(context);
    }

    public ImageBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractReferenceValues(context, attrs);
    }

    public ImageBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractReferenceValues(context, attrs);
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecOfImageHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer math truncates. With aspectX 4, aspectY 3 and a height of 100, the width is
        // 4*100/3 = 133.
        int newWidthForBackground = mReferenceWidth * measureSpecOfImageHeight / mReferenceHeight;
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidthForBackground, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureSpecOfImageHeight, MeasureSpec.EXACTLY);
        // getLayoutParams() is dereferenced directly, so the view must already have layout params
        // from its parent when it is measured.
        this.getLayoutParams().height = measureSpecOfImageHeight;
        this.getLayoutParams().width = newWidthForBackground;
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }
}
