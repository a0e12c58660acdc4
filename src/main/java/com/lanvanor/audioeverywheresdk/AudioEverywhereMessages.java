/*
 * Holds the intent action strings that the SDK sends as local messages to tell listeners about
 * channel-list, playback, service and session changes. ChannelManager sends LIST_UPDATED after a
 * stream restart and PLAYBACK_INTERRUPTED after a stream stop. Listeners have to match these exact
 * strings, so any edit to a value also changes which receivers get the message.
 */
package com.lanvanor.audioeverywheresdk;

public class AudioEverywhereMessages {
    public static final String NEIGHBORS_INFORMATION_UPDATED = "com.lanvanor.audioeverywhere.neighborsUpdated";
    public static final String SCAN_SERVICE_CREATE = "com.lanvanor.audioeverywhere.scanServiceStarted";
    public static final String LIST_UPDATED = "com.lanvanor.audioeverywhere.channelListUpdated";
    public static final String NEW_PLAYBACK_VALUE = "com.lanvanor.audioeverywhere.newPlaybackValue";
    public static final String PLAYBACK_STATE_CHANGE = "com.lanvanor.audioeverywhere.playbackStateChange";
    public static final String SERVICE_STATE_CHANGED = "com.lanvanor.audioeverywhere.serviceStateChanged";
    public static final String PLAYBACK_INTERRUPTED = "com.lanvanor.adioeverywhere.playbackInterrputed";
    public static final String CHANGE_INFORMATION = "com.lanvanor.audioeverywhere.st@ateChangeInformation";
    public static final String SESSION_CLOSED = "com.lanvanor.audioeverywhere.sessionClosed";
    public static final String DEMO_MODE_ENABLED = "com.lanvanor.audioeverywhere.demoModeEnabled";
}
