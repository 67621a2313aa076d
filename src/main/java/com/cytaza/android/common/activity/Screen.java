/*
 * Marks a named screen; ViewScreen reports such screens to analytics tracking.
 */
package com.cytaza.android.common.activity;

public interface Screen {
    String getName();
}
