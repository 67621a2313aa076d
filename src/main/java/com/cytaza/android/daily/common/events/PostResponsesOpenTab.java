/*
 * Tab on which an OpenPostResponsesEvent asks the responses view to open.
 */
package com.cytaza.android.daily.common.events;

public enum PostResponsesOpenTab {
    LIKES,
    VIEWERS,
    COMMENTS,
    COMMENTS_WRITE
}
