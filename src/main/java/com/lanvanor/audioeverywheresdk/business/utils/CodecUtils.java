package com.lanvanor.audioeverywheresdk.business.utils;

/**
 * Class that communicates the native code in order to open/close UDP sockets, process the data received
 * and reset the decoder (Opus specific).
 *
 */

public class CodecUtils {
    static{
        System.loadLibrary("opus"); //Libopus library contains the decoding methods from the opus library.
        // The opus library is loaded first so its symbols are present when codecUtils, which uses
        // them, is loaded.
        System.loadLibrary("codecUtils");
    }

    public static native boolean resetDecoder();
    public static native void processIncomingAudio(int socket, int maxPacketSize);
    /**
     * The handle returned is later passed to closeUDPSocket to release the socket.
     */
    public static native int openUDPSocket(int port, int timeoutMillis);
    public static native int closeUDPSocket(int socket);
    public static native void setRunning(boolean running);
}
