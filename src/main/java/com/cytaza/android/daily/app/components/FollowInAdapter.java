/*
 * Paged list of streams the user can tick to choose where a given user or channel is followed.
 * Pages come from the following-person or following-group service call, depending on the entity
 * type. Each row is a FollowInItemView whose check listener adds or removes its stream in
 * mFollowingStreams. Streams flagged as followed when first bound are recorded in mInitialStreams
 * so isChanged can compare against them. updateFollowingIn sends the selected stream ids back
 * through the matching follow call.
 */
package com.cytaza.android.daily.app.components;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowInAdapter extends DailySmartAdapter<Stream, FollowInItemView, Pagination<Stream>> {
    /**
     * Holds the current selection. The contains check in the listener keeps it free of duplicates.
     */
    private List<Stream> mFollowingStreams = new ArrayList<>();
    /**
     * Only holds streams that have been bound, so pages the user hasn't seen don't count toward
     * the initial state.
     */
    private List<Stream> mInitialStreams = new ArrayList<>();
    /**
     * Streams bound at least once, tracked through Stream's equals and hashCode.
     */
    private final Set<Stream> mBoundStreams = new HashSet<>();
    private final EntityBase mEntity;

    protected FollowInAdapter(Activity activity, EntityBase entityBase) {
        super(activity, "Follow", 18, 4);

        mEntity = entityBase;
    }

    public List<Stream> getFollowingStreams() {
        return mFollowingStreams;
    }

    public List<Stream> getInitialStreams() {
        return mInitialStreams;
    }

    @Override
    protected void loadPageServiceCall(int startPage, String query, String pageId, RestCallback<Pagination<Stream>> callback) {
        EntityType entityType = mEntity.getType();
        // Any other entity type makes no service call, so the callback is never invoked.
        if (entityType.isUser()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getFollowingPersonStreams(mEntity.getId(), startPage, pageId, callback);
        } else if (entityType.isChannel()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getFollowingGroupStreams(mEntity.getId(), startPage, pageId, callback);
        }
    }

    @Override
    protected SmartViewHolder<FollowInItemView> onCreateViewHolder(ViewGroup parent) {
        final FollowInAdapter adapter = this;
        // The stream comes from the row's tag, which FollowInItemView.setData sets before checking
        // the box, so the listener sees the bound stream.
        return new SmartViewHolder<>(new FollowInItemView(parent.getContext(), (buttonView, isChecked) -> {
            Stream stream = (Stream) buttonView.getTag();
            if (isChecked) {
                if (!adapter.mFollowingStreams.contains(stream)) {
                    adapter.mFollowingStreams.add(stream);
                }
            } else {
                adapter.mFollowingStreams.remove(stream);
            }
        }));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<FollowInItemView> holder, Stream data) {
        if (data.isFollowing() != null && data.isFollowing() && !mInitialStreams.contains(data)) {
            mInitialStreams.add(data);
        }
        // Read before setData, because setData fires this adapter's listener and rewrites the
        // selection from the stream's own flag.
        boolean checked = mFollowingStreams.contains(data);
        holder.getDataView().setData(data);
        // A row bound again keeps what the user ticked, not the stream's own flag.
        if (!mBoundStreams.add(data)) {
            holder.getDataView().setChecked(checked);
        }
    }

    public void updateFollowingIn(RestCallback<Pagination<Stream>> updateStreamsCallback) {
        if (mEntity.getType().isUser()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().followPerson(mEntity.getId(), getStreamIds(mFollowingStreams), updateStreamsCallback);
        } else if (mEntity.getType().isChannel()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().followGroup(mEntity.getId(), getStreamIds(mFollowingStreams), updateStreamsCallback);
        }
    }

    public boolean isFollowing() {
        // True when at least one stream is ticked.
        return !mFollowingStreams.isEmpty();
    }

    public boolean isChanged() {
        // Example: with initial [A, B] and following [A, C], the sizes match but B is missing, so
        // a change is reported. [B, A] against [A, B] is not a change.
        return (mFollowingStreams.size() != mInitialStreams.size() || !mFollowingStreams.containsAll(mInitialStreams));
    }

    private List<String> getStreamIds(List<Stream> followingStreams) {
        List<String> streamIds = new ArrayList<>();
        for (Stream stream : followingStreams) {
            streamIds.add(stream.getId());
        }
        return streamIds;
    }
}
