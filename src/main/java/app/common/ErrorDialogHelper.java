/*
 * Shows a single modal error dialog on the top activity for failed requests, skipping any URL that
 * starts with a listed path. showErrorIfNeeded filters by URL and posts showDialog to the UI
 * thread. showDialog and dismissDialog share the static dialog and the dialogShowing flag, which
 * blocks a second dialog while one is open.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;

import be.CommonDialog;

import log.Logger;
import manager.ActivityStack;

public class ErrorDialogHelper {
  @SuppressLint("StaticFieldLeak")
  private static CommonDialog dialog;
  private static boolean dialogShowing;

  /**
   * Matching is by prefix, so "/api/app/config?x=1" is skipped because it starts with
   * "/api/app/config".
   */
  private static final String[] ignoredApiPaths = {
      "/api/app/getSchool",
      "/api/app/systemSet",
      "/api/config/system_webConfig",
      "/api/app/config",
      "/app/nav/bottom"
  };

  public static void showErrorIfNeeded(String url, String msg) {
    for (String path : ignoredApiPaths) {
      if (url.startsWith(path)) return;
    }
    // If no activity is on the stack, the error is dropped.
    Activity activity = ActivityStack.getInstance().getTopActivity();
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showDialog(msg);
        }
      });
    }
  }

  public static void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
    dialogShowing = false;
  }


    public static void showDialog(String message) {
        if (dialogShowing) {
            return;
        }
        dialog = DialogFactory.createCommonDialog(ActivityStack.getInstance().getTopActivity());
        dialog.setCancelable(false);
        // Cancel, dismiss and the button click all clear the flag, so the next error can show.
        dialog.setOnCancelListener(di -> dialogShowing = false);
        dialog.setOnDismissListener(di -> dialogShowing = false);
        dialog.setTitleText("提醒")
                .setMessage(message)
                .setButtonText("确认")
                .setOnButtonClick(() -> {
                    dialogShowing = false;
                    dialog.dismiss();
                });
        Logger.debug("isDialogShow" + dialogShowing);
        dialogShowing = true;
        dialog.show();
    }
}
