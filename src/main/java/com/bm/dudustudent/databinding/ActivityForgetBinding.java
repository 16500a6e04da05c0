/*
 * Gives typed access to the reset layout: phone and code entries, the code trigger, two entries
 * for the new value and save. bind builds the binding over a view that has already been inflated.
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
 * Binding of layout/activity_forget.xml (no variables): one field for each view with an id.
 */
public class ActivityForgetBinding extends ViewDataBinding {
    public final EditText phone;
    public final EditText code;
    public final TextView getCode;
    public final EditText newSec;
    public final EditText newSecAgain;
    public final Button save;

    private ActivityForgetBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields; the layout declares no variables.
        super(bindingComponent, root, 0);
        phone = (EditText) root.findViewById(R.id.phone);
        code = (EditText) root.findViewById(R.id.code);
        // get_code is cast to TextView, so any TextView subclass in the layout works.
        getCode = (TextView) root.findViewById(R.id.get_code);
        newSec = (EditText) root.findViewById(R.id.new_sec);
        newSecAgain = (EditText) root.findViewById(R.id.new_sec_again);
        // The lookup searches only under root, so each id must be inside this layout's hierarchy.
        save = (Button) root.findViewById(R.id.save);
    }

    public static ActivityForgetBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityForgetBinding(bindingComponent, view);
    }
}
