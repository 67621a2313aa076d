/*
 * Holds one place topic as Gson reads it; hidden defaults to false when the key is absent, and the
 * class has no getters.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class PlaceTopic {
	@SerializedName("id")
	private String id;

	@SerializedName("displayNameLocalized")
	private String displayNameLocalized;

	@SerializedName("name")
	private String name;

	@SerializedName("hidden")
	private boolean hidden;
}
