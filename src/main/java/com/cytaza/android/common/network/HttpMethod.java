package com.cytaza.android.common.network;

/**
 * Known HTTP methods.
 */
public enum HttpMethod {
    /**
     * RestHandler falls back to GET when a method carries none of these annotations.
     */
    GET, PUT, POST, DELETE
}
