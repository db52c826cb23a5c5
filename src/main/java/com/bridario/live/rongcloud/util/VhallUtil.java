/*
 * Formats milliseconds as zero-padded hours, minutes and seconds and drops the leftover
 * milliseconds: 3,725,400 ms gives 01:02:05, and hours do not wrap at 24.
 */
package com.bridario.live.rongcloud.util;

import java.util.Locale;

public class VhallUtil {

    /**
     * @return the milliseconds as "HH:mm:ss"
     */
    public static String converLongTimeToStr(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
