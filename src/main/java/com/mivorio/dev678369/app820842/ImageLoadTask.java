package com.mivorio.dev678369.app820842;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image only while the view still waits for that path, as its tag says.
 */
public class ImageLoadTask implements ImageLoader.Callback {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable data) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(data);
            view.setTag(null);
        }
    }
}
