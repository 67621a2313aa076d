/*
 * onCreateSafe builds the whole screen once from the Announcement parcel read out of the intent.
 * It hides the avatar, place and image views when their data is missing. The views that stay
 * clickable route taps to onClick, which posts an open-profile event on the common event bus
 * instead of starting an activity itself. Leaving by up or back finishes with a slide-right
 * transition, the mirror of the slide-left one played on opening.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.image.CacheImageView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.Announcement;

/**
 * Shows one announcement, given whole in the "announcement" extra: its title, author and date,
 * place, image and content. The author and the place open their profiles.
 */
public class AnnouncementViewActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Set in onCreateSafe and read again in onClick for the ids of the author and the place.
     */
    private Announcement mAnnouncement;

    private DailyAvatarImageView mAuthorAvatar;
    private RobotoTextView mAuthorAndTime;
    private RobotoTextView mPlace;

    /**
     * The announcement travels whole, so the screen makes no request of its own. The extra key
     * must match the one read in onCreateSafe.
     */
    public static Intent getIntent(Announcement announcement) {
        Intent intent = ActivityUtils.createIntent(AnnouncementViewActivity.class);
        intent.putExtra("announcement", announcement);
        return intent;
    }

    public AnnouncementViewActivity() {
        super(null);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        overridePendingTransition(R.animator.left_in, R.animator.left_out);
        setContentView(R.layout.announcement_view_activity);
        setTitle(R.string.announcements_view_title);
        setDisplayHomeAsUpEnabled(true);

        RobotoTextView title = (RobotoTextView) findViewById(R.id.announcement_view_title);
        mAuthorAvatar = (DailyAvatarImageView) findViewById(R.id.announcement_view_author_avatar);
        mAuthorAndTime = (RobotoTextView) findViewById(R.id.announcement_view_author_and_time);
        mPlace = (RobotoTextView) findViewById(R.id.announcement_view_place);
        CacheImageView image = (CacheImageView) findViewById(R.id.announcement_view_image);
        JiveContentWebView content = (JiveContentWebView) findViewById(R.id.announcement_view_content);

        // The activity must be started with the "announcement" extra, as getIntent builds it;
        // without it this returns null and the reads below fail.
        mAnnouncement = getIntent().getParcelableExtra("announcement");

        // The title is stored as HTML, and fromHtml turns markup and entities into plain text, so
        // "Q&amp;A" shows as "Q&A". A null title leaves the view empty.
        title.setText(mAnnouncement.getTitle() != null ? Html.fromHtml(mAnnouncement.getTitle()).toString() : null);

        // The avatar and the author line become clickable only when there is an author name.
        // Without one the line shows just the date and the avatar is hidden.
        if (mAnnouncement.getAuthorName() != null) {
            mAuthorAvatar.setRounded(true);
            mAuthorAvatar.loadAvatar(mAnnouncement.getAuthorAvatar(), mAnnouncement.getAuthorName(), false, ImageSpecs.AVATAR);
            // The format string takes the author's name first and the publish date second.
            mAuthorAndTime.setText(String.format(AndroidUtils.getString(R.string.announcement_name_and_time),
                    mAnnouncement.getAuthorName(), mAnnouncement.getPublishDate()));
            mAuthorAvatar.setOnClickListener(this);
            mAuthorAndTime.setOnClickListener(this);
        } else {
            mAuthorAvatar.setVisibility(View.GONE);
            mAuthorAndTime.setText(mAnnouncement.getPublishDate());
        }

        // The place row is shown and takes taps only for a non-empty place name; a null or empty
        // name hides it.
        if (!TextUtils.isEmpty(mAnnouncement.getParentPlaceName())) {
            mPlace.setText(mAnnouncement.getParentPlaceName());
            mPlace.setOnClickListener(this);
        } else {
            mPlace.setVisibility(View.GONE);
        }

        // A null or empty image URL sets the image view to GONE, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(mAnnouncement.getImageUrl())) {
            image.loadImage(mAnnouncement.getImageUrl(), ImageSpecs.UNBOUNDED);
        } else {
            image.setVisibility(View.GONE);
        }

        // The web view gets the raw title as well as the content body. The same source value is
        // passed with the profile events in onClick.
        content.setTitle(mAnnouncement.getTitle());
        content.loadDocument(mAnnouncement.getContent(), GlobalSource.GENERAL_ANNOUNCEMENT_SCREEN);
    }

    @Override
    public void onClick(View v) {
        // Only mPlace, the avatar and the author line are given this listener, so any view other
        // than mPlace belongs to the author. The author id is checked again because a named author
        // may still lack an id, and then the tap does nothing.
        if (v == mPlace) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(
                    new OpenChannelProfileEvent(mAnnouncement.getParentPlaceId(), GlobalSource.GENERAL_ANNOUNCEMENT_SCREEN));
        } else if (mAnnouncement.getAuthorId() != null) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(
                    new OpenUserProfileEvent(mAnnouncement.getAuthorId(), GlobalSource.GENERAL_ANNOUNCEMENT_SCREEN));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves the same as back: finish, then the slide-right transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Called right after finish so that this exit animation replaces the default one.
            overridePendingTransition(R.animator.right_in, R.animator.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressedSafe() {
        finish();
        overridePendingTransition(R.animator.right_in, R.animator.right_out);
        return true;
    }
}
