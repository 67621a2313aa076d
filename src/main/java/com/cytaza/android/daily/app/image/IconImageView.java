/*
 * Shows an icon for a content type given either as an EntityType or as a free-form string.
 * showContentTypeFromString matches the string by substring in a fixed order. Content strings go
 * to showContentType, which takes its drawable from IconUtils.getContentIcon. Group, project and
 * space strings go to showPlaceType, which picks a fixed drawable.
 */
package com.cytaza.android.daily.app.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class IconImageView extends AppCompatImageView {

    public IconImageView(Context context) {
        super(context);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContentTypeFromString(String contentType) {
        // Empty or whitespace input shows the file icon, the same as an unmatched string.
        if (StringUtils.isEmptyOrWhitespace(contentType)) {
            showContentType(EntityType.N_POST_FILE);
        } else if (contentType.contains("document")) {
            showContentType(EntityType.N_POST_DOCUMENT);
        } else if (contentType.contains("question")) {
            showContentType(EntityType.N_POST_DISCUSSION_QUESTION);
        } else if (contentType.contains("discussion")) {

            // Within discussions, any string containing "correct" gets the answered-question icon.
            if (contentType.contains("correct")) {
                showContentType(EntityType.N_POST_DISCUSSION_QUESTION_ANSWERED);
            } else {
                showContentType(EntityType.N_POST_DISCUSSION);
            }

        } else if (contentType.contains("blog")) {
            showContentType(EntityType.N_POST_BLOG);
        } else if (contentType.contains("file")) {
            showContentType(EntityType.N_POST_FILE);
        } else if (contentType.contains("photo")) {
            showContentType(EntityType.N_POST_IMAGE);
        } else if (contentType.contains("video")) {
            showContentType(EntityType.N_POST_VIDEO);
        } else if (contentType.contains("status")) {
            showContentType(EntityType.N_POST_UPDATE);
        } else if (contentType.contains("jive-icon-doctype")) {
            showContentType(EntityType.N_POST_FILE);
        } else if (contentType.contains("task")) {
            showContentType(EntityType.N_POST_TASK);
        } else if (contentType.contains("idea")) {
            showContentType(EntityType.N_POST_IDEA);
        } else if (contentType.contains("event")) {
            showContentType(EntityType.N_POST_EVENT);
        } else if (contentType.contains("poll")) {
            showContentType(EntityType.N_POST_POLL);
        } else if (contentType.contains("jive-icon-group")) {
            showPlaceType(EntityType.N_CHANNEL_GROUP);
        } else if (contentType.contains("jive-icon-project")) {
            showPlaceType(EntityType.N_CHANNEL_PROJECT);
        } else if (contentType.contains("jive-icon-space")) {
            showPlaceType(EntityType.N_CHANNEL_SPACE);
        } else {
            showContentType(EntityType.N_POST_FILE);
        }
    }

    public void showContentType(EntityType type) {
        setImageResource(IconUtils.getContentIcon(type));
    }

    public void showPlaceType(EntityType type) {

        // Blog places are reached only through direct calls, and any other type falls back to the
        // group icon.
        switch (type) {
            case N_CHANNEL_GROUP:
                setImageResource(R.drawable.ic_group);
                break;
            case N_CHANNEL_SPACE:
                setImageResource(R.drawable.ic_space);
                break;
            case N_CHANNEL_PROJECT:
                setImageResource(R.drawable.ic_project);
                break;
            case N_CHANNEL_BLOG:
                setImageResource(R.drawable.ic_blog);
                break;
            default:
                setImageResource(R.drawable.ic_group);
                break;
        }
    }
}
