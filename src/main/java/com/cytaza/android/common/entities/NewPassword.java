/*
 * Gson-mapped request body that carries one new password under the JSON key "newPassword".
 */
package com.cytaza.android.common.entities;

import com.google.gson.annotations.SerializedName;

public class NewPassword
{
	//Json Keys
	private static final String JSON_NEW_PASSWORD_KEY = "newPassword";

	@SerializedName (JSON_NEW_PASSWORD_KEY)
	private String newPassword;

	/**
	 * The no-argument form leaves the password null.
	 */
	public NewPassword()
	{

	}

	public NewPassword(String newPassword)
	{
		this.newPassword = newPassword;
	}
}
