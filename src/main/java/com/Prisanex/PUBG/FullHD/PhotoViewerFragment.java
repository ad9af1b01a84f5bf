/*
 * Builds one page of the pager screen. The arguments Bundle carries the asset path, title and
 * caption, while newInstance sets the caption flag and the cache directly on the instance.
 * onCreate restores the flag from saved state and falls back to the application-wide cache when a
 * recreated fragment has none. onCreateView shows a cached image at once, or leaves it to
 * ImageLoadTask, which finds the page's view through its tag. setCaptionsVisible may be called
 * before or after the view exists.
 */
package com.Prisanex.PUBG.FullHD;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a pager screen: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private boolean captionsVisible;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // Neither value is in the arguments, so a fragment recreated by the FragmentManager starts
        // with false and null until onCreate restores them.
        fragment.captionsVisible = captionsVisible;
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so when no key was saved the flag is kept.
            captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
        }
        if (imageCache == null) {
            // Restored by the FragmentManager, which doesn't hand the cache on.
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ARG_ASSET_PATH);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The flag used here may come from newInstance, from saved state, or from a
        // setCaptionsVisible call made before the view existed.
        captionPanel.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before the lookup because ImageLoadTask shows its result only while the
        // tag still equals this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit getDrawable never starts the task, so the image is set here and the tag is
            // cleared, the same state the task leaves.
            photo.setTag(null);
        }
        // A long press opens the activity's context menu (wallpaper, share).
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no panel, setCaptionsVisible only stores the flag until the next onCreateView, and
        // the old view is not kept alive.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This lets the choice survive recreation, as PagerScreenTest checks.
        outState.putBoolean(STATE_CAPTIONS_VISIBLE, captionsVisible);
    }

    /**
     * Shows or hides the title and caption; before the view exists the choice is kept for it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel == null) {
            // The page has no view yet, so onCreateView will apply the stored flag.
            return;
        }
        if (animate) {
            // The fade runs from alpha 0 to 1 when showing and from 1 to 0 when hiding.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
