/*
 * Holds what a login returns: support and privacy-policy links, an organization name, the
 * signed-in User and a flag read from "isJiveNInfo". Gson or the constructor fills the fields, and
 * they are read only through getters.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public final class LoginInfo {
    /**
     * These constants differ from the fields' SerializedName values (for example
     * "contact.support.url" against "contactSupportUrl"), so they are not the JSON keys this class
     * reads.
     */
    public static final String CONTACT_SUPPORT_URL_KEY = "contact.support.url";
    public static final String PRIVACY_POLICY_URL_KEY = "privacy.policy.url";
    public static final String ORGANIZATION_NAME_KEY = "organization_name";

    @SerializedName("contactSupportUrl")
    private String contactSupportUrl;
    @SerializedName("privacyPolicyUrl")
    private String privacyPolicyUrl;
    @SerializedName("organizationName")
    private String organizationName;
    /**
     * Only Gson can fill tenant_id. The constructor leaves it null and no getter returns it, so it
     * appears only in toString.
     */
    @SerializedName("tenant_id")
    private String tenant_id;
    @SerializedName("user")
    private User user;
    @SerializedName("isJiveNInfo")
    private boolean isJiveNInfo;

    public String getContactSupportUrl() {
        return contactSupportUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public User getUser() {
        return user;
    }

    public boolean getIsJiveNInfo() {
        return isJiveNInfo;
    }

    /**
     * Argument order puts the flag first and the User last, unlike the field order.
     */
    public LoginInfo(boolean isJiveNInfo, String contactSupportUrl, String privacyPolicyUrl, String organizationName, User user) {
        this.isJiveNInfo = isJiveNInfo;
        this.contactSupportUrl = contactSupportUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.organizationName = organizationName;
        this.user = user;
    }


    @Override
    public String toString() {
        return "LoginInfo{"
                + "tenant_id='" + tenant_id + "'"
                + "supportUrl='" + contactSupportUrl + "', "
                + "privacyUrl='" + privacyPolicyUrl + "'"
                + ", organizationName='" + organizationName + "'"
                + ", User='" + user + "'"
                + "}";
    }
}
