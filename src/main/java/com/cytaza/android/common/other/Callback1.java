package com.cytaza.android.common.other;

/**
 * A callback that carries one value.
 */
public interface Callback1<A> {

    void callback(A a);
}
