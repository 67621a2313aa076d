package com.cytaza.android.daily.app.components.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

/**
 * A settings section whose title is shown in the app's primary colour. The settings screen looks
 * its sections up by key to remove those that do not apply to the server in use.
 */
public class MyPreferenceCategory extends PreferenceCategory {

    public MyPreferenceCategory(Context context) {
        super(context);
    }

    public MyPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            title.setTextColor(AndroidUtils.getColor(R.color.theme_primary));
        }
    }
}
