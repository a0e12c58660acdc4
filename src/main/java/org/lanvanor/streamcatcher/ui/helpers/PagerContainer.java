/*
 * Hosts an AutoScrollingLoopViewPager as its first child and turns taps on the container into page
 * steps: a tap released left of the pager goes back one page, and any other tap goes forward.
 * Child clipping is off, and while a scroll is in progress the container invalidates itself on
 * each scroll callback. When aspectX and aspectY are set, the height is recomputed from the width
 * after each size change. Auto scrolling starts at inflation, pauses while the user drags or taps,
 * and restarts once scrolling is idle.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.lanvanor.streamcatcher.R;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private AutoScrollingLoopViewPager mPager;
    /**
     * True whenever the pager's scroll state is not idle; it gates invalidation in onPageScrolled.
     */
    boolean mNeedsRedraw = false;
    /**
     * reference height extracted from the xml attributes
     */
    private int mReferenceHeight;
    /**
     * reference width extracted from the xml attributes
     */
    private int mReferenceWidth;
    private Point mCenter = new Point();
    private Point mInitialTouch = new Point();

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractReferenceValues(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractReferenceValues(context, attrs);
        init();
    }

    private void init() {
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        try {
            // The child must really be an AutoScrollingLoopViewPager. A wrong type, or a missing
            // child that fails on the listener call, throws here and is rethrown as
            // IllegalStateException.
            mPager = (AutoScrollingLoopViewPager) getChildAt(0);
            mPager.setOnPageChangeListener(this);
            mPager.startAutoScroll();
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception ex) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenter.x = w / 2;
        mCenter.y = h / 2;
        //layout after drawing
        if (mReferenceHeight > 0 && mReferenceWidth > 0) {
            //maintain aspect ratio
            int newHeight = mReferenceHeight * w / mReferenceWidth;
            // Reached only when both reference values are positive, so the -1 defaults or the
            // zeros left by the one-argument constructor leave the size alone. With aspectX 16,
            // aspectY 9 and w 1080, the new height is 9*1080/16 = 607. The new LinearLayout params
            // replace any earlier ones.
            setLayoutParams(new LinearLayout.LayoutParams(w, newHeight));
            super.onSizeChanged(w, newHeight, oldw, oldh);
            // The Handler is bound to the calling UI thread; posting defers requestLayout until
            // the current layout pass has returned, instead of requesting it from inside
            // onSizeChanged.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mPager.stopAutoScroll();
                mInitialTouch.x = (int) ev.getRawX();
                mInitialTouch.y = (int) ev.getY();
                int[] pagerCoordiantes = new int[2];
                // getRawX and getLocationOnScreen both use screen coordinates. With the pager at
                // screen x 120, a tap at x 40 goes back and a tap at x 500 goes forward.
                mPager.getLocationOnScreen(pagerCoordiantes);
                // Compares the touch's screen x with the pager's screen x. Taps left of the pager
                // go back, and all others go forward.
                if (mInitialTouch.x < pagerCoordiantes[0]) {
                    mPager.scrollToPreviousElement();
                } else {
                    mPager.scrollToNextElement();
                }
                mPager.startAutoScroll();
        }
        //disable buttons on the viewpager features
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNeedsRedraw) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling keeps the redraw flag set until idle. Only dragging pauses auto scroll, and
        // only idle restarts it.
        mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mPager.stopAutoScroll();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            mPager.startAutoScroll();
        }
    }

    /**
     * get the reference height and width from the XML values for maintaining aspect ratio
     */
    private void extractReferenceValues(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioParameters);
        mReferenceHeight = arr.getInt(R.styleable.AspectRatioParameters_aspectY, -1);
        mReferenceWidth = arr.getInt(R.styleable.AspectRatioParameters_aspectX, -1);
        arr.recycle();
    }
}
