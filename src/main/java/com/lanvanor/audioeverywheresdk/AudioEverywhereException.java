package com.lanvanor.audioeverywheresdk;

/**
 * Throwable SDK Exceptions for they to be caugth by the interested AudioEverywhere responder
 *
 * @see AudioEverywhereResponseHandler
 */
public class AudioEverywhereException extends java.lang.Exception {
    /**
     * Reason of exception
     */
    private ExceptionReason mReason;

    /**
     * Creates new exception
     */
    public AudioEverywhereException() {
        super();
    }

    /**
     * Creates new exception
     *
     * @param cause   Reason of exception
     */
    public AudioEverywhereException(Throwable cause){
        super(cause);
    }

    /**
     * Creates new exception
     *
     * @param detailMessage       Detail message of the cause of the exception
     */
    public AudioEverywhereException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Creates new exception
     *
     * @param detailMessage       Detail message of the cause of the exception
     * @param throwable Reason of exception
     */
    public AudioEverywhereException(String detailMessage, Throwable throwable) {
        super(detailMessage,throwable);
    }

    /**
     * Creates new exception
     *
     * @param throwable Throwable that originated this exception
     * @param reason Reason of the exception
     */
    public AudioEverywhereException(Throwable throwable, ExceptionReason reason) {
        // The reason is set after the cause is chained. getReason returns null for exceptions
        // built without a reason.
        this(throwable);
        mReason = reason;
    }

    /**
     * Creates new exception
     *
     * @param reason Reason of the exception
     */
    public AudioEverywhereException(ExceptionReason reason) {
        // An exception built this way has no cause and no message, only the reason.
        this();
        mReason = reason;
    }

    /**
     * Gets the reason of exception thrown
     *
     * @return Reason
     */
    public ExceptionReason getReason() {
        return mReason;
    }

    /**
     * Enum with reasons for an AudioEverywhereException being thrown
     */
    public enum ExceptionReason {
        DISCOVERY_INTERRUPTED,
        DISCOVERY_TIME_OUT,
        HTTP_SERVICE_NOT_AVAILABLE,
        NETWORK_NOT_CONNECTED,
        UNREACHABLE_LAN,
        INVALID_LOCATION,
        INVALID_PARTNER,
        UNKNOW_CAUSE,
        REMOTE_CONNECTION_ATTEMPT
    }
}
