/*
 * Declares an empty public class with no members or behavior.
 */
package com.cytaza.android.daily;

public class DataBindingInfo {}
