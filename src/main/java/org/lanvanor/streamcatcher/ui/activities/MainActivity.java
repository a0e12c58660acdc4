/*
 * Hosts the app's screens as fragments in one container, next to a navigation drawer, a custom
 * action bar and a playback bar driven by PlaybackBarManager. Every screen switch goes through
 * addFragmentToContainer, which records the tag in mCurrentFragmentTag. The start methods compare
 * against that tag so a screen is not replaced with itself, and the saved tag lets onCreate
 * restore the last screen. Broadcasts registered through the connection facade refresh the visible
 * fragment, send the user back to scanning on connection errors and route media button actions to
 * the playback bar. Transactions requested while paused are held and committed in onResume.
 */
package org.lanvanor.streamcatcher.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanor.audioeverywheresdk.AudioEverywhereException;
import com.lanvanor.audioeverywheresdk.AudioEverywhereResponseHandler;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.CustomButton;
import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.business.model.StateChangeInformation;

import java.util.ArrayList;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.bussines.AppTracking;
import org.lanvanor.streamcatcher.helpers.AutomaticAppRate;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.helpers.PlaybackBarManager;
import org.lanvanor.streamcatcher.helpers.UnicodeConverter;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.fragment.AboutFragment;
import org.lanvanor.streamcatcher.ui.fragment.AdFragment;
import org.lanvanor.streamcatcher.ui.fragment.ContentDetailFragment;
import org.lanvanor.streamcatcher.ui.fragment.DebugScreenFragment;
import org.lanvanor.streamcatcher.ui.fragment.DiscoveredVenueFragment;
import org.lanvanor.streamcatcher.ui.fragment.HelpFragment;
import org.lanvanor.streamcatcher.ui.fragment.MainFragment;
import org.lanvanor.streamcatcher.ui.fragment.OnPlaybackUpdatableFragment;
import org.lanvanor.streamcatcher.ui.fragment.ScanningFragment;
import org.lanvanor.streamcatcher.ui.fragment.ServerSelectionFragment;
import org.lanvanor.streamcatcher.ui.fragment.SettingsFragment;
import org.lanvanor.streamcatcher.ui.helpers.AudioPlayer;
import org.lanvanor.streamcatcher.ui.helpers.FragmentTransitioner;
import org.lanvanor.streamcatcher.ui.helpers.ListAdapter;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;
import org.lanvanor.streamcatcher.ui.helpers.UISkinner;

/**
 * Acts as the AudioPlayer, UISkinner and FragmentTransitioner, so the screen-switching, action bar
 * and playback methods below are also reachable through those interfaces.
 */
public class MainActivity extends AppCompatActivity
		implements AudioPlayer, UISkinner, FragmentTransitioner {

	private static final String LOG_TAG = "MainActivity";

	/**
	 * Filled by the object graph at the very start of onCreate. These fields are package-private
	 * because the generated inject adapter assigns them directly.
	 */
	@Inject
	ExxtractorConnectionFacade mConnectionFacade;

	@Inject
	AppTracking mAppTracking;

	@Inject
	SkinManager mSkinManager;

	@Inject
	AutomaticAppRate mCurrentRater;

	private ViewGroup mPlaybackControls;
	private ImageButton mPlayButton;
	private ImageButton mPreviousButton;
	private ImageButton mNextButton;
	private ImageButton mVenueButton;

	/**
	 * mBroadcastReceiver handles media button actions and is registered once per onCreate.
	 * mManagerListener handles manager broadcasts; it is created lazily and registered on every
	 * onResume.
	 */
	private BroadcastReceiver mBroadcastReceiver;
	private BroadcastReceiver mManagerListener;
	private PlaybackBarManager mPlaybackManager;

	/**
	 * Tag of the fragment last placed in the container. It is set before the transaction commits,
	 * used to skip redundant switches and saved across recreation.
	 */
	private String mCurrentFragmentTag;
	private DrawerLayout drawerLayout;
	private ListView mDrawerList;
	private ListAdapter mAdapter;
	/**
	 * Drawer entries, rebuilt by resetMenuItems and saved in onSaveInstanceState. On a fresh start
	 * it stays null until a scanning or selection screen is started.
	 */
	private ArrayList<String> mAdapterArray;
	private int mCurrentMenuPosition;
	/**
	 * True between onPause and onResume; while it is set, addFragmentToContainer only stores the
	 * transaction instead of committing it.
	 */
	private boolean mPaused;

	private boolean mIsMenuOpen;

	/**
	 * Holds at most one pending transaction. A newer request while paused overwrites the older
	 * one, so only the last requested screen appears on resume.
	 */
	private FragmentTransaction mTransactionToCommit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs first because every later step in onCreate uses the injected fields.
		AudioEverywhereApplication.getObjectGraph().inject(this);

		// Window features must be requested before super.onCreate and setContentView, otherwise
		// the framework throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		mDrawerList = (ListView) findViewById(R.id.navList);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mAdapter = new ListAdapter(this, new ArrayList<String>(), this.screenIsLarge());

		// On recreation, the drawer entries, bar visibility, current tag and menu selection come
		// back from the keys written in onSaveInstanceState.
		if (savedInstanceState != null) {
			mAdapterArray = savedInstanceState.getStringArrayList("currentMenuList");
			mAdapter.setList(mAdapterArray);

			mDrawerList.setAdapter(mAdapter);

			boolean barIsShown = savedInstanceState.getBoolean("barIsShow");
			mPlaybackManager = new PlaybackBarManager(this, barIsShown);

			mCurrentFragmentTag = savedInstanceState.getString("CurrentFragment");
			mCurrentMenuPosition = savedInstanceState.getInt("optionSelected");

			// onSaveInstanceState always writes false under this key, so a restored activity
			// starts with the menu flag cleared.
			mIsMenuOpen =
					savedInstanceState.getBoolean("SideBarPresent", Boolean.FALSE);
		} else {
			mIsMenuOpen = Boolean.FALSE;
			mPlaybackManager = new PlaybackBarManager(this);
		}

		mDrawerList.setAdapter(mAdapter);

		// The rater receives its context and connection here, before onResume forwards the
		// lifecycle to it.
		mCurrentRater.setCurrentContext(this);
		mCurrentRater.setConnection(mConnectionFacade);

		this.setupForScreenSize();
		this.setupPlaybackControls();
		this.setupOptionMenuClickListener();
		configureActionBarWithSkin(R.drawable.ic_menu,
				ContextCompat.getColor(this, R.color.appBackground));

		this.setActionBarTitle(getString(R.string.connect_to_a_server));

		// With no saved tag this starts scanning; otherwise it puts back the fragment the
		// framework restored under the saved tag.
		startLastOpenedFragment();
	}

	/**
	 * Back first closes an open drawer. Then, unless the menu flag is set on a small screen, it
	 * pops one back-stack entry. With an empty stack it moves the task to the background instead
	 * of finishing, so onDestroy does not disconnect.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}

		if (!mIsMenuOpen || isScreenLarge()) {
			FragmentManager manager = getSupportFragmentManager();

			if (manager.getBackStackEntryCount() > 0) {
				loadPreviousFragment();
			} else {
				moveTaskToBack(true);
			}
		}
	}

	@Override
	protected void onResume() {
		mPaused = false;

		// Commits any screen switch that was stored while the activity was paused.
		commitCurrentTransaction();

		// The listener is built once and reused, but it is registered again on every resume.
		if (mManagerListener == null) {
			this.setupManagerStateListener();
		}

		mConnectionFacade.registerBroadcastReceiver(mManagerListener);

		// Sync only starts if the facade reports the plain connected state.
		this.startChannelSync();

		mCurrentRater.onResume();

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		mPaused = true;

		// Polling is paused only in the connected-and-polling state; other manager states are left
		// unchanged.
		if (mConnectionFacade.getCurrentManagerState() ==
				StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling) {
			mConnectionFacade.pauseScan();
		}

		mCurrentRater.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Disconnects only when the activity is really finishing, so a recreation after a
		// configuration change keeps the connection.
		if (isFinishing()) {
			mConnectionFacade.disconnect();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("CurrentFragment", mCurrentFragmentTag);
		// Bar visibility is stored so that the recreated PlaybackBarManager starts in the same
		// state.
		outState.putBoolean("barIsShow", mPlaybackManager.barIsShown());
		outState.putStringArrayList("currentMenuList", mAdapterArray);
		outState.putInt("optionSelected", mCurrentMenuPosition);
		outState.putBoolean("SideBarPresent", Boolean.FALSE);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Wires the on-screen bar. Play toggles between playing and stopped, while next and previous
	 * step through neighbouring channels via the playback manager.
	 */
	private void configurePlaybackButtons() {
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlaybackManager.playOrStopCurrentChannel();
			}
		});

		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlaybackManager
						.playNeighborChannel(PlaybackBarManager.ChannelLocation.NEXT_CHANNEL);
			}
		});

		mPreviousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlaybackManager
						.playNeighborChannel(PlaybackBarManager.ChannelLocation.PREVIOUS_CHANNEL);
			}
		});
	}

	private void setupManagerStateListener() {
		// Dispatches manager broadcasts by their action string; any action not listed is ignored.
		mManagerListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				switch (action) {
					case "com.lanvanor.audioeverywhere.playbackStateChange":
						// A playback change refreshes the visible fragment with smooth scrolling
						// and a banner update.
						updateCurrentFragmentUI(Boolean.TRUE, Boolean.TRUE);
						break;
					case "com.lanvanor.audioeverywhere.channelListUpdated":
						// A channel list change refreshes without smooth scrolling. It also
						// resends the notification text built from the current channel's decoded
						// title whenever the facade has a current channel.
						updateCurrentFragmentUI(Boolean.FALSE, Boolean.TRUE);
						if (mConnectionFacade.getCurrentAudioChannel() != null) {
							mConnectionFacade.updateNotificationAndRemoteControlText(String
									.format(MainActivity.this
													.getString(R.string.notificationFormat),
											UnicodeConverter.decode(
													mConnectionFacade.getCurrentAudioChannel()
															.getTitle())));
						}
						break;
					case "com.lanvanor.audioeverywhere.demoModeEnabled":
						// Demo mode starts scanning with automatic scan on and no error shown.
						startScanningFragment(false, true);
						break;
					case "com.lanvanor.audioeverywhere.serviceStateChanged":
						// The state details arrive as a serializable extra and are handed to
						// handleStateChange.
						StateChangeInformation information =
								(StateChangeInformation) intent
										.getSerializableExtra("com.lanvanor.audioeverywhere.st@ateChangeInformation");
						handleStateChange(information);
						break;
				}
			}
		};
	}

	/**
	 * Only the three failure reasons act; any other reason is ignored. On failure the skin and
	 * playback bar are reset. A venue or detail screen is replaced by scanning with an error
	 * shown, while other screens show the Wi-Fi error unless demo mode is on or in transition. The
	 * tracking session ends in every failure case.
	 */
	private void handleStateChange(StateChangeInformation information) {
		switch (information.getReason()) {
			case UnreachableLan:
			case ServiceNotAvailable:
			case UnknowError:
				mSkinManager.resetSkin();
				mPlaybackManager.hidePlaybackControls();
				// The cast assumes every fragment placed in the container extends MainFragment;
				// any other type would throw ClassCastException here.
				MainFragment currentFragment = (MainFragment)
						getSupportFragmentManager()
								.findFragmentById(R.id.homeFragmentPlaceholder);
				if (currentFragment != null) {
					currentFragment.reconfigureActionBar();

					if (currentFragment instanceof DiscoveredVenueFragment
							|| currentFragment instanceof ContentDetailFragment) {
						startScanningFragment(true, Boolean.FALSE);
					} else {
						if (!mConnectionFacade.isDemoModeEnabled()
								&& !mConnectionFacade.isDemoTransition()) {
							Log.i(LOG_TAG, "handleStateChange called, showing error");
							currentFragment.showWifiError();
						}
					}
				}

				mAppTracking.reportSessionHasEnded();

				break;
			default:
				break;
		}
	}

	private void setupOptionMenuClickListener() {
		ListView menu = (ListView) mDrawerList.findViewById(R.id.navList);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				// Positions follow the order built in resetMenuItems: 0 is the first, audio entry,
				// 1 is settings and 2 is about.
				switch (position) {
					case 0:
						// The first entry opens the channel list when connected, with or without
						// polling, and server selection otherwise.
						if (mConnectionFacade.getCurrentManagerState()
								== StateChangeInformation.ManagerState.CurrentlyConnected
								|| mConnectionFacade.getCurrentManagerState()
								== StateChangeInformation.ManagerState.CurrentlyConnectedAndPolling) {
							startChanelListFragment();
						} else {
							startSelectionFragment();
						}

						break;
					case 1:
						startSettingsFragment();
						break;
					case 2:
						startAboutFragment();
						break;
					default:
						break;
				}

				// The position is kept for onSaveInstanceState and highlighted in the adapter,
				// even for a position that opens nothing.
				mCurrentMenuPosition = position;

				mAdapter.setCurrentSelectedIndex(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Large screens may rotate freely; other devices are locked to portrait.
	 */
	private void setupForScreenSize() {
		if (isScreenLarge()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Maps media button broadcasts onto the same playback manager calls used by the on-screen bar.
	 * The receiver is registered through the facade before the bar views are looked up.
	 */
	private void setupPlaybackControls() {
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("audioecverywhere.mediabutton.play")) {
					managePlayButtonPressed();
				} else if (action.equals("audioeveryhere.mediabutton.next")) {
					manageNextButtonPressed();
				} else if (action.equals("audioeverywhere.mediabutton.previous")) {
					managePreviousButtonPressed();
				} else if (action.equals("audioeverywhere.mediabutton.pause")) {
					managePauseButtonPressed();
				} else if (action.equals("audioecverywhere.mediabutton.playpause")) {
					managePlayPauseButtonPressed();
				}
			}
		};

		mConnectionFacade.registerRemoteControlReceiver(mBroadcastReceiver);

		mPlaybackControls = (ViewGroup) findViewById(R.id.controlsBar);

		mPlayButton = (ImageButton) mPlaybackControls.findViewById(R.id.playButton);
		mPreviousButton =
				(ImageButton) mPlaybackControls.findViewById(R.id.previousButton);
		mNextButton = (ImageButton) mPlaybackControls.findViewById(R.id.nextButton);


		configurePlaybackButtons();
	}

	/**
	 * Masks screenLayout down to its size bits; both LARGE and XLARGE count as large. Only the
	 * drawer adapter uses this check, while orientation and back handling use isScreenLarge, which
	 * asks the skin manager.
	 */
	private boolean screenIsLarge() {
		boolean result = false;
		boolean xlarge =
				((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large =
				((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		if (large || xlarge)
			result = true;

		return result;
	}

	/**
	 * The media play action always starts the current channel, whereas the bar's play button
	 * toggles.
	 */
	public void managePlayButtonPressed() {
		mPlaybackManager.playCurrentChannel();
	}

	public void manageNextButtonPressed() {
		mPlaybackManager
				.playNeighborChannel(PlaybackBarManager.ChannelLocation.NEXT_CHANNEL);
	}

	public void managePreviousButtonPressed() {
		mPlaybackManager
				.playNeighborChannel(PlaybackBarManager.ChannelLocation.PREVIOUS_CHANNEL);
	}

	public void managePauseButtonPressed() {
		mPlaybackManager.stopCurrentChannel();
	}

	public void managePlayPauseButtonPressed() {
		mPlaybackManager.playOrStopCurrentChannel();
	}

	/**
	 * With no saved tag and a non-empty connection history, scanning is started aimed at the first
	 * history entry, with no error and no automatic scan. An empty history starts an automatic
	 * scan instead. With a saved tag, the restored fragment is put back without a back-stack
	 * entry.
	 */
	private void startLastOpenedFragment() {
		if (mCurrentFragmentTag == null) {
			ArrayList<String> connectionHistory = mConnectionFacade.getConnectionHistory();
			if (connectionHistory.size() > 0) {
				startScanningFragment(connectionHistory.get(0), Boolean.FALSE,
						Boolean.FALSE);
			} else {
				startScanningFragment(Boolean.FALSE, Boolean.TRUE);
			}
		} else {
			FragmentManager manager = getSupportFragmentManager();
			Fragment toStart = manager.findFragmentByTag(mCurrentFragmentTag);
			addFragmentToContainer(toStart, mCurrentFragmentTag, Boolean.FALSE);
		}
	}

	/**
	 * Hides the action bar and goes full screen before showing the ad. The ad's URL, type, skip
	 * time and skip flag travel as fragment arguments, and the screen is not added to the back
	 * stack.
	 */
	@Override
	public void startAdFragmentWithLocation(Location locationToUse) {
		this.hideActionBar();

		Fragment adFragment = new AdFragment();

		Bundle adConfig = new Bundle();
		adConfig.putCharSequence("urlKey",
				locationToUse.getCurrentAd().getUrl());
		adConfig.putCharSequence("typeKey",
				locationToUse.getCurrentAd().getType());
		adConfig.putSerializable("skipTimeKey",
				locationToUse.getCurrentAd().getSkipTime());
		adConfig.putBoolean("skipEnabledType",
				locationToUse.getCurrentAd().getSkipEnabled());
		adFragment.setArguments(adConfig);

		this.addFragmentToContainer(adFragment, "adFragment",
				Boolean.FALSE
		);
	}

	@Override
	public void startChanelListFragment() {
		// Skipped when the channel list is already the current screen.
		if (!("ChannelList".equals(mCurrentFragmentTag))) {
			Fragment channelFragment = new DiscoveredVenueFragment();
			addFragmentToContainer(channelFragment, "ChannelList", Boolean.FALSE);
		}
	}

	@Override
	public void startScanningFragment() {
		startScanningFragment(Boolean.TRUE, Boolean.FALSE);
	}

	@Override
	public void startChannelSync() {
		// Sync starts only in the plain connected state, not while already connected and polling.
		if (mConnectionFacade.getCurrentManagerState()
				== StateChangeInformation.ManagerState.CurrentlyConnected) {
			// Device type: 3 for tablets, 2 for phones
			int deviceType =
					mSkinManager.isTablet() ? Location.TABLET : Location.PHONE;
			mConnectionFacade.startSyncingChannelWithExxtractor(deviceType);
		}
	}

	/**
	 * Help and content detail are the only screens pushed onto the back stack, so back and up
	 * return from just these two.
	 */
	@Override
	public void startHelpFragment() {
	    Fragment fragment = new HelpFragment();
        String KEY_CURRENT_FRAGMENT = "Help";
        addFragmentToContainer(fragment, KEY_CURRENT_FRAGMENT, Boolean.TRUE);
    }

	@Override
	public void startDetailFragmentWithContent(CustomButton clickedCustomButton) {
		Fragment newFragment = new ContentDetailFragment();

		Bundle args = new Bundle();
		args.putSerializable("specialChannelKey", clickedCustomButton);
		newFragment.setArguments(args);

		String KEY_CURRENT_FRAGMENT = "ContentFragment";
		addFragmentToContainer(newFragment, KEY_CURRENT_FRAGMENT, Boolean.TRUE);
	}

	@Override
	public void loadPreviousFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();

		int stackCount = fragmentManager.getBackStackEntryCount();

		if (stackCount > 0) {
			// Pops synchronously, so the container already holds the previous fragment when its
			// tag is read back.
			fragmentManager.popBackStackImmediate();
			mCurrentFragmentTag =
					getSupportFragmentManager()
							.findFragmentById(R.id.homeFragmentPlaceholder).getTag();
		}
	}

	/**
	 * Resets the drawer entries and cancels any pending rate request before the tag check, so both
	 * happen even when selection is already shown. An actual switch also hides the playback bar
	 * and clears the notification text.
	 */
	@Override
	public void startSelectionFragment() {
		resetMenuItems(getString(R.string.tabAudio));

		mCurrentRater.cancelCurrentRateRequest();

		String currentFragmentTag = "SelectionFragment";
		if (!(currentFragmentTag.equals(mCurrentFragmentTag))) {
			mPlaybackManager.hidePlaybackControls();

			mConnectionFacade.updateNotificationAndRemoteControlText(null);

			Fragment currentFragment = new ServerSelectionFragment();

			addFragmentToContainer(currentFragment, currentFragmentTag,
					Boolean.FALSE);
		}
	}

	/**
	 * Delegates with no target server.
	 */
	@Override
	public void startScanningFragment(boolean withErrorShown, boolean withAutomaticScan) {
		startScanningFragment(null, withErrorShown, withAutomaticScan);
	}

	/**
	 * Follows the same steps as startSelectionFragment. The error flag, automatic-scan flag and
	 * optional target server are passed to ScanningFragment as arguments.
	 */
	@Override
	public void startScanningFragment(String targetServer,
									  boolean withErrorShown, boolean withAutomaticScan) {
		resetMenuItems(getString(R.string.tabAudio));

		mCurrentRater.cancelCurrentRateRequest();

		String currentFragmentTag = "ScanFragment";
		if (!(currentFragmentTag.equals(mCurrentFragmentTag))) {
			mPlaybackManager.hidePlaybackControls();

			mConnectionFacade.updateNotificationAndRemoteControlText(null);

			Bundle args = new Bundle();
			args.putBoolean("showError", withErrorShown);
			args.putBoolean("automaticScan", withAutomaticScan);
			args.putString("targetServer", targetServer);

			Fragment currentFragment = new ScanningFragment();
			currentFragment.setArguments(args);

			addFragmentToContainer(currentFragment, currentFragmentTag, Boolean.FALSE);
		}
	}

	private void startAboutFragment() {
		if (!("aboutFragmentTag".equals(mCurrentFragmentTag))) {
			Fragment aboutFragment = new AboutFragment();
			addFragmentToContainer(aboutFragment, "aboutFragmentTag", Boolean.FALSE);
		}
	}

	private void startDebugInformationFragment() {
		if (!("debugFragmentTag".equals(mCurrentFragmentTag))) {
			Fragment fragment = new DebugScreenFragment();
			addFragmentToContainer(fragment, "debugFragmentTag", Boolean.FALSE);
		}
	}

	private void startSettingsFragment() {
		if (!("settingsFragmentTag".equals(mCurrentFragmentTag))) {
			Fragment fragment = new SettingsFragment();
			addFragmentToContainer(fragment, "settingsFragmentTag", Boolean.FALSE);
		}
	}


	/**
	 * Locked-closed mode keeps the drawer shut against swipe gestures; unlocked restores normal
	 * behaviour.
	 */
	@Override
	public void setNavigationMenuEnabled(boolean enabled) {
		if (enabled) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	/**
	 * Records the tag before anything is committed, so a deferred screen already counts as current
	 * for the start methods' duplicate checks. The transaction replaces whatever the container
	 * holds.
	 */
	private void addFragmentToContainer(Fragment fragment,
										String currentFragmentTag,
										boolean addToBackStack) {
		mCurrentFragmentTag = currentFragmentTag;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		transaction.replace(R.id.homeFragmentPlaceholder,
				fragment, currentFragmentTag);
		// Every switch uses the close transition, whether or not it goes onto the back stack.
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

		if (addToBackStack) {
			transaction.addToBackStack(currentFragmentTag);
		}

		mTransactionToCommit = transaction;

		// While paused the transaction is kept and committed in onResume
		if (!mPaused) {
			commitCurrentTransaction();
		}
	}

	/**
	 * Clearing the field after commit prevents the same transaction from being committed twice,
	 * which would throw.
	 */
	private void commitCurrentTransaction() {
		if (mTransactionToCommit != null) {
			mTransactionToCommit.commit();
			mTransactionToCommit = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean result;

		switch (itemId) {
			case android.R.id.home:
				FragmentManager supportFragmentManager = getSupportFragmentManager();
				// This is the count that will remain after the pop. For example, with 2 entries it
				// is 1, and the name of the entry underneath is read from index 0.
				int fragmentsOnStack = supportFragmentManager.getBackStackEntryCount() - 1;
				// popBackStack is asynchronous, so the count was read before the pop. The entry
				// names read below still reflect the stack before it changes. For example, with
				// zero entries the pop does nothing, the count gives -1, and the tag falls back to
				// ChannelList.
				supportFragmentManager.popBackStack();

				if (fragmentsOnStack <= 0) {
					mCurrentFragmentTag = "ChannelList";
				} else {
					mCurrentFragmentTag =
							supportFragmentManager.getBackStackEntryAt(fragmentsOnStack - 1)
									.getName();
				}

				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	/**
	 * Tablet detection for orientation and back handling comes from the skin manager, not from the
	 * configuration check in screenIsLarge.
	 */
	public boolean isScreenLarge() {
		return mSkinManager.isTablet();
	}

	/**
	 * Refreshes the container fragment and then the playback bar, which updates even when the
	 * fragment is skipped.
	 */
	public void updateCurrentFragmentUI(boolean withSmoothScroll,
										boolean updateBanner) {
		Fragment fragment = getSupportFragmentManager()
				.findFragmentById(R.id.homeFragmentPlaceholder);
		// Only a visible fragment that implements OnPlaybackUpdatableFragment is refreshed.
		if (fragment instanceof OnPlaybackUpdatableFragment && fragment.isVisible()) {
			((OnPlaybackUpdatableFragment) fragment)
					.updateUIOnView(withSmoothScroll, updateBanner);
		}

		mPlaybackManager.updatePlaybackControlIfShown();
	}


	/**
	 * Replaces the title area with a freshly inflated titleview in the given colour, whose venue
	 * button toggles the drawer. The call ends in showActionBar, which also clears full-screen
	 * mode.
	 */
	@Override
	public void configureActionBarWithSkin(int drawableId, @ColorInt int color) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setHomeButtonEnabled(false);
			actionBar.setBackgroundDrawable(new ColorDrawable(color));

			// A new view per call also replaces mVenueButton and the title view that
			// setActionBarTitle later looks up.
			View barView = getLayoutInflater().inflate(R.layout.titleview, null);

			mVenueButton = ((ImageButton) barView.findViewById(R.id.venueMenuButton));

			if (mVenueButton != null) {
				mVenueButton.setImageResource(drawableId);

				mVenueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						} else {
							drawerLayout.openDrawer(Gravity.LEFT);
						}
					}
				});
			}

			barView.setBackgroundColor(color);
			actionBar.setCustomView(barView);

			this.showActionBar();
		}
	}

	/**
	 * Reads the title view out of the custom view set by configureActionBarWithSkin, so that
	 * method must have run first, as it does in onCreate.
	 */
	@Override
	public void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			TextView titleView =
					(TextView) actionBar.getCustomView()
							.findViewById(R.id.action_bar_custom_title);
			titleView.setText(title);
		}
	}

	/**
	 * Always builds three entries in the order the drawer click handler relies on; only the first
	 * title varies.
	 */
	private void resetMenuItems(String firstItemTitle) {
		mAdapterArray = new ArrayList<>();
		mAdapterArray.add(firstItemTitle);
		mAdapterArray.add(getString(R.string.settings_title));
		mAdapterArray.add(getString(R.string.about_title));

		mAdapter.setList(mAdapterArray);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Also sets the full-screen window flag, which showActionBar clears again.
	 */
	@Override
	public void hideActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void showActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
		this.getWindow().
				clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Switches to the standard bar with a title and up arrow; pressing the arrow goes through
	 * onOptionsItemSelected.
	 */
	@Override
	public void showStandardBarWithSkin() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.appBackground)));
		}
	}

	/**
	 * Reads the stereo preference, defaulting to the resource value, and builds the notification
	 * text from the decoded channel title. Success without a payload shows the bar, refreshes
	 * without the banner and starts rate requests. Success with a payload only starts rate
	 * requests. Failure hides the bar and refreshes with the banner.
	 */
	@Override
	public void playSelectedChannel(AudioChannel channelSelected) {
		SharedPreferences preferences =
				getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
		boolean shouldPlayInStereo = preferences.getBoolean("ShouldPlayInStereo",
				getResources().getBoolean(R.bool.playInStereoDefaultValue));

		mConnectionFacade.startStreamOfChannel(channelSelected, String
						.format(getResources()
										.getString(R.string.notificationFormat),
								UnicodeConverter.decode(channelSelected.getTitle()))
				, shouldPlayInStereo, new AudioEverywhereResponseHandler() {
					@Override
					public void onSuccess() {
						mPlaybackManager.showPlaybackControls();
						updateCurrentFragmentUI(Boolean.TRUE, Boolean.FALSE);
						mCurrentRater.initializeRateRequests();
					}

					@Override
					public void onSuccess(Object responseObject) {
						mCurrentRater.initializeRateRequests();
					}

					@Override
					public void onFailure(AudioEverywhereException exception) {
						mPlaybackManager.hidePlaybackControls();
						updateCurrentFragmentUI(Boolean.TRUE, Boolean.TRUE);
					}
				});
	}

	/**
	 * Uses the same playback manager call as the media pause action.
	 */
	@Override
	public void stopStream() {
		mPlaybackManager.stopCurrentChannel();
	}
}
