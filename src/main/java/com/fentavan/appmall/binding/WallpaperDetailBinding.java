/*
 * Binds the views of the wallpaper_detail layout: a download button view, a set-wallpaper button,
 * a gallery, a default image, the launcher and theme-mall layouts, a progress bar, and a label.
 * inflate creates the tree and calls bind. bind resolves eight IDs in order and constructs the
 * binding only when every one is found, throwing a NullPointerException that names the first
 * missing view otherwise. Because only bind calls the private constructor, the exposed fields are
 * fixed once and point to views under the root.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.view.nwdview.DownButtonView2;

/**
 * A view binding class for the wallpaper detail layout.
 */
public final class WallpaperDetailBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's outer element must be that type.
     */
    private final LinearLayout root;

    /**
     * Declared as DownButtonView2, so the element under btn_download must be that class. Assigning
     * the findViewById result in bind otherwise throws ClassCastException instead of the
     * missing-view error.
     */
    public final DownButtonView2 downloadButton;

    public final Gallery galleryWall;

    public final ImageView defaultImage;

    public final FrameLayout themeMallLayout;

    /**
     * Parameters follow the order of the lookups in bind, and every one has been checked for null
     * before this is called.
     */
    private WallpaperDetailBinding(LinearLayout root,
            DownButtonView2 downloadButton, Button setWallpaperButton,
            Gallery galleryWall, ImageView defaultImage,
            RelativeLayout launcherWallpaperLayout, FrameLayout themeMallLayout,
            ProgressBar progressBar, TextView recomThemeText) {
        this.root = root;
        this.downloadButton = downloadButton;
        this.galleryWall = galleryWall;
        this.defaultImage = defaultImage;
        this.themeMallLayout = themeMallLayout;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WallpaperDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then calls addView only when attachToParent is set. That call
     * needs a non-null parent.
     */
    public static WallpaperDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wallpaper_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The IDs are checked in a fixed order, and the first absent one ends the search. For example,
     * a layout without gallery_wall fails with "galleryWall" after both buttons have already been
     * found.
     */
    public static WallpaperDetailBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            missingId = "btnDownload";
            DownButtonView2 downloadButton = rootView.findViewById(R.id.btn_download);
            if (downloadButton == null) {
                break missing;
            }

            missingId = "btnSetWallpaper";
            Button setWallpaperButton = rootView.findViewById(R.id.btn_set_wallpaper);
            if (setWallpaperButton == null) {
                break missing;
            }

            missingId = "galleryWall";
            Gallery galleryWall = rootView.findViewById(R.id.gallery_wall);
            if (galleryWall == null) {
                break missing;
            }

            missingId = "imageDef";
            ImageView defaultImage = rootView.findViewById(R.id.image_def);
            if (defaultImage == null) {
                break missing;
            }

            missingId = "layoutLauncherWallpaper";
            RelativeLayout launcherWallpaperLayout = rootView.findViewById(R.id.layout_launcher_wallpaper);
            if (launcherWallpaperLayout == null) {
                break missing;
            }

            missingId = "layoutThemeMall";
            FrameLayout themeMallLayout = rootView.findViewById(R.id.layout_theme_mall);
            if (themeMallLayout == null) {
                break missing;
            }

            missingId = "pbWallpaperSetting";
            ProgressBar progressBar = rootView.findViewById(R.id.pb_wallpaper_setting);
            if (progressBar == null) {
                break missing;
            }

            missingId = "tvRecomTheme";
            TextView recomThemeText = rootView.findViewById(R.id.tv_recom_theme);
            if (recomThemeText == null) {
                break missing;
            }

            // All eight lookups succeeded, so every argument passed here is non-null.
            return new WallpaperDetailBinding((LinearLayout) rootView, downloadButton,
                    setWallpaperButton, galleryWall, defaultImage, launcherWallpaperLayout,
                    themeMallLayout, progressBar, recomThemeText);
        }
        // Only a break reaches this throw, so missingId names the first view that could not be
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
