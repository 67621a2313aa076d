package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base;

import com.google.gson.annotations.SerializedName;

/**
 * The "definition" of a tile: {name, size, ...}. The name tells which kind of tile it is (see
 * TileDefinitionName) and the size whether it spans the full width.
 */
public class TileDefinition {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("size")
    private String size;

    /**
     * NARROW when the size is absent or unknown.
     */
    public Size getSize() {
        return Size.parse(size);
    }

    /**
     * UNKNOWN when the name is absent.
     */
    public TileDefinitionName getDefinitionName() {
        return TileDefinitionName.parse(name);
    }
}
