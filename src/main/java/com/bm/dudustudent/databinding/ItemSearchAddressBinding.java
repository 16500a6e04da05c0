/*
 * Gives typed access to one row of the address-search list: the row's clickable layout and its
 * address and detail texts. bind builds the binding over each inflated row view.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/item_search_address.xml (no variables): one field for each view with an id.
 */
public class ItemSearchAddressBinding extends ViewDataBinding {
    public final LinearLayout item;
    public final TextView address;
    public final TextView detail;

    private ItemSearchAddressBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since the row layout has no variables.
        super(bindingComponent, root, 0);
        // item is found by its id like the other views, so it must be the root or a descendant of
        // the view passed to bind.
        item = (LinearLayout) root.findViewById(R.id.item);
        address = (TextView) root.findViewById(R.id.address);
        detail = (TextView) root.findViewById(R.id.detail);
    }

    public static ItemSearchAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ItemSearchAddressBinding(bindingComponent, view);
    }
}
