/*
 * Turns every Retrofit failure into a RestError carrying a status code, kind, URL, error type and
 * message, then hands it to the subclass's failure(RestError). The code and texts come first from
 * the HTTP response or the transport error, and fields found in a JSON error body then override
 * them. Subclasses implement success and the RestError overload. The RetrofitError overload is
 * final, so the conversion always runs first.
 */
package com.cytaza.android.common.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.net.SocketTimeoutException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base REST callback to be used instead of ordinary Retrofit {@link retrofit.Callback}.
 * This will automatically convert all REST and other errors into a {@link RestError}.
 */
public abstract class RestCallback<T> implements Callback<T> {
    private static final Logger log = LoggerManager.getLogger(RestCallback.class);

    @Override
    public final void failure(final RetrofitError error) {
        Response response = error.getResponse();

        int code;
        String reason;
        String errorType;
        String errorMessage;

        if (response != null) {
            code = response.getStatus();
            reason = response.getReason();
        } else {
            // Without a response there is no HTTP status, so 555 marks a transport or internal
            // failure; it becomes 408 when the cause is a socket timeout.
            code = 555;
            reason = error.getMessage();
            Throwable throwable = error.getCause();
            if (throwable instanceof SocketTimeoutException) {
                code = 408; // Defined status code: 408 Request Timeout
            }
        }
        errorType = reason;
        errorMessage = reason;

        try {
            // A body {"error":{"status":404,"code":"notFound","message":"Gone"}} is unwrapped to
            // its inner object and yields code 404, type notFound, message Gone. A flat
            // {"error":"invalid_grant","error_description":"x"} is not unwrapped and yields type
            // invalid_grant, message x. A cast or getAs failure lands in the catch, and values set
            // before it are kept.
            JsonObject json = (JsonObject)error.getBodyAs(JsonObject.class);
            if (json != null) {
                JsonElement jsonError = json.get("error");
                if (jsonError != null && jsonError instanceof JsonObject) {
                    json = (JsonObject) jsonError;
                }

                JsonElement jsonStatus = json.get("status");
                if (jsonStatus != null) {
                    code = jsonStatus.getAsInt();
                }

                jsonError = json.get("error");
                if (jsonError == null) {
                    jsonError = json.get("code");
                }
                if (jsonError != null) {
                    errorType = jsonError.getAsString();
                }

                jsonError = json.get("error_description");
                if (jsonError == null) {
                    jsonError = json.get("message");
                }
                if (jsonError != null) {
                    errorMessage = jsonError.getAsString();
                }
            }

        } catch (RuntimeException ex) {
            // no json in error message
            log.warn("Failed to parse json error body", ex);
        }

        failure(new RestError(code, convertKind(error.getKind()), error.getUrl(), errorType, errorMessage, error));
    }

    public abstract void failure(RestError error);

    /**
     * The trailing return is needed because Java does not treat a switch over an enum without a
     * default as exhaustive.
     */
    private static RestError.Kind convertKind(final RetrofitError.Kind kind) {
        switch (kind) {
            case CONVERSION:
                return RestError.Kind.CONVERSION;

            case HTTP:
                return RestError.Kind.HTTP;

            case NETWORK:
                return RestError.Kind.NETWORK;

            case UNEXPECTED:
                return RestError.Kind.UNEXPECTED;
        }

        return RestError.Kind.UNEXPECTED;
    }
}
