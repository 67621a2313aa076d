/*
 * Gson model of the device's push settings. getSupportedTypes returns a fresh set copy of the
 * supported push types.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushNotificationsInfo {
    @SerializedName("pushPreference")
    private String pushPreference;
    @SerializedName("deviceAPILevel")
    private String deviceAPILevel;
    @SerializedName("deviceFeatureFlags")
    private String deviceFeatureFlags;
    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("supportedPushTypes")
    private List<String> supportedPushTypes;

    /**
     * Returns a new HashSet, so duplicate types collapse and callers cannot change the list. It
     * throws if supportedPushTypes is absent.
     */
    public Set<String> getSupportedTypes() {
        return new HashSet<>(supportedPushTypes);
    }


}
