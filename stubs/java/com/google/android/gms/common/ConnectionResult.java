// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base),
// which is not served in a version that fits the support library. Only the result codes the app
// compares against.
package com.google.android.gms.common;

/**
 * Result codes of a Play services availability check.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
