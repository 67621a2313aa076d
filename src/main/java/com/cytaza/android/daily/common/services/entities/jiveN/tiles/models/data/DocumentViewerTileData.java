/*
 * Holds the document viewer tile's data: the document content item plus three flags that ask for
 * the title, outcomes or social parts to be hidden. A flag is false when its key is absent.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.DocumentViewerContentItem;

public class DocumentViewerTileData extends TileDataBase {
    /**
     * The constant matches the literal in the mContent annotation, but the annotation does not
     * reference it, so the two must be changed together.
     */
    public final static String CONTENT_KEY = "content";

    @SerializedName("suppressTitle")
    private boolean mIsSuppressTitle;

    @SerializedName("suppressOutcomes")
    private boolean mIsSuppressOutcomes;

    @SerializedName("suppressSocial")
    private boolean mIsSuppressSocial;

    @SerializedName("content")
    private DocumentViewerContentItem mContent;

    public DocumentViewerTileData(String title) {
        super(title);
    }

    public boolean isSuppressTitle() {
        return mIsSuppressTitle;
    }

    public boolean isSuppressOutcomes() {
        return mIsSuppressOutcomes;
    }

    public boolean isSuppressSocial() {
        return mIsSuppressSocial;
    }

    public DocumentViewerContentItem getContent() {
        return mContent;
    }

    @Override
    public TileType getTileType() {
        return TileType.DOCUMENT;
    }
}
