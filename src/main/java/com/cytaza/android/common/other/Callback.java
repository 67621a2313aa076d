package com.cytaza.android.common.other;

/**
 * A callback that carries no value.
 */
public interface Callback {

    void callback();
}
