/*
 * Gson model for a person's Jive-specific data, such as username, status, level and flags. Title,
 * department and company are not stored as fields; they are looked up by label in the profile list
 * through getProfileValue.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Jive {

    @SerializedName("externalContributor")
    private boolean externalContributor;

    @SerializedName("username")
    private String username;

    @SerializedName("status")
    private String status;

    @SerializedName("visible")
    private boolean visible;

    @SerializedName("level")
    private Level level;

    @SerializedName("external")
    private boolean external;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("timeZone")
    private String timeZone;

    @SerializedName("locale")
    private String locale;

    @SerializedName("federated")
    private boolean federated;

    @SerializedName("profile")
    private List<Profile> profile;

    @SerializedName("sendable")
    private boolean sendable;

    public boolean getExternalContributor() {
        return externalContributor;
    }

    public void setExternalContributor(boolean externalContributor) {
        this.externalContributor = externalContributor;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle(){
        return getProfileValue("Title");
    }

    public String getDepartment() {
        return getProfileValue("Department");
    }

    public String getCompany() {
        return getProfileValue("Company");
    }

    /**
     * Walks the profile list and returns the value of the first entry whose label equals name
     * exactly, case included. A null or empty list, or no matching label, gives the empty string.
     */
    private String getProfileValue(String name){
        if(profile!=null && !profile.isEmpty()){
            for(Profile p : profile){
                if(p.getLabel().equals(name)){
                    return p.getValue();
                }
            }
        }

        return "";
    }

    public boolean isEnabled() {
        return enabled;
    }
}
