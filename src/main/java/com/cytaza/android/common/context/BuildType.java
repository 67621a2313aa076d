/*
 * Deployment variants that AppApplication picks from package-name suffixes.
 */
package com.cytaza.android.common.context;

public enum BuildType {
    DEV,
    TEST,
    PROD_INTERNAL,
    PRODUCTION,
    MDM
}
