/*
 * Draws the separator from the given drawable between list rows, and gives the load-more row its
 * own top spacing from a dimension resource.
 */
package com.cytaza.android.daily.app.components.news.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.recycle.LineDecoration;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.activity.items.StreamPostItem;

public class LoadMoreAwareLineDecoration extends LineDecoration {

    private final int loadMoreTop;


    public LoadMoreAwareLineDecoration() {
        super(R.drawable.activities_line_separator);
        loadMoreTop = AndroidUtils.getDimension(R.dimen.load_more_top_separation);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childPosition = parent.getChildAdapterPosition(view);
        // The adapter's view type is compared with the ordinal of STREAM_LOAD_MORE, so this only
        // works while the adapter reports view types as that enum's ordinals; the other sides keep
        // the offsets from the base class.
        if (parent.getAdapter().getItemViewType(childPosition) == StreamPostItem.Type.STREAM_LOAD_MORE.ordinal()) {
            outRect.top = loadMoreTop;
        }

    }

}
