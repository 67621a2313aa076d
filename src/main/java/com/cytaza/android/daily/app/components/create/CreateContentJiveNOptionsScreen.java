/*
 * Lets the user choose where a new or edited post goes, pick tags, and then publish the post or
 * save it as a draft. setData must run before onCreate, because onCreate reads the entity type to
 * choose which destination rows, tag row and draft button to show and to word the progress dialog.
 * Option clicks and picker results mutate one shared PostDestination, and toggleRadioButtons
 * re-derives every radio from its destinationType. Publishing builds a PublishNewOrEditPostEvent,
 * may first confirm mentions in a private group and ask for storage access, then posts the event
 * on the bus. onEventMainThread matches the result by UUID, then finishes the activity or shows an
 * error toast.
 */
package com.cytaza.android.daily.app.components.create;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.ChooseTagsActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.CreatePostOpenLocationsEvent;
import com.cytaza.android.daily.common.events.CreatePostOpenPeoplePickerEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CreateContentJiveNOptionsScreen extends ViewScreen implements AppContextEventSubscriber {

    @Bind(R.id.community_radio)
    public RadioButton mCommunityRadio;

    @Bind(R.id.hidden_radio)
    public RadioButton mHiddenRadio;

    @Bind(R.id.people_radio)
    public RadioButton mPeopleRadio;

    @Bind(R.id.place_radio)
    public RadioButton mPlaceRadio;

    @Bind(R.id.personal_blog_radio)
    public RadioButton mPesonalBlogRadio;

    @Bind(R.id.people_count)
    public TextView mPeopleCount;

    @Bind(R.id.place_name)
    public TextView mPlaceName;

    @Bind(R.id.choose_people_container)
    public LinearLayout choosePeopleContainerLayout;

    @Bind(R.id.hidden)
    public LinearLayout mChooseHiddenContainerLayout;

    @Bind(R.id.community)
    public LinearLayout mChooseEntireCommunityContainerLayout;

    @Bind(R.id.personal_blog)
    public LinearLayout mChoosePersonalBlogContainerLayout;

    @Bind(R.id.choose_tags)
    public LinearLayout chooseTagsContainerLayout;

    @Bind(R.id.selected_tags)
    public RobotoTextView selectedTagsContainer;

    @Bind(R.id.publish)
    public RobotoButton mPublish;

    @Bind(R.id.saveAsDraft)
    public RobotoButton mSaveAsDraft;

    private ActivityBase mActivity;

    /**
     * Current destination. toggleRadioButtons maps its types this way: 1 entire community, 2
     * place, 3 specific people, 4 hidden, 5 personal blog.
     */
    private PostDestination mPostDestination;

    /**
     * Place id the screen opened with, set only for type 2. shouldCheckMentions compares against
     * it, so an edit re-checks mentions only when the post moves to another place.
     */
    private CharSequence mOrigParentId;

    private String mSubject;

    private String mBody;

    private String[] mActualPaths;

    private ArrayList<String> mUserMentions;

    private boolean mHasMentions;

    private EntityType mEntityType;

    private ProgressDialog mCreatingContentProgressDialog;

    /**
     * UUID of the last event posted. Results that carry any other UUID are ignored.
     */
    private UUID mPublishContentUuid;

    /**
     * Post being edited, or null when creating a new one. It is loaded in setData and checked by
     * isUserContainerEnabled and the publish step.
     */
    private NPost mEditPost;

    /**
     * Final posting step, held in a field so requestPermissions can run it once storage access is
     * granted.
     */
    private Runnable onPermissionsGrantedRunnable;

    private String mMimeType;
    private String mEmbeddedUrl;
    /**
     * Set from a successful result and read through getPublishedPostId. It is reset to null when
     * the user cancels the private-group mentions dialog.
     */
    private String mPublishedPostId;

    private int mMentionsCount;
    private int mImagesCount;

    /**
     * Starts empty. It is replaced by the intent's tags in onCreate or by the picker's list in
     * onActivityResult.
     */
    private List<String> selectedTags = new ArrayList<>();

    public CreateContentJiveNOptionsScreen(Context context) {
        super(context);
    }

    public CreateContentJiveNOptionsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateContentJiveNOptionsScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must follow setContentView so that every id the binder requires exists in the
        // inflated layout.
        setContentView(R.layout.create_content_options_screen);
        ButterKnife.bind(this);
        mActivity = getActivity();
        // Destination comes from the "data" extra. Without one the screen starts with type 1, the
        // entire community.
        mPostDestination = mActivity.getIntent().getParcelableExtra("data");
        if (mPostDestination == null) {
            mPostDestination = new PostDestination(1);
        } else if (mPostDestination.destinationType == 2) {
            mPlaceName.setText(mPostDestination.mChannelName);
            mOrigParentId = mPostDestination.mParentId;
        } else if (mPostDestination.destinationType == 3) {
            mPeopleCount.setText(getResources().getQuantityString(
                    R.plurals.create_content_users,
                    mPostDestination.postUserIds.length,
                    mPostDestination.postUserIds.length));
        }
        // Selects the radio for whatever destination was passed in before any other setup runs.
        toggleRadioButtons();

        mCreatingContentProgressDialog = new ProgressDialog(getContext());
        // Questions and status updates get fixed wording; every other type uses mFriendlyName, so
        // mEntityType must already be set by setData or this line throws.
        String entityName = mEntityType == EntityType.N_POST_DISCUSSION_QUESTION ? "question" :
                mEntityType == EntityType.N_POST_UPDATE ? "status update" :
                        mEntityType.mFriendlyName;
        mCreatingContentProgressDialog.setMessage(String.format(
                AndroidUtils.getString(mEditPost == null ?
                        R.string.create_content_progress_dialog_content :
                        R.string.edit_content_progress_dialog_content),
                entityName));
        mCreatingContentProgressDialog.setCancelable(false);

        NUser me = (NUser) DailyContext.getContext().getRelatedDataHandler().getMe();

        // The tag row is hidden only for status updates and direct messages.
        chooseTagsContainerLayout.setVisibility((mEntityType != EntityType.N_POST_UPDATE && mEntityType != EntityType.N_POST_DIRECT_MESSAGE) ?
                View.VISIBLE : View.GONE);

        // Save-as-draft is offered only for blog, image and document posts.
        mSaveAsDraft.setVisibility((mEntityType == EntityType.N_POST_BLOG || mEntityType == EntityType.N_POST_IMAGE || mEntityType == EntityType.N_POST_DOCUMENT) ?
                View.VISIBLE : View.GONE);

        // Each destination row appears only if its predicate below holds. Those predicates combine
        // the entity type, edit ownership, config flags and identity capabilities.
        choosePeopleContainerLayout.setVisibility(isSpecificPeopleOptionEnabled() ? View.VISIBLE : View.GONE);
        mChooseHiddenContainerLayout.setVisibility(isHiddenOptionEnabled() ? View.VISIBLE : View.GONE);
        mChoosePersonalBlogContainerLayout.setVisibility(isPersonalBlogEnabled(me) ? View.VISIBLE : View.GONE);
        mChooseEntireCommunityContainerLayout.setVisibility(isEntireCommunityOptionEnabled() ? View.VISIBLE : View.GONE);

        if (mEntityType == EntityType.N_POST_BLOG) {
            // Blogs default to the personal blog option unless another parent was given
            if (mPostDestination.mParentId == null || TextUtils.equals(me.getResources().getBlogId(), mPostDestination.mParentId)) {
                // Sets type 5 and resets the place and people labels, e.g. for a new blog or one
                // whose parent is the user's own blog.
                onPersonalBlogClick();
            }
        }

        String[] initialTags = mActivity.getIntent().getStringArrayExtra("tags");
        if (initialTags != null) {
            // Arrays.asList gives a fixed-size list. chooseTags hands the picker a copy rather
            // than this list.
            selectedTags = Arrays.asList(initialTags);
            updateSelectedTagsContainer();
        }
    }

    /**
     * Specific people is never offered for updates, blogs or events, and is turned off by the
     * DisablePublishLocationOptionSpecificPeople flag.
     */
    private boolean isSpecificPeopleOptionEnabled() {
        return checkProperties(mEntityType != EntityType.N_POST_UPDATE
                && mEntityType != EntityType.N_POST_BLOG
                && mEntityType != EntityType.N_POST_EVENT
                && isUserContainerEnabled() && !AndroidUtils.getBoolean("DisablePublishLocationOptionSpecificPeople", false));
    }

    /**
     * Hidden is offered only for images, documents and events, subject to the
     * DisablePublishLocationOptionHidden flag.
     */
    private boolean isHiddenOptionEnabled() {
        return checkProperties((mEntityType == EntityType.N_POST_IMAGE || mEntityType == EntityType.N_POST_DOCUMENT || mEntityType == EntityType.N_POST_EVENT) &&
                isUserContainerEnabled() && !AndroidUtils.getBoolean("DisablePublishLocationOptionHidden", false));
    }

    /**
     * The personal blog option applies only to blog posts.
     */
    private boolean isPersonalBlogEnabled(NUser me) {
        return checkProperties(mEntityType == EntityType.N_POST_BLOG
                && isUserContainerEnabled());
    }

    /**
     * Entire community is offered for every type except blogs, unless the
     * DisablePublishLocationOptionEntireCommunity flag is set.
     */
    private boolean isEntireCommunityOptionEnabled() {
        return checkProperties(mEntityType != EntityType.N_POST_BLOG
                && isUserContainerEnabled() && !AndroidUtils.getBoolean("DisablePublishLocationOptionEntireCommunity", false));
    }

    /**
     * ANDs an option's own condition with an identity capability chosen by entity type: thread for
     * discussions and questions, video for videos, document for documents, images and files. Other
     * types pass the condition through unchanged. For example, a video option that is otherwise
     * allowed is still hidden when isUserContainerVideoEnabled is false.
     */
    private boolean checkProperties(boolean isTypeOfEnabled) {
        if (mEntityType == EntityType.N_POST_DISCUSSION_QUESTION
                || mEntityType == EntityType.N_POST_DISCUSSION) {
            return isTypeOfEnabled
                    && DailyCommonModuleServiceImpl.getInstance()
                    .getIdentity().isUserContainerThreadEnabled();
        } else if (mEntityType == EntityType.N_POST_VIDEO) {
            return isTypeOfEnabled
                    && DailyCommonModuleServiceImpl.getInstance()
                    .getIdentity().isUserContainerVideoEnabled();
        } else if (mEntityType == EntityType.N_POST_DOCUMENT
                || mEntityType == EntityType.N_POST_IMAGE
                || mEntityType == EntityType.N_POST_FILE) {
            return isTypeOfEnabled
                    && DailyCommonModuleServiceImpl.getInstance()
                    .getIdentity().isUserContainerDocumentEnabled();
        } else {
            return isTypeOfEnabled;
        }
    }

    /**
     * Every destination predicate requires this. So editing another user's post that sits in a
     * place hides all four of those rows.
     */
    private boolean isUserContainerEnabled() {
        return mEditPost == null // new post
                || mEditPost.getChannel() == null // not posted to a place
                // current user is the author
                || mEditPost.getAuthor().getId().equals(DailyContext.getContext()
                .getRelatedDataHandler().getMe().getId());
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onDestroy() {

    }

    /**
     * Community clears mParentId, so a later publish sends no place even if one was picked before.
     */
    @OnClick({R.id.community, R.id.community_radio})
    public void onCommunityClick() {
        mPlaceName.setText(AndroidUtils.getString(R.string.create_content_choose_place));
        mPeopleCount.setText(AndroidUtils.getString(R.string.create_content_choose_people));
        mPostDestination.destinationType = 1;
        mPostDestination.mParentId = null;
        toggleRadioButtons();
    }

    /**
     * Hidden keeps mParentId, but the type 4 branch of the publish step never reads it.
     */
    @OnClick({R.id.hidden, R.id.hidden_radio})
    public void onHiddenClick() {
        mPlaceName.setText(AndroidUtils.getString(R.string.create_content_choose_place));
        mPeopleCount.setText(AndroidUtils.getString(R.string.create_content_choose_people));
        mPostDestination.destinationType = 4;
        toggleRadioButtons();
    }

    /**
     * Personal blog keeps mParentId, but the publish step skips the place path when the type is 5.
     */
    @OnClick({R.id.personal_blog, R.id.personal_blog_radio})
    public void onPersonalBlogClick() {
        mPlaceName.setText(AndroidUtils.getString(R.string.create_content_choose_place));
        mPeopleCount.setText(AndroidUtils.getString(R.string.create_content_choose_people));
        mPostDestination.destinationType = 5;
        toggleRadioButtons();
    }

    /**
     * Each radio is checked only when it matches the type. Type 1 checks community alone, and a
     * type with no radio, such as 0, leaves all of them unchecked.
     */
    private void toggleRadioButtons() {
        int type = mPostDestination.destinationType;
        mPeopleRadio.setChecked(type == 3);
        mCommunityRadio.setChecked(type == 1);
        mHiddenRadio.setChecked(type == 4);
        mPlaceRadio.setChecked(type == 2);
        mPesonalBlogRadio.setChecked(type == 5);
    }

    @OnClick(R.id.publish)
    public void publishContent() {
        doPublishContent(false);
    }

    @OnClick(R.id.saveAsDraft)
    public void saveAsDraft() {
        doPublishContent(true);
    }

    /**
     * The order of steps is: place check, then an optional mentions confirmation wrapping the
     * publish runnable, then an optional storage permission, then the event is posted.
     */
    private void doPublishContent(final boolean asDraft) {
        // A missing place is reported with a toast and nothing is posted.
        if (isPlaceNeeded()) {
            AndroidUtils.makeToast(getActivity(), this, R.string.please_choose_place);
        } else {
            // Deferred in a Runnable so the mentions dialog can run it only after the user
            // confirms.
            Runnable publish = () -> {
                String publishNewOrEditPostUUID = null;
                Cover cover = null;
                // Only status updates and blogs with at least one path send a cover, built from
                // the first path; every other case sends an empty Cover.
                if (mActualPaths != null && mActualPaths.length > 0 && (mEntityType == EntityType.N_POST_UPDATE || mEntityType == EntityType.N_POST_BLOG)) {
                    cover = new Cover("");
                    cover.setFile(new File(mActualPaths[0]));
                } else {
                    cover = new Cover();
                }
                // An edit is identified by the existing post's id; a new post passes null.
                if (mEditPost != null) {
                    publishNewOrEditPostUUID = mEditPost.getId();
                }
                PublishNewOrEditPostEvent event;
                // The event form follows the type. Type 3 carries the user ids, type 4 a hidden
                // flag of true, and any other type a parent id plus a user-only flag.
                if (mPostDestination.destinationType == 3) {
                    event = new PublishNewOrEditPostEvent(publishNewOrEditPostUUID, mSubject, mBody,
                            mPostDestination.postUserIds, cover, mHasMentions, null, mEntityType, mActualPaths, mMimeType, mEmbeddedUrl, selectedTags);
                } else if (mPostDestination.destinationType == 4) {
                    event = new PublishNewOrEditPostEvent(publishNewOrEditPostUUID, mSubject, mBody,
                            true, cover, mHasMentions, null, mEntityType, mActualPaths, mMimeType, mEmbeddedUrl, selectedTags);
                } else {
                    String parentId = null;
                    boolean isUserOnly = mPostDestination.destinationType == 5;
                    // Type 5, or any type with no parent id, leaves parentId null. For type 1 that
                    // means the entire community.
                    if (!isUserOnly && mPostDestination.mParentId != null) {
                        // place path
                        NChannel channel = (NChannel) DailyContext.getContext().getRelatedDataHandler()
                                .getChannel(mPostDestination.mParentId, false);
                        parentId = mPostDestination.mParentId;
                        // A blog aimed at a place that is not itself a blog channel is redirected
                        // to that place's blog id.
                        if (mEntityType == EntityType.N_POST_BLOG && channel.getType() != EntityType.N_CHANNEL_BLOG) {
                            // Blog posts go to the place's blog
                            parentId = channel.getResources().getBlogId();
                        }
                    }
                    event = new PublishNewOrEditPostEvent(publishNewOrEditPostUUID, mSubject, mBody,
                            parentId, isUserOnly,
                            cover, mHasMentions, null, mEntityType, mActualPaths, mMimeType, mEmbeddedUrl, selectedTags);
                }

                // Tag count falls back to 0 when selectedTags is null.
                event.setAnalytics(
                        mMentionsCount,
                        selectedTags != null ? selectedTags.size() : 0,
                        mImagesCount,
                        mPostDestination.getPostVisibility());
                event.setAsDraft(asDraft);
                PublishNewOrEditPostEvent finalPublishNewOrEditPostEvent = event;
                // A video with a file returns to the main view at once. Every other post shows the
                // progress dialog until onEventMainThread dismisses it.
                onPermissionsGrantedRunnable = () -> {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(finalPublishNewOrEditPostEvent);
                    if (mEntityType == EntityType.N_POST_VIDEO
                            && mActualPaths != null && mActualPaths.length > 0) {
                        // Video uploads go back to the main view right away instead of showing the progress dialog
                        CommonModuleImpl.getInstance().getEventBus()
                                .postEvent(new OpenMainEvent(true, true));
                    } else {
                        mCreatingContentProgressDialog.show();
                    }
                };

                // Stored before the event can be posted below, so the matching result is never
                // missed.
                mPublishContentUuid = event.getUuid();
                // Videos, images and files need READ_EXTERNAL_STORAGE. If it is denied, the
                // callback posts OpenMainEvent instead of publishing.
                if (mEntityType == EntityType.N_POST_VIDEO || mEntityType == EntityType.N_POST_IMAGE || mEntityType == EntityType.N_POST_FILE) {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        onPermissionsGrantedRunnable.run();
                    } else {
                        requestPermissions(11001,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                AndroidUtils.getString(R.string.no_permission_storage),
                                onPermissionsGrantedRunnable,
                                () -> CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenMainEvent(true)));
                    }
                } else {
                    onPermissionsGrantedRunnable.run();
                }
            };
            // A mention check applies to private-group destinations; otherwise publishing proceeds
            // immediately.
            if (shouldCheckMentions()) {
                checkMentionsInPrivateGroup(publish);
            } else {
                publish.run();
            }
        }
    }

    /**
     * True when a place is selected without an id, or when a blog targets anything other than a
     * place or the personal blog. For example, a blog left on type 1 triggers the "choose place"
     * toast.
     */
    private boolean isPlaceNeeded() {
        return (mPostDestination.destinationType == 2
                && mPostDestination.mParentId == null) ||
                (mEntityType == EntityType.N_POST_BLOG &&
                        (mPostDestination.destinationType != 2 &&
                                mPostDestination.destinationType != 5));
    }

    /**
     * Types 0, 1 and 5 never need a check, and neither do servers without private-group support. A
     * new post always checks. An edit checks only when it is in a place that differs from
     * mOrigParentId: moving from place A to place B checks, while staying in A or switching to
     * people does not.
     */
    private boolean shouldCheckMentions() {
        if (!(mPostDestination.destinationType == 1
                || mPostDestination.destinationType == 0
                || mPostDestination.destinationType == 5)
                && DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportPrivateGroups()) {

            if (mEditPost == null) {
                return true;
            }

            return mPostDestination.destinationType == 2
                    && !TextUtils.equals(mOrigParentId, mPostDestination.mParentId);
        }

        return false;
    }

    private void checkMentionsInPrivateGroup(Runnable publish) {
        // The helper reports mentioned user ids that need confirmation. A null or empty list
        // publishes straight away.
        PrivateGroupMentionsHelper.checkMentions(
                null,
                mUserMentions,
                mPostDestination, (userIds) -> {
                    if (userIds != null && !userIds.isEmpty()) {
                        List<String> names = new ArrayList<>(userIds.size());
                        for (String userId : userIds) {
                            // Ids are turned into display names for the dialog one user lookup at
                            // a time.
                            names.add(DailyContext.getContext().getRelatedDataHandler().getUser(userId, false).getName());
                        }
                        PrivateGroupMentionsHelper.PrivateGroupMentionsDialog dialog =
                                new PrivateGroupMentionsHelper.PrivateGroupMentionsDialog(
                                        mActivity,
                                        names,
                                        publish,
                                        () -> {
                                            // Cancelling abandons the publish: it dismisses any
                                            // progress dialog, clears the published id and closes
                                            // the activity.
                                            mCreatingContentProgressDialog.dismiss();
                                            mPublishedPostId = null;
                                            mActivity.finish();
                                        });
                        dialog.show();
                    } else {
                        publish.run();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Labels are reset only on RESULT_OK. toggleRadioButtons below runs for any result, so a
        // cancelled picker restores the radio that choosePeopleClick or choosePlaceClick
        // unchecked.
        if (resultCode == Activity.RESULT_OK) {
            mPlaceName.setText(AndroidUtils.getString(R.string.create_content_choose_place));
            mPeopleCount.setText(AndroidUtils.getString(R.string.create_content_choose_people));
            // Request 1 carries picked user ids. For example, three ids become type 3 and a plural
            // label for 3 users.
            if (requestCode == 1) {
                String[] userIds = data.getStringArrayExtra("ids");
                mPostDestination.update(userIds);
                mPeopleCount.setText(getResources().getQuantityString(
                        R.plurals.create_content_users,
                        userIds.length,
                        userIds.length));
            } else if (requestCode == 100) {
                String channelName = data.getStringExtra("ChannelName");
                boolean isPrivate = data.getBooleanExtra("isPrivate", false);
                String channelId = data.getStringExtra("ChannelId");
                mPostDestination.update(channelId, channelName, isPrivate);
                mPlaceName.setText(channelName);
            } else if (requestCode == 1900) {
                selectedTags = data.getStringArrayListExtra("SELECTED_TAGS_LIST_KEY");

                updateSelectedTagsContainer();

                if (mPostDestination.destinationType == 2) {
                    mPlaceName.setText(mPostDestination.mChannelName);
                } else if (mPostDestination.destinationType == 3) {
                    String[] postUserIds = mPostDestination.postUserIds;
                    mPeopleCount.setText(getResources().getQuantityString(
                            R.plurals.create_content_users,
                            postUserIds.length,
                            postUserIds.length));
                }
            }
        }
        toggleRadioButtons();
    }

    /**
     * The radio is unchecked until the picker returns; only onActivityResult changes the
     * destination.
     */
    @OnClick({R.id.people_radio, R.id.choose_people})
    public void choosePeopleClick() {
        mPeopleRadio.setChecked(false);
        CommonModuleImpl.getInstance().getEventBus().postEvent(
                new CreatePostOpenPeoplePickerEvent(mPostDestination.postUserIds, mEntityType));
    }

    /**
     * The current place id is passed so the picker can show it; the choice returns with request
     * code 100.
     */
    @OnClick({R.id.place_radio, R.id.choose_place})
    public void choosePlaceClick() {
        mPlaceRadio.setChecked(false);
        CommonModuleImpl.getInstance().getEventBus().postEvent(
                new CreatePostOpenLocationsEvent("ChannelId", mPostDestination.mParentId, false, mEntityType));
    }

    @OnClick(R.id.choose_tags_button)
    public void chooseTags() {
        Intent intent = ActivityUtils.createIntent(ChooseTagsActivity.class);
        // Passes a copy of the tags. Request code 1900 is what onActivityResult handles.
        intent.putStringArrayListExtra("SELECTED_TAGS_LIST_KEY", new ArrayList<>(selectedTags));
        ActivityUtils.startActivity(intent, 1900);
    }

    public void setData(String postId, String subject, String body, ArrayList<String> userMentions, boolean hasMentions,
                        String[] actualPaths, String mimeType, String embeddedUrl, EntityType entityType, int mentionsCount, int imagesCount) {
        // A null or empty postId means a new post; otherwise the existing post is loaded for
        // editing.
        mEditPost = TextUtils.isEmpty(postId) ? null : (NPost) DailyContext.getContext().getPostsDataHandler().getPost(postId, false);
        mSubject = subject;
        mBody = body;
        mHasMentions = hasMentions;
        mActualPaths = actualPaths;
        mMimeType = mimeType;
        mEmbeddedUrl = embeddedUrl;
        mEntityType = entityType;
        mUserMentions = userMentions;
        mMentionsCount = mentionsCount;
        mImagesCount = imagesCount;
    }

    public void onEventMainThread(PublishNewOrEditPostResultEvent result) {
        // Only the result of this screen's last publish is handled.
        if (result.getUuid().equals(mPublishContentUuid)) {
            mCreatingContentProgressDialog.dismiss();
            if (result.getError() == null) {
                mPublishedPostId = result.getPostId();
                mActivity.finish();
            } else {
                handleError(result.getError());
            }
        }
    }

    /**
     * Videos map 403 to a permission message and anything else to a generic one. Images map 403
     * and 409 separately, and 409 also closes the activity. Every other type shows the server's
     * error message.
     */
    private void handleError(RestError error) {
        if (mEntityType == EntityType.N_POST_VIDEO) {
            if (error.getCode() == 403) {
                Toast.makeText(getContext(), R.string.create_post_upload_video_permission_error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), R.string.create_post_upload_video_error, Toast.LENGTH_LONG).show();
            }
        } else if (mEntityType == EntityType.N_POST_IMAGE) {
            if (error.getCode() == 403) {
                Toast.makeText(getContext(), R.string.create_post_upload_image_permission_error, Toast.LENGTH_LONG).show();
            } else if (error.getCode() == 409) {
                Toast.makeText(getContext(), R.string.create_post_upload_image_title_conflict, Toast.LENGTH_LONG).show();
                getActivity().finish();
            } else {
                Toast.makeText(getContext(), R.string.create_post_upload_image_error, Toast.LENGTH_LONG).show();
            }
        } else {
            AndroidUtils.makeToast(getContext(), this, error.getErrorMessage());
        }
    }

    public PostDestination getPostDestination() {
        return mPostDestination;
    }

    public String getPublishedPostId() {
        return mPublishedPostId;
    }

    private void updateSelectedTagsContainer() {
        // Empty shows the no-tags text; otherwise the tags are joined, so ["a", "b"] shows "a, b".
        String tags = selectedTags.isEmpty() ? getResources().getString(R.string.create_content_no_tags) :
                TextUtils.join(", ", selectedTags);
        selectedTagsContainer.setText(tags);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getSelectedTags() {
        return selectedTags;
    }
}
