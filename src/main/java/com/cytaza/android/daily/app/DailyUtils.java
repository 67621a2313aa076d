/*
 * Turns text selection and copy/paste on or off for a WebView, a TextView or a RobotoEditText. The
 * WebView and TextView overloads read the shared preference "HIPPA_encryption_enabled_key"
 * (default false) and allow copying only while it is false. The RobotoEditText overload takes that
 * flag from the caller instead. Each overload applies the setting once, when called, so a later
 * change to the preference does not reach views that were already set up.
 */
package com.cytaza.android.daily.app;

import android.annotation.SuppressLint;
import android.text.method.LinkMovementMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.daily.app.components.news.widget.SelectableLinkMovementMethod;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class DailyUtils {

  private static final Logger log = LoggerManager.getLogger(DailyUtils.class);

  @SuppressLint("SimpleDateFormat")
  private static final DateFormat df = new SimpleDateFormat("MMM dd, yyyy");


  public static void enableCopyPaste(final WebView web) {
    final boolean enabled = ! AndroidUtils.getSharedPreferencesBooleanValue(
            "HIPPA_encryption_enabled_key", false
    );
    web.setLongClickable(enabled);
    web.setHapticFeedbackEnabled(false); // Disable vibration when long pressing WebView
    // The listener returns !enabled. When copying is off it returns true and consumes the long
    // press, so no selection starts. When copying is on it returns false and the WebView handles
    // the press itself.
    web.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return !enabled;
      }
    });
  }

  public static void enableCopyPaste(final TextView view) {
    final boolean enabled = ! AndroidUtils.getSharedPreferencesBooleanValue(
            "HIPPA_encryption_enabled_key", false);
    // EditText is a subclass of TextView, so this test keeps editable fields out of the
    // movement-method swap below.
    final boolean asNonEditableTextView = ! (view instanceof EditText);
    view.setTextIsSelectable(enabled);

    // Non-editable TextViews get a movement method matching the selection mode
    if (asNonEditableTextView)
      view.setMovementMethod(enabled ? new SelectableLinkMovementMethod() : LinkMovementMethod.getInstance());
  }

  public static void enableCopyPaste(final RobotoEditText edittext, final boolean encryptionEnabled) {
    final boolean enabled = !encryptionEnabled;
    // When copying is off, onCreateActionMode returns false, which cancels the selection action
    // mode so no copy/paste bar appears. onPrepareActionMode returning false reports that the menu
    // was not changed, and onActionItemClicked returning false leaves item clicks to the view's
    // own handling.
    edittext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return enabled;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
      }
    });
  }

}
