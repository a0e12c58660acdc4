package com.lanvanor.audioeverywheresdk.webservices.exceptions;

/**
 * Error body of a response with a status below 500.
 */
public class HttpClientException extends ServiceException {
}
