// Stand-in for the Vhall SDK: the state a push stream, a live watch and a playback share.
package com.vhall.business;

import com.vhall.business.data.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class Stream {
    public boolean available;
    public boolean started;
    public int starts;
    public boolean destroyed;
    public final List<String> textsSent = new ArrayList<>();

    public boolean isAvaliable() {
        return available;
    }

    public void start() {
        started = true;
        starts++;
    }

    public void stop() {
        started = false;
    }

    public void destory() {
        started = false;
        destroyed = true;
    }

    void send(String text, RequestCallback callback) {
        textsSent.add(text);
        callback.onSuccess();
    }
}
