/*
 * Supplies one fragment per custom button for a carousel pager. getItem maps the pager position
 * onto a list index with CarouselViewPager.getRealIndexForPosition, picks an image or text
 * fragment by content type, and passes the button in the fragment arguments. Fragments are rebuilt
 * each time and never restored, so a new list takes effect at the next data change notification.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.example.carouselviewpager.CarouselViewPager;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;

import java.util.List;

import org.lanvanor.streamcatcher.ui.fragment.GenericContentButtonFragment;
import org.lanvanor.streamcatcher.ui.fragment.ImageContentButton;
import org.lanvanor.streamcatcher.ui.fragment.TextCustomButton;

public class ContentButtonPagerAdapter extends FragmentStatePagerAdapter { 

	List<CustomButton> mCurrentContentList;
	
	private ContentButtonPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	} 
	
	/**
	 * One listener, shared by every fragment built here.
	 */
	OnPageClickedListener mOnClickListener;
	
	public ContentButtonPagerAdapter(FragmentManager fm, OnPageClickedListener onClickListener) {
		super(fm);
		mOnClickListener = onClickListener;
	}
	
	public interface OnPageClickedListener {
		public void onPageClicked(CustomButton button, int pageNumber);
	}

	@Override
	public Fragment getItem(int position) {		
		int index = CarouselViewPager.getRealIndexForPosition(position, mCurrentContentList.size());
		
		CustomButton currentCustomButton = mCurrentContentList.get(index);
		
		GenericContentButtonFragment toReturn;
		
		// Content types "image" and "offer" get the image fragment and any other value gets the
		// text one; getContentType must not return null.
		if(currentCustomButton.getContentType().equals("image") ||
		   currentCustomButton.getContentType().equals("offer"))
			toReturn = new ImageContentButton();
		else 
			toReturn = new TextCustomButton();
		
		toReturn.setOnPageClickListener(mOnClickListener);
		
		// The raw pager position is stored as the page number, not the mapped list index.
		toReturn.setPageNumber(position);
		
		Bundle fragmentArguments = new Bundle();
		// Fragments read the button back from the key "specialChannelKey".
		fragmentArguments.putSerializable("specialChannelKey", currentCustomButton);
		
		toReturn.setArguments(fragmentArguments);
		
		return toReturn;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the pager asks getItem for no pages before
		// setCurrentContentList is called.
		return mCurrentContentList == null ? 0 : mCurrentContentList.size();
	}
	
	public void setCurrentContentList(List<CustomButton> mCurrentContentList) {
		this.mCurrentContentList = mCurrentContentList;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate each fragment on notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}
	
	/**
	 * Leaving out the superclass call keeps saved fragment state from being restored; pages are
	 * built again from the current list.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		//DONOTHING: do not restore UI state on this page.
	}
}
