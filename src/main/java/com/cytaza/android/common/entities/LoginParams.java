/*
 * Immutable set of login request parameters that Gson maps to the JSON keys email, clientId,
 * preferredType, preGenerateCode, state and scope. The constructor fixes every value, and after
 * that the values are read only through serialization or toString.
 */
package com.cytaza.android.common.entities;

import com.google.gson.annotations.SerializedName;

public class LoginParams
{
    //Json
    private static final String JSON_EMAIL = "email";
    @SerializedName(LoginParams.JSON_EMAIL)
    private final String email;

    private static final String JSON_CLIENT_ID = "clientId";
    @SerializedName(LoginParams.JSON_CLIENT_ID)
    private final String clientId;

    private static final String JSON_PREFERRED_TYPE = "preferredType";
    @SerializedName(LoginParams.JSON_PREFERRED_TYPE)
    private final String preferredType;

    private static final String JSON_PRE_GENERATE_CODE = "preGenerateCode";
    @SerializedName(LoginParams.JSON_PRE_GENERATE_CODE)
    private final String preGenerateCode;

    private static final String JSON_STATE = "state";
    @SerializedName(LoginParams.JSON_STATE)
    private final String state;
    private static final String JSON_SCOPE = "scope";
    @SerializedName(LoginParams.JSON_SCOPE)
    private final String scope;

    /**
     * Each argument is stored as given; none is checked, so any of them may be null.
     */
    public LoginParams(String email, String clientId, String preferredType, String preGenerateCode, String state, String scope)
    {
        this.email = email;
        this.clientId = clientId;
        this.preferredType = preferredType;
        this.preGenerateCode = preGenerateCode;
        this.state = state;
        this.scope = scope;
    }

    /**
     * Builds a multi-line dump with one "name: value" line per field, in declaration order. A null
     * field prints as the text "null", and every value, state and preGenerateCode included,
     * appears in full.
     */
    @Override
    public String toString()
    {
        return "LoginParams:" + '\n' +
            "email: " + email + '\n' +
            "clientId: " + clientId + '\n' +
            "preferredType: " + preferredType + '\n' +
            "preGenerateCode: " + preGenerateCode + '\n' +
            "state: " + state + '\n' +
            "scope: " + scope;
    }
}
