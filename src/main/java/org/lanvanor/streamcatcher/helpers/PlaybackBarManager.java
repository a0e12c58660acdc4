/*
 * Drives the playback bar at the bottom of the main activity: it finds the bar's views, wires the
 * play, previous and next buttons, and mirrors the connection facade's current channel into the
 * title, image, background and play/stop icon. Each start or stop request goes through the facade
 * with a response handler. On success the handler refreshes the bar and the activity's fragment UI
 * and starts or cancels rating requests; on failure it hides the bar. Both constructors inject
 * first, because setup and every later call use the injected facade, skin manager and rater.
 */
package org.lanvanor.streamcatcher.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.activities.MainActivity;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

public class PlaybackBarManager {

    private static final String LOG_TAG = "MainActivity";

    @Inject
    ExxtractorConnectionFacade mConnectionFacade;

    @Inject
    SkinManager mSkinManager;

    @Inject
    AutomaticAppRate mCurrentRater;

    /**
     * Chooses the step for playNeighborChannel: PREVIOUS_CHANNEL moves by -1 and NEXT_CHANNEL by
     * +1.
     */
    public enum ChannelLocation {
        PREVIOUS_CHANNEL,
        NEXT_CHANNEL
    }

    private MainActivity mActivity;
    private ViewGroup mPlaybackControls;
    private TextView mChannelName;
    private ImageView mChannelImage;
    private ImageButton mPlayButton;
    private ImageButton mPreviousButton;
    private ImageButton mNextButton;
    /**
     * Set by showPlaybackControls, hidePlaybackControls and the two-argument constructor, and read
     * by updatePlaybackControlIfShown to decide whether a refresh is needed.
     */
    private boolean mBarIsShow;
    /**
     * Reloaded by populatePreferencesFields right before every stream start, so a changed stereo
     * preference takes effect on the next start.
     */
    private boolean mShouldPlayInStereo;

    /**
     * Leaves the bar's visibility as the layout has it and the flag false; only the views are
     * looked up and the buttons wired.
     */
    public PlaybackBarManager(MainActivity pActivity) {
        AudioEverywhereApplication.getObjectGraph().inject(this);
        mActivity = pActivity;
        setupPlaybackControls();
    }

    public PlaybackBarManager(MainActivity pActivity, boolean isShown) {
        AudioEverywhereApplication.getObjectGraph().inject(this);
        mActivity = pActivity;
        mBarIsShow = isShown;
        setupPlaybackControls();

        // The bar is refreshed before it is shown so it never appears with stale title, image or
        // button state. Without a current channel the refresh hides it, and it stays hidden.
        if (mBarIsShow) {
            AudioChannel currentChannel = mConnectionFacade.getCurrentAudioChannel();
            updatePlaybackControl(currentChannel);
            if (currentChannel != null) {
                showPlaybackControls();
            }
        }
        else {
            // Hiding explicitly keeps a bar that the layout left visible in line with the false
            // flag.
            hidePlaybackControls();
        }
    }

    public boolean barIsShown() {
        return mBarIsShow;
    }

    /**
     * Expects the activity's layout to be inflated already, with controlsBar holding all five
     * child ids, because the child lookups run on the bar found first.
     */
    private void setupPlaybackControls() {
        mPlaybackControls = (ViewGroup) mActivity.findViewById(R.id.controlsBar);
        mChannelImage = (ImageView) mPlaybackControls
                .findViewById(R.id.controlChannelImage);
        mChannelName = (TextView) mPlaybackControls
                .findViewById(R.id.playbackChannelName);
        mPlayButton = (ImageButton) mPlaybackControls
                .findViewById(R.id.playButton);
        mPreviousButton = (ImageButton) mPlaybackControls
                .findViewById(R.id.previousButton);
        mNextButton = (ImageButton) mPlaybackControls
                .findViewById(R.id.nextButton);

        configurePlaybackButtons();
    }

    private void configurePlaybackButtons() {
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrStopCurrentChannel();
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNeighborChannel(ChannelLocation.NEXT_CHANNEL);
            }
        });

        mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNeighborChannel(ChannelLocation.PREVIOUS_CHANNEL);
            }
        });
    }

    /**
     * Toggles on the channel's state: PLAYING stops it and STOPPED starts it, while a null channel
     * or any other state does nothing. Stopping cancels the pending rate request before the stop
     * call, and starting re-reads the stereo preference first.
     */
    public void playOrStopCurrentChannel() {
        final AudioChannel currentActiveAudioChannel = mConnectionFacade.getCurrentAudioChannel();

        if (currentActiveAudioChannel != null) {
            if (currentActiveAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING) {
                mCurrentRater.cancelCurrentRateRequest();

                mConnectionFacade.stopStream(new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess() {
                        // Only the icon changes after a stop, so the bar keeps showing the stopped
                        // channel's title and image.
                        changePlayButtonImageWithId(R.drawable.play_control);
                        mActivity.updateCurrentFragmentUI(true, false);
                    }

                    @Override
                    public void onSuccess(Object audioChannels) {        }

                    @Override
                    public void onFailure(AudioEverywhereException e) {
                        hidePlaybackControls();
                        mActivity.updateCurrentFragmentUI(true, true);
                    }
                });
            } else if (currentActiveAudioChannel.getState() == AudioChannel.ChannelStatus.STOPPED) {
                populatePreferencesFields();

                // Fills the notificationFormat resource with the channel title to build the text
                // handed to the facade with the stream.
                String notificationText =
                        String.format(
                                mActivity.getResources().getString(
                                        R.string.notificationFormat),
                                currentActiveAudioChannel.getTitle());

                mConnectionFacade.startStreamOfChannel(currentActiveAudioChannel, notificationText,
                        mShouldPlayInStereo, new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess() {
                        updatePlaybackControl(currentActiveAudioChannel);
                        mActivity.updateCurrentFragmentUI(true, false);
                        mCurrentRater.initializeRateRequests();
                    }

                    // This payload form of success only restarts rating; neither the bar nor the
                    // fragment is refreshed on this path.
                    @Override
                    public void onSuccess(Object audioChannels) {
                        mCurrentRater.initializeRateRequests();
                    }

                    @Override
                    public void onFailure(AudioEverywhereException e) {
                        hidePlaybackControls();
                        mActivity.updateCurrentFragmentUI(true, true);
                    }
                });
            }
        }
    }

    /**
     * A negative index from the facade means there is no current channel, and then nothing is
     * started.
     */
    public void playNeighborChannel(ChannelLocation channelLocation) {
        int currentIndex = mConnectionFacade.getCurrentChannelIndex();
        final List<AudioChannel> channelList = mConnectionFacade.getChannelList();

        if (currentIndex >= 0) {

            int offSet = (channelLocation == ChannelLocation.PREVIOUS_CHANNEL) ? -1 : 1;
            // Java's remainder keeps the sign, so a step back from index 0 gives -1, and the next
            // lines wrap that to the last index. With 5 channels, next from 4 gives (4+1)%5 = 0,
            // and previous from 0 gives -1, which becomes 4.
            int newIndex = (currentIndex + offSet) % channelList.size();

            if (newIndex < 0) {
                newIndex = channelList.size() - 1;
            }

            // With a single channel both directions land back on the current index (1%1 and -1%1
            // are both 0), so nothing is restarted.
            if (newIndex != currentIndex) {
                final AudioChannel toPlay = channelList.get(newIndex);
                populatePreferencesFields();

                // Unlike the current-channel paths, the title is passed through
                // UnicodeConverter.decode before it is formatted into the notification text.
                String notificationText = String.format(mActivity.getResources().getString(R.string.notificationFormat), UnicodeConverter.decode(toPlay.getTitle()));

                mConnectionFacade.startStreamOfChannel(toPlay, notificationText, mShouldPlayInStereo,
                        new AudioEverywhereResponseHandler() {
                    @Override
                    public void onSuccess() {
                        // Refreshes from toPlay, the channel just started, instead of asking the
                        // facade again.
                        updatePlaybackControl(toPlay);
                        mActivity.updateCurrentFragmentUI(true, false);
                        mCurrentRater.initializeRateRequests();
                    }

                    @Override
                    public void onSuccess(Object audioChannels) {
                        mCurrentRater.initializeRateRequests();
                    }

                    @Override
                    public void onFailure(AudioEverywhereException e) {
                        hidePlaybackControls();
                        mActivity.updateCurrentFragmentUI(true, true);
                    }
                });
            }
        }
    }

    /**
     * Start-only counterpart of playOrStopCurrentChannel: it acts only on a STOPPED channel and
     * leaves a playing or absent one alone.
     */
    public void playCurrentChannel() {
        final AudioChannel currentActiveAudioChannel = mConnectionFacade.getCurrentAudioChannel();

        if (currentActiveAudioChannel != null && currentActiveAudioChannel.getState() == AudioChannel.ChannelStatus.STOPPED) {
            populatePreferencesFields();

            String notificationText = String.format(mActivity.getResources().getString(R.string.notificationFormat), currentActiveAudioChannel.getTitle());

            mConnectionFacade.startStreamOfChannel(currentActiveAudioChannel, notificationText, mShouldPlayInStereo, new AudioEverywhereResponseHandler() {
                @Override
                public void onSuccess() {
                    updatePlaybackControl(currentActiveAudioChannel);
                    mActivity.updateCurrentFragmentUI(true, false);
                    mCurrentRater.initializeRateRequests();
                }

                @Override
                public void onSuccess(Object audioChannels) {
                    mCurrentRater.initializeRateRequests();
                }

                @Override
                public void onFailure(AudioEverywhereException e) {
                    hidePlaybackControls();
                    mActivity.updateCurrentFragmentUI(true, true);
                }
            });
        }
    }

    /**
     * Stop-only counterpart: it acts only on a PLAYING channel and cancels the pending rate
     * request before asking the facade to stop.
     */
    public void stopCurrentChannel() {
        final AudioChannel currentActiveAudioChannel = mConnectionFacade.getCurrentAudioChannel();

        if (currentActiveAudioChannel != null && currentActiveAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING) {
            mCurrentRater.cancelCurrentRateRequest();

            mConnectionFacade.stopStream(new AudioEverywhereResponseHandler() {
                @Override
                public void onSuccess() {
                    changePlayButtonImageWithId(R.drawable.play_control);
                    mActivity.updateCurrentFragmentUI(true, false);
                }

                @Override
                public void onSuccess(Object audioChannels) {        }

                @Override
                public void onFailure(AudioEverywhereException e) {
                    hidePlaybackControls();
                    mActivity.updateCurrentFragmentUI(true, true);
                }
            });
        }
    }

    /**
     * The flag is cleared even when the bar view was not found, so barIsShown reports false either
     * way.
     */
    public void hidePlaybackControls() {
        mBarIsShow = false;
        if (mPlaybackControls != null) {
            mPlaybackControls.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the skin's primary color each time the bar is shown, so a skin change made while
     * the bar was hidden is picked up.
     */
    public void showPlaybackControls() {
        mBarIsShow = true;

        int primaryColor = mSkinManager.getPrimaryColor();
        mPlaybackControls.setBackgroundColor(primaryColor);

        mPlaybackControls.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the activity refresh the bar after an outside change without making a hidden bar
     * visible; a null current channel hides the bar.
     */
    public void updatePlaybackControlIfShown() {
        if (mBarIsShow) {
            AudioChannel currentChannel = mConnectionFacade.getCurrentAudioChannel();
            updatePlaybackControl(currentChannel);
        }
    }

    private void changePlayButtonImageWithId(int imageId) {
        mPlayButton.setImageDrawable(mActivity.getResources().getDrawable(imageId));
    }

    /**
     * Fills the bar from the given channel, or hides the bar when the channel is null. It never
     * shows the bar; that is left to the caller.
     */
    private void updatePlaybackControl(AudioChannel pAudioChannel) {
        if (pAudioChannel != null) {
            mChannelName.setText(UnicodeConverter.decode(pAudioChannel.getTitle()));

            int backgroundColor;

            // Any exception from parsing, such as from a null or malformed code, falls back to
            // white and logs the offending value.
            try
            {
                backgroundColor = Color.parseColor(pAudioChannel.getBackgroundColor());
            }
            catch(Exception e)
            {
                backgroundColor = Color.WHITE;
                Log.e(LOG_TAG, "Error parsing the color code " + pAudioChannel.getBackgroundColor(), e);
            }

            mChannelImage.setBackgroundColor(backgroundColor);
            // Clears the previous channel's picture so it doesn't linger while the new image
            // loads, or when no image applies.
            mChannelImage.setImageDrawable(null);

            String audioChannelImageUrl = pAudioChannel.getImageUrl();

            if (audioChannelImageUrl != null && !audioChannelImageUrl.isEmpty()) {
                // Ion loads the URL asynchronously into mChannelImage, and the callback runs once
                // the load completes or fails.
                Ion.with(mActivity.getBaseContext())
                        .load(pAudioChannel.getImageUrl())
                        .intoImageView(mChannelImage)
                        .setCallback(new FutureCallback<ImageView>() {
                            @Override
                            public void onCompleted(Exception e, ImageView result) {
                                // After a successful load the channel color behind the picture is
                                // replaced by white; after an error the channel color stays.
                                if (result != null && e == null) {
                                    result.setBackgroundColor(Color.WHITE);
                                }
                            }
                        });
            } else if (mActivity.getBaseContext().getResources().getBoolean(R.bool.supportsDefaultChannelImages)) {

                // Default images are picked by the facade's current index rather than from
                // pAudioChannel, cycling through the array: with 3 images, index 4 uses image 1.
                int currentChannelIndex = mConnectionFacade.getCurrentChannelIndex();

                TypedArray imgs = mActivity.getBaseContext().getResources().obtainTypedArray(R.array.small_channel_image);
                mChannelImage.setImageDrawable(imgs.getDrawable(currentChannelIndex % imgs.length()));
                // The drawable has already been taken from the TypedArray, so the array can be
                // returned here.
                imgs.recycle();
            }

            // The icon shows the action a tap performs: stop while playing, play otherwise.
            if (pAudioChannel.getState() == AudioChannel.ChannelStatus.PLAYING) {
                changePlayButtonImageWithId(R.drawable.stop_control);
            } else {
                changePlayButtonImageWithId(R.drawable.play_control);
            }
        } else {
            hidePlaybackControls();
        }
    }

    /**
     * Reads ShouldPlayInStereo from the private AppPreferences file, falling back to the
     * playInStereoDefaultValue resource when the key is unset.
     */
    private void populatePreferencesFields()
    {
        // Read the general app preferences
        SharedPreferences settings = mActivity.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        mShouldPlayInStereo = settings.getBoolean("ShouldPlayInStereo",
                mActivity.getResources().getBoolean(R.bool.playInStereoDefaultValue));
    }
}
