package com.cytaza.android.common.network;

import com.cytaza.android.common.injection.CommonModuleImpl;

/**
 * Represents REST Error from REST call.
 */
@SuppressWarnings("UnusedDeclaration")
public final class RestError extends Exception {

    /**
     * Mirrors RetrofitError.Kind one to one; see RestCallback.convertKind.
     */
    public enum Kind {
        /**
         * An error occured while attempting to deserialize a response body.
         */
        CONVERSION,
        /**
         * A non-200 HTTP status code was received from the server.
         */
        HTTP,
        /**
         * An {@link java.io.IOException} occurred while communicating to the server.
         */
        NETWORK,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED;
    }

    /**
     * Custom error with the given message.
     */
    public RestError(final String message) {
        // Custom errors carry code 509, an empty URL and error type "Custom", and their exception
        // message starts with "Custom: ".
        super("Custom: " + message);
        mCode = 509;
        mKind = Kind.UNEXPECTED;
        mUrl = "";
        mError = "Custom";
        mErrorMessage = message;
    }

    /**
     * Custom error with the given message and cause.
     */
    public RestError(final String message, final Throwable t) {
        super("Custom: " + message, t);
        mCode = 509;
        mKind = Kind.UNEXPECTED;
        mUrl = "";
        mError = "Custom";
        mErrorMessage = message;
    }

    public RestError(int code, Kind kind, String url, String error, String errorMessage, Throwable t) {
        // Example: error "invalid_grant" and message "Token expired" give the message
        // "invalid_grant: Token expired"; a null part prints as "null".
        super(error + ": " + errorMessage, t);
        mCode = code;
        mKind = kind;
        mUrl = url;
        mError = error;
        mErrorMessage = errorMessage;
    }

    public int getCode() {
        return mCode;
    }

    public Kind getKind() {
        return mKind;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Reads the shared network flag at call time, not at the time the error was created.
     */
    public boolean isNetworkAvailable() {
        return CommonModuleImpl.getInstance().getNetworkService().isNetworkAvailable();
    }

    public String getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        // mUrl is left out of the string form.
        return RestError.class.getSimpleName() + "{" +
                "mCode=" + mCode +
                ", mKind=" + mKind +
                ", mError='" + mError + '\'' +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }

    private final int mCode;
    private final Kind mKind;
    private final String mUrl;
    private final String mError;
    private final String mErrorMessage;
}
