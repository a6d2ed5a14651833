/*
 * Hosts a full-screen barcode scanner in this activity. onCreate looks up the views, then
 * startScan builds a CaptureManager over the DecoratedBarcodeView and starts decoding. The
 * activity's pause, resume, save-state and destroy callbacks are then forwarded to that manager.
 * The order matters: init must run before startScan, because startScan reads dBarcodeView, and
 * captureManager stays null until startScan runs.
 */
package com.baijiayun.liveuibase.zxing;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseScreenActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanActivity extends BaseScreenActivity implements DecoratedBarcodeView.TorchListener {

  /**
   * Created in startScan; each lifecycle callback checks it for null because the manager does not
   * exist before onCreate reaches startScan.
   */
  private CaptureManager captureManager;
  private DecoratedBarcodeView dBarcodeView;
  /**
   * Kept from onCreate only so startScan can pass it to CaptureManager.initializeFromIntent, which
   * restores scanner state after recreation.
   */
  private Bundle savedInstanceState;

  private void onBackClick(View view) {
    finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.uibase_activity_scanner;
  }

  public void init() {
    dBarcodeView = findViewById(R.id.dbarcode_view);
    findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    // Gives the scanner label a rounded background with a translucent fill, built in code rather
    // than from a drawable resource.
    findViewById(R.id.tv_scanner).setBackground(
        new DrawableBuilder()
            .rectangle()
            .cornerRadius(UtilsKt.getDp(30))
            .solidColor(0x4DFFFFFF)
            .build()
    );
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.savedInstanceState = savedInstanceState;
    init();
    startScan();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (captureManager != null) {
      captureManager.onDestroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The scanner view gets the key first; the activity's default handling runs only if the view
    // does not consume it.
    return dBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (captureManager != null) {
      captureManager.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (captureManager != null) {
      captureManager.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (captureManager != null) {
      captureManager.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
    super.onSaveInstanceState(outState, persistentState);
    if (captureManager != null) {
      captureManager.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onTorchOff() {

  }

  @Override
  public void onTorchOn() {

  }

  public void startScan() {
    // Registers this activity for torch changes; both torch callbacks leave the screen unchanged.
    dBarcodeView.setTorchListener(this);
    captureManager = new CaptureManager(this, dBarcodeView);
    // Reads the scan settings from the launching intent, such as the unlocked orientation set by
    // ZxingUtils.startScan, before decode begins.
    captureManager.initializeFromIntent(getIntent(), savedInstanceState);
    captureManager.decode();
  }
}
