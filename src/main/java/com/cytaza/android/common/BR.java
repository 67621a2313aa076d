package com.cytaza.android.common;

/**
 * Holds no fields or methods.
 */
public class BR {
}
