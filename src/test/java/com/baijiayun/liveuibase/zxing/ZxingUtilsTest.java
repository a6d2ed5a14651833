/*
 * Generates a QR bitmap with ZxingUtils and decodes it with ZXing's QRCodeReader to get the same
 * text back. It also checks that startScan opens ScanActivity only once the camera permission is
 * granted, and shows a toast otherwise.
 */
package com.baijiayun.liveuibase.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baijiayun.liveuibase.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR codes made and read back, and the scan screen started only with the camera permission.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxingUtilsTest {

    @Test
    public void aGeneratedQrCodeReadsBackAsItsText() throws Exception {
        String text = "https://live.example/room/1001?name=学生";
        Bitmap bitmap = ZxingUtils.generateQRCodeBitmap(text, 240, 240);
        // The pixels are copied out row by row with a stride equal to the 240 width, the layout
        // that RGBLuminanceSource expects before binarizing.
        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void scanStartsTheScanScreenOnlyWithTheCameraPermission() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZxingUtils.startScan(activity);
        // Without the permission no activity is started and the toast shows the no-camera string.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.base_live_no_camera_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The same call, made after granting the permission, starts ScanActivity.
        ZxingUtils.startScan(activity);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
    }
}
