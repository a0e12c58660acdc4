package com.lanvanor.audioeverywheresdk.webservices.exceptions;

/**
 * Error of a web service call. The message is settable, so an error read from a response body or
 * wrapped from a transport failure can carry its text.
 */
public class ServiceException extends Exception {

    /**
     * This message is held apart from Throwable's own, so getMessage returns null until setMessage
     * is called.
     */
    private String mMessage;

    public ServiceException() {
        super();
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
