/*
 * Builds a Share from a service share record by converting its author, places and participants and
 * resolving the shared post and shared place, preferring cached copies over fresh conversions. The
 * result is null when the record has no shared content, but the conversions before that check have
 * already run, so their cache updates still happen.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNServiceWrapper;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.ShareN;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.List;

public class ShareFactory {

    public static Share toShare(ShareN shareN, JiveNServiceWrapper mJiveNServiceWrapper) {

        String id = shareN.getId();

        // Published and updated times must be present; they are read without a null check.
        DateTime published = shareN.getPublished().asDateTime();

        DateTime updated = shareN.getUpdated().asDateTime();

        NChannel sharedInPlace = NChannelFactory.toChannel(shareN.getParentPlace());

        NUser author = NUserFactory.toUser(shareN.getAuthor());

        String subject = shareN.getSubject();

        String content = shareN.getContent().getText();

        int replyCount = shareN.getReplyCount();

        int viewCount = shareN.getViewCount();

        boolean isParentVisible = shareN.isParentVisible();

        boolean isVisibleToExternalContributors = shareN.isVisibleToExternalContributors();

        boolean isParentContentVisible = shareN.isParentContentVisible();

        List<User> participants = NUserFactory.toUsers(shareN.getParticipants());

        List<Channel> places = NChannelFactory.toChannels(shareN.getPlaces());

        Content sharedContent = shareN.getSharedContent();
        if (sharedContent != null) {
            // The cached post is looked up by content id first; only a miss converts the content
            // into a new post.
            Post post =  DailyContext.getContext().getPostsDataHandler().getPost(sharedContent.getContentId(), false);
            if (post == null) {
                post = NPostFactory.toPost(sharedContent);
            }

            Channel sharedPlace = null;
            // The shared place stays null when the record has none, and a cached channel is
            // preferred over converting the record.
            if (shareN.getSharedPlace() != null) {
                Channel temp = DailyContext.getContext().getRelatedDataHandler().getChannel(shareN.getSharedPlace().getId(), false);
                sharedPlace = temp == null ? NChannelFactory.toChannel(shareN.getSharedPlace()) : temp;
            }

            String rawType = sharedContent.getRawType();
            if (rawType != null && rawType.length() > 0) {
                // Only the first letter is uppercased, e.g. document becomes Document; toUpperCase
                // uses the default locale, and an empty or null type passes through unchanged.
                rawType = rawType.substring(0, 1).toUpperCase() + rawType.substring(1, rawType.length());
            }

            return new Share(id, published, updated, sharedInPlace, author, subject, content, replyCount,
                            viewCount, isParentVisible, isVisibleToExternalContributors, isParentContentVisible,
                            participants, places, post, rawType, sharedPlace);
        }

        return null;
    }
}
