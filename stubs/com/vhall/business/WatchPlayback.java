// Stand-in for the Vhall SDK's replay player: keeps what its Builder was given (the callback too, so a run can hand
// in the player's events) and its state: playing, position and duration.
package com.vhall.business;

import android.app.Activity;

import com.vhall.business.data.RequestCallback;
import com.vhall.business.widget.ContainerLayout;

import java.util.ArrayList;

public class WatchPlayback extends Watch {
    public WatchEventCallback callback;
    public long position;
    public long duration;

    public boolean isPlaying() {
        return started;
    }

    public void pause() {
        started = false;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    /**
     * Here id, limit and pos go unread and the list is always empty, where the SDK fetches the
     * replay's comments from the service.
     */
    public void requestCommentHistory(String id, int limit, int pos, ChatServer.ChatRecordCallback callback) {
        callback.onDataLoaded(new ArrayList<ChatServer.ChatInfo>());
    }

    public void sendComment(String text, RequestCallback callback) {
        send(text, callback);
    }

    public interface WatchEventCallback {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onStartFailed(String msg);

        void onVideoSizeChanged(int width, int height);
    }

    public static class Builder {
        private final WatchPlayback watch = new WatchPlayback();

        public Builder context(Activity context) {
            watch.context = context;
            return this;
        }

        public Builder containerLayout(ContainerLayout layout) {
            watch.containerLayout = layout;
            return this;
        }

        public Builder callback(WatchEventCallback callback) {
            watch.callback = callback;
            return this;
        }

        public WatchPlayback build() {
            return watch;
        }
    }
}
