/*
 * Builds a styled message dialog in steps. The Builder stores content, button texts and listeners.
 * create() then inflates dialog_alert, sets the text and wires the buttons through button(). That
 * helper gives each button a single click handler that passes the dialog and a DialogInterface
 * button constant to the listener. create() does not show the dialog; the caller does that.
 */
package com.bm.dudustudent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * The app's message dialog: a text and a positive button, with a negative one when it is set.
 * A button without a listener just closes the dialog.
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context) {
        // Every instance uses the AppDialog style.
        super(context, R.style.AppDialog);
    }

    public static class Builder {
        private final Context context;
        private String content;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setContentView(R.layout.dialog_alert);
            ((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(content);
            // The positive button is filled in on every call. If setPositiveButton was never
            // called, its text is null, which a TextView shows as empty.
            button(dialog, R.id.btn_dialog_positive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            // Only the text decides whether the negative button is hidden. A listener given with
            // null text is dropped, and the divider line is hidden with the button.
            if (negativeText == null) {
                dialog.findViewById(R.id.btn_dialog_negative).setVisibility(View.GONE);
                dialog.findViewById(R.id.v_dialog_line).setVisibility(View.GONE);
            } else {
                button(dialog, R.id.btn_dialog_negative, negativeText, negativeListener,
                        DialogInterface.BUTTON_NEGATIVE);
            }
            return dialog;
        }

        /**
         * which is BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), so one listener shared by both
         * buttons can tell them apart.
         */
        private static void button(final Dialog dialog, int id, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog is not dismissed when a listener is present, so a listener
                        // that should close it must call dismiss() itself.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
