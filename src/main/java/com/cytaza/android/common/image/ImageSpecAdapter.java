package com.cytaza.android.common.image;

/**
 * Rewrites an image URL so the server returns the image in the size an {@link ImageSpec} asks for.
 */
public interface ImageSpecAdapter {

    String apply(String url, ImageSpec imageSpec);
}
