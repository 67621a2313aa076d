/*
 * Gson wrapper whose JSON "list" array becomes the list of EmbeddedContentUrl entries.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmbeddedContent {

    @SerializedName("list")
    ArrayList<EmbeddedContentUrl> embeddedContentUrls;

    public ArrayList<EmbeddedContentUrl> getEmbeddedContentUrls() {
        return embeddedContentUrls;
    }
}
