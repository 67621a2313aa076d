/*
 * One selectable content type on the configure screen: its type key, an observable checked flag
 * that CreateAppWidgetConfig listens to, and resource ids for label, icon and colour.
 */
package com.cytaza.android.daily.app.components.widgets;

import android.databinding.ObservableBoolean;

public class CreateAppWidgetItemConfig {

    public final ObservableBoolean checked;
    public final int colorId;
    public final String type;
    public final int iconId;
    public final int nameId;

    CreateAppWidgetItemConfig(String type, boolean initialValue, int colorId, int iconId, int nameId) {
        checked = new ObservableBoolean(initialValue);
        this.colorId = colorId;
        this.iconId = iconId;
        this.nameId = nameId;
        this.type = type;
    }
}
