// Stand-in for the Vhall SDK's live player: keeps what its Builder was given (the callbacks too, so a run can hand
// in the service's events) and its state.
package com.vhall.business;

import android.app.Activity;

import com.vhall.business.data.RequestCallback;
import com.vhall.business.widget.ContainerLayout;

import java.util.ArrayList;

public class WatchLive extends Watch {
    public WatchEventCallback callback;
    public MessageServer.Callback messageCallback;
    public int bufferDelay;
    public int connectTimeout;
    public boolean vrHeadTracker;
    public int definition;

    public void setVRHeadTracker(boolean on) {
        vrHeadTracker = on;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public boolean isDifinitionAvailable(int definition) {
        return definition == 0;
    }

    /**
     * Hands back an empty record at once, whatever all says, where the SDK loads the chat history
     * from the Vhall service.
     */
    public void acquireChatRecord(boolean all, ChatServer.ChatRecordCallback callback) {
        callback.onDataLoaded(new ArrayList<ChatServer.ChatInfo>());
    }

    public void sendChat(String text, RequestCallback callback) {
        send(text, callback);
    }

    public interface WatchEventCallback {
        void onError(int errorCode, String errorMsg);

        void onStateChanged(int stateCode);

        void videoInfo(int videoWidth, int videoHeight);

        void uploadSpeed(String uploadSpeed);
    }

    public static class Builder {
        private final WatchLive watch = new WatchLive();

        public Builder context(Activity context) {
            watch.context = context;
            return this;
        }

        public Builder containerLayout(ContainerLayout layout) {
            watch.containerLayout = layout;
            return this;
        }

        public Builder bufferDelay(int seconds) {
            watch.bufferDelay = seconds;
            return this;
        }

        public Builder callback(WatchEventCallback callback) {
            watch.callback = callback;
            return this;
        }

        public Builder messageCallback(MessageServer.Callback callback) {
            watch.messageCallback = callback;
            return this;
        }

        public Builder connectTimeoutMils(int millis) {
            watch.connectTimeout = millis;
            return this;
        }

        public WatchLive build() {
            return watch;
        }
    }
}
