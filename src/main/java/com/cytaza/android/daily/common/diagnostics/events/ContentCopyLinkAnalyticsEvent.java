/*
 * Records a "Content Copy Link" event that has no properties, because getProps returns null
 * instead of a property object.
 */
package com.cytaza.android.daily.common.diagnostics.events;

import com.cytaza.android.daily.common.diagnostics.BaseAnalyticsEventDaily;

import org.json.JSONObject;

public class ContentCopyLinkAnalyticsEvent extends BaseAnalyticsEventDaily {
    @Override public String getName() {
        return "Content Copy Link";
    }

    @Override public JSONObject getProps() {
        return null;
    }
}
