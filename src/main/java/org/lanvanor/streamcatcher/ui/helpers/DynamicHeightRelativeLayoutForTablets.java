/*
 * RelativeLayout that keeps its width on each size change and recomputes its height from the
 * aspectX and aspectY attributes. It writes both sizes into its layout params and posts a layout
 * request so the new size is applied.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.lanvanor.streamcatcher.R;

public class DynamicHeightRelativeLayoutForTablets extends RelativeLayout {
	private int mReferenceWidth;
	private int mReferenceHeight;
	
	public DynamicHeightRelativeLayoutForTablets(Context context) {
		super(context);
	}
	
	public DynamicHeightRelativeLayoutForTablets(Context context, AttributeSet attrs) {
		super(context,attrs);
		extractReferenceValues(context, attrs);
	}
	
	public DynamicHeightRelativeLayoutForTablets(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		extractReferenceValues(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Integer division truncates: aspectX 3, aspectY 2 and a width of 1200 give a height of
		// 800.
		h = (mReferenceHeight * w) / mReferenceWidth;
		getLayoutParams().width = w;
		getLayoutParams().height = h;
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Posting defers requestLayout until the current layout pass ends.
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
		// Missing attributes default to 1, so without them the view is square.
		this.mReferenceHeight = a.getInt(R.styleable.AspectRatioParameters_aspectY, 1);
		this.mReferenceWidth = a.getInt(R.styleable.AspectRatioParameters_aspectX, 1);
		a.recycle();
	}
}
