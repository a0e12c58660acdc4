package org.lanvanor.streamcatcher.ui.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvanor.audioeverywheresdk.business.model.Advertisement;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.Constants;
import org.lanvanor.streamcatcher.ui.helpers.CustomSpinner;

/**
 * This fragment shows an image or video advertisement, with an optional skip button.
 */
public class AdFragment extends MainFragment   {

    /**
     * Tag used for every log line this fragment writes, including the video error summary.
     */
    private static final String LOG_TAG = "AdFragment";

    /**
     * Fifteen seconds of stalled buffering (15 * 1000 ms) before the skip button is unlocked and
     * the remaining skip time is forced to 0.
     */
    private static long BUFFERING_TIME_TO_WAIT = 15 * 1000;

    private VideoView mVideoPlayer;
    private ImageView mImageView;
    private CustomSpinner mBufferingIndicator;
    private View mSkipButton;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mBufferingTimer;
    private CountDownTimer mAutoDismissTimer;
    /**
     * Playback position in milliseconds, saved in onPause and sought to again in onResume so a
     * paused video continues where it stopped.
     */
    private int mCurrentVideoPosition;

    private String mAdType;
    private String mAdUrl;
    private Integer mSkipTime;
    /**
     * Milliseconds left before skipping is allowed; the skip countdown updates it on each tick and
     * onSaveInstanceState stores it so a recreated fragment keeps counting from there.
     */
    private long mRemainingTime;
    private boolean mSkipEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mAdType = args.getString("typeKey");
            mAdUrl = args.getString("urlKey");
            // The skip time is read as a boxed Integer in seconds, so a missing key leaves it null
            // and that null means "no skip countdown".
            mSkipTime = (Integer) args.getSerializable("skipTimeKey");
            mSkipEnabled = args.getBoolean("skipEnabledType",false);
        }

        //  If we have recently been stopped and started, for example because the screen has been
        // rotated, set it up using it's last known countdown value.
        if (savedInstanceState != null) {
            // On recreation the saved countdown value wins over the argument, so rotating the
            // screen does not restart the skip delay.
            mRemainingTime = savedInstanceState.getLong("remainingSkipTimeKey", mRemainingTime);
        } else {
            // Seconds to milliseconds, e.g. a skip time of 5 gives 5000; with no skip time the
            // button unlocks at once.
            mRemainingTime = mSkipTime == null ? 0L : mSkipTime * 1000L;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toRender;
        toRender = inflater.inflate(R.layout.ad_fragment, container, false);

        mVideoPlayer = (VideoView) toRender.findViewById(R.id.videoPlayer);
        mImageView = (ImageView) toRender.findViewById(R.id.adImage);
        mBufferingIndicator = (CustomSpinner) toRender.findViewById(R.id.bufferingIndicator);
        mBufferingIndicator.setColorForSpinner(Color.WHITE);

        // Any type other than "image" is set up as a video here, while onResume only plays when
        // the type is exactly "video". A null type throws at this point.
        if (mAdType.equals("image")) {
            //  Ok, we will only horse around with the video when the ad is VIDEO type, in other case
            // it is hidden and we make sure we don't do anything with it
            mVideoPlayer.setVisibility(View.GONE);
            mCurrentVideoPosition = 0;

        } else {
            //  Since it is not hidden, we configure the video player
            mImageView.setVisibility(View.GONE);
            // The buffering timer has to exist before onResume, because the video branch there
            // calls start on it without a null check.
            configureVideoView();
            configureBufferingTimer();
        }


        // The skip button starts hidden and disabled; only processFinishTimer enables it.
        mSkipButton = toRender.findViewById(R.id.skipButtonLayout);
        mSkipButton.setVisibility(View.GONE);
        mSkipButton.setEnabled(false);
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChannelList();
            }
        });

        return toRender;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();

        if (mSkipEnabled) {
            mSkipButton.setVisibility(View.VISIBLE);
        } else {
            mSkipButton.setVisibility(View.GONE);
        }

        if (mAdType.equals("video")) {

            //  Ok, we have a VideoView object, so we need to configure and do the initial run of
            // the timers.
            Uri vidUri = Uri.parse(mAdUrl);
            mVideoPlayer.setVideoURI(vidUri);
            // Seeks to the saved position so playback resumes after a pause instead of starting
            // over.
            mVideoPlayer.seekTo(mCurrentVideoPosition);
            mVideoPlayer.start();
            //  Note: since we are on RESUME mode, it resets ONLY the initial buffering timer
            mBufferingTimer.start();

        } else {
            //  If it is an image, the only thing we need to do is to make sure that both timers
            // know how much to count before changing screens.
            configureSkipTimers();
            // Both timers are built here but only started once the image has loaded, so slow
            // downloads do not use up the skip or dismiss time.
            setAdDismissTimer();

            Ion.with(this.getActivity())
               .load(mAdUrl)
               .intoImageView(mImageView)
               .setCallback(new FutureCallback<ImageView>() {
                   @Override
                   public void onCompleted(Exception e, ImageView result) {
                       // A failed image load leaves the ad screen for the channel list instead of
                       // showing an empty ad.
                       if (e != null) {
                           startChannelList();
                       } else {
                           if (mCountDownTimer != null) {
                               mCountDownTimer.start();
                           }
                           if (mAutoDismissTimer != null) {
                               mAutoDismissTimer.start();
                           }

                           mBufferingIndicator.setVisibility(View.GONE);
                       }
                   }
               });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // Reads the position before pausing so the next onResume can seek back to it.
            mCurrentVideoPosition = mVideoPlayer.getCurrentPosition();
            mVideoPlayer.pause();
        }

        //  Ok, just cancel the timers.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Set to null so the prepared listener and configureSkipTimers create a fresh
            // countdown from the saved remaining time.
            mCountDownTimer = null;
        }

        if (mAutoDismissTimer != null) {
            mAutoDismissTimer.cancel();
            // Set to null so an image that loads after the pause does not start it; onResume
            // builds it again.
            mAutoDismissTimer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //  Cancel any timer that may still be running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mBufferingTimer != null) {
            mBufferingTimer.cancel();
        }

        if (mAutoDismissTimer != null) {
            mAutoDismissTimer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the skip countdown is saved; the video position lives in a field and is not stored
        // in the bundle.
        outState.putLong("remainingSkipTimeKey", mRemainingTime);
    }

    private void configureVideoView() {
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // We already have a time tick to update these values, but we can update them
                // on start for aesthetic reasons.

                //  We have prepared the content, so close the buffering indicator
                mBufferingIndicator.setVisibility(View.GONE);
                // Preparing counts as the end of the initial buffering, so the 15 second fallback
                // must not fire afterward.
                if (mBufferingTimer != null) {
                    mBufferingTimer.cancel();
                }

                // Built again on every prepare because onPause dropped the old countdown; the new
                // one starts from mRemainingTime.
                if (mSkipTime != null) {
                    //  If we are here after the timers have been cancelled for some reason
                    // we have to reconfigure them; in particular, the skip timer (count down until
                    // the button is enabled) has to be reconfigured with a proper mRemainingTime
                    configureSkipTimers();
                } else {
                    // With no skip time the button unlocks at once.
                    processFinishTimer();
                }

                if (mCountDownTimer != null) {
                    mCountDownTimer.start();
                    mSkipButton.setVisibility(mSkipEnabled ? View.VISIBLE : View.GONE);
                }

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {

                        // Buffering stalls during playback restart the same 15 second fallback,
                        // and it is cancelled once data flows again.
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                mBufferingIndicator.setVisibility(View.VISIBLE);
                                mBufferingTimer.start();
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                mBufferingIndicator.setVisibility(View.GONE);
                                mBufferingTimer.cancel();
                                break;
                        }
                        // Returning true marks the info event as handled.
                        return true;
                    }
                });
            }
        });

        mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startChannelList();
            }
        });

        mVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                /*
                    - MEDIA_ERROR_UNKNOWN:
                    - MEDIA_ERROR_SERVER_DIED:
                    - MEDIA_ERROR_TIMED_OUT:
                    - MEDIA_ERROR_IO:
                    - MEDIA_ERROR_UNSUPPORTED:
                    - MEDIA_ERROR_MALFORMED:
                 */
                StringBuilder error = new StringBuilder();
                error.append("Error playing the video: ");

                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        error.append("WHAT: MEDIA_ERROR_UNKNOWN");
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        error.append("WHAT: MEDIA_ERROR_SERVER_ID");
                        break;
                    default:
                        error.append("WHAT: UNKNOWN CONSTANT");
                        break;
                }

                error.append(" | ");

                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        error.append("EXTRA: MEDIA_ERROR_TIMED_OUT");
                        break;
                    case MediaPlayer.MEDIA_ERROR_IO:
                        error.append("EXTRA: MEDIA_ERROR_IO");
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        error.append("EXTRA: MEDIA_ERROR_UNSUPPORTED");
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        error.append("EXTRA: MEDIA_ERROR_MALFORMED");
                        break;
                    default:
                        error.append("EXTRA: UNKNOWN CONSTANT [").append(extra).append("]");
                        break;
                }

                Log.i(LOG_TAG, error.toString());
                startChannelList();

                // Returning true marks the error as handled, so the completion listener is not
                // called on top of the move to the channel list.
                return true;
            }
        });

        Log.i(LOG_TAG, "Exx: Trying to play video from uri: " + mAdUrl);

        Uri vidUri = Uri.parse(mAdUrl);
        mVideoPlayer.setVideoURI(vidUri);
    }

    private void configureSkipTimers() {

        //  Check first if we should show the skip button.
        if (mRemainingTime > 1000) {
            //  Start the Countdown timer if not, just finish the timer and show the "skipButton" immediately.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            // Ticks once per second; each tick stores the time left so that saving state and
            // pausing keep the current value.
            mCountDownTimer = new CountDownTimer(mRemainingTime, Constants.ONE_SECOND_ON_MILIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mRemainingTime = millisUntilFinished;
                    processTimerTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    processFinishTimer();
                }
            };

        } else {
            processFinishTimer();
        }

    }

    private void setAdDismissTimer() {

        // When skipping is allowed the ad stays up for at least the recommended dismiss time,
        // converted from seconds, or longer if the skip delay is longer. Otherwise it dismisses
        // when the skip delay ends.
        long dismissDelay = mSkipEnabled ? Math.max(Advertisement.getRecommendedAutoDismissTime() * 1000L, mRemainingTime) : mRemainingTime;
        mAutoDismissTimer = new CountDownTimer(dismissDelay, Constants.ONE_SECOND_ON_MILIS ) {
            @Override
            public void onTick(long millisUntilFinished) {
                //  We don't do anything in here.
            }

            @Override
            public void onFinish() {
                startChannelList();
            }
        };
    }

    private void configureBufferingTimer() {
        mBufferingTimer = new CountDownTimer(BUFFERING_TIME_TO_WAIT, Constants.ONE_SECOND_ON_MILIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(LOG_TAG, "mBufferingTimer remaining time: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                //  Ok, we finished the timer before we could play the video, so enable skipping.
                // Since we just finished the bufering timer, we need to make sure that the
                // countdown is cancelled and we should also make sure that the remaining time is
                // 0 (we have to go now)
                processFinishTimer();
                // Cleared so a restored instance does not start another skip countdown once
                // buffering has given up.
                mRemainingTime = 0;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        };
    }

    private void processTimerTick(long millisUntilFinished) {

        // Integer division happens before the float conversion, so 4900 ms shows as 4 seconds.
        float secondsUntilFinished = millisUntilFinished / 1000;

        String buttonText = String.format(getString(R.string.skipButtonFormat), (int) secondsUntilFinished);

        //  Now that we have the text, set it up to the correct button.
        TextView text = (TextView) mSkipButton.findViewById(R.id.buttonText);
        text.setText(buttonText);

        // Visibility is set again on every tick because onPrepared and onResume may have changed
        // it.
        mSkipButton.setVisibility(mSkipEnabled ? View.VISIBLE : View.GONE);
    }


    private void processFinishTimer() {
        TextView text = (TextView) mSkipButton.findViewById(R.id.buttonText);
        text.setText(getString(R.string.skipAd));

        mSkipButton.findViewById(R.id.buttonImage).setVisibility(View.VISIBLE);
        // The button is enabled even when skipping is turned off; it is only hidden in that case.
        mSkipButton.setEnabled(true);
        if (mSkipEnabled) {
            mSkipButton.setVisibility(View.VISIBLE);
        } else {
            mSkipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void reconfigureActionBar() {
        hideActionBar();
    }

    @Override
    public boolean allowsNavigationMenu() {
        return false;
    }
}
