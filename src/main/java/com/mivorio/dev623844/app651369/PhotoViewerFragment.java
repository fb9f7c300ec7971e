/*
 * Keeps the page's content in its arguments so the system can rebuild the fragment. The
 * CaptionManager is passed in directly and fetched again when it is missing. onCreateView loads
 * the asset through Glide into a ColorMatrixImageTarget, fills in the title and caption, and
 * applies the stored visibility without animation. setCaptionVisible updates both the arguments
 * and the live panel.
 */
package com.mivorio.dev623844.app651369;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private CaptionManager captionManager;
    private SlidingPanel captionPanel;

    /**
     * Use this instead of a constructor: fragments need the default constructor for system
     * recreation, and only the arguments survive it.
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, CaptionManager captionManager) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.captionManager = captionManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (captionManager == null) {
            // Recreated by the system: the manager is not kept in the arguments.
            captionManager = CaptionManager.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // Assets are reached through the android_asset file URI, so PATH is relative to the assets
        // folder.
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(PATH)))
                .into(new ColorMatrixImageTarget(photo, null));
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = (SlidingPanel) view.findViewById(R.id.caption_panel);
        // No animation here because the view is new, so the panel first appears already in its
        // stored state.
        captionManager.setCaptionVisible(captionPanel, args.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides this page's caption; the choice is kept for the page being made again.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The arguments are written first, so a later onCreateView restores this choice even when
        // no view exists yet.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // captionPanel is null until the first onCreateView; until then only the argument changes.
        if (captionPanel != null) {
            captionManager.setCaptionVisible(captionPanel, visible, animate);
        }
    }
}
