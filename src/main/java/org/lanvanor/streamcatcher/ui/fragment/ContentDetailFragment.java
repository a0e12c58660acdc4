/*
 * Shows the details of one CustomButton, which is passed in the fragment arguments under
 * "specialChannelKey". onCreate injects dependencies and creates a scroll listener. onCreateView
 * fills the image, the description, the offer schedule and the more-info button, then builds a
 * custom action bar. onResume attaches the listener to the parallax scroll view and onPause
 * detaches it. While attached, the action bar background fades in as the header image scrolls
 * away. mCurrentButton, set in onCreateView, is read by reconfigureActionBar and the click
 * handler, so both rely on onCreateView having run first.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.UnicodeConverter;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;
import org.lanvanor.streamcatcher.utils.ColorUtils;

public class ContentDetailFragment extends MainFragment
{
	private final static String LOG_TAG = "ContentDetailFragment";
	private final static String PDF_EXTENSION = "pdf";
	private CustomButton mCurrentButton;
	private ImageView mFeaturedContentImage;
	/**
	 * Custom action bar view, inflated anew on each reconfigureActionBar call.
	 */
	View mActionBarView;
	private ParallaxScrollView mScrollView;
	/**
	 * Created once in onCreate so the identical instance can be added in onResume and removed in
	 * onPause.
	 */
	private ViewTreeObserver.OnScrollChangedListener mOnScrollChangeListener;
	@Inject
	SkinManager mSkinManager;
	@Inject
	PdfLoaderHelper mLoaderHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads mSkinManager straight away.
        AudioEverywhereApplication.getObjectGraph().inject(this);
		mOnScrollChangeListener = new ViewTreeObserver.OnScrollChangedListener(){
			@Override
			public void onScrollChanged() {
				configureBackgroundForActionBar();
			}
		};
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View toReturn = inflater.inflate(R.layout.featured_content_detail, container, false);
		mCurrentButton = (CustomButton)getArguments().getSerializable("specialChannelKey");

		mFeaturedContentImage = (ImageView)toReturn.findViewById(R.id.featuredContentDetailImage);
		mFeaturedContentImage.setBackgroundColor(
					 ColorUtils.getColorFromHexString(mSkinManager.getPrimaryColor(),
																	  mCurrentButton.getBackgroundColor()));

		// A text button without its own dialog image uses the skin's text-message background. Any
		// other button with a non-empty dialog image URL, including a text button that has one,
		// loads that image. If neither case applies, the image keeps only its background colour.
		if(("text".equals(mCurrentButton.getContentType())) &&
			(( mCurrentButton.getDialogImageUrl() == null)  ||
				( mCurrentButton.getDialogImageUrl().isEmpty()))
			&& (mSkinManager.getDialogBackgroundForTextMessages() != null
												&& !mSkinManager.getDialogBackgroundForTextMessages().isEmpty())) {

			Ion.with(getActivity()).
				load(mSkinManager.getDialogBackgroundForTextMessages()).
				intoImageView(mFeaturedContentImage).setCallback(new FutureCallback<ImageView>() {
				@Override
				public void onCompleted(Exception e, ImageView result) {
					// Only on a successful load does the view get a white background behind the
					// picture.
					if (result != null && e == null) {
						result.setBackgroundColor(Color.WHITE);
					}
				}
			});
		}
		else if ((  mCurrentButton.getDialogImageUrl() != null) &&
				( ! mCurrentButton.getDialogImageUrl().isEmpty())) {
			Ion.with(getActivity()).
				load(mCurrentButton.getDialogImageUrl()).
				intoImageView(mFeaturedContentImage).setCallback(new FutureCallback<ImageView>() {
				@Override
				public void onCompleted(Exception e, ImageView result) {
					if (result != null && e == null) {
						result.setBackgroundColor(Color.WHITE);
					}
				}
			});
		}

		if ((mCurrentButton.getDescription() != null) && ( ! mCurrentButton.getDescription().isEmpty())) {
			TextView description = (TextView) toReturn.findViewById(R.id.featuredContentDescription);
			description.setText(mCurrentButton.getDescription());
		}
		else {
			// With no description, the description and its icon are both hidden rather than left
			// blank.
			toReturn.findViewById(R.id.featuredContentDescription).setVisibility(View.GONE);
			toReturn.findViewById(R.id.contentDetailIcon).setVisibility(View.GONE);
		}

		// Schedule views appear only for offers that carry a schedule; every other case hides all
		// three below.
		if (("offer".equals(mCurrentButton.getContentType())) && (mCurrentButton.getContentSchedule() != null)) {
			long TODAY = Calendar.getInstance().getTimeInMillis();

			//Expiration time
			TextView expirationDate = (TextView) toReturn.findViewById(R.id.expirationDate);
			DateFormat formater = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);
			String dateString = mCurrentButton.getContentSchedule().getLocalizedExpirationDate(getActivity().getBaseContext());
			// The check is a plain string comparison with today's date in the locale's SHORT
			// format. A match shows the "today" text in the skin's secondary colour, and an
			// expiration of 0 shows "never". Otherwise the localized date is shown with the view's
			// existing colour.
			if (dateString.equals(formater.format(TODAY))) {
				dateString = getString(R.string.todayText);
				expirationDate.setTextColor(mSkinManager.getSecondaryColor());
			} else if (mCurrentButton.getContentSchedule().getExpirationDate() == 0) {
				dateString = getString(R.string.neverText);
				expirationDate.setTextColor(getResources().getColor(R.color.fontColor));
			}
			expirationDate.setText(String.format(getString(R.string.expirationStringFormat), dateString));

			//Offer Available Days
			TextView availableOnDays = (TextView) toReturn.findViewById(R.id.availableOnDays);
			availableOnDays.setText(String.format(getString(R.string.availableFormat),
					mCurrentButton.getContentSchedule().getLocalizedDayListWithSeparator(getActivity().getBaseContext(), R.string.schedule_separator)));

			//Offer Available Hours
			List<String> hoursRange = mCurrentButton.getContentSchedule().getLocalizedRangeHours(getActivity().getBaseContext());
			TextView availableOnHours = (TextView) toReturn.findViewById(R.id.availableHours);
			// Uses the first two entries of hoursRange; a null or shorter list throws, and the
			// text is cleared instead.
			try {
				availableOnHours.setText(String.format(getString(R.string.AvailableHoursFormat),
						hoursRange.get(0), hoursRange.get(1)));
			} catch (Exception e) {
				availableOnHours.setText("");
			}
		} else {
			toReturn.findViewById(R.id.expirationDate).setVisibility(View.GONE);
			toReturn.findViewById(R.id.availableOnDays).setVisibility(View.GONE);
			toReturn.findViewById(R.id.availableHours).setVisibility(View.GONE);
		}

		// Called after mCurrentButton is set, because the title is taken from it.
		reconfigureActionBar();

		if ((mCurrentButton.getMoreInfoUrl() != null) && ( ! mCurrentButton.getMoreInfoUrl().isEmpty())) {
			Button moreInfo = (Button)toReturn.findViewById(R.id.moreInfoButton);
			mSkinManager.updateAppButtonBackground(moreInfo);
			moreInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try {
						String moreInfoUrl = mCurrentButton.getMoreInfoUrl();
						// Takes everything after the last dot, so ".../menu.pdf" gives "pdf". A
						// URL with no dot gives -1 + 1 = 0, so the whole URL is compared. The
						// check is case-sensitive, so ".PDF" goes to the browser branch.
						String extension = moreInfoUrl.substring(moreInfoUrl.lastIndexOf(".") + 1);
						if (PDF_EXTENSION.equals(extension)) {
							mLoaderHelper.setContext(getActivity());
							mLoaderHelper.loadFile(moreInfoUrl);
						}
						else {
							// Any failure here, for example no activity able to handle the URI, is
							// caught below and only logged.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreInfoUrl));
							startActivity(browserIntent);
						}
					}catch(Exception e){
						  Log.e(LOG_TAG, "Error attempting to open url: " + mCurrentButton.getMoreInfoUrl());
					}
				}
			});
		}
        else {
			toReturn.findViewById(R.id.moreInfoButton).setVisibility(View.GONE);
		}

		return toReturn;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Looked up here because getView is available by now. Registering on each resume and
		// removing on each pause keeps at most one registration.
		mScrollView = (ParallaxScrollView)getView().findViewById(R.id.parallaxScrollView);
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangeListener);
		// Sets the starting opacity before any scroll event arrives.
		configureBackgroundForActionBar();
	}

	@Override
	public void onPause() {
		super.onPause();
		mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangeListener);
	}

	@Override
	public void reconfigureActionBar() {
		ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if (bar != null) {
            mActionBarView = View.inflate(getActivity(), R.layout.titleview_content_detail, null);
            mActionBarView.setBackgroundColor(mSkinManager.getPrimaryColor());
			TextView title = (TextView)mActionBarView.findViewById(R.id.action_bar_content_title);

			if ((mCurrentButton.getTitle() != null) && ( ! mCurrentButton.getTitle().isEmpty())) {
				title.setText(mCurrentButton.getTitle());
			} else {
				// Without a title, the bar shows the decoded venue name in a generic message
				// format.
				title.setText(String.format(getString(R.string.genericMessageFormat), UnicodeConverter.decode(mSkinManager.getVenueName())));
			}

            ImageButton backButton = (ImageButton)mActionBarView.findViewById(R.id.detailBackButton);
            backButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    loadPreviousFragment();
                }
            });
            
            // Replaces any custom view set by an earlier call.
            bar.setCustomView(mActionBarView);
		}
	}
	    
	private void configureBackgroundForActionBar() {
		// Maps the scroll offset to an alpha from 0 to 255 relative to the image height. With
		// height 400 and scroll 200, (200 * 255) / 400 = 127. Scrolling past the image would
		// exceed 255, so Math.min caps it. A height of 0 leaves the alpha at 0 and avoids dividing
		// by zero.
		int scrolledY = mScrollView.getScrollY();
		int imageHeight = mFeaturedContentImage.getHeight();
        int newOpacity = 0;
        if (imageHeight > 0) {
		    newOpacity = (scrolledY * 255) / imageHeight;
        }
		ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if (bar != null) {
			bar.getCustomView().getBackground().setAlpha(Math.min(newOpacity, 255));
            // Clears the bar's own background so only the custom view's fading background is
            // visible.
            bar.setBackgroundDrawable(null);
		}
	}
}
