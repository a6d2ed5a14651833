package com.baijiahulian.common.cropperv2;

import android.content.Context;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's photo picker (not served; the device's gallery): the user "picks" the
 * files in picked, at most max of them; with none picked, the pick fails.
 */
public class BJCommonImageCropHelper {
    public static final List<String> picked = new ArrayList<>();

    public static void openImageMulti(Context context, int max, ThemeConfig themeConfig, OnHandlerResultCallback callback) {
        if (picked.isEmpty()) {
            callback.onHandlerFailure("no image picked");
            return;
        }
        List<PhotoInfo> result = new ArrayList<>();
        for (String path : picked.subList(0, Math.min(max, picked.size()))) {
            result.add(new PhotoInfo(path));
        }
        callback.onHandlerSuccess(result);
    }

    public interface OnHandlerResultCallback {
        void onHandlerFailure(String message);

        void onHandlerSuccess(List<PhotoInfo> resultList);
    }
}
