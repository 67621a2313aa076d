/*
 * Tests how JiveNRequestHandler.manipulateImageUrl rewrites image URLs. A servlet image path
 * becomes the images API URL for its id, a relative images API path gets the app base URL in
 * front, and any other URL is returned unchanged.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewrites the image URLs of JiveN content to the images API.
 */
@RunWith(RobolectricTestRunner.class)
public class JiveNRequestHandlerTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private final JiveNRequestHandler mHandler = new JiveNRequestHandler();

    @Test
    public void servletImageBecomesTheImagesApiUrlOfItsId() {
        // Of the dash-separated numbers in "38-1234-5678", the last one, 5678, becomes the image
        // id; the file name is dropped.
        assertEquals("https://community.example.test/api/core/v3/images/5678",
                mHandler.manipulateImageUrl(Uri.parse("https://community.example.test/JiveServlet/showImage/38-1234-5678/photo.png")));
    }

    @Test
    public void relativeImagesApiUrlGetsTheAppBaseUrl() {
        // The base URL is read from the current identity, so the expected value follows whatever
        // identity the test's application starts with.
        String base = CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();

        assertEquals(base + "/api/core/v3/images/5678", mHandler.manipulateImageUrl(Uri.parse("/api/core/v3/images/5678")));
    }

    @Test
    public void otherImageUrlIsKept() {
        // A host with no servlet or images API path is returned exactly as given.
        assertEquals("https://cdn.example.test/photo.png", mHandler.manipulateImageUrl(Uri.parse("https://cdn.example.test/photo.png")));
    }
}
