/*
 * Builds a dialog for choosing one entry from a NumberPicker. The Builder collects title, list and
 * the two listeners. create() inflates dialog_picker, stores the list and picker on the dialog,
 * and wires cancel and sure. show() is overridden to reload the picker from the list each time
 * before the dialog appears. setData must be given a non-null list before show() or a sure click,
 * since both read the list directly.
 */
package com.bm.dudustudent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bm.dudustudent.R;

import java.util.List;

/**
 * Choice of one entry of a list. The dialog keeps the caller's list itself and reads it again each
 * time it is shown, so a list refilled later is offered as it then stands. Sure gets the index of
 * the chosen entry as which.
 */
public class PickerDialog extends Dialog {

    /**
     * Set by create(); show() and the sure handler read it at the moment they run.
     */
    private List<String> data;
    private NumberPicker picker;

    public PickerDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    public void show() {
        // Clearing the old names first keeps a previous list's array from being paired with the
        // new range while min and max change.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // For 3 entries the range is 0..2. An empty list still gets 0..0, because max cannot go
        // below min, and the picker is then hidden.
        picker.setMaxValue(Math.max(data.size() - 1, 0));
        if (!data.isEmpty()) {
            // setDisplayedValues needs at least max+1 names, which data.size() names always give.
            picker.setDisplayedValues(data.toArray(new String[data.size()]));
        }
        // INVISIBLE, not GONE, keeps the picker's space, so the dialog keeps its size when there
        // is nothing to pick.
        picker.setVisibility(data.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        super.show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private List<String> data;
        private DialogInterface.OnClickListener cancel;
        private DialogInterface.OnClickListener sure;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setCancel(DialogInterface.OnClickListener cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSure(DialogInterface.OnClickListener sure) {
            this.sure = sure;
            return this;
        }

        public PickerDialog create() {
            final PickerDialog dialog = new PickerDialog(context);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.data = data;
            dialog.picker = (NumberPicker) dialog.findViewById(R.id.np_picker);
            // Without wrapping, scrolling stops at the first and last entries.
            dialog.picker.setWrapSelectorWheel(false);
            ((TextView) dialog.findViewById(R.id.tv_picker_title)).setText(title);
            dialog.findViewById(R.id.btn_picker_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancel != null) {
                        // Cancel reports BUTTON_NEGATIVE (-2), which cannot collide with a list
                        // index.
                        cancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.findViewById(R.id.btn_picker_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list offers nothing to choose.
                    if (dialog.data.isEmpty()) {
                        dialog.dismiss();
                    } else if (sure != null) {
                        // The picker's value is the index into the list, because the range starts
                        // at 0. For example, choosing the third entry passes 2. The listener must
                        // dismiss the dialog itself.
                        sure.onClick(dialog, dialog.picker.getValue());
                    }
                }
            });
            return dialog;
        }
    }
}
