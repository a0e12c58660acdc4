/*
 * Base for the pages that each show one custom button. It holds the click listener and page number
 * that a host assigns, and injects mSkinManager from the application object graph in onCreate.
 * Subclasses read mSkinManager in onCreateView, which runs after onCreate, so it is null before
 * that point. The page number is 0 unless setPageNumber is called.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.helpers.ContentButtonPagerAdapter;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public class GenericContentButtonFragment extends Fragment {
    ContentButtonPagerAdapter.OnPageClickedListener mOnPageClickListener;
    private int mPageNumber;

    @Inject protected SkinManager mSkinManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioEverywhereApplication.getObjectGraph().inject(this);
    }

    public ContentButtonPagerAdapter.OnPageClickedListener getOnPageClickListener() {
        return mOnPageClickListener;
    }

    public void setOnPageClickListener(ContentButtonPagerAdapter.OnPageClickedListener mOnPageClickListener) {
        this.mOnPageClickListener = mOnPageClickListener;
    }

    public void setPageNumber(int pageNumber){
        mPageNumber = pageNumber;
    }

    public int getPageNumber(){
        return mPageNumber;
    }
}
