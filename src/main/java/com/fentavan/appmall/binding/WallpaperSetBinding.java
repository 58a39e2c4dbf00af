/*
 * Gives typed access to the wallpaper_set layout: a banner, a set-wallpaper button, a gallery, the
 * launcher and theme-mall layouts, a progress bar, and a label. Callers obtain it through inflate,
 * which builds the layout and calls bind, or through bind on an existing view. bind looks up seven
 * IDs in order and builds the binding only when all are present. The private constructor is
 * reached only from bind, so the public fields never change and refer to views found under the
 * root.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;
import com.youth.banner.Banner;

/**
 * A view binding class for the wallpaper setting layout.
 */
public final class WallpaperSetBinding {
    /**
     * The root must be a LinearLayout because bind casts the view it is given to that class.
     */
    private final LinearLayout root;

    public final Button setWallpaperButton;

    public final Gallery galleryWall;

    public final RelativeLayout launcherWallpaperLayout;

    public final FrameLayout themeMallLayout;

    public final ProgressBar progressBar;

    /**
     * Called only from bind, with arguments in lookup order and each already checked for null.
     */
    private WallpaperSetBinding(LinearLayout root, Banner bannerWallpaper,
            Button setWallpaperButton, Gallery galleryWall,
            RelativeLayout launcherWallpaperLayout, FrameLayout themeMallLayout,
            ProgressBar progressBar, TextView recomThemeText) {
        this.root = root;
        this.setWallpaperButton = setWallpaperButton;
        this.galleryWall = galleryWall;
        this.launcherWallpaperLayout = launcherWallpaperLayout;
        this.themeMallLayout = themeMallLayout;
        this.progressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WallpaperSetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false. The root is added to the parent only when
     * attachToParent is true, and in that case a null parent fails at addView.
     */
    public static WallpaperSetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wallpaper_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches the given view and its descendants. A null result stops the chain at
     * once. For example, if btn_set_wallpaper is missing, only banner_wallpaper has been found,
     * and the exception reports "btnSetWallpaper".
     */
    public static WallpaperSetBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            // The banner is declared with the library's own class, so the element under
            // banner_wallpaper must be of that type, or the assignment throws ClassCastException.
            missingId = "bannerWallpaper";
            Banner bannerWallpaper = rootView.findViewById(R.id.banner_wallpaper);
            if (bannerWallpaper == null) {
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

            // Reached only when all seven views were found, so the constructor never receives
            // null.
            return new WallpaperSetBinding((LinearLayout) rootView, bannerWallpaper,
                    setWallpaperButton, galleryWall, launcherWallpaperLayout, themeMallLayout,
                    progressBar, recomThemeText);
        }
        // Only a break leads here, so the message always names the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
