/*
 * One single-line stream entry that ends in an ellipsis when too long: setData stores the stream
 * and shows its name, in the accent colour when selected and 54% black otherwise. A tap posts a
 * StreamSelectedEvent carrying whichever stream setData stored last.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.StreamSelectedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

public class StreamItemView extends RobotoTextView {

  private Stream mData;

  public StreamItemView(Context context) {
    super(context);
    init();
  }

  /**
   * Sizes come from dimension resources applied as pixels; black_54 is the colour until setData
   * changes it.
   */
  private void init() {
    setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.getDimension(
                R.dimen.dynamicPopupMenu_itemHeight)));

    setPadding(AndroidUtils.marginX4, AndroidUtils.marginX2, AndroidUtils.marginX4,
          AndroidUtils.marginX2);

    setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.getDimension(R.dimen.general_textSize));
    setGravity(Gravity.CENTER_VERTICAL);

    setTextColor(AndroidUtils.getColor(R.color.black_54));
    setMaxLines(1);
    setEllipsize(TextUtils.TruncateAt.END);

    setBackgroundResource(R.drawable.selector_view_rect_gray);

    setOnClickListener(new OnClickListener() {
      // mData is read at tap time, so a tap before setData posts an event with a null stream.
      @Override public void onClick(View view) {

        DailyCommonModuleServiceImpl.getInstance().getEventBus()
              .postEvent(new StreamSelectedEvent(mData));
      }
    });
  }

  /**
   * data must be non-null, as its name is read directly; selection only changes the text colour.
   */
  public void setData(Stream data, boolean selected) {
    mData = data;

    setText(data.getName());

    if (selected) {
      setTextColor(AndroidUtils.getColor(R.color.theme_accent));
    } else {
      setTextColor(AndroidUtils.getColor(R.color.black_54));
    }
  }
}
