/*
 * Lets the user share a post with users and places. createIntentWithParams puts the post id in the
 * intent. onCreateSafe looks the post up and hands it to CreateShareScreen, which holds the form.
 * The send menu item validates that form, records an analytics event and calls createShare with an
 * HTML message. On success the share is cached and returned to the caller as the "shareId" extra
 * with RESULT_OK. Failures are reported with toasts.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.mention.PlaceUtils;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.events.ContentSharedDailyAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentBody;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;

import java.util.List;

import retrofit.client.Response;

public class CreateShareActivity extends ActivityBase
{
    private NPost mPost;
    private CreateShareScreen mCreateShareScreen;

    public CreateShareActivity()
    {
        super(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.news_share_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.share_post_send:
                if (mCreateShareScreen.validate())
                {
                    // Disabled so a second tap cannot send again while the request is pending;
                    // both callbacks enable it again.
                    item.setEnabled(false);

                    final List<String> userParticipants = mCreateShareScreen.getUsersTokens();
                    final List<String> placeParticipants = mCreateShareScreen.getPlacesTokens();

                    // The event counts the place and user recipients, for example two places and
                    // one user give (2, 1).
                    DailyCommonModuleServiceImpl
                            .getInstance()
                            .getAnalyticsService()
                            .sendBusinessEvent(new ContentSharedDailyAnalyticsEvent(placeParticipants.size(), userParticipants.size()));

                    if (mPost != null) {
                        DailyCommonModuleServiceImpl.getInstance().getDailyService().createShare(mPost.getId(),
                                new ContentBody(mCreateShareScreen.getSharedMessage(),"text/html"),
                                userParticipants,
                                placeParticipants,
                                new RestCallback<Share>() {
                                    @Override
                                    public void success(Share share, Response response) {
                                        item.setEnabled(true);

                                        DailyContext context = DailyContext.getContext();
                                        // Caching the returned share first means a later lookup by
                                        // the returned id can find it.
                                        context.getSharesDataHandler().updateToCachedItem(share, false);

                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("shareId", share.getId());
                                        setResult(RESULT_OK, returnIntent);

                                        finish();
                                    }

                                    @Override
                                    public void failure(RestError error) {

                                        item.setEnabled(true);
                                        // A 403 with place recipients is read as a sharing
                                        // restriction, and one toast is shown per place token.
                                        if (error.getCode() == 403 && !placeParticipants.isEmpty()) {
                                            String errorMessage = getString(R.string.error_share_in_members_only_group);
                                            for(String placeIds : placeParticipants) {
                                                // The group id is the second "/"-separated part of
                                                // the token, so a token "a/b" gives "b"; a token
                                                // without "/" throws ArrayIndexOutOfBoundsException.
                                                String groupId = placeIds.split("/")[1];
                                                NChannel channel = (NChannel) DailyContext.getContext().getRelatedDataHandler().getChannel(groupId, false);
                                                // Private or restricted channels get a message
                                                // filled with the group type's short name and the
                                                // place name; other channels get the general
                                                // message.
                                                if(channel.isPrivateOrRestricted()) {
                                                    AndroidUtils.makeToast(CreateShareActivity.this, null,
                                                            String.format(errorMessage, channel.getGroupType().mShortFriendlyName, PlaceUtils.getPlaceName(channel.getType())));
                                                } else {
                                                    AndroidUtils.makeToast(CreateShareActivity.this, null, getString(R.string.error_share_in_members_only_group_general));
                                                }
                                            }

                                        } else {
                                            AndroidUtils.makeToast(CreateShareActivity.this, null, error.getErrorMessage());

                                            // A code from 200 to 299 that still ends up in failure
                                            // closes the screen after the toast, as if the share
                                            // went through.
                                            if((error.getCode() >= 200) && (error.getCode() < 300)) {
                                                finish();
                                            }
                                        }
                                    }
                                });
                    }
                }
                break;

            default:
                break;
        }
        // The superclass is called even after the send case has handled the item.
        return super.onOptionsItemSelected(item);
    }

    public static Intent createIntentWithParams(final String postId)
    {
        Intent intent = ActivityUtils.createIntent(CreateShareActivity.class);
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    public ViewScreen getMainScreen()
    {
        return mCreateShareScreen;
    }

    @Override
    protected void onCreateSafe(final Bundle savedInstanceState)
    {
        setContentView(R.layout.create_share_activity);
        mCreateShareScreen = (CreateShareScreen) findViewById(R.id.mainScreen);
              
        final String postId = getIntent().getStringExtra("postId");
        // The post comes from the posts data handler by the "postId" extra and must be set on the
        // screen before the screen builds its form.
        mPost = (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
        mCreateShareScreen.setPost(mPost);

        setDisplayHomeAsUpEnabled(true);
    }
}
