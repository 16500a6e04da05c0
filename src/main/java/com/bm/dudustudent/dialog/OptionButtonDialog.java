/*
 * Builds a menu that sits at the bottom of the screen. setLevel1 to setLevel3 store a text and
 * listener at indexes 0 to 2 of two parallel arrays; setting a level twice keeps the last values.
 * create() inflates dialog_option_button, stretches the window to full width at the bottom, then
 * fills or hides each of the three buttons in turn. The dialog is returned unshown.
 */
package com.bm.dudustudent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Up to three choices at the bottom of the screen (拍照 / 从相册选择 / 取消). A level that is not
 * set is hidden; which is the level's number, 1 to 3.
 */
public class OptionButtonDialog extends Dialog {

    public OptionButtonDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * Index i holds the text for level i+1, and listeners has the same index for its listener.
         */
        private final String[] texts = new String[3];
        private final DialogInterface.OnClickListener[] listeners =
                new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLevel1(String text, DialogInterface.OnClickListener listener) {
            return set(0, text, listener);
        }

        public Builder setLevel2(String text, DialogInterface.OnClickListener listener) {
            return set(1, text, listener);
        }

        public Builder setLevel3(String text, DialogInterface.OnClickListener listener) {
            return set(2, text, listener);
        }

        private Builder set(int level, String text, DialogInterface.OnClickListener listener) {
            texts[level] = text;
            listeners[level] = listener;
            return this;
        }

        public OptionButtonDialog create() {
            final OptionButtonDialog dialog = new OptionButtonDialog(context);
            dialog.setContentView(R.layout.dialog_option_button);
            // The window exists once the content view is set. Bottom gravity plus MATCH_PARENT
            // width makes the dialog span the screen's lower edge.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int[] ids = {R.id.btn_option_level1, R.id.btn_option_level2, R.id.btn_option_level3};
            for (int i = 0; i < 3; i++) {
                TextView button = (TextView) dialog.findViewById(ids[i]);
                // Only a null text hides a level; an empty string shows an empty button.
                if (texts[i] == null) {
                    button.setVisibility(View.GONE);
                    continue;
                }
                button.setText(texts[i]);
                // Copied to final locals on each pass so each click handler captures its own
                // listener and number.
                final DialogInterface.OnClickListener listener = listeners[i];
                // which is 1-based, so level1 passes 1 and level3 passes 3, never the negative
                // DialogInterface button constants.
                final int which = i + 1;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The dialog is not dismissed for a listener, so the listener must
                            // close it itself.
                            listener.onClick(dialog, which);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
