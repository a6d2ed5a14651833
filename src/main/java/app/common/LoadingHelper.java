package app.common;

import android.annotation.SuppressLint;

import be.l_2;

import manager.ActivityStack;

public class LoadingHelper {
  @SuppressLint("StaticFieldLeak")
  private static l_2 loadingDialog;

  /**
   * Each call stores a new dialog, and dismissLoading closes only the most recent one.
   */
  public static void showLoading(String msg) {
    loadingDialog = DialogFactory.createLoadingDialog(ActivityStack.getInstance().getTopActivity());
    loadingDialog.b(msg);
    loadingDialog.show();
  }

  public static void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

}
