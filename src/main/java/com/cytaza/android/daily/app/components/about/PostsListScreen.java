/*
 * Lists posts for either a channel or a user, chosen by the "type" and "id" extras of the host
 * activity's intent. onCreate builds the matching adapter and links it to this screen. Showing the
 * screen resumes the adapter's refresh, and destroying it closes the adapter.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.adapters.ChannelActivitiesAdapter;
import com.cytaza.android.daily.app.components.about.adapters.UserContentAdapter;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class PostsListScreen extends ContentLoadableViewScreen {
    private DailySmartAdapter mAdapter;

    public PostsListScreen(Context context) {
        super(context);
    }

    public PostsListScreen(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PostsListScreen(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.about_item_related_posts_screen);
        final Intent intent = getActivity().getIntent();
        // Enum.valueOf throws when the "type" extra is missing (NullPointerException) or is not an
        // EntityType name (IllegalArgumentException), so a launcher must always put a valid name
        // there.
        final EntityType type = Enum.valueOf(EntityType.class, intent.getStringExtra("type"));
        final String id = intent.getStringExtra("id");

        // Channel types get the channel activity feed; every other type is treated as a user id
        // and lists that user's posts.
        if (type.isChannel()) {
            mAdapter = new ChannelActivitiesAdapter(getActivity(), type, id);
        } else {
            mAdapter = new UserContentAdapter(getActivity(), id);
        }

        mAdapter.linkAdapter(this);
    }

    @Override
    protected void onShow() {
        mAdapter.resumeRefresh();
    }

    @Override
    protected void onHide() {
        // No action
    }

    @Override
    protected void onDestroy() {
        mAdapter.close();
    }

}
