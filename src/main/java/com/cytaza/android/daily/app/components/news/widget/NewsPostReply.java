/*
 * Shows one activity reply as a horizontal row: an avatar, the author's name as subject, the HTML
 * summary as body and a short relative update time. Each constructor runs init, which sets up the
 * row's layout, padding and fonts. setData fills the row and can be called again when the view is
 * reused, reloading the avatar only when the author changes. Tapping the avatar posts an
 * OpenUserProfileEvent on the event bus.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.PersonActivityObj;
import com.cytaza.android.daily.databinding.NewsPostReplyBinding;

public class NewsPostReply extends LinearLayout {

    private NewsPostReplyBinding mBinding;
    /**
     * Avatar URL of the last load, compared with the incoming author so the same avatar is not
     * reloaded.
     */
    String mLastAvatar;

    public NewsPostReply(Context context) {
        super(context);
        init(context);
    }

    public NewsPostReply(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsPostReply(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToParent true, so the bound layout becomes this view's child.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.news_post_reply, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        // The same margin is used on all four sides, truncated from the dimension value to whole
        // pixels.
        int margin = (int) context.getResources().getDimension(R.dimen.general_margin_x4);
        setPadding(margin, margin, margin, margin);
        setBackgroundResource(R.drawable.selector_view_rect);
        mBinding.newsPostReplyAvatar.setRounded(true);
        mBinding.newsPostReplySubject.setTypeface(9);
        mBinding.newsPostReplyBody.setTypeface(9);
    }

    public void setData(final Activity activity, final GlobalSource globalSource) {
        PersonActivityObj author;
        // For comments marked as helped or given an outcome, the shown person is the comment's
        // author rather than whoever performed the activity.
        boolean shouldUseObjectAuthor = activity.getObject().getType().isComment() && (ActivityObjectType.JIVE_HELPED.equals(activity.getVerb()) || ActivityObjectType.JIVE_OUTCOME_SET.equals(activity.getVerb()));
        if (shouldUseObjectAuthor) {
            author = activity.getObject().getAuthor();
        } else {
            author = activity.getActivityActor();
        }

        // The avatar is reloaded only when its URL or the displayed name differs from what is
        // shown. Rebinding the same author leaves the avatar and its click listener as they were.
        // On first use the subject text is empty, so a named author loads.
        if (!TextUtils.equals(mLastAvatar, author.getImage().getUrl()) ||
                !TextUtils.equals(mBinding.newsPostReplySubject.getText(), author.getDisplayName())) {
            mBinding.newsPostReplyAvatar.loadAvatar(
                    author.getImage().getUrl(),
                    author.getDisplayName(),
                    !author.getJive().isEnabled(), ImageSpecs.AVATAR);
            mLastAvatar = author.getImage().getUrl();
            final PersonActivityObj finalAuthor = author;
            mBinding.newsPostReplyAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(finalAuthor.getId(), globalSource));

                }
            });
        }
        mBinding.newsPostReplySubject.setText(author.getDisplayName());
        // The summary is HTML and is shown as styled text.
        mBinding.newsPostReplyBody.setText(Html.fromHtml(activity.getObject().getSummary()));
        // Without an update time, the previous text stays in place.
        if (activity.getObject().getUpdated() != null) {
            mBinding.newsPostReplyUpdated.setText(activity.getObject().getUpdated().asDateTime().toShortPrettyTime());
        }
    }
}
