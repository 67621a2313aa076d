/*
 * Pairs a poll option string with its image, as Gson reads them, behind two read-only getters.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class PollOptionImage {

	@SerializedName("option")
	private String option;

	@SerializedName("image")
	private Image image;

	public Image getImage() {
		return image;
	}

	public String getOption() {
		return option;
	}
}
