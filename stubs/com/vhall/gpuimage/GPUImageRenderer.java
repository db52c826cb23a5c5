// Stand-in for the Vhall SDK's renderer types.
package com.vhall.gpuimage;

public class GPUImageRenderer {
    public interface AutoCloseFilterListener {
        void onAutoCloseFilter();
    }
}
