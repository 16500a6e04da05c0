/*
 * Gives typed access to the address-search layout: back image, keyword entry, search trigger and
 * result list. bind looks each one up once under the given root.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_search_address.xml (no variables): one field for each view with an id.
 */
public class ActivitySearchAddressBinding extends ViewDataBinding {
    public final ImageView back;
    public final EditText input;
    public final TextView search;
    public final ListView listview;

    private ActivitySearchAddressBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields; the layout declares no variables.
        super(bindingComponent, root, 0);
        back = (ImageView) root.findViewById(R.id.back);
        input = (EditText) root.findViewById(R.id.input);
        // search is a TextView, so clicks on it must be wired by the screen.
        search = (TextView) root.findViewById(R.id.search);
        // The ListView gets its adapter from the screen; the binding only holds the reference.
        listview = (ListView) root.findViewById(R.id.listview);
    }

    public static ActivitySearchAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivitySearchAddressBinding(bindingComponent, view);
    }
}
