// Stand-in for the Vhall SDK's camera preview (a device): a plain Android view that keeps its settings.
package com.vhall.vhalllive.pushlive;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vhall.gpuimage.GPUImageRenderer;
import com.vhall.gpuimage.gpuimagefilter.GPUImageFilter;

public class CameraFilterView extends FrameLayout {
    public GPUImageRenderer.AutoCloseFilterListener autoCloseFilterListener;
    public GPUImageFilter filter;
    public int pixelType;
    public int drawMode;
    public int cameraId;
    public boolean previewing;

    public CameraFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseFilterListener listener) {
        autoCloseFilterListener = listener;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Here activity goes unread, no camera opens and previewing is just a flag, where the SDK view
     * starts a camera preview.
     */
    public void init(int pixelType, Activity activity) {
        this.pixelType = pixelType;
        previewing = true;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public void setCurrentCamerId(int id) {
        cameraId = id;
    }

    public void resume() {
        previewing = true;
    }

    public void pause() {
        previewing = false;
    }
}
