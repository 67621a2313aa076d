/*
 * Text view that applies a Roboto typeface chosen by an integer index, read from its typeface XML
 * attribute or passed to a constructor, and can switch bold on and off. setTypeface(int) maps the
 * index to an asset path through TypefaceUtils and sets the cached Typeface, but skips this in the
 * layout editor.
 */
package com.cytaza.android.common.material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytaza.android.common.R;

/**
 *
 * Extends the Android builtin text view class and ensures that the roboto typeface
 * is applied to the view even if the application hasn't applied it at the theme
 * level.
 */
public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
        init(null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RobotoTextView(Context context, int assetIndex) {
        super(context);
        setTypeface(assetIndex);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = getContext().getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, 0, 0);

            try {
                // When the attribute is not set, the default index 9 gives Roboto-Regular.
                int typefaceAssetId = a.getInt(R.styleable.RobotoTextView_typeface, 9);
                setTypeface(typefaceAssetId);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Overloads TextView's setTypeface(Typeface); an index missing from the TypefaceUtils map
     * yields a null path.
     */
    public void setTypeface(int assetIndex) {
        if (!isInEditMode()) {
            String typefaceAssetPath = TypefaceUtils.getAssetPath(assetIndex);
            setTypeface(TypefaceUtils.getAndCache(getContext(), typefaceAssetPath));
        }
    }

    public void setBold(boolean bold) {
        if (bold) {
            // Asks for a bold style of the current face; the platform fakes bold when the face has
            // no bold variant.
            setTypeface(getTypeface(), Typeface.BOLD);
        } else {
            // Typeface.create with NORMAL derives a non-bold face from the current one, clearing
            // bold that was set earlier.
            setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        }
    }
}
