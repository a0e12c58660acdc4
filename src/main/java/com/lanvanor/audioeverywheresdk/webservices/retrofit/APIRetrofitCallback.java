package com.lanvanor.audioeverywheresdk.webservices.retrofit;

import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.ServiceException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class that handles all the retrofit callbacks from retrofit so that clients
 * would not have to deal with retrofit errors
 */
public class APIRetrofitCallback<T> implements Callback<T> {

    /**
     * Start possible range of server error response codes
     */
    private static final int SERVER_ERROR_RANGE_MIN = 500;

    /**
     * Object that will handle the response
     */
    private WebServiceResponseHandler<T> mServiceResponseHandler;

    /**
     * Type of error that server will return
     */
    private Class mServerError;

    /**
     * Type of error that the client will return
     */
    private Class mClientError;

    /**
     * Constructor for the callback
     * @param serviceResponseHandler the handler that will be given the service's response (for success and failure
     *                               scenario's handled by this callback
     * @param serverError The type of exception that the server can return
     * @param clientError The type of exception that the client can return
     */
    public APIRetrofitCallback(WebServiceResponseHandler<T> serviceResponseHandler,
                               Class<? extends HttpServerException> serverError,
                               Class<? extends HttpClientException> clientError){
        // The handler is required: success and failure both call it without a null check.
        mServiceResponseHandler = serviceResponseHandler;
        mServerError = serverError;
        mClientError = clientError;
    }

    /**
     * Handles successful response
     * @param responseObject the response object that was received
     * @param response the details of the actual response from the service
     */
    @Override
    public void success(T responseObject, Response response) {
        // The Retrofit response details are dropped; the handler sees only the parsed body.
        mServiceResponseHandler.handleSuccessfulResponse(responseObject);
    }

    /**
     * failure : gets called when the request did not succeed
     * @param retrofitError (Retrofit type) indicating the error that occurred
     */
    @Override
    public void failure(RetrofitError retrofitError) {
        ServiceException serviceException = new ServiceException();
        //network error occurred
        if(retrofitError.isNetworkError()){
            serviceException.setMessage(retrofitError.getMessage());
            mServiceResponseHandler.handleFailureResponse(serviceException);
        }
        else {
            try {
                //check to see if it was a server error or a client error
                if(retrofitError.getResponse().getStatus() >= SERVER_ERROR_RANGE_MIN){
                    // The casts hold only while mServerError and mClientError are the classes the
                    // constructor accepted; a failed parse lands in the catch below.
                    serviceException = (HttpServerException)retrofitError.getBodyAs(mServerError);
                }
                else{
                    serviceException = (HttpClientException)retrofitError.getBodyAs(mClientError);
                }
            } catch (Exception exception){
                //if an exception occurred just set the message of the exception with a wrapper exception
                serviceException.setMessage(exception.getMessage());
            }
            // An empty body parses to no error, so a wrapper then carries the status line.
            if (serviceException == null) {
                serviceException = new ServiceException();
                serviceException.setMessage(retrofitError.getMessage());
            }
            // Both branches reach the handler exactly once, whether the body was parsed, or
            // parsing failed and only the message was kept.
            mServiceResponseHandler.handleFailureResponse(serviceException);
        }
    }
}
