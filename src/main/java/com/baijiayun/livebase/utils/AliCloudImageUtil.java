package com.baijiayun.livebase.utils;

/**
 * URLs of pictures kept on the cloud's object storage, which scales a picture on request.
 */
public class AliCloudImageUtil {

    /**
     * The URL of the picture scaled by the storage's resize process: {@code mode} such as m_mfit
     * (the smallest size that covers width x height), to the given size in pixels.
     */
    public static String getScaledUrl(String url, String mode, int width, int height) {
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
