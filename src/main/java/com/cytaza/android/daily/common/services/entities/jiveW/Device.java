/*
 * Device record mapped to JSON by Gson: device type, unique id, token and locale. The
 * three-argument constructor fixes the type to "android". The no-argument constructor leaves every
 * field null for Gson to fill. setDeviceType can change the type afterwards.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

public final class Device {

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("deviceUniqueId")
    private String deviceUniqueId;

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("locale")
    private String locale;

    @SerializedName("notificationsSupportedTypes")
    private HashSet<String> notificationsSupportedTypes;

    private Set<String> mNotificationsSupportedTypes;

    public Device() {
    }

    /**
     * Callers supply the id, token and locale. The supported notification types stay null until
     * setNotificationsSupportedTypes is called.
     */
    public Device(String deviceUniqueId, String deviceToken, String locale) {
        this.deviceType = "android";
        this.deviceUniqueId = deviceUniqueId;
        this.deviceToken = deviceToken;
        this.locale = locale;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return "Device{" +
                "deviceType='" + deviceType + '\'' +
                ", deviceUniqueId='" + deviceUniqueId + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setNotificationsSupportedTypes(Set<String> mNotificationsSupportedTypes) {
        this.mNotificationsSupportedTypes = mNotificationsSupportedTypes;
    }

    /**
     * Returns the set passed to setNotificationsSupportedTypes as is, or null if that setter was
     * never called.
     */
    public Set<String> getNotificationsSupportedTypes() {
        return mNotificationsSupportedTypes;
    }
}
