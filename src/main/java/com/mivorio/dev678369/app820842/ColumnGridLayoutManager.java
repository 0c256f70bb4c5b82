/*
 * Grid layout manager that can raise its span count so each column stays close to a width derived
 * from a reference width. When attached to a RecyclerView, it keeps a weak reference to it and
 * computes the count at once. If the view has no width yet, a one-shot global-layout listener
 * computes the count again after layout. Counts set from outside become the preference, while
 * computed counts go straight to the superclass so the preference survives. After detaching, the
 * reference is cleared and computeSpanCount just returns the preference.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    @SuppressWarnings("WeakerAccess")
    protected int preferredColumns;

    @SuppressWarnings("WeakerAccess")
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    @SuppressWarnings("WeakerAccess")
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings({"deprecation", "NewApi"})
        @Override
        public final void onGlobalLayout() {
            // The listener removes itself before recomputing, so each registration fires once; if
            // the width is still 0, computeSpanCount registers a fresh one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calls super to bypass the override, leaving preferredColumns unchanged.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(preferredColumns));
        }
    }

    public ColumnGridLayoutManager(Context context, int preferredColumns) {
        super(context, preferredColumns);
    }

    @SuppressWarnings("WeakerAccess")
    protected final int computeSpanCount(final int preferredColumns) {
        RecyclerView rv = recyclerViewRef.get();
        // Without an attached view, the preference is used as is.
        if (rv == null) {
            return preferredColumns;
        }
        if (rv.getWidth() == 0) {
            // Not laid out yet; recompute once the layout pass has happened
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(rv));
            return preferredColumns;
        }

        Context context = rv.getContext();

        if (DisplayUtils.shouldAdaptColumns(context)) {
            final int currentWidth = rv.getWidth();
            final int targetColumnWidth = DisplayUtils.getReferenceWidth(context) / preferredColumns;

            int optimalColumns = preferredColumns;
            int minGap = Integer.MAX_VALUE;

            // Try a range of possible column counts and find the one that gives me the column width closest to targetColumnWidth

            int lastGap = Integer.MAX_VALUE;
            // Spans from preferredColumns up to preferredColumns + 8 are tried. Example:
            // preference 2, reference width 1000 (target 500), width 1600: span 2 gives 800 (gap
            // 300), span 3 gives 533 (gap 33), span 4 gives 400 (gap 100, growing), so the loop
            // stops and returns 3.
            for (int test = 0; test < 9; test++) {
                int span = preferredColumns + test;
                int columnWidth = currentWidth / span;

                int gap = Math.abs(columnWidth - targetColumnWidth);
                // Strict comparison keeps the smaller span when two gaps tie.
                if (gap < minGap) {
                    minGap = gap;
                    optimalColumns = span;
                } else if (gap > lastGap) {
                    // Getting further away stop searching
                    break;
                }
                // lastGap tracks the previous span, so the loop stops at the first gap that grows
                // after the minimum.
                lastGap = gap;
            }
            return optimalColumns;
        } else {
            return preferredColumns;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The width may already be known at attach; if not, the listener registered by
        // computeSpanCount finishes the job.
        super.setSpanCount(computeSpanCount(preferredColumns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A count set from outside becomes the new preference. Computed counts are applied
        // through super, so a narrower width later can return fewer columns again.
        preferredColumns = spanCount;
    }
}
