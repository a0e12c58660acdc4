/*
 * Wraps another PagerAdapter so a pager can scroll its pages in a loop. getCount pads the real
 * page count with the number of visible pages plus one. instantiateItem and destroyItem fold those
 * padded positions back onto real pages with a modulo, except for fragment adapters, which get the
 * position unchanged. Every other PagerAdapter call is forwarded to the wrapped adapter as is.
 * mVisiblePages feeds getCount, so changing it through setVisiblePages changes the page total the
 * pager sees.
 */
package com.example.carouselviewpager;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class CarouselPageAdapter extends PagerAdapter {

	// =========================================================================
	// Constructors
	// =========================================================================
	protected CarouselPageAdapter(final PagerAdapter adapter) {
		super();
		this.mCurrentAdapter = adapter;
	}

	// =========================================================================
	// Public methods
	// =========================================================================
	/**
	 * @return The real number of pages
	 */
	public int getRealCount(){
		return mCurrentAdapter.getCount();
	}

	/**
	 * Returns the visible-page count last given to setVisiblePages, or zero if it was never set.
	 */
	public int getmVisiblePages() {
		return mVisiblePages;
	}

	/**
	 * @return The position of the last page
	 */
	public int getLastIndex(){
		// Counts on the padded total, not the real one; with 5 real pages and 3 visible this is 8.
		return getCount()-1;
	}

	// =========================================================================
	// Private methods
	// =========================================================================
    private boolean checkCurrentAdapterIsFragmentPagerAdapter(){
        // True for both fragment adapter kinds; for these, instantiateItem and destroyItem pass
        // the padded position through instead of reducing it.
        return mCurrentAdapter instanceof FragmentPagerAdapter || mCurrentAdapter instanceof FragmentStatePagerAdapter;
    }

	// =========================================================================
	// Overriding methods
	// =========================================================================
	@Override
	public int getCount() {
		final int realCount = getRealCount();
		// Example: 5 real pages and 3 visible pages give 5 + 3 + 1 = 9 positions (0 to 8). A real
		// count of zero or less yields 0, so the pager asks for no items at all.
		return realCount <= 0 ? 0 : realCount + mVisiblePages + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition;
        if(checkCurrentAdapterIsFragmentPagerAdapter()){
            realPosition = position;
        } else {
            // Maps a padded position onto a real page; with 5 real pages, position 7 becomes page
            // 2.
            realPosition = position %getRealCount();
        }
        return mCurrentAdapter.instantiateItem(container, realPosition);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        final int realPosition;
        if(checkCurrentAdapterIsFragmentPagerAdapter()){
            realPosition = position;
        } else {
           // Uses the same mapping as instantiateItem, so each item is destroyed at the real
           // position it was created for.
           realPosition = position %getRealCount();
        }
        mCurrentAdapter.destroyItem(container, realPosition, object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mCurrentAdapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mCurrentAdapter.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		mCurrentAdapter.restoreState(bundle, classLoader);
	}

	@Override
	public Parcelable saveState() {
		return mCurrentAdapter.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mCurrentAdapter.startUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Unlike instantiate and destroy, this forwards the padded position without reducing it;
		// getPageWidth below does the same.
		mCurrentAdapter.setPrimaryItem(container, position, object);
	}

	@Override
	public float getPageWidth(int position) {
		return mCurrentAdapter.getPageWidth(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return mCurrentAdapter.getItemPosition(object);
	}

	// =========================================================================
	// Getters & Setters
	// =========================================================================
	public int toRealPosition(int position) {
        // Returns 0 when there are no real pages, which avoids a modulo by zero; otherwise, with 5
        // pages, position 8 maps to 3.
        return getRealCount() == 0 ? 0 : position % getRealCount();
	}

	public void setVisiblePages(int pages) {
		mVisiblePages = pages;
	}

	// =========================================================================
	// Fields
	// =========================================================================
	private PagerAdapter mCurrentAdapter;
	/**
	 * Number of pages shown at once. It is zero until set, which makes getCount equal to the real
	 * count plus one.
	 */
	private int mVisiblePages;

	private static String LOG_TAG = CarouselPageAdapter.class.getSimpleName();
}
