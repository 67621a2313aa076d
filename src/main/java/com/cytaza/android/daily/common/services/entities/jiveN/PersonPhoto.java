/*
 * Holds the value string of one photo entry, filled by Gson; it has no getter.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class PersonPhoto {

	@SerializedName("value")
	private String value;
}
