// Stand-in for Play services' com.google.android.gms.common.GooglePlayServicesRepairableException
// (not served for a support-library build).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String msg) {
        super(msg);
    }
}
