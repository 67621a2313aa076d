/*
 * Lets the user edit their own profile, which is read as "me" from the related-data handler: the
 * text fields, both phone fields and the avatar are filled from it on create, and the screen
 * closes itself if there is none. Changing the avatar runs two activities, an image chooser
 * (request 1200) and then a cropper (request 1201), posts an UploadAvatarEvent on the event bus,
 * and shows a progress dialog until the matching result arrives. The Done menu item validates the
 * fields and closes at once when nothing changed; otherwise it posts an UploadMeEvent. Both
 * onEventMainThread handlers act only on the result whose UUID was stored when its event was
 * posted.
 */
package com.cytaza.android.daily.app.components.about;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.UploadAvatarEvent;
import com.cytaza.android.common.events.UploadAvatarResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.UserNumberWithPrefix;
import com.cytaza.android.daily.app.image.DailyAvatarIconImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.UploadMeEvent;
import com.cytaza.android.daily.common.events.UploadMeResultEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.Me;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The DialogInterface listener role serves only the progress dialog's Cancel button.
 */
public class EditProfileActivity extends ActivityBase implements DialogInterface.OnClickListener, AppContextEventSubscriber {

  private static final Logger log = LoggerManager.getLogger(EditProfileActivity.class);

  protected EditText mFirstName;
  protected EditText mLastName;
  protected EditText mTitle;
  protected UserNumberWithPrefix mOfficeNumber;
  protected UserNumberWithPrefix mMobileNumber;
  /**
   * UUID of the avatar upload in flight, or null when there is none; result events carrying any
   * other UUID are ignored.
   */
  protected UUID mUploadAvatarUuid;
  /**
   * UUID of the profile upload in flight, or null once its result has been handled.
   */
  protected UUID mUploadMeUuid;
  protected ProgressDialog mProgressDialog;
  protected DailyAvatarIconImageView mAvatar;
  /**
   * Avatar URL captured in updateFields, compared with the user's avatar when Done is pressed to
   * decide whether anything changed.
   */
  private String mOrigAvatar;
  /**
   * Read in updateFields; setAvatar and onEditProfileDone dereference it, so both rely on a user
   * having been found.
   */
  private User mUser;

  public EditProfileActivity() {
    super(null, false);
  }

  @Override
  protected void onCreateSafe(Bundle savedInstanceState) {
    setContentView(R.layout.edit_profile_activity);
    setDisplayHomeAsUpEnabled(true);
    setTitle(getString(R.string.edit_profile));

    mFirstName = (EditText) findViewById(R.id.et_first_name);
    mLastName = (EditText) findViewById(R.id.et_last_name);
    mTitle = (EditText) findViewById(R.id.et_job_title);
    // setEditText sets phone input, the icon, the hint and the prefix label, and attaches a
    // PhoneTextWatcher to the prefix.
    mOfficeNumber = setEditText(R.id.et_office_number, InputType.TYPE_CLASS_PHONE, R.drawable.ic_office, R.string.enter_phone_number, R.string.work);
    mMobileNumber = setEditText(R.id.et_mobile_number, InputType.TYPE_CLASS_PHONE, R.drawable.ic_mobile, R.string.enter_phone_number, R.string.mobile);
    mTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);

    mAvatar = (DailyAvatarIconImageView) findViewById(R.id.avatar_image_icon);

    mAvatar.setRounded(true);
    mAvatar.setUseDefaultAvatarInsteadOfInitials(true);
    // The camera icon on the avatar starts the pick, crop and upload chain.
    mAvatar.addIcon(R.drawable.ic_action_cam56_shadow, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onChangeAvatar();
      }
    });

    // Must run after every view above is found, because it writes into them; it may also finish
    // the activity.
    updateFields();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.edit_profile, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returning true consumes the Done click so the superclass never sees it.
    if (item.getItemId() == R.id.main_menu_profile_done) {
      onEditProfileDone();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  // **************************************************************************************
  // Upload avatar
  private void onChangeAvatar() {
    Intent intent = ImageUtils.getPickImageChooserIntent();
    // request code for picking an image
    startActivityForResult(intent, 1200);
  }

  private void cropImage(Uri uri) {
    String uriString = uri.toString();
    // The result comes back through onActivityResult with request code 1201.
    Intent intent = ImageCropActivity.createIntentWithParams(uriString, 512, 10, 10, true);
    // request code for cropping the picked image
    startActivityForResult(intent, 1201);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // A cancelled or failed pick or crop is dropped silently, because each step continues only on
    // RESULT_OK.
    if (resultCode == RESULT_OK) {
      if (requestCode == 1200) {
        Uri imageUri = ImageUtils.getPickImageResultUri(data);
        cropImage(imageUri);
      } else if (requestCode == 1201) {
        onImageChanged(data);
      }
    }
  }
  // **************************************************************************************

  /**
   * Update the data in the form from the data in {@link User}
   */
  protected void updateFields() {

    // Re-read on each call rather than cached, so a call always shows the handler's current user.
    mUser = DailyContext.getContext().getRelatedDataHandler().getMe();

    if (mUser != null) {
      mFirstName.setText(mUser.getFirstName());
      mLastName.setText(mUser.getLastName());
      mTitle.setText(mUser.getTitle());
      mOfficeNumber.setPrefixAndNumber(mUser.getOfficePhone());
      mMobileNumber.setPrefixAndNumber(mUser.getMobilePhone());
      setAvatar(mUser.getAvatar());
      // Captured after the avatar is loaded so the Done check has a baseline.
      mOrigAvatar = mUser.getAvatar();
    }
    else {
      // With no user, the screen shows a toast, logs and finishes, and onCreateSafe still returns
      // normally.
      Toast.makeText(this, getString(R.string.about_edit_profile_something_wrong), Toast.LENGTH_LONG).show();
      log.critical("EditProfileActivity#updateFields unable to get me");
      finish();
    }
  }

  /**
   * inputType and drawable are applied only when positive, so passing 0 skips them; hint and
   * prefixHint are string resource IDs and are always applied.
   */
  private UserNumberWithPrefix setEditText(int id, int inputType, int drawable, int hint, int prefixHint) {
    UserNumberWithPrefix view = (UserNumberWithPrefix) findViewById(id);
    if (inputType > 0) {
      view.getNumberView().setInputType(inputType);
      view.getPrefixView().setInputType(inputType);
    }

    if (drawable > 0) {
      view.setPrefixWithIconLeft(drawable);
    }
    view.getNumberView().setHint(hint);
    view.getNumberView().setShowClearButton(true);
    view.getPrefixView().setFloatingLabelText(AndroidUtils.getString(prefixHint));
    view.getPrefixView().addTextChangedListener(new PhoneTextWatcher(view));

    return view;
  }

  protected void onImageChanged(Intent data) {
    // A null intent is only logged.
    if (data == null) {
      log.warn("onImageChanged but no data");
      return;
    }

    Bundle extras = data.getExtras();
    // The cropper returns the cropped file's path under "path_key".
    String path = extras.getString("path_key");
    // An empty or whitespace-only path is logged and no upload starts.
    if (StringUtils.isEmptyOrWhitespace(path)) {
      log.critical("onImageChanged but no path");
      return;
    }

    uploadAvatar(path);
  }

  public void onEventMainThread(UploadAvatarResultEvent event) {
    log.debug("onEventMainThread(UploadAvatarResultEvent {}", event);

    // When no upload is pending the stored UUID is null, so no event matches.
    if (event.getUuid().equals(mUploadAvatarUuid)) {
      mUploadAvatarUuid = null;
      if (event.getError() == null) {
        setAvatar(event.getAvatarWebUrl());
      }
      else if (mProgressDialog != null) {
        Map<Integer, String> map  = new HashMap<Integer, String>();
        map.put(409, AndroidUtils.getString(R.string.avatar_upload_failed));
        Toast.makeText(this, AndroidUtils.getErrorMessage(event.getError(), map), Toast.LENGTH_LONG).show();
      }

      // Runs on success and on failure, closing the dialog either way.
      dismissProgress();
    }
  }

  private void setAvatar(String avatarUrl) {
    // An empty or whitespace-only URL leaves the current image in place.
    if (!StringUtils.isEmptyOrWhitespace(avatarUrl)) {
      // The name and disabled flag always come from the user loaded in updateFields.
      mAvatar.loadAvatar(avatarUrl, mUser.getName(), mUser.isDisabled(), ImageSpecs.AVATAR_LARGE);
    }
  }

  /**
   * Called when the Done button is pressed
   */
  protected void onEditProfileDone() {
    log.debug("onEditProfileDone");

    // get values from form
    String first = mFirstName.getText().toString();
    String last = mLastName.getText().toString();
    String title = mTitle.getText().toString();
    // The check below ignores spaces, which the number field drops from a stored "+351 555 0101".
    String officePhone = mOfficeNumber.getPrefixAndNumber();
    String mobilePhone = mMobileNumber.getPrefixAndNumber();

    // validation
    if (first.isEmpty()) {
      Toast.makeText(this, getString(R.string.create_profile_no_first_name), Toast.LENGTH_LONG).show();
      return;
    }
    if (last.isEmpty()) {
      Toast.makeText(this, getString(R.string.create_profile_no_last_name), Toast.LENGTH_LONG).show();
      return;
    }
    if (title.isEmpty()) {
      Toast.makeText(this, getString(R.string.create_profile_no_title), Toast.LENGTH_LONG).show();
      return;
    }

    // check to see if any field has been modified
    if (mUser.getFirstName().equals(first) && mUser.getLastName().equals(last) && mUser.getTitle().equals(title) &&
            TextUtils.equals(mUser.getAvatar(), mOrigAvatar) && mUser.getMobilePhone().replace(" ", "").equals(mobilePhone.replace(" ", "")) &&
            mUser.getOfficePhone().replace(" ", "").equals(officePhone.replace(" ", ""))) {
      log.debug("onEditProfileDone nothing has changed, skip");
      finish();
      return;
    }

    log.debug("uploadMe first: {}, last: {}, title: {}", first, last, title);

    Me me = new Me(first, last, title, officePhone, mobilePhone);
    // No progress dialog is shown for this upload. The result handler matches on this UUID, which
    // is kept before posting: a service that fails at once answers during the post.
    UploadMeEvent event = new UploadMeEvent(me);
    mUploadMeUuid = event.getUuid();
    CommonModuleImpl.getInstance().getEventBus().postEvent(event);
  }

  /**
   * The form stays open on error so the user can press Done again.
   */
  public void onEventMainThread(UploadMeResultEvent event) {
    log.debug("onEventMainThread(UploadMeResultEvent {}", event);

    if (event.getUuid().equals(mUploadMeUuid)) {
      mUploadMeUuid = null;

      dismissProgress();

      if (event.getError() == null) {
        onEditProfileCompleted();
      }
      else {
        Toast.makeText(this, AndroidUtils.getErrorMessage(event.getError()), Toast.LENGTH_LONG).show();
      }
    }
  }

  private void onEditProfileCompleted() {
    Toast.makeText(this, getString(R.string.about_edit_profile_profile_changed), Toast.LENGTH_LONG).show();
    // RESULT_OK tells the caller that the profile was saved.
    setResult(RESULT_OK);
    finish();
  }

  protected void uploadAvatar(String path) {
    // postEvent returns the UUID that the matching UploadAvatarResultEvent will carry.
    mUploadAvatarUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(new UploadAvatarEvent(path));
    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setMessage("Uploading avatar...");
    // Back does not close the dialog, so it closes only through Cancel or the result handler.
    mProgressDialog.setCancelable(false);
    mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, AndroidUtils.getString(android.R.string.cancel), this);
    mProgressDialog.show();
  }

  /**
   * Cancel only hides the dialog; mUploadAvatarUuid stays set, so the upload's result is still
   * handled.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // cancel button selected
    dismissProgress();
  }

  /**
   * Nulling the field makes repeat calls harmless and makes a non-null mProgressDialog mean a
   * dialog is showing.
   */
  protected void dismissProgress() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  /**
   * Keeps the prefix field starting with a gray "+".
   */
  public class PhoneTextWatcher implements TextWatcher {

    public UserNumberWithPrefix mView;

    public PhoneTextWatcher(UserNumberWithPrefix view) {
      mView = view;
    }

    public void afterTextChanged(Editable editable) {
      // setText fires afterTextChanged again, but the new text starts with "+", so it stops after
      // one round. Typing "3" into an empty prefix gives "+3", and deleting the "+" puts it back.
      if (!editable.toString().startsWith("+")) {
        mView.getPrefixView().setText(setSpannableDesign("+", editable.toString()));
      }
      // Posted so the caret moves to the end after the current edit and the setText above have
      // finished.
      mView.getPrefixView().post(new Runnable() {
        public void run() {
          Selection.setSelection(mView.getPrefixView().getText(), mView.getPrefixView().length());
        }
      });
    }
    private Spannable setSpannableDesign(String a, String b) {
      return setSpannableDesign(a, b, R.color.gray);
    }

    /**
     * Only the first a.length() characters are colored, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * typed at the span's edges out of the gray.
     */
    private Spannable setSpannableDesign(String a, String b, int color) {
      Spannable span = new SpannableString(a + b);
      span.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      return span;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

  }
}
