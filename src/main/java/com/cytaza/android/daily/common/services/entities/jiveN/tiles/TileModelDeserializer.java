/*
 * Turns one tile JSON object into a TileModel, or null when the tile cannot be shown. It copies
 * the common fields, picks a TileType from viewstyle, then repairs the tile's data object in place
 * so the typed data class can be deserialized: a contents field sent as a plain string becomes an
 * empty array or is dropped. That string, or an empty-list message, is kept as the model's
 * contents text. The data is then deserialized into the class for that tile type through the
 * context.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.ListTileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinition;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.CustomHtmlContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.AskQuestionTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.BannerTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.CarouselTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ContentListTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.CustomHtmlTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.DocumentViewerTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.HelpfulLinksTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.LeaderBoardTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TileDataBase;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TrendingPeopleTileData;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.list.ListTileData;

import java.lang.reflect.Type;

public class TileModelDeserializer implements JsonDeserializer<TileModel> {

    /**
     * JSON keys read from each tile object; viewstyle, not type, decides which data class is used.
     */
    private static final String ID_KEY = "id";
    private static final String COLUMN_KEY = "column";
    private static final String VIEW_STYLE_KEY = "viewstyle";
    private static final String TYPE_KEY = "type";
    private static final String DEFINITION_KEY = "definition";
    private static final String PARENT_KEY = "parent";
    private static final String DATA_KEY = "data";
    private static final String STATE_KEY = "state";

    @Override
    public TileModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject tileObject = json.getAsJsonObject();

        String id = null;
        String type = null;
        String state = null;
        TileDefinition definition = null;
        JsonObject data = null;
        int column = 0;
        String parent = null;
        String contents = null;

        if (tileObject.has(ID_KEY)) {
            id = tileObject.getAsJsonPrimitive(ID_KEY).getAsString();
        }

        if (tileObject.has(TYPE_KEY)) {
            type = tileObject.getAsJsonPrimitive(TYPE_KEY).getAsString();
        }

        if (tileObject.has(STATE_KEY)) {
            state = tileObject.getAsJsonPrimitive(STATE_KEY).getAsString();
        }

        if (tileObject.has(DEFINITION_KEY)) {
            // The nested definition goes through the context so any adapters registered for
            // TileDefinition apply.
            definition = context.deserialize(tileObject.get(DEFINITION_KEY), TileDefinition.class);
        }

        if (tileObject.has(DATA_KEY)) {
            // Kept as a raw JsonObject because the fix helpers below edit it before typed
            // deserialization.
            data = tileObject.getAsJsonObject(DATA_KEY);
        }
        if (tileObject.has(COLUMN_KEY)) {
            column = tileObject.getAsJsonPrimitive(COLUMN_KEY).getAsInt();
        }
        if (tileObject.has(PARENT_KEY)) {
            parent = tileObject.getAsJsonPrimitive(PARENT_KEY).getAsString();
        }

        TileDataBase tileData = null;
        // The kind comes from viewstyle; an absent or unknown style gives UNSUPPORTED.
        TileType tileType = parseType(json);

        switch (tileType) {
            case BANNER:
                // Each fix call must run before context.deserialize, since it swaps a string
                // contents field for an empty array that the list-typed data class can accept.
                contents = fixListContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, BannerTileData.class);
                break;
            case CAROUSEL:
                contents = fixListContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, CarouselTileData.class);
                break;
            case CONTENT_LIST:
                contents = fixListContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, ContentListTileData.class);
                break;
            case LEADER_BOARD:
                // Only the all-time list supplies the contents text; the monthly and weekly fields
                // are repaired for parsing, but their messages are discarded.
                contents = fixListContentsIfNecessary(data, "allTimeContents");
                fixListContentsIfNecessary(data, "monthlyContents");
                fixListContentsIfNecessary(data, "weeklyContents");
                tileData = context.deserialize(data, LeaderBoardTileData.class);
                break;
            case CUSTOM_HTML:
                // Here the field is expected to be an object, so a string value is removed instead
                // of replaced, leaving that field absent for deserialization.
                contents = fixJsonObjectContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, CustomHtmlTileData.class);
                // Guarded so a null deserialization result does not reach the cast.
                CustomHtmlContentItem item = tileData != null ? ((CustomHtmlTileData) tileData).getItem() : null;
                // an HTML tile without a URL cannot be shown
                if (item == null || item.getUrl() == null) {
                    tileData = null;
                }
                break;
            case LIST:
                contents = fixListContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, ListTileData.class);
                // List tiles return here as ListTileModel, bypassing the support check below and
                // leaving out parent; tileData may still be null.
                return new ListTileModel(id, type, state, definition, (ListTileData) tileData, column, contents);
            case HELPFUL_LINKS:
                contents = fixListContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, HelpfulLinksTileData.class);
                break;
            case TRENDING_PEOPLE:
                contents = fixListContentsIfNecessary(data, "contents");
                tileData = context.deserialize(data, TrendingPeopleTileData.class);
                break;
            case ASK_QUESTION:
                // Question tiles get no contents repair, so contents stays null rather than an
                // empty string.
                tileData = context.deserialize(data, AskQuestionTileData.class);
                break;
            case DOCUMENT:
                // Document tiles use the singular content key and, like HTML tiles, expect an
                // object.
                contents = fixJsonObjectContentsIfNecessary(data, "content");
                tileData = context.deserialize(data, DocumentViewerTileData.class);
                break;

            // Unsupported styles leave tileData null, so the method returns null below.
            case UNSUPPORTED:
            default:
                break;
        }
        if (tileData != null && tileData.getTitle() != null && tileData.getTitle().equals("Featured Content")) {
            tileData.getTitle();
        }

        // Only a supported kind with parsed data yields a model, and HTML tiles also depend on the
        // identity flag checked in TileType. Callers must handle null.
        if (TileType.isSupportedType(tileType) && tileData != null) {
            return new TileModel<>(id, type, parent, state, definition, tileData, column, contents);
        }
        return null;
    }

    /**
     * Returns the display text for a list field and normalizes the field in place. For an array,
     * an empty one gives the localized empty-tile message; a data.default.defaultMessage, if
     * present, then overrides that text even for a non-empty array. An object is left as is and
     * gives an empty string. Any other value, e.g. "contents": "No items", returns "No items" and
     * the field becomes []. Missing data or a missing field returns an empty string.
     */
    private String fixListContentsIfNecessary(JsonObject data, String fieldName) {
        String contents = "";

        if (data != null) {
            JsonElement contentsElement = data.get(fieldName);
            if (contentsElement != null) {
                if (contentsElement.isJsonArray()) {
                    if (contentsElement.getAsJsonArray().size() == 0) {
                        contents = AndroidUtils.getString(R.string.tile_empty_message);
                    }
                    //try to detect default message
                    JsonElement defaultElement = data.get("default");
                    if (defaultElement != null && defaultElement.isJsonObject()) {
                        JsonElement defaultMessageElement = defaultElement.getAsJsonObject().get("defaultMessage");
                        if (defaultMessageElement != null) {
                            contents = defaultMessageElement.getAsString();
                        }
                    }
                } else if (!contentsElement.isJsonObject()) {
                    contents = contentsElement.getAsString();
                    // Removing then adding replaces the string with an empty array, so the
                    // list-typed field deserializes without a type mismatch.
                    data.remove(fieldName);
                    data.add(fieldName, new JsonArray());
                }
            }
        }
        return contents;
    }

    /**
     * Variant for object-valued fields. A non-object value is returned as text and the field is
     * removed, not replaced, so the typed object stays unset; e.g. "content": "Gone" returns
     * "Gone".
     */
    public static String fixJsonObjectContentsIfNecessary(JsonObject data, String fieldName) {
        String contents = "";

        if (data != null) {
            JsonElement contentsElement = data.get(fieldName);
            if (contentsElement != null) {
                if (!contentsElement.isJsonObject()) {
                    contents = contentsElement.getAsString();
                    data.remove(fieldName);
                }
            }
        }
        return contents;
    }

    /**
     * Reads viewstyle straight from the raw element; the key must hold a primitive when present.
     */
    private static TileType parseType(JsonElement element) {
        JsonObject tileObject = element.getAsJsonObject();
        String viewStyle = tileObject.has(VIEW_STYLE_KEY) ? tileObject.getAsJsonPrimitive(VIEW_STYLE_KEY).getAsString() : null;
        return TileType.parse(viewStyle);
    }
}
