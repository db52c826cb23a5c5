// Stand-in for the Vhall SDK's push stream: keeps what its Builder was given (the callback too, so a run can hand in
// the service's events) and its state.
package com.vhall.business;

import com.vhall.business.data.RequestCallback;
import com.vhall.vhalllive.pushlive.CameraFilterView;

public class Broadcast extends Stream {
    public CameraFilterView cameraView;
    public int frameRate;
    public int videoBitrate;
    public BroadcastEventCallback callback;
    public boolean finished;

    public int changeCamera() {
        cameraView.setCurrentCamerId(cameraView.cameraId == 0 ? 1 : 0);
        return cameraView.cameraId;
    }

    /**
     * Records the text in textsSent and reports success at once, where the Vhall SDK sends it to
     * its chat service.
     */
    public void sendChat(String text, RequestCallback callback) {
        send(text, callback);
    }

    public interface BroadcastEventCallback {
        void onError(int errorCode, String reason);

        void onStateChanged(int stateCode);

        void uploadSpeed(String uploadSpeed);
    }

    public static class Builder {
        private final Broadcast broadcast = new Broadcast();

        public Builder cameraView(CameraFilterView view) {
            broadcast.cameraView = view;
            return this;
        }

        public Builder frameRate(int frameRate) {
            broadcast.frameRate = frameRate;
            return this;
        }

        public Builder videoBitrate(int bitrate) {
            broadcast.videoBitrate = bitrate;
            return this;
        }

        public Builder callback(BroadcastEventCallback callback) {
            broadcast.callback = callback;
            return this;
        }

        public Broadcast build() {
            return broadcast;
        }
    }
}
