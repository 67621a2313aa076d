/*
 * Read-only view of an attachment: its kind, URL, content type, name and size.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

public interface Attachment {

    AttachmentType getType();

    String getUrl();

    String getContentType();

    String getName();

    String getSize();

}
