/*
 * A contact token field whose chips show each item's name and avatar, with a rounded avatar for
 * users. An option lets the suggestion list open with no typed text and makes the field take over
 * editor actions. Errors thrown by the base focus handling are logged instead of being thrown on.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.CacheImageView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

/**
 * Autocomplete for contacts.
 */
public class ContactAutoComplete extends BaseAutoComplete {
  private static final Logger logger = LoggerManager.getLogger(ContactAutoComplete.class);
  /**
   * When true, filtering starts with no typed text, and onEditorAction consumes every action.
   */
  private boolean enableEmptySearch;
  private final float PERMANENT_CHIP_OPACITY = 0.5f;

  public ContactAutoComplete(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected View getViewForObject(Followable obj) {

    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated against the parent for its layout parameters but not attached to it, because the
    // view is drawn inside a token span.
    RelativeLayout view =
        (RelativeLayout) l.inflate(R.layout.chip_contact_material, (ViewGroup) getParent(), false);

    RobotoTextView name = (RobotoTextView) view.findViewById(R.id.chip_text);
    name.setText(obj.getName());

    DailyAvatarImageView image = (DailyAvatarImageView) view.findViewById(R.id.chip_avatar);
    image.setRounded(obj.getType().isUser());
    image.loadAvatar(obj.getAvatar(), obj.getName(), false, ImageSpecs.AVATAR_CHIP,
        new CacheImageView.ImageLoadCallback() {
          @Override public void onSuccess() {
            // Redraws this field once the avatar loads, so the chip shows the image.
            invalidate();
          }
        });

    return view;
  }

  /**
   * @param flag to enable show account list when click to it.
   */
  public void setEnableEmptySearch(boolean flag) {
    this.enableEmptySearch = flag;
  }

  /**
   * Returning true lets filtering run with an empty query, so the list can appear before anything
   * is typed.
   */
  @Override public boolean enoughToFilter() {
    if (enableEmptySearch) {
      return true;
    }
    return super.enoughToFilter();
  }

  /**
   * Logs and ignores runtime errors thrown by the base focus handling.
   */
  @Override
  public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
    try {
      super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    } catch (RuntimeException e) {
      logger.info(e.getMessage());
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
    // With empty search on, DONE hides the keyboard and every action returns true, so the base
    // class never handles it.
    if (enableEmptySearch) {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        AndroidUtils.hideSoftKeyboard(this);
      }
    } else {
      return super.onEditorAction(v, actionId, keyEvent);
    }
    return true;
  }

  @Override
  protected Followable defaultObject(String completionText) {
    return null;
  }
}
