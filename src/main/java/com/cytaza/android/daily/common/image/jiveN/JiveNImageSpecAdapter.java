/*
 * Rewrites an image URL by appending query parameters: an hour-stamped expire value, then width
 * and height limits from the ImageSpec, plus preserveAspectRatio when at least one limit was
 * added. For the UNBOUNDED spec only the separator is appended.
 */
package com.cytaza.android.daily.common.image.jiveN;

import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.common.image.ImageSpecAdapter;
import com.cytaza.android.daily.common.image.ImageSpecs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JiveNImageSpecAdapter implements ImageSpecAdapter {

    /**
     * The pattern stops at the hour, so every URL built within the same clock hour gets the same
     * expire value.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH", Locale.US);

    private String getExpireTime() {
        Calendar calendar = Calendar.getInstance();
        return mSimpleDateFormat.format(calendar.getTime());
    }

    @Override
    public String apply(String url, ImageSpec imageSpec) {
        StringBuilder newUrl = new StringBuilder(url);
        // Picks '&' when the URL already has a query and '?' otherwise, so the new parameters
        // always start a valid query part.
        if (url.indexOf('?') > -1) {
            newUrl.append('&');
        } else {
            newUrl.append('?');
        }

        if (imageSpec != ImageSpecs.UNBOUNDED) {
            newUrl.append("expire=");
            // get time
            newUrl.append(getExpireTime());
            newUrl.append('&');

            boolean appended = false;

            if (imageSpec.getWidth() != -1) {
                newUrl.append("width=");
                newUrl.append(imageSpec.getWidth());
                newUrl.append('&');
                appended = true;
            }

            // Height is never sent for URLs containing "/previewImage", so only a width limit can
            // apply to them.
            if (!url.contains("/previewImage") && (imageSpec.getHeight() != -1)) {
                newUrl.append("height=");
                newUrl.append(imageSpec.getHeight());
                newUrl.append('&');
                appended = true;
            }

            if (appended) {
                newUrl.append("preserveAspectRatio=true&");
            }
        }

        // Every parameter is followed by '&', so the result always ends with '&' or '?'.
        return newUrl.toString();
    }
}
