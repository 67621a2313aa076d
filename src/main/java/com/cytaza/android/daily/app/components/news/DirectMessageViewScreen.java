/*
 * Shows one direct-message conversation: its title, a participant summary and the reply list held
 * in a CommentsAdapterJiveNSmart. Setup runs in order: onCreate builds the views and adapter,
 * loadDirectMessageInfo fetches the metadata, and its success callback chains
 * updateReplyCountAndPermissions to fetch the reply count and start the adapter. While the screen
 * is shown, mRunnable polls the message every 10 seconds. Push notifications for this conversation
 * trigger an immediate fetch, and posted replies arrive through PostCommentResultEvent or
 * onActivityResult. Each path rewrites the shared fields mCommentable, mCommentCount and
 * mPreviousIndex, and hands the result to the adapter.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.CreateReplyDirectMessageEvent;
import com.cytaza.android.daily.common.events.PostCommentResultEvent;
import com.cytaza.android.daily.common.events.PushNotificationEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.DirectMessageResult;
import com.cytaza.android.daily.common.services.entities.jiveN.Person;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUserFactory;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Direct message view, showing the direct message content + replays
 */
public final class DirectMessageViewScreen extends ContentLoadableViewScreen
    implements View.OnClickListener, AppContextEventSubscriber {

  private RobotoTextView mNumberOfParticipantsTextView;
  private RobotoTextView mTitle;
  private String mDirectMessageObjectId;

  MenuItem addParticipantsMenuItem;

  private List<NUser> mListOfParticipants;
  private ConversationType mConversationType;
  /**
   * Set from the participant list size once metadata loads, and used as the plural count in the
   * group header.
   */
  private int mTotalNumberOfParticipants = 0;
  /**
   * Last known reply count; polls compare the server count against it to decide whether the
   * adapter must reload.
   */
  private int mCommentCount = 10;
  /**
   * -1 means no reply count has been fetched yet; onShow resumes the adapter's refresh only after
   * it changes.
   */
  private int mPreviousIndex = -1;
  private CommentsAdapterJiveNSmart mAdapter;
  /**
   * Works as an "already scrolled" flag: onItemsLoaded scrolls to the top only while this is
   * false, and it is cleared whenever a new reply count is detected.
   */
  private boolean mNoMoreMessages = false;
  private boolean mScreenVisible = false;
  /**
   * Gates PushNotificationEvent handling together with mScreenVisible; in this class it is only
   * ever set to true.
   */
  private boolean mReadyToUpdate = true;
  private String mDirectMessageContentId;
  private ICommentable mCommentable;
  private String mSubject;
  /**
   * A plain Handler binds to the looper of the thread that builds this view, so the polling
   * runnable runs on that thread.
   */
  private Handler mHandler = new Handler();
  /**
   * Poll task: fetches the message and reloads the replies when the server count differs from
   * mCommentCount.
   */
  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      DailyCommonModuleServiceImpl.getInstance()
          .getDailyService()
          .getDirectMessage(mDirectMessageObjectId, new RestCallback<NPostDirectMessage>() {
            @Override
            public void success(NPostDirectMessage direcyMessage, Response response) {
              mCommentable = direcyMessage;
              mDirectMessageContentId = direcyMessage.getId();
              int commentCount = direcyMessage.getCommentCount();

              // Example: if mCommentCount is 10 and the server reports 12, the adapter reloads and
              // both mCommentCount and mPreviousIndex become 12; an equal count skips the reload.
              if (commentCount != mCommentCount) {
                // Clearing the flag lets the next onItemsLoaded scroll back to the newest
                // position.
                mNoMoreMessages = false;
                mCommentCount = commentCount;
                updateCommentable();
                mPreviousIndex = mCommentCount;
                mAdapter.refreshBackground();
              }

              // Both sides are HTML-decoded twice so that a doubly escaped subject such as
              // "&amp;lt;" compares as "<". This avoids resetting identical text on every poll.
              String currentTitle =
                  Html.fromHtml(Html.fromHtml(mTitle.getText().toString()).toString()).toString();
              String updatedTitle = Html.fromHtml(Html.fromHtml(direcyMessage.getSubject()).toString()).toString();

              if (!currentTitle.equals(updatedTitle)) {
                mTitle.setText(updatedTitle);
              }
            }

            @Override
            public void failure(RestError restError) {
              // A 404 means the conversation no longer exists, so polling stops and the hosting
              // activity closes; any other error only shows a toast.
              if (restError.getCode() == 404) {
                AndroidUtils.makeToast(getContext(), null,
                    getContext().getString(R.string.direct_message_not_found_error));
                stopMessagesPulling();
                getActivity().finish();
              } else {
                AndroidUtils.makeToast(getContext(), null,
                    getContext().getString(R.string.direct_message_error));
              }
            }
          });

      // Reschedules as soon as the request is issued, not when it answers, so polling continues
      // every 10 seconds until stopMessagesPulling removes the pending post.
      mHandler.postDelayed(mRunnable, 10000);
    }
  };

  public DirectMessageViewScreen(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    setContentView(R.layout.direct_message_view_screen);

    // initialize member variables
    mListOfParticipants = new ArrayList<NUser>();
    mNumberOfParticipantsTextView =
        (RobotoTextView) findViewById(R.id.direct_message_number_of_participants);
    mNumberOfParticipantsTextView.setOnClickListener(this);

    mTitle = (RobotoTextView) findViewById(R.id.direct_message_title);
    // Placeholder commentable built from the id and the default count, so the adapter has a target
    // before the first fetch replaces it.
    mCommentable = new NPostDirectMessage(mDirectMessageObjectId, mCommentCount);

    // Init the comment-list
    initAdapter();

    // Tapping the input container starts a reply
    findViewById(R.id.direct_message_input_container).setOnClickListener(this);

    // hide the new items view
    shouldShowNewItemsView(false);

    // The loading state stays until the adapter reports loaded items through onItemsLoaded.
    showLoading(true);
  }

  private void initAdapter() {
    mAdapter = new CommentsAdapterJiveNSmart(getActivity(), mDirectMessageObjectId,
        EntityType.N_POST_DIRECT_MESSAGE, mCommentable, GlobalSource.DIRECT_MESSAGES_SCREEN);
    mAdapter.linkAdapter(this);
  }

  private void startMessagesPulling() {
    // Removing the pending post first ensures only one poll chain exists, and restarts the
    // 10-second delay from now.
    mHandler.removeCallbacks(mRunnable);
    mHandler.postDelayed(mRunnable, 10000);
  }

  private void stopMessagesPulling() {
    mHandler.removeCallbacks(mRunnable);
  }

  public void setId(String directMessageObjectId) {
    mDirectMessageObjectId = directMessageObjectId;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override public void onClick(View v) {

    int id = v.getId();
    // Only in group mode does the participant count open the participant list; every other click,
    // including this view in individual mode and the input container, starts a reply.
    if (id == R.id.direct_message_number_of_participants
        && ConversationType.GROUP == mConversationType) {
      openParticipantListScreen();
    } else {
      ArrayList<String> inboxIds = new ArrayList<String>();
      for (NUser u : mListOfParticipants) {
        // Recipients are addressed as "people/" plus the user id, one entry per loaded
        // participant.
        inboxIds.add("people/" + u.getId());
      }
      DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new CreateReplyDirectMessageEvent(
          mDirectMessageObjectId, mSubject, inboxIds));
    }
  }

  @Override protected void onShow() {
    if (mPreviousIndex != -1) {
      mAdapter.resumeRefreshComments();
    }

    mScreenVisible = true;
    // Notifications for the open conversation are suppressed while it is visible; onHide clears
    // this.
    DailyContext.getContext().getNotificationsHandler().ignoreNotificationId(mDirectMessageObjectId);

    startMessagesPulling();
  }

  @Override protected void onHide() {
    mScreenVisible = false;
    DailyContext.getContext().getNotificationsHandler().clearIgnoreNotificationId();
    stopMessagesPulling();
  }

  @Override protected void onDestroy() {
    if (mAdapter != null) {
      mAdapter.close();
      mAdapter = null;
    }
  }

  @Override public void onItemsLoaded(final ContentLoadable.Adapter adapter, final boolean append) {
    super.onItemsLoaded(adapter, append);
    // Marks the notification read using the id text before the first comma, under the "dms" origin
    // type.
    DailyCommonModuleServiceImpl.getInstance().getDailyService().setNotificationRead(
        mDirectMessageObjectId.split(",")[0], "dms", null);
    if (!mNoMoreMessages) {
      mNoMoreMessages = true;
      mAdapter.scrollToPosition(0);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
        // -1 is Activity.RESULT_OK; after the participant screens return with it, the metadata is
        // reloaded from the hosting activity's "id" extra.
        if (resultCode == -1) {
          loadDirectMessageInfo(getActivity().getIntent().getStringExtra("id"));
        }
        break;
      // A published reply returns its content id, which is looked up in the local comments cache
      // and appended.
      case 909:
        if (data == null) {
          break;
        }
        String contentId = data.getStringExtra("CONTENT_PUBLISHED_ID");
        if (!TextUtils.isEmpty(contentId)) {
          NComment comment = (NComment) DailyContext.getContext().getCommentsDataHandler().getComment(contentId, false);
          addToAdapter(comment);
        }
        break;
    }
  }

  @Override protected void onOptionsMenuCreated(Menu menu) {
    super.onOptionsMenuCreated(menu);

    addParticipantsMenuItem = menu.findItem(R.id.menu_direct_message_add);
  }

  @Override protected boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  public enum ConversationType {
    INDIVIDUAL, GROUP
  }

  /**
   * Parameter shadows the field; the assignment stores it so the later requests and clicks use
   * this id.
   */
  public void loadDirectMessageInfo(String mDirectMessageObjectId) {
    this.mDirectMessageObjectId = mDirectMessageObjectId;
    DailyCommonModuleServiceImpl.getInstance()
        .getDailyService()
        .getDirectMessageMetaData(mDirectMessageObjectId, new RestCallback<DirectMessageResult>() {
          @Override
          public void failure(RestError restError) {
            if (restError.getCode() == 404) {
              AndroidUtils.makeToast(getContext(), null,
                  getContext().getString(R.string.direct_message_not_found_error));
              stopMessagesPulling();
              getActivity().finish();
            } else {
              AndroidUtils.makeToast(getContext(), null,
                  getContext().getString(R.string.direct_message_error));
            }
          }

          @Override
          public void success(DirectMessageResult directMessageResult, Response response) {
            mSubject = directMessageResult.getTitle();
            // Clearing first keeps a reload from duplicating participants.
            mListOfParticipants.clear();
            for (Person user : directMessageResult.getParticipants()) {
              mListOfParticipants.add(NUserFactory.toUser(user));
            }

            mTotalNumberOfParticipants = mListOfParticipants.size();
            mConversationType = getConversationType(directMessageResult.getCollaborationType());
            setViewMode(mConversationType);

            if (mConversationType == ConversationType.INDIVIDUAL) {
              String otherUserName = getTheOtherParticipant(directMessageResult);
              mNumberOfParticipantsTextView.setText(
                  String.format(AndroidUtils.getString(R.string.direct_message_individual), otherUserName));
            } else {
              mNumberOfParticipantsTextView.setText(getResources().getQuantityString(
                  R.plurals.direct_message_num_of_participants, mTotalNumberOfParticipants,
                  mTotalNumberOfParticipants));
            }

            // Chained here so the reply count is fetched only after participants and conversation
            // type are known.
            updateReplyCountAndPermissions();
          }
        });
  }

  private void updateReplyCountAndPermissions() {
    DailyCommonModuleServiceImpl.getInstance()
        .getDailyService()
        .getDirectMessage(mDirectMessageObjectId, new RestCallback<NPostDirectMessage>() {
          @Override
          public void failure(RestError restError) {
            AndroidUtils.makeToast(getContext(), null,
                getContext().getString(R.string.direct_message_error));
          }

          @Override
          public void success(NPostDirectMessage direcyMessage, Response response) {
            mCommentable = direcyMessage;
            mDirectMessageContentId = direcyMessage.getId();

            // Unlike the poll, this always adopts the server count and marks mPreviousIndex as
            // loaded, then relinks and resumes the adapter.
            mCommentCount = direcyMessage.getCommentCount();
            updateCommentable();
            mPreviousIndex = mCommentCount;

            String currentTitle =
                Html.fromHtml(Html.fromHtml(mTitle.getText().toString()).toString()).toString();
            String updatedTitle = Html.fromHtml(Html.fromHtml(direcyMessage.getSubject()).toString()).toString();

            if (!currentTitle.equals(updatedTitle)) {
              mTitle.setText(updatedTitle);
            }

            mAdapter.linkAdapter(DirectMessageViewScreen.this);
            mAdapter.resumeRefreshComments();
          }
        });
  }

  public List<String> getParticipantsIds() {
    List<String> ids = new ArrayList<String>();
    for (NUser user : mListOfParticipants) {
      ids.add(user.getId());
    }
    return ids;
  }

  /**
   * Push-triggered fetch; the title is always synced, but the adapter reloads only when the count
   * changed and the screen is visible.
   */
  private void UpdateAdapter() {
    DailyCommonModuleServiceImpl.getInstance()
        .getDailyService()
        .getDirectMessage(mDirectMessageObjectId, new RestCallback<NPostDirectMessage>() {
          @Override
          public void failure(RestError restError) {
            AndroidUtils.makeToast(getContext(), null,
                getContext().getString(R.string.direct_message_error));
          }

          @Override
          public void success(NPostDirectMessage direcyMessage, Response response) {
            mCommentable = direcyMessage;
            mDirectMessageContentId = direcyMessage.getId();

            int oldCommentCount = mCommentCount;
            String currentTitle =
                Html.fromHtml(Html.fromHtml(mTitle.getText().toString()).toString()).toString();
            String updatedTitle = Html.fromHtml(Html.fromHtml(direcyMessage.getSubject()).toString()).toString();

            if (!currentTitle.equals(updatedTitle)) {
              mTitle.setText(updatedTitle);
            }

            mCommentCount = direcyMessage.getCommentCount();
            updateCommentable();
            mPreviousIndex = mCommentCount;

            if (mCommentCount != oldCommentCount && mScreenVisible) {
              mNoMoreMessages = false;

              mAdapter.refreshBackground();
            }
          }
        });
  }

  private void setViewMode(ConversationType conversationType) {
    // The menu item may not exist yet when metadata arrives before the options menu is created; in
    // that case visibility is left unchanged.
    if (addParticipantsMenuItem != null) {
      addParticipantsMenuItem.setVisible(conversationType == ConversationType.GROUP);
    }
  }

  public void openParticipantListScreen() {
    Intent openParticipantListActivity =
        DirectMessageParticipantsActivity.createIntentWithParams(mDirectMessageObjectId);
    // Request code 1 routes the result back to onActivityResult, which reloads the metadata.
    ActivityUtils.startActivity(openParticipantListActivity, 1);
  }

  public void openAddParticipantListScreen() {
    Intent openAddParticipantListActivity =
        DirectMessageAddPeopleActivity.createIntentWithParams(mDirectMessageObjectId, getParticipantsIds());
    ActivityUtils.startActivity(openAddParticipantListActivity, 1);
  }

  /**
   * Expects at least two participants. It returns participant 0's name unless that is the current
   * user, in which case it returns participant 1's name.
   */
  private String getTheOtherParticipant(DirectMessageResult directMessageResult) {
    String myUserId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
    String userId0 = directMessageResult.getParticipants().get(0).getId();
    String userName0 = directMessageResult.getParticipants().get(0).getFormattedName();
    String userName1 = directMessageResult.getParticipants().get(1).getFormattedName();
    return !myUserId.equals(userId0) ? userName0 : userName1;
  }

  private ConversationType getConversationType(final String collaborationType) {

    // Case-insensitive match on "group"; any other value, including null, yields INDIVIDUAL.
    if (ConversationType.GROUP.name().equalsIgnoreCase(collaborationType)) {
      return ConversationType.GROUP;
    }
    return ConversationType.INDIVIDUAL;
  }

  public void onEventMainThread(PostCommentResultEvent event) {

    // Only results for this conversation's content id are handled; a missing comment, wrong parent
    // type or error shows a toast.
    if (event.getParentId().equals(mDirectMessageContentId)) {
      if (event.getComment() == null
          || event.getParentType() != EntityType.N_COMMENT_DIRECT_MESSAGE || event.getError() != null) {
        AndroidUtils.makeToast(getContext(), null, getContext().getString(R.string.direct_message_error));
      } else {
        NComment comment = (NComment) event.getComment();
        addToAdapter(comment);
      }
    }
  }

  protected void addToAdapter(NComment comment) {
    // The local count rises with the new reply, so the next poll reloads only if the server count
    // differs again.
    mCommentCount += 1;
    updateCommentable();
    mAdapter.addItem(comment);
    // Restarting the timer delays the next poll by a full 10 seconds after the reply is shown.
    startMessagesPulling();
    mReadyToUpdate = true;
  }

  private void updateCommentable() {
    mAdapter.setCommentAble(mCommentable);
  }

  /**
   * New message arrived / update is available handler
   */
  public void onEventMainThread(PushNotificationEvent event) {

    if (event.getNotification()
        .getId().equals(mDirectMessageObjectId) && event.getNotification()
        .getNotificationOriginType().equals("dms")) {
      if (mScreenVisible && mReadyToUpdate) {
        // Stop then start pushes the next scheduled poll 10 seconds past this immediate fetch.
        stopMessagesPulling();
        startMessagesPulling();
        UpdateAdapter();
      }
    }
  }
}
