package com.baijiahulian.common.cropperv2.model;

/**
 * Stand-in for the photo picker's result: a picked file.
 */
public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
