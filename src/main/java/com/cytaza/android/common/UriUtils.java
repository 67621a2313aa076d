package com.cytaza.android.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.identity.Identity;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Helpers for URIs: whether a URL belongs to the signed-in community, local file paths of content
 * URIs, resource URIs, and values read out of community links.
 */
public final class UriUtils {

    private static final Logger log = LoggerManager.getLogger(UriUtils.class);

    private static final String FILTER_CATEGORY = "category[";
    private static final String FILTER_OBJECT_TYPE = "objecttype[";

    private UriUtils() {
    }

    /**
     * True when the URL's host is the host of the current identity's app or identity server, so
     * credentials may be sent with it.
     */
    public static boolean isJiveUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        IdentityHandlerService identityHandler = CommonModuleImpl.getInstance().getIdentity();
        Identity identity = identityHandler == null ? null : identityHandler.getIdentity();
        if (identity == null) {
            return false;
        }
        return isSameHost(host, identity.getAppBaseUrl()) || isSameHost(host, identity.getIdentityBaseUrl());
    }

    private static boolean isSameHost(String host, String baseUrl) {
        return !TextUtils.isEmpty(baseUrl) && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /**
     * Returns the file system path behind a file, media or document URI, or null when the URI has
     * none (e.g. a file shared by another app's provider).
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/photo.jpg"
                String[] split = documentId.split(":", 2);
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:1234"
                String[] split = documentId.split(":", 2);
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            log.warn("Failed to read the file path of " + uri, e);
        } finally {
            CommonUtils.closeSafe(cursor);
        }
        return null;
    }

    /**
     * Returns an android.resource URI for a drawable of this app, e.g.
     * android.resource://com.example/drawable/ic_avatar.
     */
    public static Uri drawableResourceToUri(int drawableRes) {
        Resources res = AppApplication.application().getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(res.getResourcePackageName(drawableRes))
                .appendPath(res.getResourceTypeName(drawableRes))
                .appendPath(res.getResourceEntryName(drawableRes))
                .build();
    }

    /**
     * Returns the last path segment, e.g. "setup" for http://host/guides/setup/, or null.
     */
    public static String getLastUriSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Returns the category of a place content filter link, e.g. "release-notes" for
     * ...?filterID=contentstatus%5Bpublished%5D~category%5Brelease-notes%5D, or null.
     */
    public static String extractCategoryName(String url) {
        return extractFilterValue(url, FILTER_CATEGORY);
    }

    /**
     * Returns the content type of a place content filter link, e.g. "document" for
     * ...?filterID=contentstatus%5Bpublished%5D~objecttype~objecttype%5Bdocument%5D, or null.
     */
    public static String extractObjectTypeFilter(String url) {
        return extractFilterValue(url, FILTER_OBJECT_TYPE);
    }

    private static String extractFilterValue(String url, String filterPrefix) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String decoded;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            decoded = url;
        }
        int start = decoded.toLowerCase(Locale.US).lastIndexOf(filterPrefix);
        if (start < 0) {
            return null;
        }
        start += filterPrefix.length();
        int end = decoded.indexOf(']', start);
        if (end < 0) {
            return null;
        }
        String value = decoded.substring(start, end);
        return value.isEmpty() ? null : value;
    }
}
