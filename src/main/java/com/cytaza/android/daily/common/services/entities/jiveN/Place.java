/*
 * Holds a place record that Gson reads from JSON, with getters that mostly return fields as
 * stored. Derived answers come from two sources. getGroupType maps the newer groupTypeNew string,
 * or else the legacy groupType string, onto the GroupType enum. The can* permission checks ask the
 * resources object and answer false when it is absent.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Place {

	public static class PlaceType {
		public final static String GROUP = "group";
		public final static String SPACE = "space";
		public final static String PROJECT = "project";
		public final static String BLOG = "blog";
	}

	@SerializedName("id")
	private String id;

	@SerializedName("placeID")
	private String placeID;

	@SerializedName("type")
	private String type;

	@SerializedName("parent")
	private String parent;

	@SerializedName("placeTopics")
	private List<PlaceTopic> placeTopics;

	@SerializedName("updated")
	private TimeType updated;

	@SerializedName("published")
	private TimeType published;

	@SerializedName("description")
	private String description;

	@SerializedName("name")
	private String name;

	@SerializedName("resources")
	private Resource resources;

	@SerializedName("groupType")
	private String groupType;

	@SerializedName("groupTypeNew")
	private String groupTypeNew;

	@SerializedName("creator")
	private Person creator;

	@SerializedName("contentTypes")
	private List<String> contentTypes;

	/**
	 * These primitive fields default to false and 0 when the key is absent, unlike the boxed
	 * follow fields in Person.
	 */
	@SerializedName("followed")
	private boolean followed;

	@SerializedName("followerCount")
	private int followerCount;

	@SerializedName("extendedAuthorsEnabled")
	private boolean extendedAuthorsEnabled;

	@SerializedName("visibleToExternalContributors")
	private boolean visibleToExternalContributors;

	public List<PlaceTopic> getPlaceTopics() {
		return placeTopics;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getPlaceId() {
		return placeID;
	}

	public TimeType getUpdated() {
		return updated;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns "" only when resources is missing; otherwise it returns whatever the resources
	 * avatar is.
	 */
	public String getAvatar() {
		return resources == null ? "" : resources.getAvatar();
	}

	public int getFollowersCount() {
		return followerCount;
	}

	public boolean isFollowed() {
		return followed;
	}

	public Person getCreator() {
		return creator;
	}

	/**
	 * groupTypeNew is checked first, against the exact constant names. The legacy groupType
	 * decides only when groupTypeNew matches none of the four. Legacy "PRIVATE" maps to
	 * PRIVATE_LISTED and "MEMBER_ONLY" to MEMBERS_ONLY. For groupTypeNew "SECRET" with groupType
	 * "OPEN", the first four tests fail and the result is OPEN. Matching is case-sensitive, and
	 * unknown or missing values give null, which callers must handle.
	 */
	public GroupType getGroupType() {
		if (GroupType.PUBLIC.name().equals(groupTypeNew)) {
			return GroupType.PUBLIC;
		} else if(GroupType.PRIVATE_LISTED.name().equals(groupTypeNew)) {
			return GroupType.PRIVATE_LISTED;
		} else if(GroupType.PUBLIC_RESTRICTED.name().equals(groupTypeNew)) {
			return GroupType.PUBLIC_RESTRICTED;
		} else if(GroupType.PRIVATE_UNLISTED.name().equals(groupTypeNew)) {
			return GroupType.PRIVATE_UNLISTED;
		} else if("PRIVATE".equals(groupType)) {
			return GroupType.PRIVATE_LISTED;
		} else if("MEMBER_ONLY".equals(groupType)) {
			return GroupType.MEMBERS_ONLY;
		} else if("OPEN".equals(groupType)) {
			return GroupType.OPEN;
		} else if("SECRET".equals(groupType)) {
			return GroupType.SECRET;
		}
		return null;
	}

	/**
	 * Each permission check answers false when resources is absent. This one returns a boxed
	 * Boolean, but it is autoboxed from a boolean expression and so is never null.
	 */
	public Boolean canGetContents() {
		return resources != null && resources.canGetContent();
	}

	public boolean canCreateContents() {
		return resources != null && resources.canPostContent();
	}

	public boolean canGetOwners() {
		return resources != null && resources.canGetMembers();
	}

	public String getParent() {
		return parent;
	}

	public boolean canFollow() {
		return resources != null && resources.isFollowAllowed();
	}

	public List<String> getContentTypes() {
		return contentTypes;
	}

	public Resource getResources() {
		return resources;
	}

	/**
	 * The primitive field is autoboxed, so the returned Boolean is never null, and an absent key
	 * reads as false.
	 */
	public Boolean isExtendedAuthorsEnabled() {
		return extendedAuthorsEnabled;
	}

	public Boolean isVisibleToExternalContributors() {
		return visibleToExternalContributors;
	}
}
