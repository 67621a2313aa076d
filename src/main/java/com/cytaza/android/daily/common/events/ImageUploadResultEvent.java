/*
 * Result of an UploadImageEvent, sharing its uuid through the superclass constructor. Exactly one
 * of the response and the error is set. Each constructor null-checks its own argument with
 * ArgChecker.notNull and sets the other field to null. So a null getError means a successful
 * upload with a non-null response.
 */
package com.cytaza.android.daily.common.events;

import static com.cytaza.android.common.ArgChecker.notNull;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.services.entities.jiveW.ImageUploadResponse;

public final class ImageUploadResultEvent extends AppContextEvent {

    private final ImageUploadResponse mImageUploadResponse;

    private final RestError mError;

    public ImageUploadResultEvent(UploadImageEvent uploadImageEvent, ImageUploadResponse imageUploadResponse) {
        super(uploadImageEvent.getUuid());
        // Runs after super, so a null uploadImageEvent fails first at getUuid, before the response
        // itself is checked.
        notNull(imageUploadResponse, "imageUploadResponse");
        mImageUploadResponse = imageUploadResponse;
        mError = null;
    }

    public ImageUploadResultEvent(UploadImageEvent uploadImageEvent, RestError error) {
        super(uploadImageEvent.getUuid());
        notNull(error, "error");
        mError = error;
        mImageUploadResponse = null;
    }

    public ImageUploadResponse getImageUploadResponse() {
        return mImageUploadResponse;
    }

    public RestError getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "ImageUploadResultEvent{" +
                ", mImageUploadResponse=" + mImageUploadResponse +
                ", mError=" + mError +
                '}';
    }
}
