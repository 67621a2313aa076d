package com.cytaza.android.common;

/**
 * The binding variable ids of the library's layouts: only "_all", since none declares a variable.
 */
public class BR {
    public static final int _all = 0;
}
