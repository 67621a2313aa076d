/*
 * Contract for components that are set up from a Context through initialize.
 */
package com.cytaza.android.common;

import android.content.Context;

public interface ComponentBase {
    void initialize(Context context);
}
