/*
 * Implements BindingViewProvider for LayoutBinding instances, returning their root, title and
 * action views by casting the generic binding; any other binding type throws ClassCastException.
 */
package com.mivorio.dev678369.app820842;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivorio.dev678369.app820842.binding.LayoutBinding;

public final class BindingViewResolver implements BindingViewProvider {
    @Override
    public final View getRootView(ViewDataBinding binding) {
        return ((LayoutBinding) binding).rootView;
    }

    @Override
    public final View getTitleView(ViewDataBinding binding) {
        return ((LayoutBinding) binding).titleView;
    }

    @Override
    public final View getActionView(ViewDataBinding binding) {
        return ((LayoutBinding) binding).actionView;
    }
}
