/*
 * Shows a paged list of the channels the current user can post to, with the channel chosen earlier
 * drawn as selected. Each page is fetched by `loadPageServiceCall` through the shared daily
 * service. `onLoadSuccess` then keeps only readable channels, updates the related-data cache, and
 * passes the reduced page to the base adapter. Rows are `CreatePostLocationsListItemView`
 * instances built for the content type given to the constructor.
 */
package com.cytaza.android.daily.app.components.create.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.create.CreatePostLocationsListItemView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.DailySmartAdapterPagination;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

public final class CreatePostChannelsAdapter extends DailySmartAdapter<Followable, CreatePostLocationsListItemView, Pagination<Followable>> {

    private String mChannelIdChosen;
    private EntityType mCreateContentType;

    public CreatePostChannelsAdapter(Activity activity, String channelIdChosen, EntityType createContentType) {
        super(activity, "Create Post - Channels", 25, 4);
        // May be null; `equalsIgnoreCase(null)` returns false, so in that case no row is drawn as
        // chosen.
        mChannelIdChosen = channelIdChosen;
        mCreateContentType = createContentType;
    }

    @Override
    protected SmartViewHolder<CreatePostLocationsListItemView> onCreateViewHolder(ViewGroup parent) {
        return new SmartViewHolder<CreatePostLocationsListItemView>(
                new CreatePostLocationsListItemView(parent.getContext(), false, mCreateContentType));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<CreatePostLocationsListItemView> holder, Followable followable) {
        String id = followable.getId();
        // The match ignores case, and an entity with a null id is never marked as chosen.
        holder.getDataView().setData(followable, id != null && id.equalsIgnoreCase(mChannelIdChosen));
    }

    @Override
    protected void onLoadSuccess(boolean overwrite, DailySmartAdapterPagination<Followable> result, SmartRecyclerAdapter.Callback<Followable> callback) {
        List<Followable> channels = new ArrayList<>();
        for (Followable object : result.getData()) {
            // Entries whose type is null or not a channel become null here, so the next check
            // drops them rather than hitting a failed cast.
            NChannel channel = object.getType() != null && object.getType().isChannel() ? (NChannel) object : null;
            // A channel is kept when it is open, or when it is private or restricted but its
            // contents can still be read. For example, a restricted channel whose
            // `canGetContents()` is false is left out.
            if (channel != null && (!channel.isPrivateOrRestricted() || channel.canGetContents())) {
                channels.add(object);
            }
        }
        // Only the data list is replaced. The related data and the cursors from the server page
        // are kept, so the next request still continues from the server's position even when
        // filtering shrank this page.
        result = new Pagination<>(channels, result.getRelated(), result.getCursors());
        // The filtered items are handed to the related-data cache before the base adapter sees
        // them.
        DailyContext.getContext().getRelatedDataHandler().updateToCachedItems(result.getData(), true);
        super.onLoadSuccess(overwrite, result, callback);
    }

    @Override
    protected void loadPageServiceCall(int numberToLoad, String filterText, String cursor, RestCallback<Pagination<Followable>> callback) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getChannelsUserCanPost(numberToLoad, filterText, cursor, callback);
    }
}
