package org.lanvanor.streamcatcher.ui.fragment;

/**
 * A main screen that the activity refreshes when the playback state or the channel list changes.
 */
public abstract class OnPlaybackUpdatableFragment extends MainFragment {

    /**
     * @param withSmoothScroll whether the list scrolls to the current channel
     * @param updateBanner whether the content banners are rebuilt as well
     */
    public abstract void updateUIOnView(boolean withSmoothScroll, boolean updateBanner);
}
