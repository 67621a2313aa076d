/*
 * Tests NPagination, parsed with the app's Gson, which takes the next-page cursor from the "next"
 * link of a page. It uses the link's startIndex when there is one, and otherwise its "before"
 * value. With no next link it gives null. The helper page puts the given links into a page holding
 * one item.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads a page of results with the app's Gson and takes the cursor of the next page from its
 * links.
 */
@RunWith(RobolectricTestRunner.class)
public class NPaginationTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void nextCursorIsTheStartIndexOfTheNextLink() {
        // The cursor comes from startIndex=25, not from count=25, even though both have the same
        // value.
        assertEquals("25", page("{\"next\":\"https://community.example.test/api/core/v3/places?count=25&startIndex=25\"}").getNext());
    }

    @Test
    public void nextCursorIsBeforeWhenTheNextLinkHasNoStartIndex() {
        // This link has no startIndex, so its "before" value becomes the cursor.
        assertEquals("1462361400250", page("{\"next\":\"https://community.example.test/api/core/v3/activity?before=1462361400250&count=20\"}").getNext());
    }

    @Test
    public void lastPageHasNoNextCursor() {
        // Only a "previous" link is present, so getNext returns null.
        assertNull(page("{\"previous\":\"https://community.example.test/api/core/v3/places?startIndex=0\"}").getNext());
    }

    private static NPagination<Page> page(String links) {
        // Each test supplies only the links object; the index, page size and single item are the
        // same for all tests.
        String json = "{\"startIndex\":0,\"itemsPerPage\":25,\"links\":" + links + ",\"list\":[{\"name\":\"Home\"}]}";
        return DailyContext.getContext().getGson().fromJson(json, new TypeToken<NPagination<Page>>() {}.getType());
    }
}
