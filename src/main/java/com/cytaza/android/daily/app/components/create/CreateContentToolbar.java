/*
 * A horizontal formatting toolbar for the rich editor. init inflates and binds its buttons. The
 * style buttons call the attached editor, and the camera and link buttons forward to listeners
 * supplied by the owner. showEditorsButtons toggles the formatting buttons, camera and character
 * counter, and hides the whole bar when none of them is shown. linkCharLimit attaches a
 * "length/limit" counter to an EditText or RichEditor; the counter turns colored past the limit
 * and shows only while that field has focus.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.create.widget.RteToolbarButton;
import com.wasabeef.richeditor.RichEditor;

public class CreateContentToolbar extends LinearLayout {

  /**
   * Filled by CreateContentToolbar$$ViewBinder during ButterKnife.bind in init.
   */
  @Bind(R.id.camera) public RteToolbarButton mCameraBtn;
  @Bind(R.id.bullets) public RteToolbarButton mBulletsBtn;
  @Bind(R.id.numbers) public RteToolbarButton mNumbersBtn;
  @Bind(R.id.italic) public RteToolbarButton mItalicBtn;
  @Bind(R.id.underline) public RteToolbarButton mUnderlineBtn;
  @Bind(R.id.link) public RteToolbarButton mLinkBtn;
  @Bind(R.id.bold) public RteToolbarButton mBoldBtn;
  @Bind(R.id.sep1) public View mSep1;
  @Bind(R.id.sep2) public View mSep2;
  @Bind(R.id.chars_limit) public RobotoTextView mCharLimit;
  @Bind(R.id.camera_container) public LinearLayout mCameraContainer;


  /**
   * Set by attachEditor. The style handlers below dereference it, so it must be attached before
   * any of those buttons is tapped.
   */
  JiveNRichEditor mEditor;

  /**
   * These flags remember the last requested visibility, so the focus listener can work out whether
   * the bar as a whole should show.
   */
  private boolean mShowingEditorButtons;
  private boolean mShowingCamera;
  private boolean mShowingCharLimit;
  private View.OnClickListener mOnInsertImage;
  private View.OnClickListener mOnInsertLink;


  /**
   * All three constructors set the same defaults: editor buttons and camera shown, counter hidden.
   */
  public CreateContentToolbar(Context context) {
    super(context);
    mShowingEditorButtons = true;
    mShowingCamera = true;
    mShowingCharLimit = false;
    init(context);
  }

  public CreateContentToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    mShowingEditorButtons = true;
    mShowingCamera = true;
    mShowingCharLimit = false;
    init(context);
  }

  public CreateContentToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mShowingEditorButtons = true;
    mShowingCamera = true;
    mShowingCharLimit = false;
    init(context);
  }

  public void init(Context context){
    LayoutInflater.from(context).inflate(R.layout.create_toolbar_view, this);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setBackgroundColor(AndroidUtils.getColor(R.color.editor_toolbar_background));
    setOrientation(HORIZONTAL);
    final int padding = (int) AndroidUtils.getDimension(R.dimen.general_margin_x2);
    setPadding(padding, padding, padding, padding);
    // Must follow the inflate, since binding looks up ids in the inflated children.
    ButterKnife.bind(this);
  }

  public void attachEditor(JiveNRichEditor editor){
    mEditor = editor;
  }

  public void setOnInsertImage(View.OnClickListener listener){
    mOnInsertImage = listener;
  }

  public void setOnInsertLink(View.OnClickListener listener){
    mOnInsertLink = listener;
  }

  @OnClick(R.id.bold) protected void onBold(View bold) {
    mEditor.setBold();
  }

  @OnClick(R.id.italic) protected void onItalic(View bold) {
    mEditor.setItalic();
  }

  @OnClick(R.id.bullets) protected void onBullet(View bold) {
    mEditor.setBullets();
  }

  @OnClick(R.id.numbers) protected void onNumbers(View bold) {
    mEditor.setNumbers();
  }

  @OnClick(R.id.underline) protected void onUnderline(View bold) {
    mEditor.setUnderline();
  }

  /**
   * Requires setOnInsertImage to have been called first; otherwise mOnInsertImage is null when the
   * button is tapped.
   */
  @OnClick(R.id.camera) protected void onInsertImage() {
    mOnInsertImage.onClick(mCameraBtn);
  }

  /**
   * Requires setOnInsertLink to have been called first, for the same reason.
   */
  @OnClick(R.id.link) protected void onInsertLink() {
    mOnInsertLink.onClick(mLinkBtn);
  }

  /**
   * The loop skips the counter, camera and camera container so they follow their own flags.
   * Example: show=false with showCamera=true hides the formatting buttons and keeps the camera.
   * The container is then right-aligned with end padding, and the bar stays visible.
   */
  public void showEditorsButtons(boolean show, boolean showCamera, boolean showCharLimit){
    mShowingEditorButtons = show;
    mShowingCamera = showCamera;
    mShowingCharLimit = showCharLimit;
    final int visible = show ? VISIBLE : GONE;
    for (int i = 0; i < getChildCount(); i++){
      View child = getChildAt(i);
      if (child.getId() == R.id.chars_limit || child.getId() == R.id.camera || child.getId() == R.id.camera_container) continue;
      child.setVisibility(visible);
    }

    mCharLimit.setVisibility(showCharLimit ? VISIBLE : GONE);
    mCameraBtn.setVisibility(showCamera ? VISIBLE : GONE);

    if (!show && showCamera){
      mCameraContainer.setPadding(0, 0, (int) AndroidUtils.getDimension(R.dimen.general_margin_x2), 0);
      mCameraContainer.setGravity(Gravity.RIGHT);
    }

    setVisibility(show || showCamera || showCharLimit ? VISIBLE : GONE);
  }

  /**
   * Starts at "0/limit" whatever the field already holds, and updates on the first edit. Setting
   * the focus listener replaces any focus listener the field already had.
   */
  public void linkCharLimit(EditText editText, final int limit){
    mCharLimit.setText("0/" + limit);
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

      @Override public void afterTextChanged(Editable editable) {
        mCharLimit.setText(generateCharLimitSpan(editable.length(), limit));
      }
    });

    editText.setOnFocusChangeListener(generateOnCharLimitFocusChange());
  }

  public void linkCharLimit(RichEditor editor, final int limit){
    mCharLimit.setText("0/" + limit);

    editor.addOnTextChangeListener(new RichEditor.OnTextChangeListener() {
      @Override
      public void onTextChange(String s) {
        // The HTML is turned into plain text so markup isn't counted: "<b>hi</b>" counts as 2.
        String str = Html.fromHtml(s).toString();
        int size = str.length();
        mCharLimit.setText(generateCharLimitSpan(size, limit));
      }
    });

    editor.setOnFocusChangeListener(generateOnCharLimitFocusChange());
  }


  /**
   * Example: value 105 with limit 100 gives "105/100" with its first 3 characters in text_overflow
   * color. A value of 100 stays uncolored.
   */
  private Spannable generateCharLimitSpan(int value, int limit){
    int lengthStringValue = ("" + value).length();
    String string = value + "/" + limit;
    Spannable spannable = new SpannableString(string);
    if (value > limit) spannable.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(R.color.text_overflow)), 0, lengthStringValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannable;
  }


  /**
   * Hides the counter when the field loses focus and recomputes the bar's visibility from all
   * three flags.
   */
  private OnFocusChangeListener generateOnCharLimitFocusChange(){
    return new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        mCharLimit.setVisibility(hasFocus? VISIBLE : GONE);
        mShowingCharLimit = hasFocus;
        setVisibility(mShowingCamera || mShowingEditorButtons || mShowingCharLimit ? VISIBLE : GONE);
      }
    };
  }

  /**
   * INVISIBLE keeps the button's space, unlike GONE. mShowingCamera is left unchanged, so the
   * focus listener still counts the camera as shown.
   */
  public void hideCamera(){
    mCameraBtn.setVisibility(View.INVISIBLE);
  }
}
