package com.cytaza.android.common.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Body of the answer to POST /auth/login: how the user with the given e-mail signs in, e.g.
 * {"type":"password"} or {"type":"url","url":"https://sso.example.com/login"}.
 */
public class LoginTypeResponse
{
	private static final String JSON_TYPE = "type";
	private static final String JSON_URL = "url";

	/**
	 * The ways to sign in, with the value the server sends for each.
	 */
	public enum LoginType
	{
		/** With the e-mail and a password. */
		PASSWORD("password"),
		/** With a verification code sent to the e-mail. */
		VERIFICATION_CODE("code"),
		/** In a web page at {@link #getUrl()} (single sign-on). */
		URL("url"),
		/** On the user's own community at {@link #getUrl()}. */
		JIVE_URL("jive_url"),
		/** The e-mail belongs to no known community. */
		UNKNOWN_EMAIL("unknown"),
		/** The e-mail's community can't be used from the app. */
		UNSUPPORTED_EMAIL("unsupported");

		private final String mValue;

		LoginType(String value)
		{
			mValue = value;
		}

		public String getValue()
		{
			return mValue;
		}
	}

	@SerializedName(JSON_TYPE)
	private String type;

	@SerializedName(JSON_URL)
	private String url;

	/**
	 * A missing type, or one the app does not know, gives UNSUPPORTED_EMAIL.
	 */
	public LoginType getLoginType()
	{
		if (type != null)
		{
			String value = type.trim().toLowerCase(Locale.US);
			for (LoginType loginType : LoginType.values())
			{
				if (loginType.getValue().equals(value))
				{
					return loginType;
				}
			}
		}
		return LoginType.UNSUPPORTED_EMAIL;
	}

	/**
	 * The sign-in page for URL, the community address for JIVE_URL; null otherwise.
	 */
	public String getUrl()
	{
		return url;
	}

	@Override
	public String toString()
	{
		return "LoginTypeResponse{" +
				"type='" + type + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
