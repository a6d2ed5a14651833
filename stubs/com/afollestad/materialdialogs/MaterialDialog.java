/*
 * Reads every Builder field once, in the constructor, so Builder changes after build() do not
 * reach the dialog. Colors are applied in the show listener because getButton gives null before an
 * AlertDialog is shown.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core 0.9.6.0 is
 * built on the old Android support libraries, which are not served): an AlertDialog of the
 * framework built from the Builder's title, content, buttons and list of items, calling the
 * Builder's callbacks.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
            });
        }
        if (!builder.items.isEmpty()) {
            ListView list = new ListView(builder.context);
            list.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_1, builder.items));
            // Picking an item here only calls itemsCallback and leaves the dialog open, unlike
            // material-dialogs, whose default autoDismiss closes it on selection.
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.itemsCallback != null) {
                    builder.itemsCallback.onSelection(this, view, position, builder.items.get(position));
                }
            });
            setView(list);
        }
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnShowListener(dialog -> {
            if (builder.positiveColor != null && getButton(BUTTON_POSITIVE) != null) {
                getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
            }
            if (builder.negativeColor != null && getButton(BUTTON_NEGATIVE) != null) {
                getButton(BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
            }
            if (builder.backgroundColor != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
            }
        });
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private Integer backgroundColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private final List<CharSequence> items = new ArrayList<>();
        private ListCallback itemsCallback;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items.addAll(items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
