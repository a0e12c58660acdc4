/*
 * Carousel pager whose size follows its parent's height. On each size change it takes the parent's
 * height, derives the width from the aspectX and aspectY attributes, and installs FrameLayout
 * params centred both ways. Pages use a margin from a dimension resource, and up to six off-screen
 * pages are kept on each side.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.lanvanor.streamcatcher.R;

public class AutoScrollingMultiViewPager extends AutoScrollingLoopViewPager {
	private int mReferenceWidth;
	private int mReferenceHeight;

	public AutoScrollingMultiViewPager(Context context) {
		super(context);
		initViewParameters();
		extractReferenceValues(context, null);
	}

	public AutoScrollingMultiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewParameters();
		extractReferenceValues(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		View parent = (View)getParent();
		
		// The sizes passed in are replaced: the height comes from the parent and the width from
		// the ratio, truncated by integer division. Example: aspectX 16, aspectY 9 and a parent
		// height of 450 give a width of 800.
		h = parent.getHeight();
		
		w = (mReferenceWidth * h) / mReferenceHeight;
		
		FrameLayout.LayoutParams paramsToSet = new FrameLayout.LayoutParams(w, h);
		paramsToSet.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		setLayoutParams(paramsToSet);
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		// requestLayout is posted so it runs after the layout pass in progress, and that later
		// pass applies the new params.
		Handler myHandler = new Handler();

		myHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				requestLayout();
			}
		});
	}
	
	private void initViewParameters() {
		int pageMargin = getResources().getDimensionPixelOffset(R.dimen.pageMargin);

		setPageMargin(pageMargin);

		// ViewPager keeps this many pages alive on each side of the current one.
		setOffscreenPageLimit(6);
	}
	
	private void extractReferenceValues(Context context, AttributeSet attrs) {
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.AspectRatioParameters);
		// aspectY holds the height and aspectX the width, each defaulting to 1.
		this.mReferenceHeight = a.getInt(R.styleable.AspectRatioParameters_aspectY, 1);
		this.mReferenceWidth = a.getInt(R.styleable.AspectRatioParameters_aspectX, 1);
		a.recycle();
	}
}
