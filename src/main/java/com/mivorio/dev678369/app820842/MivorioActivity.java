/*
 * Sets up a screen in a fixed order: detail theme overrides first, then the subclass's content,
 * then the action bar's visibility and Up arrow. Up goes to the first loadable class named by
 * getParentClassNamesArray() that is not the activity's own class. That class is started with
 * CLEAR_TOP, and then this screen finishes. ParentHelper holds that search, and subclasses supply
 * the content, the flags and the parent names.
 */
package com.mivorio.dev678369.app820842;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the content, the action bar, its title and Up to the first parent
 * class named by getParentClassNamesArray().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A parent is reachable when the names hold a loadable class other than the activity's own.
     */
    public static class ParentHelper {
        /**
         * Reachable exactly when findParent returns a class.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            return findParent(activity) != null;
        }

        /**
         * Names are tried in order, and a name that fails to load or that names this very activity
         * is skipped. For example, for the activity's own class, then an unknown name, then a grid
         * class, the result is the grid class. Null names, an empty array or no loadable name give
         * null.
         */
        static Class<?> findParent(MivorioActivity activity) {
            String[] names = activity.getParentClassNamesArray();
            if (names != null) {
                for (String name : names) {
                    try {
                        Class<?> parent = Class.forName(name);
                        if (parent != activity.getClass()) {
                            return parent;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // Try the next name
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overrides go on the theme before setContentView, so the views inflated there pick up
        // the detail style.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();

        // May be null, for example with a theme that has no action bar, so every use below is
        // guarded.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Set from the subclass's own answer, not from ParentHelper, and set even when the bar
            // is hidden.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The parent is looked up again on each press; with none found, the press falls
            // through to the default handling.
            Class<?> parent = ParentHelper.findParent(this);
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                // CLEAR_TOP brings back an existing parent instance in the task and drops what is
                // above it; finish() then closes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when the activity has no action bar.
     */
    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();
}
