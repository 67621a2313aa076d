/*
 * Lists the user's streams for the stream picker that StreamPostsScreen shows in a bottom sheet.
 * The adapter loads and renders the streams. This screen listens for StreamsLoadedEvent to find
 * where stream priority changes, and adds a small gap below those rows. Its height is capped at
 * the adapter's item count times one menu item height.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.recycle.LineSeparator;
import com.cytaza.android.common.recycle.SmartRecyclerView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.StreamsLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

import java.util.ArrayList;
import java.util.List;

public class StreamScreen extends ContentLoadableViewScreen {
    private SmartRecyclerView mRecyclerView;
    private StreamsAdapter mAdapter;
    /**
     * Adapter positions after which priority changes; holds at most two entries, and stays null
     * until a list of two or more streams arrives.
     */
    private List<Integer> dividerIdxs;

    public StreamScreen(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.z_refresh_recycler);

        setBackgroundColor(AndroidUtils.getColor(R.color.theme_background_gray));

        mRecyclerView = (SmartRecyclerView) findViewById(R.id.RecycleView);
        mAdapter = new StreamsAdapter(getActivity());
        mAdapter.linkAdapter(this);

        // Replaces the base offsets: only positions in dividerIdxs get a 2 pixel bottom gap, and
        // other items keep the rect that RecyclerView zeroes before this call.
        mRecyclerView.addItemDecoration(new LineSeparator(R.drawable.badge_list_item_separator, false, AndroidUtils.marginX4, 0, false) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //add extra space below the last item of a priority group
                if (dividerIdxs != null && dividerIdxs.contains(parent.getChildAdapterPosition(view))) {
                    outRect.bottom = 2;
                }
            }
        });
        // The context must be an Activity, since the subscription is tied to it through the cast.
        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
    }

    public void onEventMainThread(StreamsLoadedEvent streamsLoadedEvent) {
        // A list shorter than two leaves the previous dividerIdxs in place.
        if (streamsLoadedEvent.getStreams() != null && streamsLoadedEvent.getStreams().size() >=2) {
            dividerIdxs = new ArrayList<>(2);

            for (int i=0; i < streamsLoadedEvent.getStreams().size()-1; i++) {
                // Example: priorities 1,1,2,3,3 record positions 1 and 2, then the loop stops
                // because the cap of two is reached.
                if (streamsLoadedEvent.getStreams().get(i).getPriority() != streamsLoadedEvent.getStreams().get(i+1).getPriority()) {
                    dividerIdxs.add(i);
                    if (dividerIdxs.size() == 2) {
                        break;
                    }
                }
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With n items and item height h, the height is at most n*h pixels, so an empty list
        // measures at most zero.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mAdapter.getItemCount() *
                AndroidUtils.getDimension(R.dimen.dynamicPopupMenu_itemHeight), MeasureSpec.AT_MOST));
    }

    public void setStream(Stream stream) {
        mAdapter.setSelectedStream(stream);
    }

    protected void onDestroy() {

    }

    protected void onShow() {

    }

    protected void onHide() {

    }

    /**
     * Called by StreamPostsScreen on each show and on pull-to-refresh, passing true to the
     * adapter's clear.
     */
    public void refreshAdapter() {
        mAdapter.clear(true);
    }
}
