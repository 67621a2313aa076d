package com.cytaza.android.common.material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.cytaza.android.common.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * <p/>
 * Extends the Android builtin MaterialEditText class and ensures that the roboto typeface
 * is applied to the view even if the application hasn't applied it at the theme
 * level.
 * also, defines the focus focus fraction programmatically.
 */
public class RobotoEditText extends MaterialEditText {

    public RobotoEditText(Context context) {
        super(context);
        init(null);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // In layout previews, neither the focus fraction nor the typeface is set.
        if (isInEditMode()) {
            return;
        }
        // Applied before the attributes are read, so it takes effect even when attrs is null.
        setFocusFraction(0.67F);

        if (attrs != null) {
            Resources.Theme theme = getContext().getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.RobotoEditText, 0, 0);

            try {
                // Index 9, Roboto-Regular, is the default when the attribute is absent.
                int typefaceAssetId = a.getInt(R.styleable.RobotoEditText_typeface, 9);
                String typefaceAssetPath = TypefaceUtils.getAssetPath(typefaceAssetId);
                Typeface tf = TypefaceUtils.getAndCache(getContext(), typefaceAssetPath);
                setTypeface(tf);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if loading the font
                // throws.
                a.recycle();
            }
        }
    }

}
