/*
 * Login request that comes in three forms: credentials (mail, password, optional verification
 * code, domain and forgotten-password flag), a cookie, or an authorization code. The static
 * factories set only the cookie or the code and leave the credentials null, and getBasicAuthCode
 * turns the credentials into a Base64 Basic value.
 */
package com.cytaza.android.common.events;

import android.text.TextUtils;
import android.util.Base64;

import com.cytaza.android.common.context.AppContextEvent;

public final class LoginUserEvent extends AppContextEvent
{
	private String mDomain;
	private final String mMail;
	private final String mPassword;
	private final String mVerificationCode;
	private String mCookie;
	private String mAuthorizationCode;
	public boolean mIsForgetPassword;

	public LoginUserEvent(String mail, String password, String verificationCode, String domain)
	{
		// Chains to the three-argument form and then adds the domain; the five-argument form in
		// turn chains here and then sets the flag.
		this(mail, password, verificationCode);
		this.mDomain = domain;
	}

	public LoginUserEvent(String mail, String password, String verificationCode, String domain, boolean isForgetPassword)
	{
		this(mail, password, verificationCode, domain);
		this.mIsForgetPassword = isForgetPassword;
	}

	public boolean isForgetPassword()
	{
		return mIsForgetPassword;
	}

	public LoginUserEvent(String mail, String password, String verificationCode)
	{
		mMail = mail;
		mPassword = password;
		mVerificationCode = verificationCode;
	}

	public static LoginUserEvent cookieLogin(String cookie)
	{
		LoginUserEvent event = new LoginUserEvent(null, null, null);
		event.mCookie = cookie;
		return event;
	}
	
	public static LoginUserEvent authorizationCodeLogin(String code){
		LoginUserEvent event = new LoginUserEvent(null, null, null);
		event.mAuthorizationCode = code;
		return event;
	}

	public String getMail()
	{
		return mMail;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public String getVerificationCode()
	{
		return mVerificationCode;
	}

	public String getCookie()
	{
		return mCookie;
	}

	public String getAuthorizationCode(){
		return mAuthorizationCode;
	}
	
	public String getBasicAuthCode(){
		if(!TextUtils.isEmpty(mMail) && !TextUtils.isEmpty(mPassword)){
			String credentialsStr = String.format("%s:%s", mMail, mPassword);
			return Base64.encodeToString(credentialsStr.getBytes(), Base64.DEFAULT);
		}
		return null;
	}
	
	/**
	 * Prints no field values, so the mail, password, cookie and code never appear in its output.
	 */
	@Override
	public String toString()
	{
		return "LoginUserEvent{" +
				'}';
	}
}
