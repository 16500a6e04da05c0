/*
 * Gives typed access to one layout's views. The constructor looks up each view by id once and
 * stores it in a public final field. bind is the only entry point and wraps a view that has
 * already been inflated.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_change_msg.xml (no variables): one field for each view with an id.
 */
public class ActivityChangeMsgBinding extends ViewDataBinding {
    public final EditText oldSec;
    public final EditText newSec;
    public final EditText newSecAgain;
    public final Button save;

    private ActivityChangeMsgBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed fields, which matches a layout with no variables.
        super(bindingComponent, root, 0);
        // findViewById returns null if the id is absent from this layout, leaving the field null.
        // If the view has a different type, the cast throws right away.
        oldSec = (EditText) root.findViewById(R.id.old_sec);
        newSec = (EditText) root.findViewById(R.id.new_sec);
        newSecAgain = (EditText) root.findViewById(R.id.new_sec_again);
        save = (Button) root.findViewById(R.id.save);
    }

    public static ActivityChangeMsgBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityChangeMsgBinding(bindingComponent, view);
    }
}
