// Stand-in for the Vhall SDK: what a live watch and a playback share. Keeps its builder's settings and its state.
package com.vhall.business;

import android.app.Activity;

import com.vhall.business.widget.ContainerLayout;

public class Watch extends Stream {
    public Activity context;
    public ContainerLayout containerLayout;
    public String userId;
    public int type;
    public int scaleType;

    public void setScaleType(int type) {
        scaleType = type;
    }
}
