/*
 * Gathers the String keys, fragment tags, menu indices, time spans and intent values that are
 * shared across the app as public static final fields; the class holds no state and has no
 * methods.
 */
package org.lanvanor.streamcatcher.ui;

/**
 * Holder class for the shared int and String literals.
 * 
 * 
 */
public class Constants {
	public final static String CURRENT_FRAGMENT_KEY = "CurrentFragment";
	
	public static final String SELECTION_FRAGMENT_TAG = "SelectionFragment";
	/**
	 * Time spans are in milliseconds and typed long: 1000l is one second, and
	 * FIVE_SECONDS_ON_MILIS is 5000, five times that value.
	 */
	public static final long ONE_SECOND_ON_MILIS = 1000l;
	public static final long FIVE_SECONDS_ON_MILIS = 5000;
	public static final String SIDE_BAR_PRESENT = "SideBarPresent";
	public static final String CHANNEL_LIST_TAG = "ChannelList";
	public static final String MENU_OPTIONS = "currentMenuList";
	public static final String MENU_OPTION_SELECTED = "optionSelected";
	public static final String SHOW_BAR_KEY = "barIsShow";
	public static final String AD_TYPE = "typeKey";
	public static final String SPECIAL_CHANNEL_KEY = "specialChannelKey";
	public static final String AD_URL = "urlKey";
	public static final String SCAN_FRAGMENT_TAG = "ScanFragment";
	public static final String AUTOMATIC_SCAN = "automaticScan";
	public static final String TARGET_SERVER_SCAN = "targetServer";
	public static final String SHOW_ERROR_ON_SCAN = "showError";
	public static final String SETTINGS_FRAGMENT_TAG = "settingsFragmentTag";
	public static final String ABOUT_FRAGMENT_TAG = "aboutFragmentTag";
	public static final String DEBUG_INFORMATION_FRAGMENT_TAG = "debugFragmentTag";
	public static final String PDF_VIEWER_FRAGMENT_TAG = "pdfViewer";
	public static final String AD_FRAGMENT_TAG = "adFragment";
	public static final String HELP_FRAGMENT_TAG = "Help";
	public static final String CONTENT_BUTTON_DETAIL_FRAGMENT = "ContentFragment";
	/**
	 * Menu positions are zero-based and consecutive: scanning is 0, settings is 1 and about is 2,
	 * so the three values must stay distinct.
	 */
	public static final int VENUE_SCANNING_MENU_INDEX = 0;
	public static final int SETTINGS_MENU_INDEX = 1;
	public static final int ABOUT_MENU_INDEX = 2;
	/**
	 * MIME type for PDF documents as set on an Intent; the next constant is a store search URI
	 * whose query carries a url-encoded space (%20).
	 */
	public static final String INTENT_TYPE_PDF = "application/pdf";
	public static final String PLAY_STORE_PDF_LINK = "market://search?q=pdf%20viewer&c=apps";
	public static final String AD_REMAINING_SKIP_TIME = "remainingSkipTimeKey";
	public static final String AD_SKIP_ENABLED = "skipEnabledType";
	public static final String AD_SKIP_TIME = "skipTimeKey";
	/**
	 * The name of a preferences file and a key within it that holds a stereo playback setting.
	 */
	public static final String APP_PREFERENCES = "AppPreferences";
	public static final String APP_PREFERENCES_SHOULD_PLAY_IN_STEREO = "ShouldPlayInStereo";
}
