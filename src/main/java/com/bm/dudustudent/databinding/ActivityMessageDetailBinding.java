/*
 * Gives typed access to the content text of the message-detail layout. bind finds it by id once
 * and keeps it.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_message_detail.xml (no variables): one field for each view with an id.
 */
public class ActivityMessageDetailBinding extends ViewDataBinding {
    public final TextView content;

    private ActivityMessageDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since the layout binds no variables.
        super(bindingComponent, root, 0);
        // The field is null if the layout has no content id.
        content = (TextView) root.findViewById(R.id.content);
    }

    public static ActivityMessageDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityMessageDetailBinding(bindingComponent, view);
    }
}
