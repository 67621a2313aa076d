/*
 * Photo metadata parsed by Gson from an exif object, exposed read-only through one getter per
 * field. Sizes and file length are numbers, while camera settings such as shutter speed, aperture
 * and focal length stay as the strings sent by the server. The taken date uses the shared
 * TimeType. Nothing is converted or checked, so a missing key leaves the Java default: 0 for
 * numbers and null for objects.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class Exif {

    @SerializedName("fileSize")
    private long fileSize;

    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    @SerializedName("takenDate")
    private TimeType takenDate;

    @SerializedName("colorSpace")
    private String colorSpace;

    @SerializedName("shutterSpeed")
    private String shutterSpeed;

    /**
     * Declared as a Boolean object rather than a boolean, so a missing flash key stays null and
     * can be told apart from an explicit false.
     */
    @SerializedName("flash")
    private Boolean flash;

    @SerializedName("exposureTime")
    private String exposureTime;

    @SerializedName("focalLength")
    private String focalLength;

    @SerializedName("aperture")
    private String aperture;

    @SerializedName("model")
    private String model;

    @SerializedName("make")
    private String make;

    public long getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public TimeType getTakenDate() {
        return takenDate;
    }

    public String getColorSpace() {
        return colorSpace;
    }

    public String getShutterSpeed() {
        return shutterSpeed;
    }

    public Boolean getFlash() {
        return flash;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public String getAperture() {
        return aperture;
    }

    public String getModel() {
        return model;
    }

    public String getMake() {
        return make;
    }
}
