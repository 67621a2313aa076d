/*
 * Retrofit TypedFile that reports its file name from its own mFileName field rather than from a
 * wrapped file.
 */
package com.cytaza.android.common.network;

import retrofit.mime.TypedFile;

public class NamedTypedFile extends TypedFile {
    private String mFileName;

    @Override
    public String fileName() {
        return mFileName;
    }

    protected NamedTypedFile() {
        super(null, null);
    }
}
