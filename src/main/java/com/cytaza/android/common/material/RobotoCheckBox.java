/*
 * Check box that applies a Roboto typeface chosen by index from its typeface XML attribute and
 * replaces the platform check mark with a custom drawable on the right of the text. The
 * constructors call init, which resolves the index to an asset path and a cached Typeface through
 * TypefaceUtils, then installs the drawable.
 */
package com.cytaza.android.common.material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.cytaza.android.common.R;

/**
 * Extends the Android builtin checkbox class and ensures that the roboto typeface
 * is applied to the checkbox even if the application hasn't applied it at
 * the theme level.
 */
public class RobotoCheckBox extends CheckBox {

    public RobotoCheckBox(Context context) {
        super(context);
        init(null);
    }

    public RobotoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Sets the typeface straight from an asset index and does not call init, so the custom check
     * drawable is not applied.
     */
    public RobotoCheckBox(Context context, int assetIndex) {
        super(context);
        setTypeface(assetIndex);
    }

    public RobotoCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = getContext().getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.RobotoCheckBox, 0, 0);

            try {
                // When the attribute is absent, index 9 maps to Roboto-Regular in TypefaceUtils.
                int textStyle = a.getInt(R.styleable.RobotoCheckBox_typeface, 9);
                setTypeface(textStyle);
            } finally {
                a.recycle();
            }
        }

        setCheckBoxDrawable(R.drawable.custom_checkbox);
    }

    public void setCheckBoxDrawable(int drawableRes) {
        // The transparent button drawable hides the default check mark, so only the compound
        // drawable in the right slot shows.
        setButtonDrawable(android.R.color.transparent);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setTypeface(int assetIndex) {
        if (!isInEditMode()) {
            String typefaceAssetPath = TypefaceUtils.getAssetPath(assetIndex);
            setTypeface(TypefaceUtils.getAndCache(getContext(), typefaceAssetPath));
        }
    }

}
