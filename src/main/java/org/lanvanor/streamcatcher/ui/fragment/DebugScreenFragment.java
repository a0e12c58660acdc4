/*
 * Displays debug text from DebugInformationRetriever in one TextView. onCreateView injects fields
 * and keeps the text view. Each onResume refreshes the text from the activity's base context and
 * the inherited mSkinManager. reconfigureActionBar themes the bar with the menu icon and the
 * primary colour.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.DebugInformationRetriever;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;

public class DebugScreenFragment extends MainFragment
{	

	@Inject
	DebugInformationRetriever mDebugInformationRetriever;
	private TextView mDebugText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AudioEverywhereApplication.getObjectGraph().inject(this);
        View toRender = inflater.inflate(R.layout.debug_view_fragment, container, false);
        mDebugText = (TextView) toRender.findViewById(R.id.debugInformation);
		return toRender;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rebuilt on every resume, so the text reflects the state when the screen returns.
		mDebugText.setText(mDebugInformationRetriever.getDebugInformationForContext(getActivity().getBaseContext(), mSkinManager));
	}

	@Override
	public void reconfigureActionBar()
	{
		applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu, mSkinManager.getPrimaryColor());
    	changeStatusBarName(getString(R.string.debug_screen_string));
	}

}
