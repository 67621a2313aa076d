/*
 * Immutable value holder for content analytics: an entity type, the counts of mentions, images and
 * tags, and an optional post visibility and draft string. Every field is set once in a constructor
 * and is only read back through its getter, with no range check on the counts.
 */
package com.cytaza.android.daily.common.diagnostics.params;

import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVisibility;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ContentAnalyticsParams {
    private final EntityType type;
    private final int mentionsCount;
    private final int imagesCount;
    private final int tagsCount;
    private final NPostVisibility postVisibility;
    private final String draft;

    /**
     * Short form for callers that have no visibility or draft: it delegates with both set to null,
     * so getPostVisibility and getDraft then return null.
     */
    public ContentAnalyticsParams(EntityType type, int mentionsCount, int imagesCount, int tagsCount) {
        this(type, mentionsCount, imagesCount, tagsCount, null, null);
    }

    public ContentAnalyticsParams(EntityType type, int mentionsCount, int imagesCount, int tagsCount, NPostVisibility postVisibility, String draft) {
        this.type = type;
        this.mentionsCount = mentionsCount;
        this.imagesCount = imagesCount;
        this.tagsCount = tagsCount;
        this.postVisibility = postVisibility;
        this.draft = draft;
    }

    public EntityType getType() {
        return type;
    }

    public int getMentionsCount() {
        return mentionsCount;
    }

    public int getImagesCount() {
        return imagesCount;
    }

    public int getTagsCount() {
        return tagsCount;
    }

    public NPostVisibility getPostVisibility() {
        return postVisibility;
    }

    public String getDraft() {
        return draft;
    }
}
