/*
 * Holds a place's settings as Gson reads them: two tab flags, a place string and a nested
 * header-settings object. The header getters resolve image URLs against the application base URL,
 * which they fetch from the shared module service's current identity on every call. They also
 * translate the stored background type string into BgType.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public class PlaceSettings {

	public static enum BgType {
		CUSTOM("custom"),
		PRESET("preset");

		private final String serverName;

		BgType(String serverName) {
			this.serverName = serverName;
		}

		/**
		 * Matches the exact server string, case-sensitively; anything else, including null, gives
		 * null.
		 */
		public static BgType fromServerName(String serverName) {
			if (CUSTOM.serverName.equals(serverName)) return CUSTOM;
			if (PRESET.serverName.equals(serverName)) return PRESET;
			return null;
		}
	}

	public class HeaderSettings {

		@SerializedName("bgColor")
		private String bgColor;

		@SerializedName("bgCustomImageUrl")
		private String bgCustomImageUrl;

		@SerializedName("bgPresetImageUrl")
		private String bgPresetImageUrl;

		@SerializedName("bgRepeat")
		private String bgRepeat;

		@SerializedName("bgType")
		private String bgType;

		@SerializedName("textColor")
		private String textColor;

		@SerializedName("staticResourcesEnabled")
		private String staticResourcesEnabled;

		@SerializedName("bgPosition")
		private String bgPosition;

		public String getBgPresetImageUrl() {
			// The base URL is looked up at call time from the current identity, and it is always
			// prefixed to a present value, so the stored value must be a server-relative path.
			return bgPresetImageUrl != null ?
					DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + bgPresetImageUrl : null;
		}

		/**
		 * Unlike the preset URL, a custom URL gets the base URL prefix only when it starts with
		 * "/"; any other value, such as an absolute URL, is returned unchanged. For "/img/a.png"
		 * the result is the base URL followed by "/img/a.png". A null stored value gives null.
		 */
		public String getCustomImageUrl() {
			return bgCustomImageUrl != null ?
					(bgCustomImageUrl.startsWith("/") ?
							(DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + bgCustomImageUrl) :
							bgCustomImageUrl) : null;
		}

		public String getBgColor() {
			return bgColor;
		}

		public String getBgRepeat() {
			return bgRepeat;
		}

		public String getBgPosition() {
			return bgPosition;
		}

		/**
		 * Converts the stored string on each call, so an unrecognised or missing type gives null
		 * rather than a default constant.
		 */
		public BgType getBgType() {
			return BgType.fromServerName(bgType);
		}

		public String getTextColor() {
			return textColor;
		}

		public String getStaticResourcesEnabled() {
			return staticResourcesEnabled;
		}
	}

	@SerializedName("place")
	private String place;


	@SerializedName("headerSettings")
	private HeaderSettings headerSettings;


	/**
	 * Primitive flags default to false when the payload omits them.
	 */
	@SerializedName("activityTab")
	private boolean activityTab;

	@SerializedName("overviewTab")
	private boolean overviewTab;

	public boolean isActivityTab() {
		return activityTab;
	}

	public boolean isOverviewTab() {
		return overviewTab;
	}

	public String getPlace() {
		return place;
	}

	public HeaderSettings getHeaderSettings() {
		return headerSettings;
	}
}
