/*
 * A token input for Followable items built on TokenCompleteTextView. Tokens added through
 * addPermanentContact cannot be removed with the delete key. Tokens are saved as "<type friendly
 * name>,<id>" strings and rebuilt through the related-data handler. showSoftInput switches on a
 * mode in which the field keeps hiding the soft keyboard and does not act as a text editor.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base class for the autocomplete used to search and select contacts or channels.
 */
public abstract class BaseAutoComplete extends TokenCompleteTextView<Followable> {
  /**
   * Tokens added through addPermanentContact; the delete-key check looks up the token before the
   * cursor here.
   */
  ArrayList<Followable> permanentContacts = new ArrayList<Followable>();
  private boolean mShowSoftKey = true;

  public BaseAutoComplete(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void addPermanentContact(Followable contact) {
    super.addObject(contact);
    permanentContacts.add(contact);
  }

  /**
   * When the check finds a permanent token before the cursor, the key is reported as handled and
   * the base class never sees it; any other key goes to the base class.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //skip back button delete
    return (keyCode == KeyEvent.KEYCODE_DEL && skipDeleteSelectedObject())
        || super.onKeyDown(keyCode, event);
  }

  /**
   * Takes the last token span that lies before the cursor and treats it as selected when it ends
   * one character before the cursor. For example, a span ending at 5 with the cursor at 6 matches,
   * and the result is whether its object is permanent. Empty text or no span gives false.
   */
  private boolean skipDeleteSelectedObject() {
    Editable text = getText();
    if (!TextUtils.isEmpty(text)) {
      //get last span
      TokenImage[] spans = text.getSpans(0, getSelectionEnd(), TokenImage.class);
      if (spans != null && spans.length > 0) {
        TokenImage last = spans[spans.length - 1];
        //check if its selected
        if (text.getSpanEnd(last) == getSelectionEnd() - 1) {
          return permanentContacts.contains(last.getToken());
        }
      }
    }
    return false;
  }

  @Override
  protected TokenImageSpan buildSpanForObject(Followable obj) {
    if (obj == null) {
      return null;
    }
    View chipView = getViewForObject(obj);
    return new TokenImage(chipView, obj, (int) maxTextWidth());
  }

  @Override
  protected ArrayList<Followable> convertSerializableArrayToObjectArray(ArrayList<Serializable> arrayList) {
    ArrayList<Followable> objs = new ArrayList<Followable>();
    for (Serializable s : arrayList) {
      if (s instanceof String) {
        String string = (String) s;
        String[] parts = string.split(",");
        Followable contact = null;
        if (parts[0].equals(EntityType.USER.mFriendlyName)) {
          contact = DailyContext.getContext().getRelatedDataHandler().getUser(parts[1], false);
        } else if (parts[0].equals(EntityType.N_CHANNEL_GROUP.mFriendlyName)) {
          contact = DailyContext.getContext().getRelatedDataHandler().getChannel(parts[1], false);
        }
        objs.add(contact);
      }
    }
    return objs;
  }

  @Override
  protected ArrayList<Serializable> getSerializableObjects() {
    ArrayList<Serializable> sers = new ArrayList<Serializable>();
    for (Followable contact : getObjects()) {
      // Example: a contact with id 42 becomes "<friendly name>,42", the format read back above.
      String s = contact.getType().mFriendlyName + "," + contact.getId();
      sers.add(s);
    }
    return sers;
  }

  /**
   * Only show soft keyboard when editing.
   */
  public void showSoftInput(boolean showSoftKey) {
    mShowSoftKey = showSoftKey;
    allowCollapse(mShowSoftKey);
    setCursorVisible(mShowSoftKey);
    // Below Lollipop a focus listener also hides the keyboard on every focus change, replacing any
    // listener set before.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      setOnFocusChangeListener(new OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
          hideKeyboard();
        }
      });
    }
  }

  @Override
  public boolean onCheckIsTextEditor() {
    // Returning false tells the input method framework that this view is not an editor, so no
    // keyboard is attached to it.
    if (!mShowSoftKey) {
      hideKeyboard();
      return false;
    }
    return super.onCheckIsTextEditor();
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    if (!mShowSoftKey) {
      hideKeyboard();
    } else if (selStart <= length() && selEnd <= length()) {
      super.onSelectionChanged(selStart, selEnd);
    }
  }

  /**
   * Hides the soft keyboard for this view's window.
   */
  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getWindowToken(), 0);
  }

  @Override
  protected Followable defaultObject(String completionText) {
    return null;
  }

  //---------------------------------------- helper class ----------------------------------------------------------
  class TokenImage extends TokenImageSpan {
    public TokenImage(View view, Followable token, int maxWidth) {
      super(view, token, maxWidth);
    }

    View getView() {
      return view;
    }

    /**
     * A click on a token is forwarded to the click listener of its chip view.
     */
    @Override
    public void onClick() {
      getView().callOnClick();
    }
  }
}
