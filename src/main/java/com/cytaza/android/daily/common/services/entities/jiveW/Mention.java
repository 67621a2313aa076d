/*
 * A mention that marks a run of text by offset and length. It implements DailyMentionable, so it
 * can be treated like a user or channel. Its type comes from its own mEntityType field, which also
 * decides the delimiter and the avatar string.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;

public final class Mention extends EntityBase implements DailyMentionable {

    @SerializedName("mentionText") private String mentionText;

    @SerializedName("offset") private int offset;

    @SerializedName("length") private int length;

    /**
     * Has no SerializedName, so Gson binds it under its field name. getType returns it in place of
     * the base type.
     */
    private EntityType mEntityType;

    @Override
    public EntityType getType() {
        return mEntityType;
    }

    public String getMentionText() {
        return mentionText;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Mention{");
        sb.append("id='").append(getId()).append('\'');
        sb.append(", mentionText='").append(mentionText).append('\'');
        sb.append(", offset='").append(offset).append('\'');
        sb.append(", length=").append(length);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String getDelimiter() {
        final EntityType type = getType();
        // ":" for users, "#" for channels and "*" for anything else. A null type throws
        // NullPointerException here.
        return type.isUser() ? ":" : type.isChannel() ? "#" : "*";
    }

    @Override
    public String getName() {
        return getMentionText();
    }

    @Override
    public String getAvatar() {
        // Returns the enum constant name, for example "USER", rather than an image link.
        return getType().name();
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public String getHtmlLink() {
        return null;
    }
}
