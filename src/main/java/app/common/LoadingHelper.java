/*
 * Shows and hides one loading dialog on the top activity through a static reference.
 */
package app.common;

import android.annotation.SuppressLint;

import be.LoadingDialog;

import manager.ActivityStack;

public class LoadingHelper {
  @SuppressLint("StaticFieldLeak")
  private static LoadingDialog loadingDialog;

  public static void showLoading(String msg) {
    // Each call replaces the stored reference, so dismissLoading closes only the most recently
    // shown dialog.
    loadingDialog = DialogFactory.createLoadingDialog(ActivityStack.getInstance().getTopActivity());
    loadingDialog.setMessage(msg);
    loadingDialog.show();
  }

  public static void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

}
