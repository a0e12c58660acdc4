/*
 * Loads PDF documents grouped by category through the connection facade, shows them in a
 * pull-to-refresh list with pinned category headers, and opens a tapped document through the PDF
 * loader. onCreateView builds the views and a single response handler, which the first load, the
 * pull gesture and the refresh button all share. On success the handler replaces the document list
 * and adapter and chooses between list and empty state. On failure it shows the empty state only
 * when nothing is listed. Both refresh paths wait one second on a Timer thread, then post the
 * request back to the UI thread.
 */
package org.lanvanor.streamcatcher.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.business.model.DocumentData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.Constants;
import org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper;
import org.lanvanor.streamcatcher.ui.helpers.PinnedHeaderListView;
import org.lanvanor.streamcatcher.ui.helpers.PullToRefreshPinnedHeaderListView;
import org.lanvanor.streamcatcher.ui.helpers.SectionedBaseAdapter;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public class InformationFragment extends Fragment {
    /**
     * The three injected helpers are null until onCreate runs the object graph injection, which
     * the fragment lifecycle always does before onCreateView uses them.
     */
    @Inject SkinManager mSkinManager;
    @Inject ExxtractorConnectionFacade mConnectionFacade;
    @Inject PdfLoaderHelper mPdfLoader;
    private PullToRefreshPinnedHeaderListView mListForDocs;
    /**
     * Last category list received, or null before the first success; item clicks index it by
     * section and position, matching the adapter built from the same list.
     */
    private List<DocumentCategory> mDocuments;
    private View mEmptyState;
    private View mEmptyStateText;
    private View mEmptyStateIcon;
    private Button refreshButton;
    private View mSpinner;
    /**
     * One handler shared by the initial request and both refresh paths, so every response updates
     * the same list and empty state.
     */
    private AudioEverywhereResponseHandler fileListRequest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioEverywhereApplication.getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toRender = inflater.inflate(R.layout.information_fragment, container, false);
        mEmptyState = toRender.findViewById(R.id.informationEmptyState);

        mEmptyStateIcon = toRender.findViewById(R.id.emptyStateIcon);
        mEmptyStateText = toRender.findViewById(R.id.emptyStateText);
        mListForDocs = (PullToRefreshPinnedHeaderListView) toRender.findViewById(R.id.documentList);
        mListForDocs.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                DocumentData info  = mDocuments.get(section).getDocuments().get(position);
                // The activity is handed to the loader before each load, so the file opens with
                // the fragment's current activity.
                mPdfLoader.setContext(getActivity());
                mPdfLoader.loadFile(info.getDocumentUrl());
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        mListForDocs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Each pull creates its own Timer, and so its own background thread, which the
                // task cancels once it has run.
                final Timer toRun = new Timer();
                toRun.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer's one task ends its thread. getActivity() is null if the
                        // fragment was detached during the one second wait; the request is dropped.
                        toRun.cancel();
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // runOnUiThread is needed because the timer task runs on the
                                // timer's thread, not the main thread.
                                mConnectionFacade.requestPdfDocuments(fileListRequest);
                            }
                        });
                    }
                },Constants.ONE_SECOND_ON_MILIS);
            }
        });
        // Assigned after the listeners above are built; they read the field only when a timer
        // fires, and the first request below comes after this line.
        fileListRequest = new AudioEverywhereResponseHandler<List<DocumentCategory>>() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(List<DocumentCategory> objects) {
                mDocuments = objects;
                // The adapter is set even for a null list, which it shows as no sections.
                mListForDocs.setAdapter(new DocumentAdapter(objects));
                // For example, a successful but empty list has size 0 and takes the else branch,
                // hiding the list and showing the refresh button.
                if(objects!=null && objects.size() > 0){
                    hideEmptyState();
                }
                else{
                    showEmptyState();
                }
                // Ends the pull indicator whether the request came from a pull, the button or the
                // first load.
                mListForDocs.onRefreshComplete();
            }

            @Override
            public void onFailure(AudioEverywhereException e) {
                // With no documents listed, the empty state offers the refresh button again.
                if(mDocuments == null || mDocuments.isEmpty()){
                    showEmptyState();
                }
                // Called on failure too, so a failed pull does not leave the indicator spinning.
                mListForDocs.onRefreshComplete();
            }
        };
        mSpinner = toRender.findViewById(R.id.informationScanningProgress);
        refreshButton = (Button) toRender.findViewById(R.id.information_refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stands in for the button during the wait; showEmptyState later hides
                // the spinner and brings the button back if the result is empty or fails.
                mSpinner.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                final Timer toRun = new Timer();
                toRun.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toRun.cancel();
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mConnectionFacade.requestPdfDocuments(fileListRequest);
                            }
                        });
                    }
                },Constants.ONE_SECOND_ON_MILIS);
            }
        });
        mSkinManager.getPrimaryColor();

        // First load as the view is created; until it answers, neither showEmptyState nor
        // hideEmptyState has run.
        mConnectionFacade.requestPdfDocuments(fileListRequest);
        return toRender;
    }

    /**
     * Every part of the empty state is set visible, along with the button, so it shows fully
     * whichever state came before. The button is re-skinned each time and the spinner from a
     * button refresh is hidden.
     */
    private void showEmptyState(){
        mEmptyState.setVisibility(View.VISIBLE);
        mEmptyStateIcon.setVisibility(View.VISIBLE);
        mEmptyStateText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        mSkinManager.updateAppButtonBackground(refreshButton);
        mSpinner.setVisibility(View.GONE);
        mListForDocs.setVisibility(View.GONE);
    }
    /**
     * Undoes showEmptyState; the inner refreshable list is made visible as well as its
     * pull-to-refresh wrapper.
     */
    private void hideEmptyState(){
        mEmptyState.setVisibility(View.GONE);
        mListForDocs.setVisibility(View.VISIBLE);
        mListForDocs.getRefreshableView().setVisibility(View.VISIBLE);
    }

    /**
     * Maps categories to sections and each category's documents to rows within that section.
     */
    private class DocumentAdapter extends SectionedBaseAdapter {
        List<DocumentCategory> mCurrentInformation;
        private DocumentAdapter(List<DocumentCategory> documentList){
            this.mCurrentInformation = documentList;
        }
        @Override
        public Object getItem(int section, int position) {
            // A negative section or position yields null instead of a lookup.
            return (section >= 0 && position >= 0) ? mCurrentInformation.get(section).getDocuments().get(position) : null;
        }

        @Override
        public long getItemId(int section, int position) {
            // The id is the document's hashCode; any index outside the list, for example section 2
            // when there are two categories, falls through to 0.
            if(section >= 0){
                if(mCurrentInformation.size()> section){
                    DocumentCategory currentSection = mCurrentInformation.get(section);
                    if(position >= 0 && position < currentSection.getDocuments().size()){
                        return currentSection.getDocuments().get(position).hashCode();
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionCount() {
            // Only this method accepts a null list; the other adapter methods index the list
            // directly.
            return mCurrentInformation == null ? 0 : mCurrentInformation.size();
        }

        @Override
        public int getCountForSection(int section) {
            return mCurrentInformation.get(section).getDocuments().size();
        }

        /**
         * Pass the back the item at the row generated depending on the section and the positioning
         * of the list.
         *
         * @param section the header position number
         * @param position the position of the cell in the list
         * @param convertView the view that will be returned
         * @param parent the parent container that the view will be contained in
         * @return the view to be viewed in the list adapter
         */
        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // With a negative index the convertView is returned as given, without binding text.
            if(section >= 0 && position >= 0) {
                ViewHolderForElements currentHolder;
                // A freshly inflated row caches its title TextView in the tag; a recycled row
                // reads it back instead of searching the layout again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.information_item_element, parent, false);
                    currentHolder = new ViewHolderForElements();
                    currentHolder.textView = (TextView) convertView.findViewById(R.id.informationDocTitle);
                    convertView.setTag(currentHolder);
                } else {
                    currentHolder = (ViewHolderForElements) convertView.getTag();
                }
                currentHolder.textView.setText(mCurrentInformation.get(section).getDocuments().get(position).getDocumentName());
            }
            return convertView;
        }


        /**
         * One holder type serves both row and header layouts; each stores its own title TextView.
         */
        class ViewHolderForElements {
            TextView textView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            ViewHolderForElements currentHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.document_header_view, parent, false);
                currentHolder = new ViewHolderForElements();
                currentHolder.textView = (TextView) convertView.findViewById(R.id.categoryTitle);
                convertView.setTag(currentHolder);
            } else {
                currentHolder = (ViewHolderForElements) convertView.getTag();
            }
            currentHolder.textView.setText(mCurrentInformation.get(section).getCategoryName());
            // The header background is set on every bind, so a recycled header also takes the
            // skin's current secondary color.
            currentHolder.textView.setBackgroundColor(mSkinManager.getSecondaryColor());
            return convertView;
        }

    }
}
