package com.cytaza.android.common.network;

import java.io.File;

import retrofit.mime.TypedFile;

/**
 * A local file to upload as a request body, with its MIME type.
 */
public class UploadFile extends TypedFile {

    /**
     * @param mimeType The MIME type of the file, e.g. "image/jpeg".
     * @param path     The path of the file.
     */
    public UploadFile(String mimeType, String path) {
        super(mimeType, new File(path));
    }
}
