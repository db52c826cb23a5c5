/*
 * Draws uniformly from 100000 to 999999 inclusive, so the result always has exactly six digits and
 * never a leading zero.
 */
package com.bridario.live.vhall.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * @return a random six-digit string
     */
    public static String getRandom() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
