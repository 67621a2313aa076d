/*
 * Analytics event named "Login Credentials Submitted" whose one property, keyed "Outcome", carries
 * the outcome string passed to the constructor.
 */
package com.cytaza.android.common.diagnostics.events;

import com.cytaza.android.common.diagnostics.BaseAnalyticsEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class LoginCredentialsSubmittedAnalyticsEvent extends BaseAnalyticsEvent
{
	/**
	 * Source-retention marker for outcome strings; it declares no elements and does not survive
	 * compilation.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Outcome
	{
	}

	private String mOutcome;

	public LoginCredentialsSubmittedAnalyticsEvent(@Outcome String outcome)
	{
		mOutcome = outcome;
	}

	/**
	 * Delegates to the base class's two-argument getProps with the fixed key "Outcome" and the
	 * stored value.
	 */
	@Override
	public JSONObject getProps()
	{
		return getProps("Outcome", mOutcome);
	}

	@Override
	public String getName()
	{
		return "Login Credentials Submitted";
	}
}
