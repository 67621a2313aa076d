/*
 * Renders a labelled profile row for a Followable entity: a grey single-line header above an
 * inflated row holding an avatar, name, subtitle, follower and post counts, and a follow button.
 * Callers set the header text, avatar shape and click listener with setRegionUI, and the entity
 * with setData. The inner view then decides which parts show, and whether the row can be clicked,
 * from the entity's type, external flag and disabled state.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowButtonText;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

public final class PostAboutRegionView extends LinearLayout {

    private final TextView mHeaderTextView;
    private final AvatarNameView mAvatarNameView;

    public PostAboutRegionView(Context context, AttributeSet attrs) {

        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        mHeaderTextView = new TextView(context);
        mHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.textSizeSmall);
        mHeaderTextView.setTypeface(null, Typeface.NORMAL);
        mHeaderTextView.setTextColor(AndroidUtils.getColor(R.color.gray));
        mHeaderTextView.setSingleLine();
        mHeaderTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The header is indented by the double margin on the left and top only.
        LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerLayoutParams.setMargins(AndroidUtils.getDimension(R.dimen.general_margin_x2), AndroidUtils.getDimension(R.dimen.general_margin_x2),
                0, 0);
        mHeaderTextView.setLayoutParams(headerLayoutParams);
        addView(mHeaderTextView);

        mAvatarNameView = new AvatarNameView(context);
        mAvatarNameView.setId(R.id.about_article_about_profile);
        addView(mAvatarNameView);

    }

    /**
     * stringRes is a string resource id, so setText resolves it through its resource overload.
     */
    public void setRegionUI(boolean circledAvatar, int stringRes, OnClickListener listener) {

        mAvatarNameView.setRegionUI(circledAvatar);

        mHeaderTextView.setText(stringRes);

        mAvatarNameView.setOnClickListener(listener);
    }

    public void setData(Followable entity) {

        mAvatarNameView.setData(entity);

        // This runs after AvatarNameView.setData, which itself calls setEnabled; in the reverse
        // order that call would re-enable a user entity whose id is "-1".
        if (entity.getType().isUser() && entity.getId().equals("-1")) {
            mAvatarNameView.setEnabled(false);
        }
    }

    private static final class AvatarNameView extends LinearLayout {

        private final DailyAvatarImageView mAvatar;
        private final RobotoTextView mName;
        private final RobotoTextView mTitle;
        private final RobotoTextView mCounts;
        private final RobotoTextView mDeactivatedLable;
        private final FollowButtonText mFollowingButton;

        private AvatarNameView(Context context) {

            super(context);
            // Inflates with this view as the root, so the ids below are found among its own
            // children.
            LayoutInflater.from(context).inflate(R.layout.avatar_name_view, this);
            setOrientation(HORIZONTAL);
            setBackgroundResource(R.drawable.selector_view);

            mAvatar = (DailyAvatarImageView) findViewById(R.id.avatar_name_view_avatar);
            mAvatar.setRounded(true);
            mName = (RobotoTextView) findViewById(R.id.avatar_name_view_name);
            mTitle = (RobotoTextView) findViewById(R.id.avatar_name_view_title);
            mCounts = (RobotoTextView) findViewById(R.id.avatar_name_view_count);

            mDeactivatedLable = (RobotoTextView) findViewById(R.id.avatar_name_view_deactivated);

            mFollowingButton = (FollowButtonText) findViewById(R.id.avatar_name_view_follow_button);
        }

        public void setRegionUI(boolean circledAvatar) {

            mAvatar.setRounded(circledAvatar);
        }

        public void setData(Followable author) {

            mAvatar.loadAvatar(author.getAvatar(), author.getName(), author.isDisabled(), ImageSpecs.AVATAR);
            mName.setText(author.getName());
            mTitle.setText(author.getSubName() != null ? author.getSubName() : "");

            // The cast requires every entity whose type is a user to be an NUser; any other class
            // throws a ClassCastException here.
            boolean externalUser = author.getType().isUser() && ((NUser) author).isExternal();
            if (externalUser) {
                // INVISIBLE keeps the counts line's space, so the row keeps its height for
                // external users.
                mCounts.setVisibility(INVISIBLE);
            } else {
                mCounts.setText(getCounts(author));
                mCounts.setVisibility(VISIBLE);
            }

            mFollowingButton.setEntity(author);
            mDeactivatedLable.setVisibility(author.isDisabled() ? VISIBLE : GONE);
            mFollowingButton.setVisibility(author.isDisabled() || externalUser ? GONE : VISIBLE);
            mFollowingButton.setGlobalSource(GlobalSource.GENERAL_IMPACT_METRICS);

            // Visibility is decided from the text just set, so a null or whitespace-only sub-name
            // hides the title.
            mTitle.setVisibility(StringUtils.isEmptyOrWhitespace(mTitle.getText().toString()) ? GONE : VISIBLE);
            // External users make the row unclickable. All other entities re-enable it, which
            // undoes an earlier disable when the view is rebound.
            setEnabled(!externalUser);
        }

        /**
         * Builds "followers  |  posts". Zero or negative followers use the zero-followers string.
         * Zero posts use the zero-posts string, while negative posts drop both the separator and
         * the posts part. For example, 3 followers and -1 posts yield only the followers plural.
         */
        private String getCounts(Followable author) {

            StringBuilder builder = new StringBuilder();
            int followers = author.getFollowersCount();
            if (followers <= 0) {
                builder.append(getResources().getString(R.string.posts_about_zero_followers));
            } else {
                builder.append(getResources().getQuantityString(R.plurals.posts_about_followers, followers, followers));
            }

            int posts = author.getPostsCount();
            if (posts < 0) {
                return builder.toString();
            }
            builder.append("  |  ");
            if (posts == 0) {
                builder.append(getResources().getString(R.string.posts_about_zero_posts));
            } else {
                builder.append(getResources().getQuantityString(R.plurals.posts_about_posts, posts, posts));
            }

            return builder.toString();
        }
    }
}
