package com.cytaza.android.common.other;

/**
 * A callback that carries two values, e.g. a result and an error.
 */
public interface Callback2<A, B> {

    void callback(A a, B b);
}
