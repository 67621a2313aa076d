package com.cytaza.android.common.other;

/**
 * A callback that carries three values.
 */
public interface Callback3<A, B, C> {

    void callback(A a, B b, C c);
}
