package com.velrivel.android.consumer.api;

/**
 * A failed API call: the error code of the answer ("" when it had none) and its message.
 */
public class ResponseError extends RuntimeException {
    private final String errorCode;

    public ResponseError(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
