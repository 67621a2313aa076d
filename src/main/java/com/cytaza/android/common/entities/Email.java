/*
 * Gson-mapped body holding an email address and a mobile flag under the JSON keys "email" and
 * "isMobile".
 */
package com.cytaza.android.common.entities;

import com.google.gson.annotations.SerializedName;

public class Email
{
	//Json Keys
	private static final String JSON_MAIL_KEY = "email";
	private static final String JSON_IS_MOBILE_KEY = "isMobile";

	@SerializedName (JSON_MAIL_KEY)
	private String email;

	@SerializedName (JSON_IS_MOBILE_KEY)
	private boolean isMobile;

	public Email()
	{

	}

	/**
	 * Every address built through this constructor is marked as mobile.
	 */
	public Email(String mail)
	{
		this.email = mail;
		this.isMobile = true;
	}
}
