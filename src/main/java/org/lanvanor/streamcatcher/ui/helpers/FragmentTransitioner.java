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

    public void startScanningFragment(boolean withErrorShown, boolean withAutomaticScan);

    /**
     * The target server form lets a scan connect to that one server. The flags choose whether the
     * error is shown and whether the scan starts by itself.
     */
    public void startScanningFragment(String targetServer, boolean withErrorShown, boolean withAutomaticScan);

    public void startHelpFragment();

    public void startDetailFragmentWithContent(CustomButton theContent);

    public void loadPreviousFragment();

    public void setNavigationMenuEnabled(boolean shouldBeEnabled);

    public void startChannelSync();

    public void startAdFragmentWithLocation(Location location);
}
