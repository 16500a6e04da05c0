/*
 * Gives typed access to the single phone text of the hotline layout, found by id when bind builds
 * the binding.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_hotline.xml (no variables): one field for each view with an id.
 */
public class ActivityHotlineBinding extends ViewDataBinding {
    public final TextView phone;

    private ActivityHotlineBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since there are no layout variables.
        super(bindingComponent, root, 0);
        // The field is null if the layout lacks this id.
        phone = (TextView) root.findViewById(R.id.phone);
    }

    public static ActivityHotlineBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityHotlineBinding(bindingComponent, view);
    }
}
