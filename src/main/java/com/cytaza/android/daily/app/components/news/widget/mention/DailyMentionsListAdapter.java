/*
 * Drives the mention suggestion list: it queries the daily service for people, places and, when
 * supported, content, and shows the results grouped under type headers. Typed text reaches
 * getPossibleMentionable through the base adapter's filter. Non-empty text is then fed to a
 * ThrottledTaskExecutor, whose callback notifies the OnMentionSearchListener and calls search.
 * showRecent runs an empty query once, and delayedSearch re-arms it. Each successful search
 * replaces the whole list, updates the shared caches for channels, users and posts, and reports
 * the new count. getView builds every row from mention_item, showing a header when the type
 * changes from the previous row and a separator between rows of the same group.
 */
package com.cytaza.android.daily.app.components.news.widget.mention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.ThrottledTaskExecutor;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.widget.mention.MentionListAdapter;
import com.cytaza.android.common.widget.mention.Mentionable;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.app.image.IconImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveN.GroupType;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.util.List;

import retrofit.client.Response;

public class DailyMentionsListAdapter extends MentionListAdapter {

    /**
     * The logger is keyed on the base MentionListAdapter class, so its messages appear under that
     * name.
     */
    private static final Logger sLogger = LoggerManager.getLogger(MentionListAdapter.class);

    private final int VIEW_TYPE_CONTENT = 0;
    private final int VIEW_TYPE_USER_OR_GROUP = 1;
    /**
     * Page size sent with both search calls, so each result set holds at most 5 mentionables.
     */
    private final int NUMBER_OF_MENTIONABLE_IN_PAGE = 5;
    /**
     * Delay passed to the throttled executor; within it, only throttled input reaches search.
     */
    private final int THROTTLE_DALEY = 250;
    private final LayoutInflater mInflater;
    private final ThrottledTaskExecutor<String> mTaskExecutor;

    private OnMentionSearchListener mOnMentionSearchListener;
    /**
     * True after showRecent has issued its empty query; prevents re-querying until delayedSearch
     * resets it.
     */
    private boolean mIsShowingRecent = false;

    public DailyMentionsListAdapter(final Context context) {
        super(context, R.layout.mention_item);
        sLogger.debug("DailyMentionsListAdapter");
        mInflater = (LayoutInflater) AppApplication.application().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The callback runs once the throttle releases an input: the listener is told a search
        // started, then the query is issued.
        mTaskExecutor = new ThrottledTaskExecutor<>(THROTTLE_DALEY, new Callback1<String>() {
            @Override
            public void callback(String input) {
                if (mOnMentionSearchListener != null) {
                    mOnMentionSearchListener.searchStarted();
                }
                search(input);
            }
        });
    }

    public void search(String input) {
        // The content-mention capability picks the endpoint: the first returns mixed
        // DailyMentionable results including posts, the other only paginated Followables.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportContentMention()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().searchContentFollowableMentions(NUMBER_OF_MENTIONABLE_IN_PAGE, input,
                    new RestCallback<List<DailyMentionable>>() {
                        @Override
                        public void success(final List<DailyMentionable> mentionables, Response response) {
                            // Clearing inside the success callback means results replace, never
                            // append to, the previous list; a failed call leaves the old list
                            // shown.
                            clear();
                            for (DailyMentionable mentionable : mentionables) {

                                // Channels and users are written into the related-data cache and
                                // posts into the posts cache before being listed, so later lookups
                                // see these fresh copies.
                                if (mentionable.getType().isChannel() || mentionable.getType().isUser()) {
                                    DailyContext.getContext().getRelatedDataHandler().updateToCachedItem((Followable) mentionable, true);
                                }

                                if (mentionable.getType().isPost()) {
                                    DailyContext.getContext().getPostsDataHandler().updateToCachedItem((NPost) mentionable, true);
                                }

                                add(mentionable);
                            }
                            notifyDataSetChanged();
                            // Reports the raw result count, which here equals the number of rows
                            // just added.
                            onPossibleMentionsListChanged(mentionables.size());
                        }

                        @Override
                        public void failure(RestError restError) {
                            // Failures are only logged: no clear, no notify and no listener call,
                            // so the previous suggestions remain visible.
                            sLogger.warn("failure unable to get ");
                            sLogger.debug(restError.toString());
                        }
                    }
            );
        } else {
            // Same page size and query; the extra null argument is passed unchanged to the
            // followables search.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().searchFollowableMentions(NUMBER_OF_MENTIONABLE_IN_PAGE, input, null,
                    new RestCallback<Pagination<Followable>>() {
                        @Override
                        public void success(final Pagination<Followable> followablePagination, Response response) {
                            clear();
                            for (Followable followable : followablePagination.getData()) {
                                DailyContext.getContext().getRelatedDataHandler().updateToCachedItem(followable, true);
                                add(followable);
                            }
                            notifyDataSetChanged();
                            onPossibleMentionsListChanged(followablePagination.getData().size());
                        }

                        @Override
                        public void failure(RestError restError) {
                            // Unlike the content branch, this failure path does not log the error
                            // details.
                            sLogger.warn("failure unable to get ");
                        }
                    }
            );
        }
    }

    public void setOnMentionSearchListener(OnMentionSearchListener listener) {
        mOnMentionSearchListener = listener;
    }

    /**
     * Calling this repeatedly issues only one empty-string query until delayedSearch clears the
     * flag, for example: showRecent, showRecent, delayedSearch("a"), showRecent gives two empty
     * searches.
     */
    public void showRecent() {
        if (!mIsShowingRecent) {
            search("");
            mIsShowingRecent = true;
        }
    }

    /**
     * Routes the text through the adapter's filter rather than calling search directly, so it
     * passes through getPossibleMentionable and the throttle.
     */
    public void delayedSearch(String input) {
        mIsShowingRecent = false;
        getFilter().filter(input);
    }

    @Override
    protected void getPossibleMentionable(String constraint) {
        // Null or empty text is dropped, so an empty query only ever comes from showRecent. The
        // executor check covers a call made before the constructor has assigned the final field.
        if (constraint != null && !constraint.isEmpty() && mTaskExecutor != null) {
            mTaskExecutor.input(constraint);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DailyMentionable item = (DailyMentionable) getItem(position);
        return item.getType().isPost() ? VIEW_TYPE_CONTENT : VIEW_TYPE_USER_OR_GROUP;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both view types inflate the same mention_item layout, so a recycled row is reused as is
        // and reconfigured below.
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.mention_item, parent, false);
        }

        DailyMentionable item = (DailyMentionable) getItem(position);
        RobotoTextView headerView = (RobotoTextView) view.findViewById(R.id.mention_item_header_text);
        View lineView = view.findViewById(R.id.mention_item_header_line);
        View separateView = view.findViewById(R.id.mention_item_header_separator);

        // The header text follows the row's own type, so a mixed list reads, for example,
        // Contents, then Places, then People, provided the results arrive grouped.
        if (isPositionHeader(position)) {
            headerView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (item.getType().isPost()) {
                headerView.setText(R.string.mention_header_contents);
            } else if (item.getType().isChannel()) {
                headerView.setText(R.string.mention_header_places);
            } else if (item.getType().isUser()) {
                headerView.setText(R.string.mention_header_people);
            }
        } else {
            headerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // The separator is hidden above a header and on the last row. For types [post, post,
        // user], row 0 shows it, row 1 hides it (row 2 is a header), and row 2 hides it (last
        // row).
        separateView.setVisibility(
                (position + 1 < getCount() && isPositionHeader(position + 1)) || (position == getCount() - 1) ?
                        View.GONE : View.VISIBLE);

        ((TextView) view.findViewById(R.id.mention_item_name)).setText(item.getName());
        TextView descriptionview = (TextView) view.findViewById(R.id.mention_item_description);
        DailyAvatarImageView avatarView = (DailyAvatarImageView) view.findViewById(R.id.mention_item_avatar);
        IconImageView contentIconView = (IconImageView) view.findViewById(R.id.mention_item_content);

        if (item.getType().isPost()) {
            contentIconView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // Clears any avatar left on a recycled row before the view is used for a post.
            avatarView.loadImage(null, null);
            contentIconView.showContentType(item.getType());
            updateDescription(descriptionview, (Post) item);
        } else {
            contentIconView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);

            // Users get a rounded avatar; channels get an unrounded one.
            avatarView.setRounded(item.getType().isUser());
            avatarView.loadAvatar(item.getAvatar(), item.getName(), item.isDisabled(), ImageSpecs.AVATAR);

            if (item.getType().isChannel()) {
                // A channel shows its group type's short name as the description, or no
                // description if the group type is null.
                GroupType groupType = ((NChannel) item).getGroupType();
                if (groupType != null) {
                    descriptionview.setText(groupType.mShortFriendlyName);
                    descriptionview.setVisibility(View.VISIBLE);
                } else {
                    descriptionview.setVisibility(View.GONE);
                }
            } else {
                descriptionview.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Uses the post's author and channel text and hides the description when that text is null,
     * empty or only whitespace.
     */
    private void updateDescription(TextView descriptionView, Post post) {
        String info = post.getAuthorAndChannel(true);
        if (!StringUtils.isEmptyOrWhitespace(info)) {
            descriptionView.setText(info);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Row 0 is always a header; any later row is one when its base type differs from the previous
     * row's. Interleaved types therefore repeat headers.
     */
    private boolean isPositionHeader(int pos) {
        return pos == 0 ||
                (pos > 0 && !((DailyMentionable) getItem(pos - 1)).getType().isTypeBaseEqual(((DailyMentionable) getItem(pos)).getType()));
    }

    @Override
    public Mentionable getByName(String name) {
        for (int i = 0, n = getCount(); i < n; i++) {
            Mentionable mention = getItem(i);
            if (mention.getName().equals(name)) {
                return mention;
            }
        }
        return null;
    }

    /**
     * Lets the owner react, for example by showing progress, when a throttled search is about to
     * run.
     */
    public interface OnMentionSearchListener {
        public void searchStarted();
    }
}
