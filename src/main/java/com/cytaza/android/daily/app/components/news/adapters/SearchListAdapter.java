/*
 * Backs a search drop-down list of followables such as users and channels. Text passed to
 * updateSearch is checked against a minimum length, stored as the current query and fed to a
 * throttled executor. The executor's callback runs one of three daily-service searches chosen by
 * the search type; on success it replaces the result list, refreshes the views and reports the
 * query to the SearchCompleteCallback. getCount, getItem and getView all read that one result
 * list.
 */
package com.cytaza.android.daily.app.components.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ThrottledTaskExecutor;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class SearchListAdapter extends ArrayAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Ids to leave out of user and mention results; null means nothing is removed.
     */
    private List<String> mIgnoredIds = null;
    /**
     * Minimum query length; shorter text is dropped by updateSearch unless enableEmptySearch is
     * set.
     */
    private int mThreshold = 1;

    /**
     * Current results; each accepted response replaces the whole list rather than adding to it.
     */
    private List<Followable> mFollowables = new ArrayList<>();
    /**
     * Latest accepted query; responses for any other text are discarded.
     */
    private String mSearchText;

    private final ThrottledTaskExecutor<String> mTaskExecutor;
    private int mSearchType;
    private SearchCompleteCallback mSearchCompleteCallback;
    /**
     * Passed to the user and channel searches, and lets updateSearch accept text below the
     * threshold, the empty string included.
     */
    private boolean enableEmptySearch = false;

    public SearchListAdapter(final Context context, final SearchCompleteCallback searchCompleteCallback, final int searchType) {
        super(context, R.layout.news_comments_list_mention_item); //but not used
        mInflater = (LayoutInflater) AppApplication.application().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSearchType = searchType;
        mSearchCompleteCallback = searchCompleteCallback;
        // With the defaults (threshold 1, empty search off) the empty string is rejected, so this
        // call sends no request and never reaches mTaskExecutor, which is assigned only
        // afterwards.
        updateSearch("");

        // search type: 0 = users, 1 = mentions, 2 = channels
        mTaskExecutor = new ThrottledTaskExecutor<>(500, new Callback1<String>() {
            @Override
            public void callback(final String text) {
                // Each executor run builds a fresh callback that captures the text it searched
                // for.
                RestCallback<Pagination<Followable>> cb = new RestCallback<Pagination<Followable>>() {
                    @Override
                    public void success(final Pagination<Followable> data, final Response response) {
                        // A newer query may replace mSearchText while a request is in flight; if
                        // "jo" and then "joh" are both sent, a late "jo" reply is dropped so it
                        // cannot overwrite the "joh" results.
                        if (!text.equals(mSearchText)) {
                            return;
                        }
                        // User and mention results are filtered through shouldAddToResults into a
                        // new list; channel search results are used exactly as returned.
                        if (mSearchType == 1 || mSearchType == 0) {
                            mFollowables = new ArrayList<>();
                            for (Followable f : data.getData()) {
                                // Only channel followables are cast; others pass null, so only the
                                // ignore list applies to them.
                                NChannel channel = f.getType().isChannel() ? (NChannel) f : null;
                                if (shouldAddToResults(channel, f)) {
                                    mFollowables.add(f);
                                }

                            }
                        } else {
                            mFollowables = data.getData();
                        }
                        // Views refresh before the caller is told which query finished.
                        notifyDataSetChanged();
                        mSearchCompleteCallback.onComplete(mSearchText);
                    }

                    @Override
                    public void failure(final RestError error) {
                    }
                };
                // All three searches pass 20 and the current mSearchText; a search type other than
                // 0, 1 or 2 sends no request.
                if (mSearchType == 1) {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().searchFollowableMentions(20, mSearchText, null,
                            cb);
                } else if (mSearchType == 0) {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getUsers(20, mSearchText, null, enableEmptySearch, null, cb);
                } else if (mSearchType == 2) {
                    DailyCommonModuleServiceImpl.getInstance().getDailyService().getChannels(20, mSearchText, null, enableEmptySearch, null, cb);
                }
            }
        });
    }

    /**
     * Checked only by later updateSearch calls; queries already sent are unaffected.
     */
    public void setThreshold(int threshold) {
        this.mThreshold = threshold;
    }

    /**
     * Rejects blog channels and any followable whose id is in mIgnoredIds; everything else is
     * kept.
     */
    private boolean shouldAddToResults(final NChannel channel, final Followable f) {
        return !(((channel != null && channel.getType() == EntityType.N_CHANNEL_BLOG) || (mIgnoredIds != null && mIgnoredIds.contains(f.getId()))));
    }

    public void setEnableEmptySearch(boolean enableEmptySearch) {
        this.enableEmptySearch = enableEmptySearch;
    }

    /**
     * Counts mFollowables rather than the ArrayAdapter's own storage, which nothing in this class
     * adds to.
     */
    @Override
    public int getCount() {
        return mFollowables.size();
    }

    @Override
    public Object getItem(final int i) {
        return mFollowables.get(i);
    }

    /**
     * Null text is ignored. With threshold 3, "ab" is dropped and "abc" becomes mSearchText and
     * goes to the executor; with empty search enabled, even "" is sent.
     */
    public void updateSearch(final String text) {
        if (text != null
                && (text.length() >= mThreshold || enableEmptySearch)) {
            mSearchText = text;
            mTaskExecutor.input(mSearchText);
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Holder holder;
        View view;

        // A new row is inflated and tagged with its Holder once; a recycled row reuses the Holder
        // from its tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.news_comments_list_mention_item, parent, false);

            DailyAvatarImageView iv = (DailyAvatarImageView) view.findViewById(R.id.item_avatar);
            holder = new Holder(iv, (RobotoTextView) view.findViewById(R.id.item_name), (RobotoTextView) view.findViewById(R.id.item_title));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }

        final Followable f = (Followable) getItem(position);

        holder.name.setText(f.getName());
        // Rounding is set on every bind because a recycled row may have shown a different kind of
        // followable.
        if (f.getType().isUser()) {
            holder.avatar.setRounded(true);
        } else {
            holder.avatar.setRounded(false);
        }
        holder.avatar.loadAvatar(f.getAvatar(), f.getName(), f.isDisabled(), ImageSpecs.AVATAR);
        if (f.getType().isUser()) {
            holder.title.setText(((NUser) f).getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else if (f.getType().isChannel()) {
            NChannel channel = (NChannel) f;
            // Cleared first so a recycled row keeps no old subtitle when the channel type has no
            // label or a group has no group type.
            holder.title.setText("");
            if (EntityType.N_CHANNEL_GROUP == channel.getType()) {
                if (channel.getGroupType() != null) {
                    holder.title.setText(channel.getGroupType().mShortFriendlyName);
                }
            } else if (EntityType.N_CHANNEL_PROJECT == channel.getType()) {
                holder.title.setText(AndroidUtils.getString(R.string.explore_tab_places_project_info));
            } else if (EntityType.N_CHANNEL_SPACE == channel.getType()) {
                holder.title.setText(AndroidUtils.getString(R.string.explore_tab_places_space_info));
            } else if (EntityType.N_CHANNEL_BLOG == channel.getType()) {
                holder.title.setText(AndroidUtils.getString(R.string.explore_tab_places_blog_info));
            }
            holder.title.setVisibility(View.VISIBLE);
        } else {
            // Followables that are neither users nor channels show no subtitle line.
            holder.title.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Only responses accepted after this call are filtered with the new ids; the current results
     * are not refiltered.
     */
    public void setIgnoredIds(final List<String> ignoredIds) {
        mIgnoredIds = ignoredIds;
    }

    /**
     * Receives the query text whose results were just shown.
     */
    public interface SearchCompleteCallback {

        void onComplete(String str);
    }

    /**
     * Caches a row's avatar and two text views so getView skips repeated findViewById lookups.
     */
    private static class Holder {

        public DailyAvatarImageView avatar;
        public TextView name;
        public TextView title;

        public Holder(final DailyAvatarImageView avatar, final TextView name, final TextView title) {
            this.avatar = avatar;
            this.name = name;
            this.title = title;
        }
    }

}
