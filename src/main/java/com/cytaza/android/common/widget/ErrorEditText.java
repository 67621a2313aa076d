/*
 * Wraps a text field with an error label. validateField passes the current text to a
 * ValidateFieldHandler, then either swaps in an error background and shows the label, or restores
 * the saved background and hides the label. Error mode is read from the label's visibility, not a
 * separate flag, so validateField and the focus listener share that one piece of state.
 */
package com.cytaza.android.common.widget;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytaza.android.common.R;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;

public class ErrorEditText extends LinearLayout {
  private static final Logger log = LoggerManager.getLogger(ErrorEditText.class);

  private EditText editText;
  private Drawable editTextDefaultBG;
  private RobotoTextView errorText;

  private ValidateFieldHandler validateFieldHandler;

  // Error mode means that the error text is shown.
  private boolean isErrorMode() {
    return errorText.getVisibility() == VISIBLE;
  }

  /**
   * Validate the field. Based on the validation result, an error may be
   * shown and an error background may also be shown.
   */
  public void validateField() {
    // A handler must be set through setValidateFieldHandler before this is called, because it is
    // used here without a check.
    boolean valid = validateFieldHandler.validateField(editText.getText().toString());

    // The background is saved only when entering error mode. Without the isErrorMode guard, a
    // second failed validation would save the error background over the original, and it could
    // never be restored.
    if (!valid && !isErrorMode()) {
      // Save the current editText background for later use
      editTextDefaultBG = editText.getBackground();
      editText.setBackgroundResource(R.drawable.edittext_with_error_bg);
      errorText.setVisibility(VISIBLE);
    } else if (valid && isErrorMode()) {
      // setBackground exists only from API 16. Older releases need the deprecated
      // setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        editText.setBackground(editTextDefaultBG);
      } else {
        editText.setBackgroundDrawable(editTextDefaultBG);
      }
      // INVISIBLE keeps the label's space in the layout, so the field does not shift when the
      // error clears.
      errorText.setVisibility(INVISIBLE);
    }
  }

  public void setValidateFieldHandler(ValidateFieldHandler handler) {
    this.validateFieldHandler = handler;
  }

  public void setText(String text) {
    editText.setText(text);
  }

  public CharSequence getText() {
    return editText.getText();
  }

  public void setInputType(int type) {
    // Without a field this logs and returns, and the input type is not applied.
    if (editText == null) {
      log.critical("setInputType need to handle editText == null");
      return;
    }
    editText.setInputType(type);
  }

  protected ErrorEditText() {
    super(null);
  }

  private class FocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View view, boolean focused) {
      // A lost focus triggers revalidation only while an error is shown, so an existing error
      // clears once the input becomes valid.
      if (!focused && isErrorMode()) {
        ErrorEditText.this.validateField();
      }
    }
  }

  public interface ValidateFieldHandler {
    boolean validateField(String newValue);
  }
}
