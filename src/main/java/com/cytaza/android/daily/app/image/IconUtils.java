/*
 * Maps EntityType values to drawable resource ids. getContentIcon gives the regular content icons
 * and getWhiteContentIcon the white variants. getEntityIcon picks a user, channel or post icon,
 * using the white content icons for posts.
 */
package com.cytaza.android.daily.app.image;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * Provides the entities icons.
 */

public class IconUtils {

    public static int getEntityIcon(EntityType type) {

        // The checks run user, then channel, then post, so a type reporting more than one kind
        // gets the first match. A null type throws NullPointerException.
        if (type.isUser()) {
            return R.drawable.ic_followers_24px;
        }

        if (type.isChannel()) {
            return R.drawable.ic_group_24px;
        }

        if (type.isPost()) {
            return getWhiteContentIcon(type);
        }

        // -1 means there is no icon for the type, and callers must test for it before using the
        // result as a resource id.
        return -1;

    }

    public static int getContentIcon(EntityType type) {
        // Switching on a null enum throws NullPointerException. Several types share an icon:
        // documents and plain POST share the document icon, and files and images share the upload
        // icon, which is also the fallback for any unlisted type.
        switch (type) {
            case N_POST_DOCUMENT:
            case POST:
                return R.drawable.ic_document;

            case N_POST_BLOG:
                return R.drawable.ic_blog;

            case N_POST_DISCUSSION:
                return R.drawable.ic_discussion;

            case N_POST_DISCUSSION_QUESTION:
                return R.drawable.ic_question;

            case N_POST_DISCUSSION_QUESTION_ANSWERED:
                return R.drawable.ic_question_answered;

            case N_POST_FILE:
            case N_POST_IMAGE:
                return R.drawable.ic_binary_upload;

            case N_POST_UPDATE:
                return R.drawable.ic_update;

            case N_POST_VIDEO:
                return R.drawable.ic_video;

            case N_POST_TASK:
                return R.drawable.ic_task;

            case N_POST_IDEA:
                return R.drawable.ic_idea;

            case N_POST_EVENT:
                return R.drawable.ic_event;

            case N_POST_POLL:
                return R.drawable.ic_poll;

            case N_POST_EXT_STREAM_ACTIVITY:

                return R.drawable.ic_external_app;

            default:
                return R.drawable.ic_binary_upload;
        }
    }

    public static int getWhiteContentIcon(EntityType type) {
        // Same grouping and upload fallback as getContentIcon, but with the white drawables;
        // getEntityIcon uses this for posts.
        switch (type) {
            case N_POST_DOCUMENT:
            case POST:
                return R.drawable.ic_document_white;
            case N_POST_BLOG:
                return R.drawable.ic_blog_white;
            case N_POST_DISCUSSION:
                return R.drawable.ic_discussion_white;
            case N_POST_DISCUSSION_QUESTION:
                return R.drawable.ic_question_white;
            case N_POST_FILE:
            case N_POST_IMAGE:
                return R.drawable.ic_binary_upload_white;
            case N_POST_UPDATE:
                return R.drawable.ic_update_white;
            case N_POST_VIDEO:
                return R.drawable.ic_video_white;
            case N_POST_TASK:
                return R.drawable.ic_task_white;
            case N_POST_IDEA:
                return R.drawable.ic_idea_white;
            case N_POST_EVENT:
                return R.drawable.ic_event_white;
            case N_POST_POLL:
                return R.drawable.ic_poll_white;
            case N_POST_EXT_STREAM_ACTIVITY:

                return R.drawable.ic_external_app_white;

            default:
                return R.drawable.ic_binary_upload_white;
        }
    }

}
