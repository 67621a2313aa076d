/*
 * Gson model for one outgoing batch call: a key plus a nested request object, serialized as key
 * and request with method and endpoint inside.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

import com.google.gson.annotations.SerializedName;

public class BatchRequest {

    @SerializedName("key")
    private String key;

    @SerializedName("request")
    private Request request;

    public BatchRequest(String key, String method, String endpoint) {
        this.key = key;
        this.request = new Request(method, endpoint);
    }

    /**
     * Nested so the JSON keeps method and endpoint under request rather than at the top level.
     */
    private static class Request {

        @SerializedName("method")
        private String method;

        @SerializedName("endpoint")
        private String endpoint;

        public Request(String method, String endpoint) {
            this.method = method;
            this.endpoint = endpoint;
        }
    }
}
