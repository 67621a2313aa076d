/*
 * Wraps one Activity as a stream entry of type STREAM_POST; the activity is fixed at construction
 * and getActivity returns it unchanged.
 */
package com.cytaza.android.daily.app.components.news.activity.items;

import com.cytaza.android.daily.common.services.entities.jiveN.Activity;

public class PostListItem extends StreamPostItem {

    private final Activity activity;

    public PostListItem(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Type getType() {
        return Type.STREAM_POST;
    }

}
