/*
 * Draws QR codes into bitmaps and starts camera scanning. generateQRCodeBitmap encodes text with
 * ZXing and paints the bit matrix pixel by pixel. startScan requests camera permission first and
 * opens ScanActivity only if permission is granted. The scan result comes back to the calling
 * activity's onActivityResult through IntentIntegrator.
 */
package com.baijiayun.liveuibase.zxing;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiahulian.common.permission.PermissionTipsView;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.liveuibase.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZxingUtils {

  public static Bitmap generateQRCodeBitmap(String content, int width, int height) {
    QRCodeWriter barcodeWriter = new QRCodeWriter();
    Map<EncodeHintType, String> hint = new HashMap<>();
    // Encodes the content as UTF-8, so non-ASCII text such as Chinese keeps its meaning in the
    // code.
    hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
    BitMatrix bitMatrix;
    Bitmap bitmap = null;
    try {
      bitMatrix = barcodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hint);
      // Stores pixels row by row: pixel (x, y) sits at y * width + x. For width 200, pixel (3, 2)
      // is at index 403.
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          if (bitMatrix.get(x, y)) {
            // Set modules become black and unset ones white; RGB_565 stores no alpha, so the zero
            // alpha byte has no effect.
            pixels[y * width + x] = 0x00000000;
          } else {
            pixels[y * width + x] = 0x00ffffff;
          }
        }
      }
      bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
    } catch (WriterException e) {
      // Only a WriterException is caught here, and the method then returns null; any other
      // exception propagates to the caller.
      e.printStackTrace();
    }
    return bitmap;
  }

  public static void startScan(Activity activity) {
    // The camera tips view is shown while the permission request runs; setOrientation gets true
    // when the activity is in portrait.
    PermissionTipsView tipsView = new PermissionTipsView.Builder(activity)
        .setIcon(R.drawable.bjy_base_permission_camera)
        .setTitle(activity.getResources().getString(R.string.bjy_base_setting_type_camera))
        .setMessage(activity.getResources().getString(R.string.bjy_base_zxing_camera_permission_tips))
        .setOrientation(!UtilsKt.isOrientationLandscape(activity))
        .build();
    AppPermissions.newPermissions(activity)
        .request(tipsView, Manifest.permission.CAMERA)
        .subscribe(hasPermission -> {
          if (hasPermission) {
            // Launches ScanActivity in place of the library's default capture screen and leaves
            // its orientation unlocked.
            new IntentIntegrator(activity)
                .setCaptureActivity(ScanActivity.class)
                .setOrientationLocked(false)
                .initiateScan();
          } else {
            ToastCompat.showToast(activity, activity.getString(R.string.base_live_no_camera_permission), Toast.LENGTH_LONG);
          }
        });
  }
}
