/*
 * A Dialog built from the dialog_common layout. The chained setters fill its title, message and
 * button views, and set what the button click runs.
 */
package be;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dranevia.R;

/**
 * The common confirm dialog: a title, a message and one button, whose click runs the given action.
 */
public class CommonDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final TextView button;

    public CommonDialog(Activity activity) {
        super(activity);
        // The content view must be set before the findViewById calls, or the three views come back
        // null.
        setContentView(R.layout.dialog_common);
        title = findViewById(R.id.dialog_title);
        message = findViewById(R.id.dialog_message);
        button = findViewById(R.id.dialog_button);
    }

    public CommonDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public CommonDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public CommonDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    /**
     * The click runs the action and does not dismiss the dialog. The action must close it if
     * needed.
     */
    public CommonDialog setOnButtonClick(Runnable onClick) {
        button.setOnClickListener(v -> onClick.run());
        return this;
    }
}
