/*
 * Builds the app's dialogs from an Activity. Builder wraps AlertDialog.Builder, and each setter
 * returns the wrapper so calls can be chained before show(). The two other factories construct the
 * custom dialogs directly, unshown.
 */
package app.common;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import be.CommonDialog;
import be.LoadingDialog;

/**
 * The app's dialogs: a plain message dialog, the common confirm dialog and the loading dialog.
 */
public class DialogFactory {

    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    public static CommonDialog createCommonDialog(Activity activity) {
        return new CommonDialog(activity);
    }

    public static LoadingDialog createLoadingDialog(Activity activity) {
        return new LoadingDialog(activity);
    }

    /**
     * A message dialog whose one button closes it.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        /**
         * Package-private, so callers outside this package get a Builder only through create.
         */
        Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId) {
            // The listener is null, so the button just lets AlertDialog dismiss itself and nothing
            // else runs.
            builder.setPositiveButton(textId, null);
            return this;
        }

        /**
         * Builds and shows the dialog in one step. Call it after all setters.
         */
        public AlertDialog show() {
            return builder.show();
        }
    }
}
