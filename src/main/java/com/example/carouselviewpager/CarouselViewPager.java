package com.example.carouselviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Extends ViewPager to provide the functionality necessary to
 * work with a carousel of pages of items
 */
public class CarouselViewPager extends ViewPager {

    /************************************************
     * Private Variables
     ***********************************************/

    private static String LOG_TAG = CarouselViewPager.class.getSimpleName();

    /**
     * Every data change moves the pager to the index equal to the real count. This is the first
     * real page after the leading extra pages, and no page animation runs.
     */
    private final class CarouselDataObserver extends DataSetObserver{
        @Override
        public void onChanged() {
            super.onChanged();
            setCurrentItem(mAdapter.getRealCount(), false);
        }
        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    private OnPageChangeListener mListener;
    private CarouselPageAdapter mAdapter;

    private int       mWidth;
    private int       mParentWidth;
    private float     mPreviousOffset;
    private int       mPreviousPosition;
    private int       mNumberOfPages;

    /************************************************
     * Constructors
     ***********************************************/

    public CarouselViewPager(Context context) {
        super(context);
        this.setupTreeObserver();
        this.setupOnPageChangeListener();
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupTreeObserver();
        this.setupOnPageChangeListener();
    }


    /************************************************
     * Initialization Methods
     ***********************************************/

    /**
     * Created the treeObserver. When the layout is created calculates
     * how many pages are visible at once
     * Wait untill the layout is created so we know how many items are going to be visible on the screen
     */
    private void setupTreeObserver() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                final View parent = (View) getParent();
                // The number of visible pages is the parent width over this pager's width, rounded
                // up. For example, a parent 1000 wide and a pager 400 wide gives 3.
                mParentWidth = parent.getWidth();
                mWidth = getWidth();
                // Layout can run before the view has a width, so a zero width is skipped and the
                // listener waits for the next layout pass.
                if( mWidth > 0 ){
                    //Calculate the mNumberOfPages
                    mNumberOfPages = (int) Math.ceil((double)mParentWidth/mWidth);
                    setOffscreenPageLimit(Math.max(getOffscreenPageLimit(), mNumberOfPages));
                    // The listener is removed only after an adapter has been given the page count.
                    // If the adapter is set later, a later layout pass still fills it in.
                    if(mAdapter != null){
                        mAdapter.setVisiblePages(mNumberOfPages);
                        mAdapter.notifyDataSetChanged();
                        // removeOnGlobalLayoutListener exists only from Jelly Bean on. Older
                        // versions need the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Defines the listener that keeps the carousel looping and forwards page events to mListener
     */
    private void setupOnPageChangeListener() {
        //Specify amount of pages to keep on each side
        this.setOffscreenPageLimit(mNumberOfPages);
        //Set custom introduces on page change mListener
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                mPreviousOffset = positionOffset;
                if( mListener != null) {
                    position = mAdapter.toRealPosition(position);
                    // At the last real index, the scroll is reported as a snap with no offset.
                    // Past halfway it counts as page 0, so listeners see the wrap instead of
                    // motion into the extra pages.
                    if(position != mAdapter.getRealCount()-1){
                        mListener.onPageScrolled(position, positionOffset,
                                positionOffsetPixels);
                    }else {
                        if(positionOffset > .5){
                            mListener.onPageScrolled(0, 0, 0);
                        }else{
                            mListener.onPageScrolled(position, 0, 0);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Listeners only see real indexes. A jump between matching positions keeps the
                // same real index, so it sends no second selection event.
                position = mAdapter.toRealPosition(position);
                if(mPreviousPosition != position){
                    mPreviousPosition = position;
                    if( mListener != null) {
                        mListener.onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Check if the carouser should be unlinear
                if(state == 0 && mAdapter != null){
                    final int offset = getPagesAtSides();
                    final boolean isOnLeftSide = CarouselViewPager.super.getCurrentItem() <= offset;
                    final boolean isOnRightSide = CarouselViewPager.super.getCurrentItem() >= mAdapter.getLastIndex() - offset;
                    if( isOnLeftSide ) {
                        setCurrentItem(CarouselViewPager.super.getCurrentItem()+mAdapter.getRealCount(), false);
                    }else if( isOnRightSide ) {
                        setCurrentItem(CarouselViewPager.super.getCurrentItem()-mAdapter.getRealCount(), false);
                    }
                }
                if( mListener != null ) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /************************************************
     * Private Methods
     ***********************************************/
    /**
     * Gets how many pages there will be at the right/left side of the carousel
     * @return half of the visible pages. if the number is not even it is rounded down
     */
    private int getPagesAtSides(){
        // With 3 visible pages, 1 page is kept on each side. With 4, (4-1)/2 also gives 1.
        return (mAdapter.getmVisiblePages()-1)/2;
    }

    /************************************************
     * Override Methods
     ***********************************************/
    @Override
    public void setAdapter(final PagerAdapter adapter){
        // Every adapter is wrapped. getAdapter returns the wrapper, not the adapter that was
        // passed in.
        mAdapter = new CarouselPageAdapter(adapter);
        mAdapter.setVisiblePages(mNumberOfPages);
        mAdapter.registerDataSetObserver(new CarouselDataObserver());
        super.setAdapter(mAdapter);
    }

    @Override
    public PagerAdapter getAdapter(){
        return mAdapter;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is stored instead of being registered. The internal listener set up in the
        // constructor stays in place and forwards events to it.
        this.mListener = listener;
    }

    public static int getRealIndexForPosition(final int currentIndex, final int itemsOnList){
        // An item count of zero or less gives 0 and avoids dividing by zero.
        return itemsOnList <= 0 ? 0 : currentIndex % itemsOnList;
    }

}
