/*
 * Holds the person summary that Gson reads from an activity payload, with plain getters except for
 * the id, which is cut out of a longer path-like string.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class PersonActivityObj {

	@SerializedName("id")
	private String id;

	@SerializedName("updated")
	private TimeType updated;

	@SerializedName("name")
	private Name name;

	@SerializedName("displayName")
	private String displayName;

	@SerializedName("email")
	private String email;

	@SerializedName("resources")
	private Resource resources;

	@SerializedName("jive")
	private Jive jive;

	@SerializedName("image")
	private MediaLink image;

	@SerializedName("published")
	private String published;

	public String getDisplayName() {
		return displayName;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns the text after the last "/people/" (8 characters), so "x/people/1234" gives "1234".
	 * Without that marker lastIndexOf gives -1 and the substring starts at index 7; a null id
	 * throws.
	 */
	public String getId() {
		return id.substring(id.lastIndexOf("/people/") + 8);
	}

	public MediaLink getImage() {
		return image;
	}

	public Jive getJive() {
		return jive;
	}

	public Name getName() {
		return name;
	}

	public String getPublished() {
		return published;
	}

	public TimeType getUpdated() {
		return updated;
	}
}
