/*
 * Tests EntityType.parse, which maps the server's content type names to entity types. The "jive:"
 * prefix is optional. "post" maps to a blog post. A message counts as a discussion only when a
 * parent type is given. An unknown name returns the fallback argument.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cytaza.android.daily.testing.FreshEventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Maps the server's content type names to entity types.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityTypeTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void contentTypeNamesMapWithAndWithoutTheJivePrefix() {
        // Each pair of lines checks the plain name and the "jive:"-prefixed name against the same
        // type.
        assertEquals(EntityType.N_POST_DOCUMENT, EntityType.parse("document", null));
        assertEquals(EntityType.N_POST_DOCUMENT, EntityType.parse("jive:document", null));
        assertEquals(EntityType.N_POST_BLOG, EntityType.parse("post", null));
        assertEquals(EntityType.N_POST_BLOG, EntityType.parse("jive:post", null));
        assertEquals(EntityType.N_CHANNEL_GROUP, EntityType.parse("jive:group", null));
    }

    @Test
    public void messageIsADiscussionOnlyUnderAParent() {
        // In the three-argument form, the second argument, "discussion", makes a message a
        // discussion post.
        assertEquals(EntityType.N_POST_DISCUSSION, EntityType.parse("jive:message", "discussion", null));
        // With no parent type, the same name stays a plain message.
        assertEquals(EntityType.N_MESSAGE, EntityType.parse("jive:message", null, null));
    }

    @Test
    public void unknownTypeGivesTheFallback() {
        // assertSame checks that the fallback passed in is returned itself, not an equal value.
        assertSame(EntityType.POST, EntityType.parse("jive:wiki", EntityType.POST));
    }
}
