/*
 * Collects static helpers for the SDK's video and device handling. They cover a view type check,
 * mapping a rotation enum to degrees from camera and display state, even-size and random-number
 * helpers, and a JSON dump of the device's H.264 codecs. The rest are a device id lookup,
 * aspect-ratio fitting of one Size to another and a half-size rotated bitmap copy. The methods
 * share no state apart from one Random instance used by the digit generator, and none needs to be
 * called before another.
 */
package org.jaltavia.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.baijiayun.Size;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.webrtc.sdk.util.Utils;

/**
 * 辅助类
 * Helper
 */
public class BRTCUtility {
    /**
     * Shared across calls so successive numbers come from one sequence.
     */
    private static final Random random = new Random();

    /**
     * 判断 {@link BRTCVideoView} 是否为 {@link BRTCAdaptCanvas}
     * Checks whether the {@link BRTCVideoView} is a {@link BRTCAdaptCanvas}
     */
    public static boolean checkVideoViewType(BRTCVideoView videoView) {
        // A null view fails the instanceof test, so null gives false.
        if (!(videoView instanceof BRTCAdaptCanvas)){
            return false;
        }
        return true;
    }

    /**
     * 将 {@link BRTCDef.BRTCVideoRotation} 枚举转换为对应整形
     * Convert {@link BRTCDef.BRTCVideoRotation} enum to corresponding integer
     */
    public static int convertBRTCVideoRotationToInt(Context context, boolean isFrontCamera, BRTCDef.BRTCVideoRotation rotation) {
        // 系统自动旋转打开时，90 与 270 度不做额外旋转
        // When system auto-rotation is on, no extra rotation is applied for 90 and 270
        boolean autoRotateOn = Utils.isAutoRotateOn(context);
        // 方向判断顺序：设备方向 -> 是否打开前置摄像头
        // Direction judgment sequence: device direction -> whether to turn on the front camera
        int displayRotation = Utils.getDisplayRotation(context);

        // Rotations not matched below fall to the default branch and report 0.
        int rotationInt = 0;
        switch (rotation) {
            case BRTCVideoRotation_0:
                rotationInt = 0;
                break;
            case BRTCVideoRotation_90:
                if(autoRotateOn){
                    rotationInt = 0;
                } else {
                    rotationInt = 90;
                }
                break;
            case BRTCVideoRotation_180:
                if(autoRotateOn){
                    // Example: auto-rotate on, front camera and displayRotation 0 give 270; the
                    // back camera in the same state gives 90, and any non-zero displayRotation
                    // swaps the two.
                    if (isFrontCamera) {
                        rotationInt = displayRotation == 0 ? 270 : 90 ;
                    } else {
                        rotationInt = displayRotation == 0 ? 90 : 270 ;
                    }
                } else {
                    // With auto-rotate off only displayRotation 1 is special: front camera 90,
                    // back camera 270; any other display rotation gives a plain 180.
                    if (displayRotation == 1) {
                        rotationInt = isFrontCamera ? 90 : 270;
                    } else {
                        rotationInt = 180;
                    }
                }
                break;
            case BRTCVideoRotation_270:
                if(autoRotateOn){
                    rotationInt = 0;
                } else {
                    rotationInt = 270;
                }
                break;
            default:
                break;
        }
        return rotationInt;
    }

    /**
     * 过滤奇数
     * Filter odd numbers
     */
    public static int filterOddValue(int value) {
        // Rounds positive odd numbers up to the next even one, e.g. 641 becomes 642, so sizes stay
        // divisible by two; even values pass through unchanged.
        if (value % 2 == 1) {
            return value + 1;
        } else {
            return value;
        }
    }

    /**
     * 生成 digits 位数的随机正数
     * Generates a random positive number of bits digits
     */
    public static int generateRandomDigits(int digits) {
        // For digits 3, max is 999 and min is 100, so nextInt(900) plus 100 yields 100 to 999
        // inclusive.
        int max = (int) Math.pow(10, digits)- 1;
        int min = (int) Math.pow(10, (digits - 1));
        return random.nextInt(max - min + 1) + min;
    }

    public static String getAvcMediaCodecInfo() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        JsonObject result = new JsonObject();
        JsonArray values = new JsonArray();
        for (MediaCodecInfo mediaCodecInfo: mediaCodecInfos) {
            if (null != mediaCodecInfo) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                for (String type : supportedTypes) {
                    // Every codec that lists video/avc, encoder or decoder alike, becomes one
                    // object in the array.
                    if (type.equalsIgnoreCase("video/avc")) {
                        JsonObject avcCodec = new JsonObject();
                        avcCodec.addProperty("name", mediaCodecInfo.getName());
                        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(type);
                        if (null != capabilities) {
                            // maxInstances needs API 23 and the software/hardware flags need API
                            // 29, so older devices produce objects without those keys.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                avcCodec.addProperty("maxInstances", capabilities.getMaxSupportedInstances());
                            }
                            StringBuilder colorFormats = new StringBuilder();
                            // Each format is written as hex followed by a comma and a space, so
                            // the string ends with a trailing separator, e.g. two formats give
                            // "0x13, 0x15, ".
                            for (int colorFormat: capabilities.colorFormats) {
                                colorFormats.append("0x").append(Integer.toHexString(colorFormat)).append(", ");
                            }
                            avcCodec.addProperty("colorFormats", colorFormats.toString());
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            avcCodec.addProperty("isSoftwareOnly", mediaCodecInfo.isSoftwareOnly());
                            avcCodec.addProperty("isHardwareAccelerated", mediaCodecInfo.isHardwareAccelerated());
                        }
                        values.add(avcCodec);
                    }
                }
            }
        }

        String mediaCodecJsonInfo = "";
        // With no AVC codec the result is an empty string instead of JSON; otherwise it has the
        // form {"video_avc":[{...},...]}.
        if (values.size() > 0) {
            result.add("video_avc", values);
            mediaCodecJsonInfo = new Gson().toJson(result);
        }
        return mediaCodecJsonInfo;
    }

    /**
     * 获取设备标识符
     * Gets the device id
     */
    public static String getDeviceId(Context context) {
        // Returned as is when context is null.
        String deviceId = "Unknown";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // android 6.0 需要动态权限 READ_PHONE_STATE
            // the Android 6.0 needs the dynamic permission READ_PHONE_STATE
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                // On API 23 and up without READ_PHONE_STATE, the Settings ANDROID_ID is returned
                // instead of a telephony id.
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    String uuid = Settings.Secure.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    return uuid;
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                deviceId = tm.getDeviceId();
            } else {
                try {
                    // getImei is looked up by reflection; any failure, whether a missing method or
                    // a refused call, falls back to ANDROID_ID.
                    deviceId = (String) tm.getClass().getMethod("getImei").invoke(tm);
                } catch (Exception e) {
                    String uuid = Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    return uuid;
                }
            }
        }
        return deviceId;
    }

    /**
     * Fits sizeTarget to the aspect ratio of sizeMirror, capped by the mirror's shorter side, and
     * writes the result into sizeTarget itself, which is also returned; a square mirror takes the
     * vertical branch.
     */
    public static Size matchSizeRatio(Size sizeMirror, Size sizeTarget) {

        int widthMirror = sizeMirror.width;
        int heightMirror = sizeMirror.height;
        double ratioMirror = ((double) widthMirror) / heightMirror;

        if (ratioMirror > 1) {
            //宽屏
            //wide screen

            int maxEdgeMirror = Math.min(widthMirror, heightMirror);
            // Example: mirror 1280x720 (ratio about 1.78) and target 1920x1080: width is capped to
            // 720, height becomes 405, which is under 720, and even rounding gives 720x406.
            int widthTarget = Math.min(sizeTarget.width, maxEdgeMirror);
            if (widthTarget < sizeTarget.width) {
                int heightTarget = (int) (widthTarget / ratioMirror);

                int maxEdgeTarget = Math.min(sizeTarget.height, sizeMirror.height);
                heightTarget = Math.min(heightTarget, maxEdgeTarget);

                sizeTarget.setSize(filterOddValue(widthTarget), filterOddValue(heightTarget));
            } else {
                // When the target is no wider than the mirror's short side its width is kept, e.g.
                // target 640x480 with a 1280x720 mirror becomes 640x360.
                int heightTarget = (int) (sizeTarget.width / ratioMirror);
                sizeTarget.setSize(filterOddValue(sizeTarget.width), filterOddValue(heightTarget));
            }
        } else {
            //竖屏
            //vertical screen
            int maxEdgeMirror = Math.min(widthMirror, heightMirror);

            // Example: mirror 720x1280 (ratio 0.5625) and target 1080x1920: height is capped to
            // 720, width becomes 405, which is under 720, giving 406x720.
            int heightTarget = Math.min(sizeTarget.height, maxEdgeMirror);
            int widthTarget = (int) (heightTarget * ratioMirror);

            int maxEdgeTarget = Math.min(sizeTarget.width, sizeMirror.width);
            widthTarget = Math.min(widthTarget, maxEdgeTarget);

            sizeTarget.setSize(filterOddValue(widthTarget), filterOddValue(heightTarget));
        }

        return sizeTarget;
    }

    public static Bitmap rotateBitmap(Bitmap nv21Bmp) {
        int w = nv21Bmp.getWidth();
        int h = nv21Bmp.getHeight();
        Matrix matrix = new Matrix();
        // Scaling is applied before the rotation, so a 640x480 input comes out 240x320.
        matrix.postScale(0.5f, 0.5f);
        matrix.postRotate(90);  // 旋转90度
        // create a rotated bitmap
        Bitmap rotated= Bitmap.createBitmap(nv21Bmp, 0, 0, w, h,
                matrix, true);
        return rotated;
    }

    public static String getSdkVersion() {
        return "3.10.4-uni";
    }
}
