/*
 * Link preview metadata in the oEmbed field layout, mapped by Gson from snake_case JSON keys. The
 * empty constructor leaves every field null for Gson to fill. The full constructor sets all fields
 * but type, which it fixes to "link". Getters return each field unchanged. Only url, title,
 * thumbnail URL and description have setters, so provider and author data stay as first set.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public class EmbeddedMetaData {
    @SerializedName("provider_url")
    protected String provider_url;

    @SerializedName("description")
    protected String description;

    @SerializedName("title")
    protected String title;

    @SerializedName("author_name")
    protected String author_name;

    @SerializedName("url")
    protected String url;

    @SerializedName("thumbnail_url")
    protected String thumbnail_url;

    @SerializedName("author_url")
    protected String author_url;

    @SerializedName("provider_name")
    protected String provider_name;

    /**
     * Null after the empty constructor unless Gson fills it from the JSON "type" key.
     */
    @SerializedName("type")
    protected String type;

    public EmbeddedMetaData() {
    }

    /**
     * Builds metadata for a plain link. Type cannot be passed in and is always "link" here,
     * whereas objects read by Gson take their type from the JSON.
     */
    public EmbeddedMetaData(String provider_url, String description, String title, String author_name, String url, String thumbnail_url, String author_url, String provider_name) {
        this.provider_url = provider_url;
        this.description = description;
        this.title = title;
        this.author_name = author_name;
        this.url = url;
        this.thumbnail_url = thumbnail_url;
        this.author_url = author_url;
        this.provider_name = provider_name;
        this.type = "link";
    }

    public String getProviderUrl() {
        return provider_url;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return author_name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getAuthorUrl() {
        return author_url;
    }

    public String getProviderName() {
        return provider_name;
    }

    public String getType() {
        return type;
    }

    /**
     * Called by Embedded.setUrl to replace the link address kept in this metadata.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnail_url = thumbnailUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
