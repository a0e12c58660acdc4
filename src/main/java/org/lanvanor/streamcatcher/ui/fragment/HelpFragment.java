/*
 * Shows the help screen: four question-and-answer pairs from string resources, rendered as HTML,
 * under a custom action bar with a back button. onCreateView fills in the text, injects the
 * fragment from the application object graph and then configures the action bar, which reads the
 * injected mSkinManager.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public class HelpFragment extends MainFragment{

    @Inject SkinManager mSkinManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toRender = inflater.inflate(R.layout.help_fragment, container, false);

        TextView howToUseTheAppQuestion = (TextView) toRender.findViewById(R.id.howToUseTheAppQuestion);
        // Html.fromHtml lets the string resources carry markup, which is shown as styled text
        // rather than as literal tags.
        howToUseTheAppQuestion.setText(Html.fromHtml(getString(R.string.howToUseTheAppQuestion)));
        TextView HowToUseTheAppAnswer = (TextView) toRender.findViewById(R.id.HowToUseTheAppAnswer);
        HowToUseTheAppAnswer.setText(Html.fromHtml(getString(R.string.howToUseTheAppAnswer)));

        TextView phoneNetworkQuestion = (TextView) toRender.findViewById(R.id.phoneNetworkQuestion);
        phoneNetworkQuestion.setText(Html.fromHtml(getString(R.string.phone_network_question)));
        TextView phoneNetworkAnswer = (TextView) toRender.findViewById(R.id.phoneNetworkAnswer);
        phoneNetworkAnswer.setText(Html.fromHtml(getString(R.string.phone_network_answer)));

        TextView audioSourceQuestion = (TextView) toRender.findViewById(R.id.audioSourceQuestion);
        audioSourceQuestion.setText(Html.fromHtml(getString(R.string.audio_source_question)));
        TextView audioSourceAnswer = (TextView) toRender.findViewById(R.id.audioSourceAnswer);
        audioSourceAnswer.setText(Html.fromHtml(getString(R.string.audio_source_answer)));

        TextView appMisbehavingQuestion = (TextView) toRender.findViewById(R.id.appMisbehavingQuestion);
        appMisbehavingQuestion.setText(Html.fromHtml(getString(R.string.appMisbehavingQuestion)));
        TextView appMisbehavingAnswer = (TextView) toRender.findViewById(R.id.appMisbehavingAnswer);
        appMisbehavingAnswer.setText(Html.fromHtml(getString(R.string.appMisbehavingAnswer)));

        ObjectGraph graph = AudioEverywhereApplication.getObjectGraph();
        // This injection fills mSkinManager, and reconfigureActionBar below reads it, so the call
        // must stay after this line.
        graph.inject(this);

        reconfigureActionBar();

        return toRender;
    }


    @Override
    public void reconfigureActionBar(){
        // The host activity must be an AppCompatActivity or the cast throws; when there is no
        // support action bar, nothing changes.
        ActionBar bar =  ((AppCompatActivity)getActivity()).getSupportActionBar();

        if (bar != null){
            // A new bar view is inflated on every call and replaces whatever custom view the bar
            // held; its background takes the skin's primary colour and its back button calls
            // loadPreviousFragment.
            View actionBarView = View.inflate(getActivity(), R.layout.titleview_content_detail, null);
            ImageButton backButton = (ImageButton) actionBarView.findViewById(R.id.detailBackButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPreviousFragment();
                }
            });

            actionBarView.setBackgroundColor(mSkinManager.getPrimaryColor());

            TextView title = (TextView) actionBarView.findViewById(R.id.action_bar_content_title);
            title.setText(getString(R.string.help));

            bar.setCustomView(actionBarView);
        }
    }
}
