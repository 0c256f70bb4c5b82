/*
 * RecyclerView that drops its adapter whenever it leaves the window, calling swapAdapter with true
 * so current item views are removed and recycled; once reattached, it shows nothing until an
 * adapter is set again.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release object references
        swapAdapter(null, true);
    }
}
