/*
 * Looks up a string resource by its name in the app's own package, returning null when none exists
 * or the lookup fails.
 */
package com.fentavan.appmall.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    public static String getStringByName(Context context, String stringName){
        try {
            int resId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());

            // getIdentifier returns 0 when no resource matches.
            if (resId > 0) {
                return context.getResources().getString(resId);
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (Throwable throwable) {

        }

        return null;
    }
}
