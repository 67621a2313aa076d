/*
 * Holds one attachment as Gson reads it or as the constructor builds it, and answers the
 * Attachment interface with its getters. getType sorts the file into one kind by a fixed chain of
 * checks on the lowercased MIME type and the lowercased extension. The first check that matches
 * wins, so the order of the branches decides overlapping cases.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.daily.common.services.entities.jiveW.Attachment;
import com.cytaza.android.daily.common.services.entities.jiveW.AttachmentType;

/**
 * File attached to a content item: {id, contentType, name, size, url}. The kind reported by
 * getType is worked out from the MIME type, and then from the file name's extension.
 */
public class NAttachment implements Attachment {

    @SerializedName("id")
    private String id;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("name")
    private String name;

    /**
     * Size in bytes, kept as text (a JSON number reads into it too).
     */
    @SerializedName("size")
    private String size;

    @SerializedName("url")
    private String url;

    public NAttachment(String id, String contentType, String name, String size, String url) {
        this.id = id;
        this.contentType = contentType;
        this.name = name;
        this.size = size;
        this.url = url;
    }

    @Override
    public AttachmentType getType() {
        // A null MIME type becomes empty, so every startsWith, contains or equals check below
        // simply fails instead of throwing.
        String mime = contentType == null ? "" : contentType.toLowerCase();
        String extension = "";
        // The extension is the text after the last dot, so "report.final.PDF" gives "pdf". A name
        // with no dot, or ending in a dot, leaves it empty.
        if (name != null && name.lastIndexOf('.') >= 0) {
            extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        }

        // Image, video and audio are judged by MIME only, so "photo.jpg" with no MIME type falls
        // through to GENERAL.
        if (mime.startsWith("image/")) {
            return AttachmentType.IMAGE;
        } else if (mime.startsWith("video/")) {
            return AttachmentType.VIDEO;
        } else if (mime.startsWith("audio/")) {
            return AttachmentType.MUSIC;
        } else if (mime.equals("application/pdf") || extension.equals("pdf")) {
            return AttachmentType.PDF;
        } else if (mime.contains("presentation") || mime.contains("powerpoint")
                || extension.equals("ppt") || extension.equals("pptx") || extension.equals("key") || extension.equals("odp")) {
            return AttachmentType.PRES;
        } else if (mime.contains("spreadsheet") || mime.contains("excel") || mime.equals("text/csv")
                || extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv") || extension.equals("ods")) {
            // "text/csv" is caught here as SHEET before the general text/ branch further down can
            // make it TEXT.
            return AttachmentType.SHEET;
        } else if (mime.contains("wordprocessing") || mime.equals("application/msword") || mime.contains("opendocument.text")
                || extension.equals("doc") || extension.equals("docx") || extension.equals("odt") || extension.equals("rtf")) {
            return AttachmentType.DOC;
        } else if (mime.contains("zip") || mime.contains("compressed") || mime.contains("x-tar")
                || extension.equals("zip") || extension.equals("rar") || extension.equals("7z") || extension.equals("gz") || extension.equals("tar")) {
            return AttachmentType.ZIP;
        } else if (mime.startsWith("text/") || extension.equals("txt")) {
            // Reached only by text types the branches above did not claim, or by a ".txt" name.
            return AttachmentType.TEXT;
        }
        // Also the result when both contentType and name are null.
        return AttachmentType.GENERAL;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSize() {
        return size;
    }
}
