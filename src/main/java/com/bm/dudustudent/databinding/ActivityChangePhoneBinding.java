/*
 * Gives typed access to the phone-change layout: one number entry, one code entry and one code
 * trigger for the old number, and the same three for the new number, plus save. Each view is
 * looked up once by id when bind constructs the binding.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_change_phone.xml (no variables): one field for each view with an id.
 */
public class ActivityChangePhoneBinding extends ViewDataBinding {
    public final EditText oldNum;
    public final EditText oldCode;
    public final TextView oldCodeBtn;
    public final EditText newNum;
    public final EditText newCode;
    public final TextView newCodeBtn;
    public final Button save;

    private ActivityChangePhoneBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since the layout binds no variables.
        super(bindingComponent, root, 0);
        oldNum = (EditText) root.findViewById(R.id.old_num);
        oldCode = (EditText) root.findViewById(R.id.old_code);
        // The code triggers are bound as TextView. A Button would also pass this cast, because
        // Button extends TextView.
        oldCodeBtn = (TextView) root.findViewById(R.id.old_code_btn);
        newNum = (EditText) root.findViewById(R.id.new_num);
        newCode = (EditText) root.findViewById(R.id.new_code);
        newCodeBtn = (TextView) root.findViewById(R.id.new_code_btn);
        save = (Button) root.findViewById(R.id.save);
    }

    /**
     * bind does no inflation of its own; it looks up ids under the given view, so the view must be
     * the root of this layout.
     */
    public static ActivityChangePhoneBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityChangePhoneBinding(bindingComponent, view);
    }
}
