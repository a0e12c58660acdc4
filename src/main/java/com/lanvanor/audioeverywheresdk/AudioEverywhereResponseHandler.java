package com.lanvanor.audioeverywheresdk;

/**
 * Callback through which the SDK reports the result of an asynchronous operation.
 */
public interface AudioEverywhereResponseHandler<T> {

    /**
     * The operation finished and has no result to hand back.
     */
    void onSuccess();

    /**
     * The operation finished with the given result.
     */
    void onSuccess(T object);

    /**
     * The operation failed; the exception carries the reason.
     */
    void onFailure(AudioEverywhereException exception);
}
