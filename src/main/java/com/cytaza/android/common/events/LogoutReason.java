/*
 * Two logout reasons: one for a rooted device and one for a device without encryption.
 */
package com.cytaza.android.common.events;

public enum LogoutReason
{
	HIPAA_ROOTED_DEVICE,
	HIPAA_DEVICE_NOT_ENCRYPTED
}
