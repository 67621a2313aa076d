package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cytaza.android.common.widget.StateButton;

/**
 * A StateButton whose left icon takes the colour of its text in each state, so one white or black
 * icon serves both the pressed and the unpressed look.
 */
public class ColorFilterStateButton extends StateButton {

    public ColorFilterStateButton(Context context) {
        super(context);
    }

    public ColorFilterStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFilterStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setState(boolean isPressed) {
        super.setState(isPressed);
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // mutate keeps the tint off the other users of the same drawable resource.
            left.mutate().setColorFilter(getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
        }
    }
}
