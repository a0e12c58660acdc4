package com.lanvanor.audioeverywheresdk.webservices;

import com.lanvanor.audioeverywheresdk.webservices.exceptions.ServiceException;

/**
 * Receives the parsed body of a web service call, or the error it ended with.
 */
public interface WebServiceResponseHandler<T> {

    /**
     * Handlers used as raw types, as for stats and config writes, receive an untyped object.
     */
    void handleSuccessfulResponse(T object);

    void handleFailureResponse(ServiceException error);
}
