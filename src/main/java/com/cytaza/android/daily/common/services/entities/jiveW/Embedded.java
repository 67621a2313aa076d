/*
 * Embedded content: the URL and embed type kept by EmbeddedIdentifier, plus oEmbed-style metadata
 * read from the "data" JSON key.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public class Embedded extends EmbeddedIdentifier {
    @SerializedName("data")
    EmbeddedMetaData embeddedMetaData;

    public Embedded(String url, String embedType) {
        super(url, embedType);
    }

    public Embedded(String url, String embedType, EmbeddedMetaData embeddedMetaData) {
        this(url, embedType);
        this.embeddedMetaData = embeddedMetaData;
    }

    public EmbeddedMetaData getMetaData() {
        return embeddedMetaData;
    }

    public void setMetaData(EmbeddedMetaData metaData) {
        embeddedMetaData = metaData;
    }

    /**
     * Writes the URL into the metadata, not into the identifier id. Metadata must already be set,
     * so after the two-argument constructor this throws NullPointerException until setMetaData is
     * called.
     */
    public void setUrl(String url) {
        embeddedMetaData.setUrl(url);
    }
}
