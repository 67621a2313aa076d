/*
 * A horizontal phone number input split into a prefix field and a number field, with an icon
 * beside them. init inflates the layout and finds the three children. The getters read the fields
 * as strings, and setPrefixAndNumber splits a space-separated string into the two fields.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.daily.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserNumberWithPrefix extends LinearLayout {

  private ImageView mIcon;
  private RobotoEditText mPrefix;
  private RobotoEditText mNumber;

  public UserNumberWithPrefix(Context context) {
    this(context, null);
  }

  public UserNumberWithPrefix(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserNumberWithPrefix(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.user_number_with_prefix, this);
    setOrientation(HORIZONTAL);

    mPrefix = (RobotoEditText) view.findViewById(R.id.prefix);
    mNumber = (RobotoEditText) view.findViewById(R.id.number);
    mIcon = (ImageView) view.findViewById(R.id.icon);
  }

  public void setPrefixWithIconLeft(int icon) {
    mIcon.setImageResource(icon);
  }

  public String getPrefixText() {
    return mPrefix.getText().toString();
  }

  public String getNumberText() {
    return mNumber.getText().toString();
  }

  /**
   * The inverse of setPrefixAndNumber: prefix "+44" and number "2079460000" give
   * "+44 2079460000"; both fields empty give "".
   */
  public String getPrefixAndNumber() {
    // trim removes the joining space when one field is empty, so prefix "" and number "123" give
    // "123".
    return (getPrefixText() + " " + getNumberText()).trim();
  }

  public RobotoEditText getPrefixView() {
    return mPrefix;
  }

  public RobotoEditText getNumberView() {
    return mNumber;
  }

  public void setPrefixText(String text) {
    mPrefix.setText(text);
  }

  public void setNumberText(String text) {
    mNumber.setText(text);
  }

  public void setPrefixAndNumber(String data) {
    setPrefixAndNumber(data, false);
  }

  public void setPrefixAndNumber(String data, boolean fixLibPhoneProblem) {
    // Splits on single spaces. For example, "+44 20 7946 0000" gives four parts: the first becomes
    // the prefix, and the rest are joined without spaces into "2079460000".
    List<String> dataString = new ArrayList<>(Arrays.asList(data.split(" ")));

    // A string with no space yields one part, so both fields are left unchanged.
    if (dataString.size() < 2) {
      return; // not valid number
    }

    // With fixLibPhoneProblem set, every plus sign is removed from the prefix, so "+44" is shown
    // as "44".
    mPrefix.setText(fixLibPhoneProblem
        ? dataString.remove(0).replace("+", "")
        : dataString.remove(0));

    String num = "";
    for (String number : dataString) {
      num += number;
    }

    mNumber.setText(num);
  }
}
