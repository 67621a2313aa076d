/*
 * Maps a stage's name and whether voting is enabled. votingEnabled reads false when the JSON omits
 * it.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Stage {
    @SerializedName("name")
    private String name;
    @SerializedName("votingEnabled")
    private boolean votingEnabled;

    public String getName() {
        return name;
    }

    public boolean isVotingEnabled() {
        return votingEnabled;
    }
}
