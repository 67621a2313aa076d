package com.cytaza.android.common.material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.cytaza.android.common.R;

/**
 * Extends the Android builtin button class and ensures that the roboto typeface
 * is applied to the button even if the application hasn't applied it at
 * the theme level.
 */
public class RobotoButton extends Button {

    public RobotoButton(Context context) {
        super(context);
        // Without attributes, no typeface is applied.
        init(null);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // In layout previews, asset loading is skipped and no typeface is set.
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            Resources.Theme theme = getContext().getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.RobotoButton, 0, 0);

            try {
                // Index 9 maps to Roboto-Regular in TypefaceUtils and is used when the attribute
                // is absent.
                int typefaceAssetId = a.getInt(R.styleable.RobotoButton_typeface, 9);
                String typefaceAssetPath = TypefaceUtils.getAssetPath(typefaceAssetId);
                setTypeface(TypefaceUtils.getAndCache(getContext(), typefaceAssetPath));
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if loading the
                // font throws.
                a.recycle();
            }
        }
    }
}
