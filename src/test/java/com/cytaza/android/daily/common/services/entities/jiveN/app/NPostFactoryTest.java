/*
 * Tests how NPostFactory.toPost builds an NPost from content and activities parsed by the app's
 * Gson. An embedded video's player markup is appended after its text, and the body is closed even
 * when the text has no body tag. An activity with no "object" takes its id and subject from the
 * parent named under "jive".
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Builds posts from what the server sends, over the app's Gson: a video whose body has no closing
 * body tag, and a stream activity that names its parent but no object.
 */
@RunWith(RobolectricTestRunner.class)
public class NPostFactoryTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void embeddedVideoWithoutABodyTagGetsItsPlayer() {
        // The video's text has no body tag, and its embed markup is an iframe given in
        // videoSource.
        Content video = DailyContext.getContext().getGson().fromJson("{\"id\":\"3001\",\"contentID\":\"3001\",\"type\":\"video\","
                + "\"subject\":\"Launch\",\"content\":{\"type\":\"text/html\",\"text\":\"<p>Our launch</p>\"},"
                + "\"videoType\":\"embedded\",\"videoSource\":\"<iframe src=\\\"https://video.example/v/1\\\"></iframe>\","
                + "\"width\":640,\"height\":360,\"resources\":{}}", Content.class);

        String body = NPostFactory.toPost(video).getBody();

        // The text comes first and the iframe follows it directly.
        assertTrue(body, body.startsWith("<p>Our launch</p><iframe"));
        // The body ends with "</body>" even though the source text had no body tag.
        assertTrue(body, body.contains("https://video.example/v/1") && body.endsWith("</body>"));
    }

    @Test
    public void activityWithoutAnObjectIsBuiltFromItsParent() {
        // The JSON has no "object"; the only content it refers to is "jive.parent".
        Activity activity = DailyContext.getContext().getGson().fromJson("{\"id\":\"a1\",\"title\":\"Hello\","
                + "\"content\":\"Mara posted\",\"verb\":\"jive:created\",\"published\":\"2026-12-01T10:00:00.000+0000\","
                + "\"updated\":\"2026-12-01T10:00:00.000+0000\",\"previewImage\":{\"url\":\"https://community.example/p.png\"},"
                + "\"actor\":{\"id\":\"https://community.example/api/core/v3/people/1001\",\"displayName\":\"Mara Quill\",\"image\":{\"url\":\"https://community.example/a.png\"},"
                + "\"jive\":{\"enabled\":true}},"
                + "\"jive\":{\"objectType\":38,\"canLike\":true,"
                + "\"parent\":{\"id\":\"https://community.example/api/core/v3/contents/3002\",\"objectType\":\"jive:document\",\"displayName\":\"Plans\",\"summary\":\"Plans for May\",\"published\":\"2026-11-30T09:00:00.000+0000\"}}}", Activity.class);

        // The second argument is null in this call.
        NPost post = NPostFactory.toPost(activity, null);

        // The id is the last path segment of the parent's id URL.
        assertEquals("3002", post.getId());
        // The subject is the parent's displayName.
        assertEquals("Plans", post.getSubject());
    }
}
