/*
 * Tests JiveNGsonConverter, built over the app's Gson, on response bodies that start with the
 * server's security prefix. The helper body wraps the text as UTF-8 JSON bytes. Both tests check
 * that the JSON after the prefix is read: one with a Class, for an object, and one with a generic
 * Type, for a list.
 */
package com.cytaza.android.daily.common.services.entities;

import static org.junit.Assert.assertEquals;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveN.Page;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit.mime.TypedByteArray;

/**
 * Reads server bodies that start with the server's security prefix through the converter the app
 * gives its JiveN services, over the app's Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class JiveNGsonConverterTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    /**
     * The converter has to skip this whole line, including its newline, before the JSON can be
     * parsed.
     */
    private static final String PREFIX = "throw 'allowIllegalResourceCall is false.';\n";

    private final JiveNGsonConverter mConverter = new JiveNGsonConverter(DailyContext.getContext().getGson());

    @Test
    public void objectBodyIsReadAfterTheSecurityPrefix() throws Exception {
        // fromBody returns Object, so the result is cast to the requested class.
        Page page = (Page) mConverter.fromBody(body(PREFIX + "{\"id\":\"1001\",\"name\":\"Home\"}"), Page.class);

        assertEquals("1001", page.getId());
        assertEquals("Home", page.getName());
    }

    @Test
    public void arrayBodyIsReadAfterTheSecurityPrefix() throws Exception {
        // A TypeToken carries the generic List<Page> type, which a Class object cannot; the result
        // still has to be cast with an unchecked cast.
        @SuppressWarnings("unchecked")
        List<Page> pages = (List<Page>) mConverter.fromBody(body(PREFIX + "[{\"name\":\"Home\"},{\"name\":\"News\"}]"),
                new TypeToken<List<Page>>() {}.getType());

        assertEquals(2, pages.size());
        assertEquals("News", pages.get(1).getName());
    }

    private static TypedByteArray body(String text) {
        // The text is encoded as UTF-8 and labelled as JSON, as a server body would be.
        return new TypedByteArray("application/json", text.getBytes(StandardCharsets.UTF_8));
    }
}
