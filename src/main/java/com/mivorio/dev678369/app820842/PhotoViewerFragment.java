/*
 * Builds one viewer page from its arguments and loads the photo through the ImageLoader. The
 * view's tag holds the awaited asset path, so an ImageLoadTask arriving later sets the image only
 * while the view still waits for that path. The caption state lives in the arguments, so a page
 * created again shows what the last toggle chose.
 */
package com.mivorio.dev678369.app820842;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, and a caption panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the bundle survives recreation, unlike the imageLoader field.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set only by newInstance, so it is null on a fragment the system recreates; onCreateView
     * falls back to a new loader then.
     */
    private ImageLoader imageLoader;
    /**
     * Null until onCreateView runs, which setCaptionsVisible checks.
     */
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept outside the bundle, so it is lost when the fragment is recreated.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);

        // A page that the system restores after recreation comes without the activity's loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks the path this view waits for; ImageLoadTask checks it before setting the
        // image.
        photo.setTag(assetPath);
        BitmapDrawable image = imageLoader.load(assetPath, new ImageLoadTask(photo, assetPath));
        // A non-null result is an image already at hand; clearing the tag stops a later callback
        // for the same path from setting it again.
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        // Long-pressing the photo opens this fragment's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The initial state is applied without animation.
        captionPanel.setExpanded(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Kept in the arguments too, so the page shows the same state when it is created again.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Written even before the view exists, so onCreateView reads the new state when it runs.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setExpanded(visible, animate);
        }
    }
}
