/*
 * Holds one named property with its description and string value, filled by Gson, plus constants
 * that hold property name strings.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Property {

	/**
	 * These constants are property names, which compare against name. The value always arrives as
	 * a string, so any boolean or numeric meaning must be parsed by whoever reads it.
	 */
	public static final String KEY_CUSTOM_AVATAR_ENABLED = "feature.user.uploaded.custom.avatars.enabled";
	public static final String KEY_MOBILE_TILE_HTML_SUPPORT = "jive.mobile.places.tiles.htmlSupport";
	public static final String KEY_RECOMMENDER_ENABLED = "feature.recommender.enabled";

	public static final String KEY_USER_CONTAINER_THREAD = "jive.usercontainer.thread.enabled";
	public static final String KEY_USER_CONTAINER_VIDEO = "jive.usercontainer.video.enabled";
	public static final String KEY_USER_CONTAINER_DOCUMENT = "jive.usercontainer.document.enabled";

	public static final String KEY_VIDEO_UPLOAD_ENABLED = "feature.module.video.enabled";

	public static final String KEY_ENABLE_HIPPA = "jive.mobile.hipaa";

	public static final String KEY_DISABLE_FILE_DOWNLOAD = "jive.coreapi.disable.binarydownloads.mobileonly";

	public static final String KEY_BLOGGING_ENABLED = "feature.blog.enabled";

	public static final String KEY_ORG_CHART_ENABLED = "feature.orgchart.enabled";

	public static final String KEY_THIRD_PARTY_ANALYTICS_DISBALED = "jive.daily.third.party.analytics.disabled";
	public static final String KEY_THIRD_PARTY_FUNCTIONALITY_DISBALED = "jive.daily.third.party.functionality.disabled";

	/**
	 * The fields are package-private rather than private, so classes in this package can read them
	 * directly; description has no getter.
	 */
	@SerializedName("name")
	String name;
	@SerializedName("description")
	String description;

	@SerializedName("value")
	String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
