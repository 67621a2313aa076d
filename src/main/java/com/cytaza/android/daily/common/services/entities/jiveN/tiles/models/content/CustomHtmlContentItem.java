/*
 * Turns an embedded-page link into a full URL under the app base URL.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public class CustomHtmlContentItem {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Uses the last "#uri=" marker: in "frame#uri=/widgets/x" the marker sits at 5, so the
        // start is 10 and "/widgets/x" is appended to the base; a missing marker gives -1 + 5 = 4.
        int startIndex = url.lastIndexOf("#uri=") + 5;
        if (startIndex < 5) {
            // no "#uri=" marker present
            return null;
        }

        return DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + url.substring(startIndex);
    }
}
