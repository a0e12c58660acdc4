package org.lanvanor.streamcatcher.ui.helpers;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;

/**
 * Playback control used by the UI for a single current stream.
 */
public interface AudioPlayer {
	public void playSelectedChannel(AudioChannel audioChannel); //start playback for this channel
	public void stopStream(); //stop playing the current stream
}
