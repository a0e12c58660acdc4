/*
 * RelativeLayout whose height follows its measured width according to the aspectX and aspectY
 * attributes. onMeasure derives the height, forces both sizes as exact specs and copies them into
 * the layout params before the superclass measures the children.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.lanvanor.streamcatcher.R;

public class DynamicHeightRelativeLayout extends RelativeLayout {
	private int mReferenceWidth;
	private int mReferenceHeight;
	
	public DynamicHeightRelativeLayout(Context context) {
		super(context);
	}
	
	public DynamicHeightRelativeLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		extractReferenceValues(context, attrs);
	}
	
	public DynamicHeightRelativeLayout(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		extractReferenceValues(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newWidthMeasureSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		
		// Integer division truncates: aspectX 16, aspectY 9 and a width of 1080 give a height of
		// 607. A width spec of size 0 gives a height of 0.
		int newHeightMeasureSpecSize = (mReferenceHeight * newWidthMeasureSpecSize) / mReferenceWidth;
		
		// EXACTLY makes the children lay out against these sizes whatever the parent asked for.
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidthMeasureSpecSize, MeasureSpec.EXACTLY);
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeightMeasureSpecSize, MeasureSpec.EXACTLY);
		
		// The layout params are overwritten as well, so the parent's next pass uses the derived
		// size.
		getLayoutParams().height = newHeightMeasureSpecSize;
		getLayoutParams().width = newWidthMeasureSpecSize;
		
		super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
	}

	private void extractReferenceValues(Context context, AttributeSet attrs) {
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.AspectRatioParameters);
		// With neither attribute set, both values are 1 and the layout comes out square.
		this.mReferenceHeight = a.getInt(R.styleable.AspectRatioParameters_aspectY, 1);
		this.mReferenceWidth = a.getInt(R.styleable.AspectRatioParameters_aspectX, 1);
		a.recycle();
	}
}
