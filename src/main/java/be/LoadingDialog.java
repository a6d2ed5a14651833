/*
 * A Dialog built from the dialog_loading layout whose message can be changed while it shows.
 */
package be;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dranevia.R;

/**
 * The loading dialog: a spinner over a message.
 */
public class LoadingDialog extends Dialog {

    private final TextView message;

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_loading);
        // Back and outside touches do not close it, so the caller must dismiss it.
        setCancelable(false);
        message = findViewById(R.id.loading_message);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
