/*
 * Shows a card that sums up a post. Each of the three constructors calls init, which inflates
 * share_card_view into the card and caches its five child views. loadShare unwraps a share to its
 * post, and loadPost fills the views from that post. A load method must be called after
 * construction before the card shows any content, and each call overwrites the text views. The
 * card keeps no reference to the share or post.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.app.image.IconImageView;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

/**
 * A card summing up a shared post: its type icon, subject, summary and author. Taps are handled by
 * the screen that holds the card.
 */
public class ShareCard extends CardView {

    private IconImageView mTypeIcon;
    private RobotoTextView mSubject;
    private RobotoTextView mSummary;
    private DailyAvatarImageView mAuthorAvatar;
    private RobotoTextView mAuthorName;

    public ShareCard(Context context) {
        super(context);
        init(context);
    }

    public ShareCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_card_view, this, true);
        mTypeIcon = (IconImageView) findViewById(R.id.share_card_type_icon);
        mSubject = (RobotoTextView) findViewById(R.id.share_card_subject);
        mSummary = (RobotoTextView) findViewById(R.id.share_card_summary);
        mAuthorAvatar = (DailyAvatarImageView) findViewById(R.id.share_card_author_avatar);
        mAuthorName = (RobotoTextView) findViewById(R.id.share_card_author_name);
        // Rounding is set once here, so every avatar loaded later is drawn round.
        mAuthorAvatar.setRounded(true);
    }

    /**
     * Shows the post that a share carries.
     */
    public void loadShare(Share share) {
        loadPost(share.getSharedPost());
    }

    /**
     * Shows the post: the subject, or the summary in its place when the post has no subject.
     */
    public void loadPost(Post post) {
        mTypeIcon.showContentType(post.getType());

        String subject = post.getSubject();
        // Html.fromHtml turns the HTML summary into plain text, and trim removes the surrounding
        // whitespace. For example "<p>Hi &amp; bye</p>" becomes "Hi & bye". A null summary stays
        // null.
        String summary = post.getBodySummary() != null ? Html.fromHtml(post.getBodySummary()).toString().trim() : null;
        // A null, empty or whitespace-only subject hands its line to the summary. For example,
        // subject " " with summary "Hello" shows "Hello" as the subject and hides the summary
        // line, so the text never appears twice.
        if (StringUtils.isEmptyOrWhitespace(subject)) {
            subject = summary;
            summary = null;
        }
        mSubject.setText(subject);
        mSummary.setText(summary);
        // GONE rather than INVISIBLE, so the empty line takes no space. TextUtils.isEmpty treats
        // both null and "" as empty.
        mSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

        User author = post.getAuthor();
        // With no author, the avatar and name are left untouched and keep whatever an earlier load
        // put there.
        if (author != null) {
            mAuthorAvatar.loadAvatar(author.getAvatar(), author.getName(), author.isDisabled(), ImageSpecs.AVATAR);
            mAuthorName.setText(author.getName());
        }
    }
}
