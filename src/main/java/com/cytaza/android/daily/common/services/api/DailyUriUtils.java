/*
 * Static URL helpers: one decides whether a Uri points at an image, the other appends a
 * cacheTimestamp query parameter taken from a TimeType.
 */
package com.cytaza.android.daily.common.services.api;

import android.net.Uri;
import android.text.TextUtils;

import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;

public class DailyUriUtils {

    public static boolean isImageUrl(Uri uri) {
        // Any URL containing the images API path counts as an image regardless of extension, so
        // this check runs before the extension test.
        if (uri.toString().contains("/api/core/v3/images/")) {
            return true;
        }

        // Opaque URIs such as mailto: have no path segments, so only hierarchical ones are checked
        // for a file extension.
        if (uri.isHierarchical()) {
            String lastPath = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPath)) {
                int extensionStartIndex = lastPath.lastIndexOf(".");
                // A dot at index 0 is rejected, so ".png" is not an image; for "photo.JPG" the dot
                // sits at 5, the extension is "JPG", and the case-insensitive match returns true.
                // A trailing dot gives an empty extension, which matches none of the four.
                if (extensionStartIndex > 0 && extensionStartIndex < lastPath.length()) {
                    String extension = lastPath.substring(extensionStartIndex + 1);
                    if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                            || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static String appendCacheTimestamp(String url, TimeType timestamp) {
        // A null or empty url, or a null timestamp, returns the url unchanged.
        if (!TextUtils.isEmpty(url) && timestamp != null) {
            return Uri.parse(url).buildUpon().appendQueryParameter("cacheTimestamp", Long.toString(timestamp.getMills())).build().toString();
        }

        return url;
    }
}
