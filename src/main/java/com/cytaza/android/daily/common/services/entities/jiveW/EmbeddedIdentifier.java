/*
 * Pairs an identifier, which Embedded fills with a URL, with an embed type; isEmbeddedLink is true
 * only when the type is exactly "oEmbed".
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public class EmbeddedIdentifier {
    public static final String EMBEDDED_LINK_TYPE = "oEmbed";

    @SerializedName("identifier")
    String id;

    @SerializedName("embedType")
    String embedType;

    public EmbeddedIdentifier(String id, String embedType) {
        this.id = id;
        this.embedType = embedType;
    }

    /**
     * Calling equals on the constant means a null embedType gives false instead of throwing.
     */
    public boolean isEmbeddedLink() {
        return EMBEDDED_LINK_TYPE.equals(embedType);
    }

    public String getEmbedType() {
        return embedType;
    }

    public String getId() {
        return id;
    }
}
