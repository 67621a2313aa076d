package com.cytaza.android.daily;

/**
 * Declares no members, so it provides no binding variable ids here.
 */
public class BR {}
