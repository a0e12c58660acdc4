package org.lanvanor.streamcatcher.bussines;

/**
 * Usage reporting of the app: discovered boxes, channels, playback and session time.
 */
public interface AppTracking {

    void reportDiscoveredExxtractor();

    void reportAvailableChannels(long availableChannels);

    void reportRequestedPlayback();

    /**
     * Takes a delta, so callers report each elapsed span and not a running total.
     */
    void reportPlaybackTime(long deltaPlaybackTime);

    void reportSessionHasStarted();

    void reportSessionHasEnded();
}
