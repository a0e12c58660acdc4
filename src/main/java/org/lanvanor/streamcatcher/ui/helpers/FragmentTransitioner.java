package org.lanvanor.streamcatcher.ui.helpers;

import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Location;

/**
 * Navigation callbacks that fragments use to ask the host to switch screens or toggle the menu,
 * without knowing the host class.
 */
public interface FragmentTransitioner {

    public void startChanelListFragment();

    public void startSelectionFragment();

    public void startScanningFragment();

    public void startScanningFragment(boolean shouldPlayAnimation, boolean isSuccessfulTransition);

    /**
     * The game id form lets a scan target a specific game. The flags choose the animation and
     * whether the transition counts as successful.
     */
    public void startScanningFragment(String gameId, boolean shouldPlayAnimation, boolean isSuccessfulTransition);

    public void startHelpFragment();

    public void startDetailFragmentWithContent(CustomButton theContent);

    public void loadPreviousFragment();

    public void setNavigationMenuEnabled(boolean shouldBeEnabled);

    public void startChannelSync();

    public void startAdFragmentWithLocation(Location location);
}
