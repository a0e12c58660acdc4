/*
 * Adds timed forward paging to the carousel pager. Once started, a Handler posts a runnable that
 * moves one page on and posts itself again after Constants.FIVE_SECONDS_ON_MILIS, until
 * stopAutoScroll removes it.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.example.carouselviewpager.CarouselViewPager;

import org.lanvanor.streamcatcher.ui.Constants;

public class AutoScrollingLoopViewPager extends CarouselViewPager {

	public AutoScrollingLoopViewPager(Context context) {
		super(context);
		initializeAutoScrollingHandler();
	}

	public AutoScrollingLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeAutoScrollingHandler();
	}

	/**
	 * Guards startAutoScroll, so a second call does not queue a second runnable and double the
	 * pace.
	 */
	private boolean mIsAutoScrolling;
	private Handler mHandler;
	private Runnable changeContentButtonContent;
	
	private void initializeAutoScrollingHandler() {
		mIsAutoScrolling = false;
		// The Handler binds to the looper of the thread that builds the view, and the runnable
		// runs on that thread.
		mHandler = new Handler();
		changeContentButtonContent = new Runnable() {
			@Override
			public void run() {
				scrollToNextElement();
				// Posting again from inside run keeps the cycle going; removeCallbacks in
				// stopAutoScroll drops the pending post.
				mHandler.postDelayed(this, Constants.FIVE_SECONDS_ON_MILIS);
			}
		};
	}

	public void startAutoScroll() {
		if(!mIsAutoScrolling) {
			mIsAutoScrolling = true;
			mHandler.postDelayed(changeContentButtonContent, Constants.FIVE_SECONDS_ON_MILIS);
		}
	}

	public void stopAutoScroll() {
		mIsAutoScrolling = false;
		mHandler.removeCallbacks(changeContentButtonContent);
	}

	public void scrollToPreviousElement() {
		//change the viewpager's content to correct button
		setCurrentItem(getCurrentItem()-1);
	}

	public void scrollToNextElement() {
		//change the viewpager's content to correct button
		setCurrentItem(getCurrentItem()+1);
	}
}
