/*
 * Shared values: streaming command codes, time conversion, network ports, a DNS-SD service type,
 * URI and file name pieces, and string keys for channel and demo settings.
 */
package com.lanvanor.audioeverywheresdk.helper.constants;

/**
 * Constants that are used in different parts of the SDK
 */
public class Constants {

    public static final int STOP_STREAMING = 2;
    public static final int START_STREAMING = 1;
    public static final String PLAYBACK_EXTRA = "Messenger";
    public static final String NOTIFICATION_FACTORY = "notificationFactory";
    public static final String EMPTY_STRING = "";

    /**
     * Multiply seconds by this to get milliseconds, e.g. 5 s gives 5000 ms.
     */
    public static final int ONE_SECOND_ON_MILIS = 1000;

    public static final String UNKNOWN_VERSION = "Unknown";
    /**
     * DNS-SD service type: service name, then transport, then the local domain, ending with a dot.
     */
    public static final String AVAHI_SERVICE_TYPE = "_AsClient_LanvaNor._tcp.local.";
    public static final int EXXTRACTOR_RESTFUL_SERVICE_PORT = 8000;
    public static final int UDP_PORT = 16384;
    public static final String URI_PATH_SEPARATOR = "/";
    /**
     * Scheme prefix for URIs that point into an app's packaged resources.
     */
    public static final String ANDROID_RESOURCE_URI_SCHEMA = "android.resource://";
    public static final String DEMO_INFORAMTION_FILE_APPENDIX = "/file_";
    public static final String PDF_FILE_EXTENSION = ".pdf";

    /**
     * These keys are matched by their string values. Renaming a constant is harmless, but editing
     * its text changes the key.
     */
    public static final String DEMO_MODE_ENABLED = "demoMoeEnabled";
    public static final String DEMO_MODE_FILE = "demoFile";
    public static final String LISTENING_TEXT = "listeningText";
    public static final String CHANNEL_MONO_OR_STEREO = "channelAudioType";
    public static final String CHANNEL_BACKGROUND_COLOR = "ColorString";
    public static final String IMAGE_URL = "ImageUrl";
    public static final String CHANNEL_TITLE = "channelTitle";
}
