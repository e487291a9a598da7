/*
 * Turns a color resource id into its int color value through the context's resources.
 */
package com.calraRio.tools.fileselector.utils;

import android.content.Context;

public class ColorUtils {

    public static int getColorFromResources(Context context, int resId) {
        return context.getResources().getColor(resId);
    }
}
