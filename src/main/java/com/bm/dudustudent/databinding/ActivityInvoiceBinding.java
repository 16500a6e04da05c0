/*
 * Gives typed access to the invoice layout's amount text and its button. bind looks both up by id
 * once.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_invoice.xml (no variables): one field for each view with an id.
 */
public class ActivityInvoiceBinding extends ViewDataBinding {
    public final TextView money;
    public final Button get;

    private ActivityInvoiceBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields; the layout has no variables.
        super(bindingComponent, root, 0);
        money = (TextView) root.findViewById(R.id.money);
        // The field is named get after its id; it is a Button, not a getter.
        get = (Button) root.findViewById(R.id.get);
    }

    public static ActivityInvoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityInvoiceBinding(bindingComponent, view);
    }
}
