/*
 * Records a "Content Image Clicked" event with no properties, because getProps returns null
 * instead of a property object.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class ContentImageClickedAnalyticsEvent extends BaseAnalyticsEventDaily {

    @Override public String getName() {
        return "Content Image Clicked";
    }

    @Override public JSONObject getProps() {
        return null;
    }
}
