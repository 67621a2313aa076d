/*
 * Content type keys, in initial screen order; config and provider switch on these strings.
 */
package com.cytaza.android.daily.app.components.widgets;

class   CreateAppWidgetConstants {
    static final String[] CONTENT_TYPES = {"update", "document", "video", "message", "discussion", "question", "post", "image"};
}
