/*
 * Converts between dp and px with the density from the context's display metrics; adding 0.5
 * before the int cast rounds non-negative values to the nearest pixel.
 */
package com.fentavan.appmall.utils;

import android.content.Context;

/**
 * dp / px conversions with the screen density of the given context, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 1.5 gives 15.5, which truncates to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
