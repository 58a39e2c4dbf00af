/*
 * Binds the weather layout's views: a weather image, layout, spinner and label, plus feedback,
 * screen-wallpaper and version labels. inflate creates the view tree and calls bind. bind resolves
 * seven IDs in order and returns a binding only when every one exists; otherwise it throws a
 * NullPointerException that names the first absent view. Because the constructor is private, bind
 * is the only way to create an instance.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentavan.appmall.R;

/**
 * A view binding class for the weather settings layout.
 */
public final class WeatherBinding {
    /**
     * bind casts the root to LinearLayout, so a layout with another outer element fails with a
     * ClassCastException.
     */
    private final LinearLayout root;

    public final LinearLayout weatherLayout;

    public final TextView screenWallpaperText;

    /**
     * Parameters follow bind's lookup order. Four of them are TextViews, so swapping two would
     * compile but point fields at the wrong labels.
     */
    private WeatherBinding(LinearLayout root, ImageView weatherImage,
            LinearLayout weatherLayout, Spinner weatherSpinner,
            TextView feedbackText, TextView screenWallpaperText,
            TextView versionText, TextView weatherText) {
        this.root = root;
        this.weatherLayout = weatherLayout;
        this.screenWallpaperText = screenWallpaperText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WeatherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent shapes the root's layout parameters during inflation, and it is used for addView
     * only when attachToParent is true. In that case it must be non-null.
     */
    public static WeatherBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first ID that cannot be found ends binding. For example, a layout without
     * spinner_weather throws with "spinnerWeather" after iv_weather and layout_weather were found.
     */
    public static WeatherBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            missingId = "ivWeather";
            ImageView weatherImage = rootView.findViewById(R.id.iv_weather);
            if (weatherImage == null) {
                break missing;
            }

            missingId = "layoutWeather";
            LinearLayout weatherLayout = rootView.findViewById(R.id.layout_weather);
            if (weatherLayout == null) {
                break missing;
            }

            // The element under spinner_weather must be a Spinner. A different class makes the
            // assignment throw ClassCastException instead of the missing-view error.
            missingId = "spinnerWeather";
            Spinner weatherSpinner = rootView.findViewById(R.id.spinner_weather);
            if (weatherSpinner == null) {
                break missing;
            }

            missingId = "tvFeedback";
            TextView feedbackText = rootView.findViewById(R.id.tv_feedback);
            if (feedbackText == null) {
                break missing;
            }

            missingId = "tvScreenWallpaper";
            TextView screenWallpaperText = rootView.findViewById(R.id.tv_screen_wallpaper);
            if (screenWallpaperText == null) {
                break missing;
            }

            missingId = "tvVersion";
            TextView versionText = rootView.findViewById(R.id.tv_version);
            if (versionText == null) {
                break missing;
            }

            missingId = "tvWeather";
            TextView weatherText = rootView.findViewById(R.id.tv_weather);
            if (weatherText == null) {
                break missing;
            }

            return new WeatherBinding((LinearLayout) rootView, weatherImage, weatherLayout,
                    weatherSpinner, feedbackText, screenWallpaperText, versionText, weatherText);
        }
        // Reached only through a break, so missingId holds the name set just before the failed
        // lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
