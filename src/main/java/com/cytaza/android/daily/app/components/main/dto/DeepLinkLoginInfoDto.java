/*
 * Immutable pair of an email and a verification code for deep-link login, set in the constructor
 * and read through two getters.
 */
package com.cytaza.android.daily.app.components.main.dto;

public class DeepLinkLoginInfoDto {

    private final String email;
    private final String password;
    private final String verificationCode;

    public DeepLinkLoginInfoDto(String email, String verificationCode) {
        this.email = email;
        this.verificationCode = verificationCode;
        this.password = null;
    }

    public String getEmail() {
        return email;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
