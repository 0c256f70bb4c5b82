/*
 * Returns the root, title and action views that a data binding holds, one method each.
 */
package com.mivorio.dev678369.app820842;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface BindingViewProvider {
    View getRootView(ViewDataBinding binding);

    View getTitleView(ViewDataBinding binding);

    View getActionView(ViewDataBinding binding);
}
