/*
 * Tests the app's Gson reading a place page whose tiles are built by TileModelDeserializer. PAGE
 * holds four tiles: one with a full definition and a parent, one whose contents are text, one with
 * an empty contents list, and one with an unsupported view style. Each test reads one tile from
 * the same parsed list, by its position.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.Size;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinitionName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ContentListTileData;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Reads a place page with tiles through the app's Gson, which builds each tile with
 * TileModelDeserializer.
 */
@RunWith(RobolectricTestRunner.class)
public class TileModelDeserializerTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    /**
     * The lower-case "contentlistnarrow" in the third tile is used as written.
     */
    private static final String PAGE = "{\"id\":\"1001\",\"name\":\"Home\",\"layout\":\"activity\",\"tiles\":["
            + "{\"id\":\"1\",\"viewstyle\":\"contentList\",\"column\":1,"
            + "\"parent\":\"https://community.example.test/api/core/v3/places/1234\","
            + "\"definition\":{\"name\":\"recentBlogPost_1\",\"size\":\"wide\"},"
            + "\"data\":{\"title\":\"Latest\",\"contents\":[{\"text\":\"Hello\",\"action\":{\"url\":\"https://community.example.test/docs/DOC-1\"}}]}},"
            + "{\"id\":\"2\",\"viewstyle\":\"contentListWide\",\"data\":{\"title\":\"Quiet\",\"contents\":\"No posts this week\"}},"
            + "{\"id\":\"3\",\"viewstyle\":\"contentlistnarrow\",\"data\":{\"title\":\"Empty\",\"contents\":[]}},"
            + "{\"id\":\"4\",\"viewstyle\":\"weather\",\"data\":{\"title\":\"Sun\"}}"
            + "]}";

    /**
     * Parsed when each test instance is created, so every test starts from its own list.
     */
    private final List<TileModel> mTiles = DailyContext.getContext().getGson().fromJson(PAGE, Page.class).getTiles();

    @Test
    public void tileIsBuiltFromItsViewStyleWithDataDefinitionAndParent() {
        TileModel tile = mTiles.get(0);
        ContentListTileData data = (ContentListTileData) tile.getData();

        assertEquals("1", tile.getId());
        assertEquals(1, tile.getColumn());
        // The parent id is the last path segment of the parent URL.
        assertEquals("1234", tile.getParentId());
        // "recentBlogPost_1" maps to RECENT_BLOG even with its "_1" suffix.
        assertEquals(TileDefinitionName.RECENT_BLOG, tile.getDefinition().getDefinitionName());
        assertEquals(Size.WIDE, tile.getDefinition().getSize());
        assertEquals("Latest", data.getTitle());
        assertEquals("Hello", data.getItems().get(0).getText());
    }

    @Test
    public void textInPlaceOfItemsBecomesTheEmptyMessage() {
        TileModel tile = mTiles.get(1);

        // When contents is a string instead of an array, that text becomes the empty message.
        assertEquals("No posts this week", tile.getEmptyMessage());
        // The same tile then holds no items.
        assertEquals(0, ((ContentListTileData) tile.getData()).getSize());
    }

    @Test
    public void noItemsGiveTheEmptyTileMessage() {
        // An empty contents array gives the tile_empty_message resource, and the tile is still
        // built despite its lower-case view style.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tile_empty_message), mTiles.get(2).getEmptyMessage());
    }

    @Test
    public void unsupportedViewStyleGivesNoTile() {
        // The unsupported tile keeps its place in the list, so there are four entries and the
        // fourth is null; code that reads the tiles has to allow for null.
        assertEquals(4, mTiles.size());
        assertNull(mTiles.get(3));
    }
}
