/*
 * Holds a person record that Gson fills from JSON, and offers read-only accessors that turn
 * missing nested objects or fields into "", null or -1 instead of failing. Name parts come from
 * the nested name object. Title, department, company and the enabled and external flags come from
 * the jive object. The avatar falls back from the thumbnail URL to the resources object.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Person {

	/**
	 * Type strings to pass to getPhoneNumber, which compares them with each number's type using
	 * equals, so case must match exactly.
	 */
	public static class PhoneTypes {
		public static final String WORK = "work";
		public static final String HOME = "home";
		public static final String MOBILE = "mobile";
	}

	@SerializedName("id")
	private String id;

	@SerializedName("updated")
	private TimeType updated;

	@SerializedName("name")
	private Name name;

	@SerializedName("displayName")
	private String displayName;

	@SerializedName("initialLogin")
	private String initialLogin;

	@SerializedName("mentionName")
	private String mentionName;

	@SerializedName("jive")
	private Jive jive;

	@SerializedName("emails")
	private List<Email> emails;

	@SerializedName("phoneNumbers")
	private List<PhoneNumer> phoneNumbers;

	@SerializedName("thumbnailUrl")
	private String thumbnailUrl;

	@SerializedName("thumbnailId")
	private String thumbnailId;

	@SerializedName("followerCount")
	private Integer followerCount;

	@SerializedName("followingCount")
	private Integer followingCount;

	@SerializedName("followed")
	private Boolean followed;

	@SerializedName("photos")
	private List<PersonPhoto> photos;

	@SerializedName("resources")
	private Resource resources;

	// This field will be null when we first initialize a Person object
	@SerializedName("published")
	private TimeType published;

	/**
	 * Primitive, so an absent key leaves it at 0 rather than null.
	 */
	@SerializedName("directReportCount")
	private int directReportCount;

	@SuppressWarnings("unused")
	public Person() {}

	/**
	 * Builds a person that carries only an id, so the other accessors return their empty-case
	 * values: getName gives "", getFollowersCount gives -1 and isDisabled gives false.
	 */
	public Person(String personId) {
		id = personId;
	}

	public TimeType getUpdated() {
		return updated;
	}

	/**
	 * Returns the display name, not the structured name; a missing displayName gives "" so callers
	 * need no null check.
	 */
	public String getName() {
		return displayName == null ? "" : displayName;
	}

	public String getFirstName() {
		return name == null ? "" : name.getFirstName();
	}

	public String getLastName() {
		return name == null ? "" : name.getLastName();
	}

	public String getFormattedName() {
		return name == null ? "" : name.getFormattedName();
	}

	public String getTitle() {
		return jive == null ? "" : jive.getTitle();
	}

	/**
	 * True only when the jive object is present and reports not enabled, and the id is set and is
	 * not "-1"; any missing piece yields false.
	 */
	public boolean isDisabled() {
		return jive != null && !jive.isEnabled() && id != null && !"-1".equals(id);
	}

	/**
	 * -1 marks a count the payload did not carry, which keeps it apart from a real zero; the boxed
	 * Integer field is what makes that difference visible.
	 */
	public int getFollowersCount() {
		return followerCount != null ? followerCount.intValue() : -1;
	}

	public int getFollowingCount() {
		return followingCount != null ? followingCount.intValue() : -1;
	}

	/**
	 * Picks the first email marked primary, falls back to the first entry when none is marked, and
	 * returns "" for a null or empty list. For [a (not primary), b (primary)] the result is b's
	 * value.
	 */
	public String getEmail() {
		if (emails == null || emails.isEmpty()) {
			return "";
		}
		for (Email email : emails) {
			if (email.isPrimary()) {
				return email.getValue();
			}
		}
		return emails.get(0).getValue();
	}

	/**
	 * Prefers thumbnailUrl, then the resources avatar, then ""; an empty but non-null thumbnailUrl
	 * still wins.
	 */
	public String getAvatar() {
		return thumbnailUrl != null ? thumbnailUrl : (resources != null ? resources.getAvatar() : "");
	}

	public String getId() {
		return id;
	}

	public Boolean isFollowed() {
		return followed;
	}

	public Resource getResources() {
		return resources;
	}

	/**
	 * Returns the value of the first number whose type equals the given one, or null when the list
	 * is missing or nothing matches; type must be non-null because equals is called on it.
	 */
	public String getPhoneNumber(String type) {
		if (phoneNumbers == null) return null;
		for (PhoneNumer phoneNum : phoneNumbers) {
			if (type.equals(phoneNum.getType())) {
				return phoneNum.getValue();
			}
		}
		return null;
	}

	/**
	 * Unlike the name and title accessors, department and company return null rather than "" when
	 * jive is absent.
	 */
	public String getDepartment() {
		return jive == null ? null : jive.getDepartment();
	}

	public int getDirectReportCount() {
		return directReportCount;
	}

	public String getCompany() {
		return jive == null ? null : jive.getCompany();
	}

	public boolean isExternal(){
		return jive != null && jive.getExternalContributor();
	}
}
