/*
 * Holds one profile field as Gson reads it: the value, and a label taken from the jive_label key.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Profile {

	@SerializedName("jive_label")
	private String jive_label;

	@SerializedName("value")
	private String value;

	public String getLabel() {
		return jive_label;
	}

	public String getValue() {
		return value;
	}
}
