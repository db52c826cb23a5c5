/*
 * Converts sp to pixels using the screen's scaledDensity, adding 0.5 before truncation to round to
 * the nearest pixel: 10 sp at 1.75 gives 17.5 + 0.5, which becomes 18.
 */
package com.bridario.live.rongcloud.util;

import android.content.Context;

public class DensityUtil {

    /**
     * @return the scaled pixels as pixels on this screen
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
