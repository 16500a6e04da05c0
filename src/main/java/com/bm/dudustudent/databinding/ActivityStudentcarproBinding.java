/*
 * Gives typed access to the four subject texts of the progress layout, each looked up by id once
 * when bind builds the binding.
 */
package com.bm.dudustudent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.bm.dudustudent.R;

/**
 * Binding of layout/activity_studentcarpro.xml (no variables): one field for each view with an id.
 */
public class ActivityStudentcarproBinding extends ViewDataBinding {
    public final TextView subOne;
    public final TextView subTwo;
    public final TextView subThree;
    public final TextView subFour;

    private ActivityStudentcarproBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since the layout binds no variables.
        super(bindingComponent, root, 0);
        // subOne to subFour line up by position with the four subjects that StuProBean lists in
        // order.
        subOne = (TextView) root.findViewById(R.id.sub_one);
        subTwo = (TextView) root.findViewById(R.id.sub_two);
        subThree = (TextView) root.findViewById(R.id.sub_three);
        subFour = (TextView) root.findViewById(R.id.sub_four);
    }

    public static ActivityStudentcarproBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ActivityStudentcarproBinding(bindingComponent, view);
    }
}
