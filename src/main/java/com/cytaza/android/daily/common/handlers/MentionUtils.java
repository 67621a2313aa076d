/*
 * Turns mentions into display data. getMentionClass maps a mentionable's type to a class string,
 * and getMentionFont maps such a class string to a glyph string and a color resource.
 * extractMention splits mention text into an id and a name at the earliest of ':', '#' or '*'. The
 * glyph typeface is loaded from assets once and cached in a static field that all callers share.
 */
package com.cytaza.android.daily.common.handlers;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class MentionUtils {

    /**
     * Substrings are checked in order and the first match wins. For example, the group output of
     * getMentionClass, 'jivecontainerTT-hover-container jive-link-socialgroup-small', matches only
     * the socialgroup branch and gets the group color. Null, empty or unknown classes return null,
     * so callers must handle a missing font.
     */
    public static MentionFont getMentionFont(String mentionClass) {
        if (TextUtils.isEmpty(mentionClass)) {
            return null;
        }
        if (mentionClass.contains("jive-link-profile-small") || mentionClass.contains("j-user-link") || mentionClass.contains("jiveTT-hover-user")) {
            return new MentionFont("\ue021", R.color.content_color_document);

        } else if (mentionClass.contains("jive-link-thread-small") || mentionClass.contains("jive-link-message-small")) {
            return new MentionFont("\ue016", R.color.content_color_discussion);

        } else if (mentionClass.contains("jive-link-wiki-small")) {
            return new MentionFont("\ue006", R.color.content_color_document);

        } else if (mentionClass.contains("jive-link-socialgroup-small")) {
            return new MentionFont("\ue025", R.color.content_color_group);

        } else if (mentionClass.contains("jive-link-community-small")) {
            return new MentionFont("\ue026", R.color.content_color_space);

        } else if (mentionClass.contains("jive-link-status-small")) {
            return new MentionFont("\ue019", R.color.content_color_update);

        } else if (mentionClass.contains("jive-link-blog-small")) {
            return new MentionFont("\ue007", R.color.content_color_blog);

        } else if (mentionClass.contains("jive-link-poll-small")) {
            return new MentionFont("\ue023", R.color.content_color_blog);

        } else if (mentionClass.contains("jive-link-task-small")) {
            return new MentionFont("\ue019", R.color.content_color_document);

        } else if (mentionClass.contains("jive-link-tag-small")) {
            return new MentionFont("\uf018", R.color.content_color_tag);
        } else if (mentionClass.contains("jive-link-project-small")) {
            return new MentionFont("\ue027", R.color.content_color_project);
        } else if (mentionClass.contains("jive-link-image-small")) {
            return new MentionFont("\ue02b", R.color.content_color_document);
        } else if (mentionClass.contains("jive-link-event")) {
            return new MentionFont("\ue01a", R.color.content_color_event);
        } else if (mentionClass.contains("jive-link-idea")) {
            return new MentionFont("\uf013", R.color.content_color_idea);
        } else if (mentionClass.contains("jive-link-external-site-small")) {
            return new MentionFont("\uf015", R.color.content_color_document);
        } else if (mentionClass.contains("jive-link-video-small")) {
            return new MentionFont("\ue017", R.color.content_color_video);
        }
        return null;
    }

    /**
     * Types without a case fall back to the wiki class, which getMentionFont renders with the
     * document color. A null type makes the enum switch throw NullPointerException.
     */
    public static String getMentionClass(DailyMentionable dailyMentionable) {
        switch (dailyMentionable.getType()) {
            case N_USER:
                return "jive-link-profile-small jiveTT-hover-user";

            case N_POST_DISCUSSION:
            case N_POST_DISCUSSION_QUESTION:
                return "jive-link-thread-small";

            case N_CHANNEL_GROUP:
                return "jivecontainerTT-hover-container jive-link-socialgroup-small";

            case N_CHANNEL_PROJECT:
                return "jivecontainerTT-hover-container jive-link-project-small";

            case N_CHANNEL_SPACE:
                return "jivecontainerTT-hover-container jive-link-community-small";

            case N_POST_UPDATE:
                return "jive-link-status-small";

            case N_CHANNEL_BLOG:
            case N_POST_BLOG:
                return "jive-link-blog-small";

            case N_POST_POLL:
                return "jive-link-poll-small";

            case N_POST_TASK:
                return "jive-link-task-small";

            case N_POST_IDEA:
                return "jive-link-idea";

            case N_POST_EVENT:
                return "jive-link-event";

            case N_POST_VIDEO:
                return "jive-link-video-small";

            default:
                return "jive-link-wiki-small";
        }
    }

    /**
     * id is the text before the delimiter, name is the text after it, and index is the delimiter's
     * position in the source url.
     */
    public static class MentionObject {

        public final String id;
        public final String name;
        public final String delimiter;
        public final int index;
        public final EntityType type;

        public MentionObject(String id, String name, String delimiter, int index, EntityType type) {
            this.id = id;
            this.name = name;
            this.delimiter = delimiter;
            this.index = index;
            this.type = type;
        }

    }

    public static class MentionFont {

        /**
         * This is a color resource id from R.color, not a resolved color value, so it must be
         * resolved against resources before drawing.
         */
        public int color;
        public String font;

        public MentionFont(String font, int color) {
            this.font = font;
            this.color = color;

        }

        public int getColor() {
            return color;
        }

        public String getFont() {
            return font;
        }
    }

    /**
     * The earliest delimiter wins. For '5:a*b' the colon at 1 beats '*' at 3, giving id '5', name
     * 'a*b' and type USER. For '12#Team' there is no colon, so '#' at 2 is taken, giving id '12',
     * name 'Team' and type PAGE. A '#' or '*' at position 0 is used only when nothing was found
     * before it. With none of the three present the result is null, and a null url throws
     * NullPointerException.
     */
    public static MentionObject extractMention(String url) {
        int userIndex = url.indexOf(":");
        // A colon at position 0 leaves the type and delimiter null but still splits there, so ':x'
        // gives an empty id, name 'x' and a null type.
        EntityType entityType = userIndex > 0 ? EntityType.USER : null;
        String delimiter = userIndex > 0 ? ":" : null;
        int placeIndex = url.indexOf("#");
        if (userIndex == -1 || (placeIndex > 0 && placeIndex < userIndex)) {
            userIndex = placeIndex;
        }
        // When no delimiter is found, both indexes are -1, so this check and the later ones match
        // and overwrite the type and delimiter. The null return discards them.
        if (userIndex == placeIndex) {
            entityType = EntityType.PAGE;
        }
        if (userIndex == placeIndex) {
            delimiter = "#";
        }
        int postIndex = url.indexOf("*");
        if (userIndex == -1 || (postIndex > 0 && postIndex < userIndex)) {
            userIndex = postIndex;
        }
        if (userIndex == postIndex) {
            entityType = EntityType.POST;
        }
        if (userIndex == postIndex) {
            delimiter = "*";
        }
        return userIndex != -1 ? new MentionObject(url.substring(0, userIndex), url.substring(userIndex + 1), delimiter, userIndex,
                entityType) : null;
    }

    private static Typeface mTypefaceJiveglyphs;

    /**
     * Synchronized so that concurrent first calls create the typeface only once; later calls
     * return the cached instance. The font is read from the assets of
     * AppApplication.application(), so that application must already be available.
     */
    public synchronized static Typeface getMentionTypeface() {
        if (mTypefaceJiveglyphs == null) {
            mTypefaceJiveglyphs = Typeface.createFromAsset(AppApplication.application().getResources().getAssets(), "fonts/jiveglyphs.ttf");
        }

        return mTypefaceJiveglyphs;
    }

}
