package com.cytaza.android.common.image;

import java.io.Serializable;

/**
 * A requested image size; -1 marks an unset dimension. The adapter turns the size into URL
 * parameters for the current server. It is not serialized, so a spec passed through an intent
 * leaves URLs unchanged.
 */
public class ImageSpec implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int mWidth;
    private final int mHeight;
    private final transient ImageSpecAdapter mAdapter;

    public ImageSpec(int width, int height, ImageSpecAdapter adapter) {
        mWidth = width;
        mHeight = height;
        mAdapter = adapter;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns the URL rewritten for this spec, or the URL itself when there is no adapter.
     */
    public String applySpec(String url) {
        if (mAdapter == null) {
            return url;
        }
        return mAdapter.apply(url, this);
    }
}
