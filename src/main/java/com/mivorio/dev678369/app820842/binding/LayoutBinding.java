package com.mivorio.dev678369.app820842.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of a layout with a title and an action inside its root.
 */
public class LayoutBinding extends ViewDataBinding {
    public final View rootView;
    public final View titleView;
    public final View actionView;

    public LayoutBinding(View rootView, View titleView, View actionView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.actionView = actionView;
    }
}
