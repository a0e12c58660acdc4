package com.lanvanor.audioeverywheresdk.business.utils;

/**
 * Class that communicates the native code in order to initialize and destroy the queue used to store the processed PCM.
 *
 */

public class NativeCircularBuffer {
    static{
        System.loadLibrary("opus"); //Libopus library contains the decoding methods from the opus library.
        // Both classes load the same two libraries; whichever class is touched first triggers the
        // load.
        System.loadLibrary("codecUtils");
    }

    /*****************Native Utils*********************/
    public static native void initializeQueue(boolean isStereo);
    /**
     * initializeQueue must have run first, since it decides mono or stereo layout of the queue.
     */
    public static native void destroyQueue();
    public static native void turnDownVolume();
    public static native void turnUpVolume();
    public static native void stopPlaybackFromCurrentQueue();
}
