/*
 * Auto-scrolling pager that keeps its width and sets its height from the aspectX and aspectY
 * attributes whenever its size changes. It writes both sizes into its existing layout params and
 * posts a layout request so the new size is applied.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import org.lanvanor.streamcatcher.R;

public class AutoScrollingViewPagerWithAspectRatio extends AutoScrollingLoopViewPager {
	private int mReferenceWidth;
	private int mReferenceHeight;

	public AutoScrollingViewPagerWithAspectRatio(Context context) {
		super(context);
		extractReferenceValues(context, null);
	}

	public AutoScrollingViewPagerWithAspectRatio(Context context, AttributeSet attrs) {
		super(context, attrs);
		extractReferenceValues(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Integer division truncates: aspectX 4, aspectY 3 and a width of 1000 give a height of
		// 750.
		h = (mReferenceHeight * w) / mReferenceWidth;
		getLayoutParams().width = w;
		getLayoutParams().height = h;
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Posted so the layout request runs after the pass in progress and picks up the new
		// params.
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
	
	private void extractReferenceValues(Context context, AttributeSet attrs) {
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.AspectRatioParameters);
		this.mReferenceHeight = a.getInt(R.styleable.AspectRatioParameters_aspectY, 1);
		this.mReferenceWidth = a.getInt(R.styleable.AspectRatioParameters_aspectX, 1);
		a.recycle();
	}
}
