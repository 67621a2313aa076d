// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served for this build): the base type of
// what Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
