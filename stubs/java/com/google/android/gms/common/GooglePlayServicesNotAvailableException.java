// Stand-in for Play services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (not served for a support-library build).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error " + errorCode);
    }
}
