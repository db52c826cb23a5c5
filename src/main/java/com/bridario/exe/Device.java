/*
 * Reports the first entry of Build.SUPPORTED_ABIS, the one the platform lists as most preferred.
 */
package com.bridario.exe;

import android.os.Build;

public class Device {

    /**
     * @return the device's primary ABI
     */
    public static String getCpuType() {
        return Build.SUPPORTED_ABIS[0];
    }
}
