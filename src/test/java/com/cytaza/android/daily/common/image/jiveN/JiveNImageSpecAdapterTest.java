/*
 * Tests how ImageSpecs rewrites image URLs once it is set up with the adapter that
 * JiveNRequestHandler supplies. A sized spec adds an expiry and a size query. A preview image URL
 * that already has a query gets its parameters joined with "&" and is given no height. The
 * unbounded spec adds neither the expiry nor the size.
 */
package com.cytaza.android.daily.common.image.jiveN;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNRequestHandler;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adds the JiveN size and expiry query to image URLs through the image specs, set up with the JiveN
 * handler's adapter as the app does for a JiveN community.
 */
@RunWith(RobolectricTestRunner.class)
public class JiveNImageSpecAdapterTest {

    /**
     * Drops the event bus after each test so that applications from different tests do not share
     * subscribers.
     */
    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private static final String IMAGE = "https://community.example.test/api/core/v3/images/5678";

    @Before
    public void setUp() {
        // The adapter is set up again before each test, so no test depends on how an earlier one
        // left ImageSpecs.
        ImageSpecs.initialize(new JiveNRequestHandler().getSupportedImageSpecAdapter());
    }

    @Test
    public void sizedSpecAddsExpiryWidthAndHeight() {
        String url = ImageSpecs.customSpec(640, 480).applySpec(IMAGE);

        // Dots are escaped so they match literally; the expiry is four digits and then three
        // two-digit groups joined by underscores, and the query ends with "&".
        assertTrue(url, url.matches(IMAGE.replace(".", "\\.")
                + "\\?expire=\\d{4}_\\d\\d_\\d\\d_\\d\\d&width=640&height=480&preserveAspectRatio=true&"));
    }

    @Test
    public void previewImageGetsNoHeight() {
        // The existing "?id=9" is kept, so the new parameters follow an "&".
        String url = ImageSpecs.customSpec(640, 480).applySpec("https://community.example.test/previewImage?id=9");

        assertTrue(url, url.matches(".*\\?id=9&expire=[0-9_]+&width=640&preserveAspectRatio=true&"));
    }

    @Test
    public void unboundedSpecAddsNoExpiryOrSize() {
        String url = ImageSpecs.UNBOUNDED.applySpec(IMAGE);

        assertTrue(url, url.startsWith(IMAGE));
        // Only the start of the URL is checked, so any query the spec appends is allowed if it
        // names no expiry and no size.
        assertFalse(url, url.contains("expire") || url.contains("width") || url.contains("height"));
    }
}
