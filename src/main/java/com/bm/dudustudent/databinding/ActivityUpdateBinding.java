/*
 * Gives typed access to the update layout's version text and update button, each found by id when
 * bind builds the binding.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_update.xml (no variables): one field for each view with an id.
 */
public class ActivityUpdateBinding extends ViewDataBinding {
    public final TextView tvUpdateEdition;
    public final Button update;

    private ActivityUpdateBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields; the layout has no variables.
        super(bindingComponent, root, 0);
        // tvUpdateEdition is the text a screen would fill from UpdateBean or
        // Block.getVersionName().
        tvUpdateEdition = (TextView) root.findViewById(R.id.tv_update_edition);
        update = (Button) root.findViewById(R.id.update);
    }

    public static ActivityUpdateBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityUpdateBinding(bindingComponent, view);
    }
}
