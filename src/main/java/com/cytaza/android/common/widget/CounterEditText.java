/*
 * A composite widget that stacks an edit field over a right-aligned "length/max" counter. A
 * TextWatcher refreshes the counter after each edit, and setMaxLength both limits input and sets
 * the number after the slash.
 */
package com.cytaza.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.common.material.RobotoTextView;

public class CounterEditText extends ViewGroup {


    private RobotoEditText editText;
    private RobotoTextView textCounter;
    private int maxLength;

    public CounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new RobotoEditText(context);
        editText.addTextChangedListener(new TextCounter());
        textCounter = new RobotoTextView(context);
        addView(editText);
        addView(textCounter);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure children first
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // now combine sizes for measurement of our frame
        final int heightSpec = MeasureSpec.makeMeasureSpec(editText.getMeasuredHeight() + textCounter.getMeasuredHeight(), MeasureSpec.EXACTLY);
        // Height is always the two children's heights added, set exactly. Under AT_MOST the width
        // is the wider child's, not clamped to the limit: edit 400, counter 80, limit 600 gives
        // 400. Otherwise the spec's size is used as is.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.AT_MOST) {
            // simple logic, we prefer the max size
            width = Math.max(editText.getMeasuredWidth(), textCounter.getMeasuredWidth());
            // rebuild the spec with the same mode and use it
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The counter sits right under the edit field, inset marginX4 from the right edge: width
        // 500, counter 60 and marginX4 16 give left 424.
        int left = r - l - textCounter.getMeasuredWidth() - AndroidUtils.marginX4;
        int top = editText.getMeasuredHeight();
        LayoutUtils.layout(textCounter, left, top);

        top = 0;
        left = 0;
        LayoutUtils.layout(editText, left, top);
    }

    public void setText(String text){
        editText.setText(text);
    }
    public void setMaxLength(int length){
        maxLength=length;
        // Replaces every existing input filter with this single length filter; the counter shows
        // the new limit only after the next edit.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filters);
    }

    public String getText(){
        return editText.getText().toString();
    }

    private class TextCounter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            // maxLength is 0 until setMaxLength, so typing "hello" shows "5/0"; after
            // setMaxLength(20) it shows "5/20".
            textCounter.setText(s.length()+"/"+maxLength);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
       }
    }


}
