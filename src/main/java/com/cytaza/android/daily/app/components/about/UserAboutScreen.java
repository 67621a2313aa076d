/*
 * Shows a user's profile (own or another's) in a screen view, with a logout flow, avatar upload
 * and event handling. onCreate finds the views, then ShowUser picks the user id from the activity
 * intent (or the signed-in identity) and renders it through setData, which every later refresh
 * also goes through. Bus events (UserLoadedEvent, UploadAvatarResultEvent, FollowEntityEvent) and
 * activity results feed back into setData or the avatar. mUserId and mUser are the shared state
 * that these handlers compare against, and mUploadAvatarUuid ties an upload request to its result.
 */
package com.cytaza.android.daily.app.components.about;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.bus.BusManager;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.DialPhoneNumberEvent;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.OpenChimeChatEvent;
import com.cytaza.android.common.events.OpenCircleEvent;
import com.cytaza.android.common.events.OpenEmailEvent;
import com.cytaza.android.common.events.UploadAvatarEvent;
import com.cytaza.android.common.events.UploadAvatarResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.CenteredTextWithFollowBtn;
import com.cytaza.android.daily.app.components.CoachmarkLayout;
import com.cytaza.android.daily.app.components.CounterWithTextWrapper;
import com.cytaza.android.daily.app.components.FollowButtonNotifications;
import com.cytaza.android.daily.app.components.FollowButtonText;
import com.cytaza.android.daily.app.components.UserDetailsItemView;
import com.cytaza.android.daily.app.components.orgchart.OrgChartActivity;
import com.cytaza.android.daily.app.image.BlurredImageView;
import com.cytaza.android.daily.app.image.DailyAvatarIconImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.LoginLogOutAppAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfileEmailClickedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfileFollowersClickedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfileFollowingClickedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfilePhoneClickedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfileViewPostsClickedAnalyticsEvent;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.OpenItemsSpecialListEvent;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.events.ViewPostsListEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.UUID;

/**
 * The screen is its own click listener for the counters, detail rows and logout button, so onClick
 * dispatches on view ids rather than on separate listener objects.
 */
public class UserAboutScreen extends ViewScreen implements View.OnClickListener,
    AppContextEventSubscriber
{
  private static final Logger log = LoggerManager.getLogger(UserAboutScreen.class);

  private CounterWithTextWrapper mPostsCount;
  private CounterWithTextWrapper mFollowersCount;
  private CounterWithTextWrapper mFollowingCount;
  private BlurredImageView mBlurTarget;

  private DailyAvatarIconImageView mAvatar;
  private CenteredTextWithFollowBtn mName;
  private RobotoTextView mTitle;
  private RobotoTextView mDepartment;
  private RobotoTextView mDeactivated;
  private RobotoTextView mLogoutButton;
  private UserDetailsItemView mEmail;
  private UserDetailsItemView mWorkNumber;
  private UserDetailsItemView mHomeNumber;
  private UserDetailsItemView mMobileNumber;
  private UserDetailsItemView mOrgChart;

  private LinearLayout mActiveUserButtonsLayout;
  private RobotoTextView mChime;
  private RobotoTextView mCircle;
  private FollowButtonText mFollowButton;
  private FollowButtonNotifications mFollowNotifications;

  private View mActionsLayout;
  private View mTopLayout;

  /**
   * Last user passed to setData. It stays null until a user has been rendered, and the click and
   * event handlers check it before reading fields.
   */
  private User mUser;

  private ProgressDialog mProgressDialog;
  /**
   * Id returned when the upload event is posted. Only a result event carrying this same id is
   * handled, and the field is cleared on the first match so later repeats are ignored.
   */
  private UUID mUploadAvatarUuid;

  private View coachmark;
  /**
   * Id of the profile being shown. ShowUser sets it, and the event handlers compare incoming ids
   * against it to drop events for other users.
   */
  private String mUserId;

  @Override
  public String getTitle()
  {
    // Before any user has been rendered, the fixed "Profile" title is returned instead.
    if (mUser != null) return mUser.getName();

    return "Profile";
  }

  public UserAboutScreen(Context context)
  {
    super(context);
  }

  public UserAboutScreen(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public UserAboutScreen(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The layout must be inflated before initViews, since every findViewById call there depends on
    // it.
    setContentView(R.layout.user_details_view);

    initViews();
    ShowUser();
  }

  /**
   * The intent extra "userId" picks whose profile to show. When it is absent, the signed-in user's
   * id is used and the screen is treated as the own profile.
   */
  private void ShowUser() {
    String userId = getActivity().getIntent().getStringExtra("userId");
    final boolean isMe = userId == null;
    if (isMe) {
      userId = CommonModuleImpl.getInstance().getIdentity().getIdentity().getUserId();
    }

    final boolean userIdChanged = !TextUtils.equals(userId, mUserId);
    // Calling this again for the same id is a no-op, so the views are not re-rendered. On the
    // first call mUserId is still null, so any non-null id counts as changed.
    if (!userIdChanged) return;

    mUserId = userId;
    // Uses isMe(), which reads mUserId, so it must come after the assignment above.
    mAvatar.setUseDefaultAvatarInsteadOfInitials(isMe());

    final User user = DailyContext.getContext().getRelatedDataHandler().getUser(mUserId, true);
    // A null cached user leaves the screen empty for other profiles until a UserLoadedEvent for
    // mUserId arrives and is rendered by onEventMainThread.
    if (user != null) {
      setData(user);
    } else {
      if (isMe) {
        // fall back to the locally known current user
        setData(DailyContext.getContext().getRelatedDataHandler().getMe());
      }
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initViews() {

    mFollowNotifications = (FollowButtonNotifications) findViewById(R.id.follow_notifications);
    mActionsLayout = findViewById(R.id.actions_layout);
    mTopLayout = findViewById(R.id.top_layout);

    mAvatar = (DailyAvatarIconImageView) findViewById(R.id.about_user_details_avatar);
    mAvatar.setRounded(true);
    mName = (CenteredTextWithFollowBtn)findViewById(R.id.about_user_details_user_name);
    mTitle = (RobotoTextView)findViewById(R.id.about_user_details_user_title);
    mDepartment = (RobotoTextView)findViewById(R.id.about_user_details_user_department);
    mDeactivated = (RobotoTextView)findViewById(R.id.about_user_details_user_department_deactivatedUser);
    mLogoutButton = (RobotoTextView)findViewById(R.id.btn_logout);
    mLogoutWebView = (WebView) findViewById(R.id.logoutWebView);

    // The hidden web view only serves the web-session logout. JavaScript is turned on so that page
    // can run its scripts.
    mLogoutWebView.getSettings().setJavaScriptEnabled(true);
    mLogoutWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Any page load whose URL ends in /logout.jspa, including the one started from the logout
        // dialog, replaces the pending logout task with one due one second later. For example, if
        // the page starts at 0.5s, the LogoutUserEvent is posted near 1.5s instead of at the 10s
        // fallback.
        if (url.endsWith("/logout.jspa")) {
          mLogoutWebView.removeCallbacks(mLogoutRunnable);
          mLogoutWebView.postDelayed(mLogoutRunnable, 1000L);
        }
      }
    });

     // Each counter wrapper pairs a layout view with a plural string resource used for its label
     // text.
     mPostsCount = new CounterWithTextWrapper(findViewById(R.id.about_userAbout_postsCount), R.plurals.about_user_posts_text);
    mFollowersCount = new CounterWithTextWrapper(findViewById(R.id.about_userAbout_followersCount), R.plurals.about_user_followers_text);
    mFollowingCount = new CounterWithTextWrapper(findViewById(R.id.about_userAbout_followingCount), R.plurals.about_user_following_text);

    mOrgChart = (UserDetailsItemView)findViewById(R.id.org_chart);
    // Org chart and contact rows get this screen as their click listener, so taps arrive in
    // onClick under their layout ids.
    mOrgChart.init(R.drawable.ic_org_chart, R.string.view_in_org_chart, false, true, this);

     mEmail = (UserDetailsItemView)findViewById(R.id.email);
    mWorkNumber = (UserDetailsItemView)findViewById(R.id.office_number);
    mHomeNumber = (UserDetailsItemView)findViewById(R.id.home_number);
    mMobileNumber = (UserDetailsItemView)findViewById(R.id.mobile_number);

    mEmail.init(R.drawable.ic_env, R.string.work_email, true, true, this);
    mWorkNumber.init(R.drawable.ic_office, R.string.work, true, true, this);
    mHomeNumber.init(R.drawable.ic_mobile, R.string.home_phone, true, true, this);
    mMobileNumber.init(R.drawable.ic_mobile, R.string.mobile, true, true, this);

    mChime = (RobotoTextView)findViewById(R.id.chime_button);
    mCircle = (RobotoTextView)findViewById(R.id.circle_button);
    mFollowButton = (FollowButtonText)findViewById(R.id.follow_button);

    mChime.setBold(true);
    mCircle.setBold(true);
    mFollowButton.setBold(true);

    mFollowButton.setGlobalSource(GlobalSource.GENERAL_PROFILE);
    mFollowNotifications.setGlobalSource(GlobalSource.GENERAL_PROFILE);

    mBlurTarget = (BlurredImageView) findViewById(R.id.blurBackground);

    mAvatar.setUseDefaultAvatarInsteadOfInitials(CommonModuleImpl.getInstance().getIdentity().isMe(mUserId));
    mActiveUserButtonsLayout = (LinearLayout) findViewById(R.id.active_user_buttons_layout);
  }

  @Override
  protected void onHide() {
    // Hiding restores the notification menu item and removes both profile items. onShow does the
    // reverse for edit and notification but leaves "done" untouched.
    setMenuItemVisible(R.id.main_menu_profile_edit, false);
    setMenuItemVisible(R.id.main_menu_profile_done, false);
    setMenuItemVisible(R.id.main_menu_notification, true);
  }

  @Override
  protected void onShow() {
    setMenuItemVisible(R.id.main_menu_profile_edit, true);
    setMenuItemVisible(R.id.main_menu_notification, false);
    // Re-renders the cached user on each show, so edits made elsewhere to the same User object
    // appear without a new load.
    if (mUser!=null) setData(mUser);
  }
  @Override
  protected void onDestroy() {
  }

  private boolean isMe() {
    return CommonModuleImpl.getInstance().getIdentity().isMe(mUserId);
  }

  /**
   * Renders every part of the profile from one User. ShowUser, onShow, the result handlers and the
   * bus handlers all call it, so it must tolerate being called again on an already-filled screen.
   * Several views are only switched on here, never back off.
   */
  public void setData(final User user) {
    mUser = user;

    mBlurTarget.loadImage(mUser.getAvatar(), ImageSpecs.AVATAR_LARGE);

    mAvatar.loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR_LARGE);
    if (CommonModuleImpl.getInstance().getIdentity().isCustomAvatarsEnabled() && CommonModuleImpl.getInstance().getIdentity().isMe(user.getId())) {
      // The camera icon starts the image picker with request code 1200, which onActivityResult
      // turns into a crop request.
      mAvatar.addIcon(R.drawable.ic_action_cam56, new OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().startActivityForResult(ImageUtils.getPickImageChooserIntent(), 1200);
        }
      });
    }

    // Text is only set when it differs, which avoids needless relayout on repeated renders.
    if (!mName.getText().equals(user.getName())) mName.setText(user.getName());

    // External N_USER accounts get an orange label in place of their title. Otherwise a non-blank
    // title is shown, and a blank title leaves mTitle as it was.
    if (user.getType() == EntityType.N_USER && ((NUser)user).isExternal()) {
      mTitle.setTextColor(getResources().getColor(R.color.orange_text));
      mTitle.setText(R.string.external_contributor_label);
    } else
    if (!StringUtils.isEmptyOrWhitespace(user.getTitle())){
      mTitle.setTextColor(getResources().getColor(R.color.dark_text));
      mTitle.setText(TextUtils.isEmpty(user.getTitle()) && user.isPartial() ? AndroidUtils.loadingString : user.getTitle());
    }

    // Department is shown only for N_USER with a non-empty department, and the text is rewritten
    // only when it changed. Other user types always hide it.
    if (user.getType() == EntityType.N_USER) {
      if (TextUtils.isEmpty(((NUser)user).getDepartment())) {
        mDepartment.setVisibility(View.GONE);
      }
      else if (!mDepartment.getText().equals(((NUser)user).getDepartment())) {
        mDepartment.setVisibility(View.VISIBLE);
        mDepartment.setText(((NUser)user).getDepartment());
      }
    } else {
      mDepartment.setVisibility(View.GONE);
    }

    mActiveUserButtonsLayout.setVisibility(mUser.isDisabled() ? View.GONE : View.VISIBLE);
    // The org chart row is made visible only for active users with the feature on. Nothing here
    // hides it again.
    if (!mUser.isDisabled() && DailyCommonModuleServiceImpl.getInstance().getIdentity().isOrgChartEnabled()) {
      mOrgChart.setVisibility(View.VISIBLE);
    }
    // For disabled users this runs after the department logic above, so the department is hidden
    // even if it was just shown.
    if (mUser.isDisabled()) {
      mDeactivated.setVisibility(View.VISIBLE);
      mDepartment.setVisibility(View.GONE);
      mChime.setVisibility(View.GONE);
    } else {
      mDeactivated.setVisibility(View.GONE);
      mChime.setVisibility(View.GONE);
    }

    // Own profile hides the whole actions area. For other users, the chat and circle buttons post
    // events with that user's email, and both follow controls are bound to the user.
    if (CommonModuleImpl.getInstance().getIdentity().isMe(mUserId)) {
      mActionsLayout.setVisibility(View.GONE);
    } else {
      mChime.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          eventBus.postEvent(new OpenChimeChatEvent(user.getEmail(), getContext()));
        }
      });

      mCircle.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          eventBus.postEvent(new OpenCircleEvent(user.getEmail(), getContext()));
        }
      });

      mFollowButton.setEntity(user);
      mFollowNotifications.setEntity(user);
    }

    // Passing this as listener makes counter taps reach onClick under the counters' layout ids.
    mPostsCount.setData(user.getPostsCount(), this);
    mFollowersCount.setData(user.getFollowersCount(), this);
    mFollowingCount.setData(user.getFollowsCount(), this);

    mEmail.setData(user.getEmail());

    mWorkNumber.setData(user.getOfficePhone());
    mMobileNumber.setData(user.getMobilePhone());
    mHomeNumber.setData(user.getHomePhone());

    // Logout is offered only when viewing one's own profile.
    if (CommonModuleImpl.getInstance().getIdentity().isMe(user.getId())) {
      mLogoutButton.setVisibility(View.VISIBLE);
      mLogoutButton.setOnClickListener(this);
    }

    // Mobile and home rows always drop their separator. The work row also drops it when there is
    // no mobile number below it.
    mMobileNumber.hideSeparator();
    mHomeNumber.hideSeparator();

    if (StringUtils.isEmptyOrWhitespace(user.getMobilePhone()))  mWorkNumber.hideSeparator();

    getActivity().setTitle(mUser != null ? mUser.getName() : AndroidUtils.getString(R.string.main_navigation_profile));
  }


  /**
   * Posts the logout event with the current user's email. mUser must be non-null when this runs,
   * whether it is called directly or from the web view timer.
   */
  private Runnable mLogoutRunnable = new Runnable() {
    @Override
    public void run() {
      CommonModuleImpl.getInstance().getEventBus().postEvent(new LogoutUserEvent(mUser.getEmail()));
    }
  };
  private WebView mLogoutWebView;

  @Override
  protected void onOptionsMenuCreated(final Menu menu) {
    super.onOptionsMenuCreated(menu);
    setMenuItemVisible(R.id.main_menu_profile_edit, true);
    setMenuItemVisible(R.id.main_menu_notification, false);
  }

  @Override
  protected boolean onOptionsItemSelected(final MenuItem item) {
    // Edit opens EditProfileActivity with request code 5486. Its result reloads the own user in
    // onActivityResult.
    if (item.getItemId() == R.id.main_menu_profile_edit) {
      onEditProfile();
    }

    // Always delegates afterwards, so the base class still sees the selection, the edit item
    // included.
    return super.onOptionsItemSelected(item);
  }

  private void onEditProfile() {
    final Intent intent = ActivityUtils.createIntent(EditProfileActivity.class);
    ActivityUtils.startActivity(intent, 5486);
  }

  /**
   * Taken from the shared module when the screen object is created, before any listener that uses
   * it can fire.
   */
  private final BusManager eventBus = CommonModuleImpl.getInstance().getEventBus();

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Each counter tap opens a list for mUserId and sends an analytics event tagged "Self" or
      // "Other" based on isMe().
      case R.id.about_userAbout_followersCount:
        eventBus.postEvent(new OpenItemsSpecialListEvent(mUserId, ItemsSpecialListType.USER_FOLLOWERS));
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfileFollowersClickedAnalyticsEvent(isMe() ? "Self" : "Other"));
        break;
      case R.id.about_userAbout_followingCount:
        eventBus.postEvent(new OpenItemsSpecialListEvent(mUserId, ItemsSpecialListType.USER_FOLLOWS_ALL));
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfileFollowingClickedAnalyticsEvent(isMe() ? "Self" : "Other"));
        break;
      case R.id.about_userAbout_postsCount:
        eventBus.postEvent(new ViewPostsListEvent(mUserId, EntityType.POST.name(), isMe()));
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfileViewPostsClickedAnalyticsEvent(isMe() ? "Self" : "Other"));
        break;
      case R.id.btn_logout:
        // Analytics for logout is sent when the confirmation is shown, before the user answers yes
        // or no.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.about_user_logout_message));
        builder.setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // With the "web_login_required" preference, the server logout page is loaded first
              // and the logout event is scheduled as a 10s fallback. onPageStarted can move it
              // earlier. Without that preference the logout event is posted at once.
              if (AndroidUtils.getSharedPreferencesBooleanValue("web_login_required", false)) {
                mLogoutWebView.postDelayed(mLogoutRunnable, 10000L);
                mLogoutWebView.loadUrl(DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + "/logout.jspa");
              } else {
                mLogoutRunnable.run();
              }
            }
          });
        builder.setNegativeButton(getResources().getString(android.R.string.no), null);
        builder.show();

        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new LoginLogOutAppAnalyticsEvent());
        break;
      case R.id.email:
        // Contact rows only post when a user is loaded. The analytics event is sent either way.
        if(mUser != null) {
          eventBus.postEvent(new OpenEmailEvent(mUser.getEmail()));
        }
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfileEmailClickedAnalyticsEvent());
        break;
      case R.id.mobile_number:
        if(mUser != null) {
          eventBus.postEvent(new DialPhoneNumberEvent(mUser.getMobilePhone()));
        }
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfilePhoneClickedAnalyticsEvent("Mobile"));
        break;
      case R.id.home_number:
        if(mUser != null) {
          eventBus.postEvent(new DialPhoneNumberEvent(mUser.getHomePhone()));
        }
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfilePhoneClickedAnalyticsEvent("Home"));
        break;
      case R.id.office_number:
        if(mUser != null) {
          eventBus.postEvent(new DialPhoneNumberEvent(mUser.getOfficePhone()));
        }
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
          new ProfilePhoneClickedAnalyticsEvent("Work"));
        break;
      case R.id.org_chart:
        ActivityUtils.startActivity(OrgChartActivity.createIntentWithParams(mUserId));
        break;
    }
  }

  /**
   * Ignores loads for other users. A loaded user is rendered and may show the avatar coachmark. A
   * failed load shows a toast only if nothing was rendered before, so a cached profile stays
   * silent on refresh errors.
   */
  public void onEventMainThread(UserLoadedEvent event) {
    if (!event.getUserId().equals(mUserId)) return;

    if (event.getUser() != null) {
      User oldUser = mUser;
      setData(event.getUser());
      showCoachmarkIfShould(event.getUser());
    } else if (mUser == null && getContext()!=null) {
      // event without result
      Toast.makeText(getContext(), AndroidUtils.getErrorMessage(event.getError()), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Only for the own profile. With no avatar and the "coachmark.showed.profile" flag unset, a
   * coachmark view is added. Once an avatar exists, a coachmark added earlier is removed and the
   * flag is set so it never shows again.
   */
  private void showCoachmarkIfShould(User user) {
    if (!CommonModuleImpl.getInstance().getIdentity().isMe(mUserId)) return;

    if (StringUtils.isEmptyOrWhitespace(user.getAvatar())) {
      if (AndroidUtils.getSharedPreferencesBooleanValue("coachmark.showed.profile", false) == false) {
        coachmark = new CoachmarkLayout(this, R.string.user_about_screen_empty_avatar_coachmark_text, "coachmark.showed.profile").getLayout();
        addView(coachmark);
      }
    } else {
      if (coachmark!=null) {
        removeView(coachmark);
        AndroidUtils.setSharedPreferencesBooleanValue("coachmark.showed.profile", true);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes chain the avatar flow: 1200 (picked image) opens the crop activity, 1201 (crop
    // result) starts the upload, and 5486 (edit profile) re-renders the own user.
    if (requestCode == 1200) {
      final Intent intent = ImageCropActivity.createIntentWithParams(
        ImageUtils.getPickImageResultUri(data).toString(),
        512,
        10,
        10,
        true
      );
      getActivity().startActivityForResult(intent, 1201);
    } else
    if (requestCode == 1201) {
      onAvatarChanged(data);
    } else
    if (requestCode == 5486) {
      setData(DailyContext.getContext().getRelatedDataHandler().getMe());
    }
  }

  /**
   * Null data or a blank "path_key" extra ends the flow with a log entry, and no upload is
   * started.
   */
  private void onAvatarChanged(Intent data ) {
    if (data == null) {
      log.warn("onImageChanged but no data");
      return;
    }

    final String path = data.getExtras().getString("path_key");
    if (StringUtils.isEmptyOrWhitespace(path)) {
      log.critical("onImageChanged but no path");
      return;
    }

    uploadAvatar(path);
  }

  protected void uploadAvatar(String path) {
    // The id returned by postEvent is kept so the result handler can match its own upload.
    mUploadAvatarUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(new UploadAvatarEvent(path));
    mProgressDialog = new ProgressDialog(getActivity());
    mProgressDialog.setMessage("Uploading avatar...");
    // Back cannot close the dialog. The Cancel button only dismisses it and leaves
    // mUploadAvatarUuid set, so a later result is still handled, without the error toast.
    mProgressDialog.setCancelable(false);
    mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, AndroidUtils.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dismissProgress();
      }
    });

    mProgressDialog.show();
  }

  private void dismissProgress()
  {
    // The null check makes repeated calls harmless. Clearing the field also tells the result
    // handler that the dialog is gone.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  public void onEventMainThread(UploadAvatarResultEvent event) {
    log.debug("onEventMainThread(UploadAvatarResultEvent {}", event);
    // Results for other uploads are ignored.
    if (event.getUuid().equals(mUploadAvatarUuid)) {
      mUploadAvatarUuid = null;
      if (event.getError() == null) {
        // ok
        final User user = DailyContext.getContext().getRelatedDataHandler().getUser(mUser.getId(), true);
        if (user != null) {
          mUser = user;
          mAvatar.loadAvatar(mUser.getAvatar(), mUser.getName(), mUser.isDisabled(), ImageSpecs.AVATAR_LARGE);
        }
      } else {
        // Any error shows the upload-limit message, and only while the dialog is still open.
        if (mProgressDialog != null) {
          Toast.makeText(getActivity(), AndroidUtils.getString(R.string.avatar_upload_limit_exceeded), Toast.LENGTH_LONG).show();
        }
      }

      dismissProgress();
    }
  }

  public void onEventMainThread(FollowEntityEvent e) {
    if (!e.getEntity().getId().equals(mUserId)) return;

    // Re-renders the current user on a follow change for this profile, but only when the API does
    // not support multiple follows.
    if (mUser != null
      && !DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportMultipleFollows()) {
      setData(mUser);
    }
  }
}
