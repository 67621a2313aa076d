/*
 * Supplies stream rows for the picker, fetching them page by page from the user streams service
 * and highlighting the selected stream. Pages arrive through loadPageServiceCall, which may filter
 * the result before handing it to the base adapter's callback. The selection is set either
 * directly through setSelectedStream or from a StreamSelectedEvent, and every change rebinds all
 * rows.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.app.components.StreamItemView;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.events.StreamSelectedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class StreamsAdapter extends DailySmartAdapter<Stream, StreamItemView, Pagination<Stream>> {
    private Stream mSelectedStream;

    protected StreamsAdapter(Activity activity) {
        super(activity, "Stream", 20, 5);
    }

    /**
     * Wraps the caller's callback: failures pass through unchanged, and successes are filtered
     * first.
     */
    protected void loadPageServiceCall(int i, String whereParams, String cursor, final RestCallback<Pagination<Stream>> restCallback) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getUserStreams(i, cursor, new RestCallback<Pagination<Stream>>() {
             @Override
             public void failure(RestError restError) {
                 restCallback.failure(restError);
             }

             @Override
             public void success(Pagination<Stream> pagination, Response response) {
                 // remove Top & Trending
                 if (!DailyCommonModuleServiceImpl.getInstance().getIdentity().isRecommenderEnabled()) {
                     // The filter applies only when the recommender is disabled; for example, a
                     // page of A, TOP_AND_TRENDING, B is forwarded as A, B. With the recommender
                     // enabled, the page is forwarded as received.
                     List<Stream> streams = pagination.getData();
                     List<Stream> extraStreams = new ArrayList<Stream>(streams.size());
                     for (Stream stream : streams) {
                         if (!"TOP_AND_TRENDING".equals(stream.getId())) {
                             extraStreams.add(stream);
                         }
                     }
                     pagination.setData(extraStreams);
                 }
                 restCallback.success(pagination, response);
             }
         });
    }

    @Override
    protected SmartViewHolder<StreamItemView> onCreateViewHolder(ViewGroup viewGroup) {
        return new SmartViewHolder(new StreamItemView(viewGroup.getContext()));
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder<StreamItemView> smartViewHolder, Stream item) {
        // Selection is matched by id, so a different Stream object with the same id still shows as
        // selected; a null selection marks no row.
        smartViewHolder.getDataView().setData(item, mSelectedStream != null && item.getId().equals(mSelectedStream.getId()));
    }

    public void setSelectedStream(Stream mSelectedStream) {
        this.mSelectedStream = mSelectedStream;
        // Rebinds every row because both the previously selected row and the newly selected row
        // must change.
        notifyDataSetChanged();
    }

    /**
     * Informs the adapter stream was changed.
     */
    public void onEventMainThread(StreamSelectedEvent event) {
        setSelectedStream(event.getStream());
    }
}
