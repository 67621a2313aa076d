/*
 * Exposes three AndroidUtils static calls as instance methods. Each forwards its arguments
 * unchanged and returns the static call's result.
 */
package com.cytaza.android.common;

/**
 * Instance wrapper around some of the static AndroidUtils calls.
 */
public class AndroidUtilsWrapper {

    public int getInteger(int intRes){
        return AndroidUtils.getInteger(intRes);
    }

    public String getString(int stringRes){
        return AndroidUtils.getString(stringRes);
    }

    public boolean getSharedPreferencesBooleanValue(String key, boolean defaultValue){
        return AndroidUtils.getSharedPreferencesBooleanValue(key, defaultValue);
    }

}
