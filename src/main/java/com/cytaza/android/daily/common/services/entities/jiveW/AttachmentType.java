/*
 * Kinds an attachment can be, as returned by Attachment.getType.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

public enum AttachmentType {
    GENERAL,
    IMAGE,
    VIDEO,
    MUSIC,
    DOC,
    PRES,
    SHEET,
    PDF,
    TEXT,
    ZIP
}
