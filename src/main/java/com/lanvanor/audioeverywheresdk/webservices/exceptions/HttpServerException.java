package com.lanvanor.audioeverywheresdk.webservices.exceptions;

/**
 * Error body of a response with a 5xx status.
 */
public class HttpServerException extends ServiceException {
}
