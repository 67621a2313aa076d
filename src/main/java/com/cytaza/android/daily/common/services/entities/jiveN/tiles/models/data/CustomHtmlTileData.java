/*
 * Holds the custom HTML tile's data. Its "contents" key maps to a single item rather than a list,
 * so the class extends TileDataBase directly rather than the list base, and it also exposes an
 * optional message.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileType;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.CustomHtmlContentItem;

public class CustomHtmlTileData extends TileDataBase {

    /**
     * The constant matches the literal in the mItem annotation, but the annotation does not
     * reference it, so renaming one does not change the other.
     */
    public final static String CONTENTS_KEY = "contents";

    @SerializedName("contents")
    private CustomHtmlContentItem mItem;

    @SerializedName("message")
    private String mMessage;

    public CustomHtmlTileData(String title) {
        super(title);
    }

    public CustomHtmlContentItem getItem() {
        return mItem;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public TileType getTileType() {
        return TileType.CUSTOM_HTML;
    }
}
