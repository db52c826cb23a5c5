/*
 * Wraps the streaming SDK behind one base class whose public lifecycle calls forward to protected
 * hooks, with three nested subclasses chosen by Builder.build: one pushes camera video, one
 * watches a live stream, one plays a recording. Each subclass builds its SDK object lazily on the
 * first getter call and registers it through VhallSDK with a callback that starts streaming or
 * playback on success. UI changes go out through the PlayListener, which the callbacks call
 * without a null check, so setPlayListener has to come before the init call. Timers drive
 * recovery: the pusher retries one second after each error, the live watcher polls once a second
 * through RxJava and restarts the player every ten seconds while nothing buffers, and playback
 * refreshes the seek bar once a second.
 */
package com.bridario.live.vhall.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.Toast;

import com.vhall.business.Broadcast;
import com.vhall.business.ChatServer;
import com.vhall.business.MessageServer;
import com.vhall.business.VhallSDK;
import com.vhall.business.WatchLive;
import com.vhall.business.WatchPlayback;
import com.vhall.business.data.RequestCallback;
import com.vhall.business.widget.ContainerLayout;
import com.vhall.gpuimage.GPUImageRenderer;
import com.vhall.gpuimage.gpuimagefilter.GPUImageFilter;
import com.vhall.vhalllive.common.Constants;
import com.vhall.vhalllive.pushlive.CameraFilterView;
import com.bridario.live.R;
import com.bridario.live.rongcloud.listener.PlayListener;
import com.bridario.live.rongcloud.model.LiveInfo;
import com.bridario.live.rongcloud.util.VhallUtil;
import com.bridario.live.vhall.activity.VhallLiveActivity;
import com.bridario.live.vhall.utils.RandomUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class VhallManager {

    public static int Orientation_PORT = 0;
    public static int Orientation_LAND = 1;
    /**
     * Flags compared in Builder.build to pick the subclass.
     */
    public static int FLAG_PULL_STREAM = 0;
    public static int FLAG_PUSH_STREAM = 1;
    public static int FLAG_PLAY_BACK = 2;

    /**
     * The hosting activity; subclasses use it to build SDK objects and show Toasts, and their
     * delayed callbacks check isFinishing on it before acting.
     */
    protected Activity mContext;
    protected Resources mRes;
    /**
     * Receives UI updates from every subclass; it is used without null checks, so it must be set
     * before any SDK callback can fire.
     */
    protected PlayListener mPlayListener;

    /**
     * Resources are cached once so that error callbacks can look up strings for the listener.
     */
    public VhallManager(Activity context) {
        mContext = context;
        mRes = mContext.getResources();
    }

    /**
     * Base hooks do nothing; each subclass overrides only the ones for its own mode, so calling,
     * for example, initCamera on a watching manager has no effect.
     */
    public void initCamera(CameraFilterView cameraview) {

    }

    public void initLivePlayer(ContainerLayout containerLayout) {

    }

    public void initPlayBack(ContainerLayout containerLayout) {

    }

    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

    public void finishBroadcast(){
    }

    public void sendChat(String content) {

    }

    public void onPlayClick(){

    }

    public void changeScreenOri() {

    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setScaleType(int type) {

    }

    /**
     * Base value is 0; only the playback manager overrides it, returning whole seconds.
     */
    public long getPlayTime() {
        return 0;
    }

    /**
     * Only the playback manager tracks an end state; the base reports false.
     */
    public boolean isPlayEnd(){
        return false;
    }

    /**
     * Only the playback manager overrides start, where it re-runs its init.
     */
    public void start() throws IOException {
    }

    /**
     * The public stop, resume and pause calls each forward to a matching on* hook, so subclasses
     * override the hook and callers keep one entry point.
     */
    public void stop() {
        onStop();
    }

    public void onStop() {
    }

    public void resume() {
        onResume();
    }

    protected void onResume() {
    }

    public void pause() {
        onPause();
    }

    protected void onPause() {
    }

    public void switchCamera() {
    }

    /**
     * stop runs before onDestroy, so a subclass's onStop cleanup happens while its SDK object
     * still exists, and only then is that object destroyed.
     */
    public void destroy(){
        stop();
        onDestroy();
    }

    protected void onDestroy() {

    }

    /**
     * Base returns true, and none of the nested subclasses override it.
     */
    public boolean isPlaying(){
        return true;
    }


    public void showMsg(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    private class ChatCallback implements ChatServer.Callback {
        @Override
        public void onChatServerConnected() {
        }

        @Override
        public void onConnectFailed() {
        }

        @Override
        public void onChatMessageReceived(ChatServer.ChatInfo chatInfo) {
            // Events match as exact strings; any event not listed falls to default and is ignored.
            switch (chatInfo.event) {
                case "msg":
                    break;
                case "online":
                    break;
                case "offline":
                    break;
                case "question":
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onChatServerClosed() {
        }
    }

    /**
     * Holds the activity so that build can create whichever subclass the flag selects.
     */
    public static class Builder {

        private Activity mContext;

        public Builder(Activity context) {
            mContext = context;
        }

        public VhallManager build(int flag) {
            // 1 gives push and 0 gives pull. Any other flag, FLAG_PLAY_BACK included, gives
            // playback.
            return FLAG_PUSH_STREAM == flag ? new PushStreamManager(mContext) :
                    FLAG_PULL_STREAM == flag ? new PullStreamManager(mContext) :
                            new PlayBackManager(mContext);
        }
    }

    /**
     * Publishes camera video: initCamera configures the CameraFilterView and then calls
     * initBroadcast, whose success starts publishing; BroadcastEventCallback keeps isPublishing
     * current and schedules a retry after each error.
     */
    public static class PushStreamManager extends VhallManager {
        private static final String TAG = "PushStreamManager";

        private CameraFilterView cameraview;

        private Broadcast broadcast;
        /**
         * True only after the state that marks a successful publish, and cleared by any error or
         * by state 20154; onPause and onResume read it so they neither stop an idle stream nor
         * start a running one.
         */
        private boolean isPublishing = false;

        /**
         * Counts retry attempts since the last successful publish. A success resets it to 0, and
         * once it reaches 15 further errors no longer show the disconnection message.
         */
        private int second;


        public PushStreamManager(Activity context) {
            super(context);
        }

        public void initCamera(CameraFilterView cameraview) {
            this.cameraview = cameraview;
            // When the renderer auto-closes a filter, a plain GPUImageFilter is put in its place
            // on the UI thread; that filter is created on first use and reused afterwards.
            cameraview.setAutoCloseFilterCallback(new GPUImageRenderer.AutoCloseFilterListener() {
                @Override
                public void onAutoCloseFilter() {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nonfilter == null) {
                                nonfilter = new GPUImageFilter();
                            }
                            cameraview.setFilter(nonfilter);
                        }
                    });
                }
            });
            // The cameraview field is assigned before initBroadcast runs, because getBroadcast
            // builds the Broadcast only once, around whatever view the field holds at that moment.
            cameraview.init(LiveInfo.pixelType, mContext);
            cameraview.setDrawMode(Constants.DrawMode.kVHallDrawModeAspectFill.getValue());
            cameraview.setCurrentCamerId(VhallLiveActivity.mFacingId);
            initBroadcast();
        }


        public void initBroadcast() {
            // Registration uses the broadcast id and token stored in LiveInfo; on success
            // publishing starts at once, and on failure the reason is only shown.
            VhallSDK.initBroadcast(LiveInfo.broId, LiveInfo.broToken, getBroadcast(), new RequestCallback() {

                @Override
                public void onSuccess() {
                    startBroadcast();
                }

                @Override
                public void onError(int errorCode, String reason) {
                    showMsg("initBroadcastFailed：" + reason);
                }
            });

        }

        @Override
        public void finishBroadcast() {
            // Ends the broadcast on the server with the same id and token; a failure is only
            // logged.
            VhallSDK.finishBroadcast(LiveInfo.broId, LiveInfo.broToken, getBroadcast(), new RequestCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode, String reason) {
                    Log.e(TAG, "finishFailed：" + reason);
                }
            });
        }

        /**
         * The encoder is started before the listener is told through startPush, which is why
         * mPlayListener must already be set.
         */
        public void startBroadcast() {
            getBroadcast().start();
            mPlayListener.startPush();
        }

        public void stopBroadcast() {
            getBroadcast().stop();
        }

        @Override
        public void switchCamera() {
            // changeCamera returns the id of the camera now in use, and that id is used to look up
            // its CameraInfo.
            int cameraId = getBroadcast().changeCamera();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId,
                    cameraInfo);
        }

        @Override
        public void setScaleType(int type) {
            cameraview.setDrawMode(Constants.DrawMode.kVHallDrawModeAspectFill.getValue());
        }

        /**
         * Builds the Broadcast once, from cameraview and the frame rate and bitrate in LiveInfo;
         * later calls return the same instance, so these settings are fixed at first use.
         */
        public Broadcast getBroadcast() {
            if (broadcast == null) {
                Broadcast.Builder builder = new Broadcast.Builder().cameraView(cameraview)
                        .frameRate(LiveInfo.videoFrameRate)
                        .videoBitrate(LiveInfo.videoBitrate)
                        .callback(new BroadcastEventCallback());
                broadcast = builder.build();
            }

            return broadcast;
        }

        @Override
        public void sendChat(String content) {
            // Null or empty content returns without calling the SDK.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            getBroadcast().sendChat(content, new RequestCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode, String reason) {
                    showMsg(reason);
                }
            });
        }

        /**
         * The preview resumes first; publishing restarts only if it is not already running and the
         * broadcast reports itself available.
         */
        @Override
        public void onResume() {
            cameraview.resume();
            if (!isPublishing && getBroadcast().isAvaliable()) {
                getBroadcast().start();
            }
        }

        @Override
        protected void onPause() {
            // The preview pauses first, and the stream is stopped only while it is marked as
            // publishing.
            cameraview.pause();
            if (isPublishing) stopBroadcast();
        }


        @Override
        protected void onDestroy() {
            // destroy calls this after stop, so the Broadcast is released last.
            getBroadcast().destory();
        }

        /**
         * Filter shared by the auto-close callback; it stays null until the renderer first
         * auto-closes a filter.
         */
        private GPUImageFilter nonfilter = null;

        /**
         * Turns SDK errors and state codes into updates of isPublishing and second, and into
         * listener calls.
         */
        private class BroadcastEventCallback implements Broadcast.BroadcastEventCallback {

            @Override
            public void onError(int errorCode, String reason) {
                Log.i("testyqgBroadcast", "errorCode" + errorCode);
                if (errorCode == 20105) {
                    Log.e(TAG, "broadcast error, reason:" + reason);
                }
                // Any error marks the stream as not publishing, which lets both the retry below
                // and onResume start it again.
                isPublishing = false;
                // For example, with second at 14 the message still shows; after the fifteenth
                // failed retry second is 15, and errors pass silently until a successful publish
                // resets it.
                if (second < 15) {
                    mPlayListener.errorShow(mRes.getString(R.string.live_network_disconnection));
                }
                // 一秒后尝试重新推流
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry is skipped once the activity is finishing. Each error posts
                        // its own retry, so several errors in a row queue several attempts; the
                        // isPublishing check keeps a later attempt from restarting a stream that
                        // an earlier one has already brought back.
                        if (mContext != null && !mContext.isFinishing()) {
                            second++;
                            if (!isPublishing && getBroadcast().isAvaliable()) {
                                getBroadcast().start();
                            }

                        }
                    }
                }, 1000);

            }


            @Override
            public void onStateChanged(int stateCode) {
                // On 20151 the flag is set, the retry count is cleared and the error overlay is
                // hidden; 20154 only clears the flag, while 20152 and 20153 only show a network
                // Toast.
                switch (stateCode) {
                    case 20154:
                        isPublishing = false;
                        break;
                    case 20151://发布成功
                        isPublishing = true;
                        second = 0;
                        mPlayListener.errorHide();
                        Log.i("testyqgBroadcaston", "成功");
                        break;
                    case 20152:
                        showMsg("网络通畅!");
                        Log.i("testyqgBroadcaston", "通畅");
                        break;
                    case 20153://网络异常
                        showMsg("网络环境差!");
                        Log.i("testyqgBroadcaston", "异常");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void uploadSpeed(String uploadSpeed) {
                // Upload speed is only logged.
                Log.i(TAG, "网速" + uploadSpeed + "/kbps");
            }

        }


    }

    /**
     * Watches a live stream: initLivePlayer stores the container, then initWatch registers a
     * random identity and starts watching. WatchCallback and a one-second RxJava poll work
     * together to show loading messages and restart the player while no buffering is reported.
     */
    public static class PullStreamManager extends VhallManager {
        public static final String TAG = "PullStreamManager";

        private WatchLive watchLive;
        /**
         * Subscription of the polling interval. It is disposed when buffering starts or ends and
         * on destroy, and each new subscribe overwrites it.
         */
        protected Disposable mDisposable;

        /**
         * Must be set before getWatchLive is first called, because getWatchLive returns null until
         * this field is set.
         */
        private ContainerLayout mContainerLayout;

        private long currentTime;
        /**
         * Set true by state 20251, and cleared by error 20208, by state 20256 and by stopWatch;
         * stopWatch calls stop on the player only while this is true.
         */
        public boolean isWatching = false;

        public PullStreamManager(Activity context) {
            super(context);
        }

        @Override
        public void initLivePlayer(ContainerLayout containerLayout) {
            mContainerLayout = containerLayout;
            // mContainerLayout is assigned just above, so this first getWatchLive call builds the
            // player; the head tracker and aspect-fit scale are set before initWatch starts it.
            getWatchLive().setVRHeadTracker(true);
            getWatchLive().setScaleType(Constants.DrawMode.kVHallDrawModeAspectFit.getValue());
            initWatch();
        }


        public void initWatch() {
            // Each init draws a fresh random suffix for the user id, nickname and key, so every
            // session registers under a new viewer identity.
            String randomstr = RandomUtil.getRandom();
            VhallSDK.initWatch(LiveInfo.watchId, "user" + randomstr,
                    "nickname" + randomstr, "key" + randomstr,
                    getWatchLive(), 1, new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            // If the activity finished while the request was in flight, nothing
                            // starts and isInit stays false, so onResume will not start watching
                            // either.
                            if (mContext == null || mContext.isFinishing()) {
                                return;
                            }
                            // Recorded so that onResume restarts watching only after an init has
                            // succeeded.
                            isInit = true;
                            startWatch();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            showMsg(msg);
                        }
                    });
        }


        public void startWatch() {
            // The progress bar is shown before starting; buffer start, buffer end or stopWatch
            // hide it again.
            mPlayListener.showProgressbar(true);
            getWatchLive().start();
        }

        public void stopWatch() {
            mPlayListener.showProgressbar(false);
            // The progress bar is hidden either way, but stop is skipped when the player is not
            // watching.
            if (isWatching) {
                getWatchLive().stop();
                isWatching = false;
            }
        }

        public WatchLive getWatchLive() {
            // Returns null until mContainerLayout is set; once built, the same instance is reused,
            // with the 5000 ms connect timeout and the LiveInfo.bufferSecond delay fixed at build
            // time.
            if (watchLive == null && mContainerLayout != null) {
                WatchLive.Builder builder = new WatchLive.Builder().context(mContext)
                        .containerLayout(mContainerLayout)
                        .bufferDelay(LiveInfo.bufferSecond)
                        .callback(new WatchCallback())
                        .messageCallback(new MessageEventCallback())
                        .connectTimeoutMils(5000);
                watchLive = builder.build();
            }
            return watchLive;
        }

        @Override
        public void setScaleType(int type) {
            // Type 1 fills the container and any other value fits the video inside it; 0 and 2,
            // for example, both give aspect-fit.
            if (type == 1) {
                getWatchLive().setScaleType(Constants.DrawMode.kVHallDrawModeAspectFill.getValue());
            } else {
                getWatchLive().setScaleType(Constants.DrawMode.kVHallDrawModeAspectFit.getValue());
            }
        }


        int[] scaleTypes = {0, 1, 2, 3, 4};
        int currentPos = 0;
        private int scaleType = 0;

        @Override
        protected void onDestroy() {
            // The poll is disposed before the player is destroyed, so no later tick can stop or
            // start a destroyed player.
            if (mDisposable != null) mDisposable.dispose();
            getWatchLive().destory();
        }

        /**
         * Seconds counted while the poll sees no buffering. Error and stop callbacks start a new
         * poll only while it is 0 and seed it with 9.
         */
        private int second = 0;

        private boolean isInit = false;
        /**
         * Set true when buffering starts (20254) and cleared by errors and by stop; each poll tick
         * reads it to choose between hiding and showing the message.
         */
        private boolean isBuffer = false;

        /**
         * observeOn moves every tick to the main thread, so the listener calls and player restarts
         * below run there.
         */
        private void showDisconnectionMsg() {
            // 每秒检查一次，未缓冲时显示提示并每十秒重连
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeping the Disposable lets the buffer callbacks and onDestroy end
                            // the poll.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Ticks that arrive after the activity finishes do nothing, but the
                            // interval keeps running until it is disposed.
                            if (mContext == null || mContext.isFinishing()) {
                                return;
                            }

                            if (isBuffer) {
                                second = 0;
                                mPlayListener.errorHide();
                            } else {
                                // Worked example: the poll starts with second at 9, so the first
                                // tick shows the loading text, raises second to 10 and restarts
                                // the player. Later restarts come at 20, 30 and so on, and from
                                // the 62nd tick, when second is 70, the second message replaces
                                // the loading text.
                                if (second <= 69) {
                                    mPlayListener.errorShow(mRes.getString(R.string.live_loading));
                                } else {
                                    mPlayListener.errorShow(mRes.getString(R.string.live_host_is_going));
                                }

                                second++;
                                if (second % 10 == 0) {
                                    if (mContext != null) {
                                        // Restarts are skipped while isPause is set, so the poll
                                        // does not reopen a stream that onStop closed.
                                        if (!mContext.isFinishing() && !isPause) {
                                            getWatchLive().stop();
                                            startWatch();
                                            Log.i("testyqgWatchLive", "startWatch");
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Set by message event 33 so that onSwitchPixel(0) reapplies definition 0 even when it is
         * already the current one.
         */
        boolean force = false;

        public void onSwitchPixel(int type) {
            // Acts only when the requested definition differs from the current one or force is
            // set; force is cleared at once, so it affects a single call.
            if (getWatchLive().getDefinition() != type || force) {
                force = false;
                if (mContext != null && !mContext.isFinishing()) {
                    // A running player is stopped first, the new definition is set, and after 500
                    // ms the player restarts unless a state callback has marked it watching in the
                    // meantime.
                    if (isWatching) {
                        stopWatch();
                    }
                    //切换清晰度
                    getWatchLive().setDefinition(type);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isWatching is checked again because state 20251 may have arrived
                            // during the delay.
                            if (!isWatching && !mContext.isFinishing()) {
                                startWatch();
                            }
                        }
                    }, 500);
                }
            }

        }


        // 获取聊天记录
        private void getChatHistory() {
            getWatchLive().acquireChatRecord(true, new ChatServer.ChatRecordCallback() {
                @Override
                public void onDataLoaded(List<ChatServer.ChatInfo> list) {
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    Log.e(TAG, "onFailed->" + errorCode + ":" + message);
                }
            });
        }

        @Override
        public void sendChat(String content) {
            // Sending needs a user id in LiveInfo.userVhallId; without one a login prompt is shown
            // and nothing is sent.
            if (TextUtils.isEmpty(LiveInfo.userVhallId)) {
                Toast.makeText(mContext, R.string.login_first, Toast.LENGTH_SHORT).show();
            } else {
                getWatchLive().sendChat(content, new RequestCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode, String reason) {
                        showMsg(reason);
                    }
                });
            }
        }

        /**
         * Set in onStop and cleared in onResume; the poll reads it so it does not restart the
         * player while the activity is stopped.
         */
        private boolean isPause = false;

        @Override
        public void onStop() {
            isPause = true;
            stopWatch();
        }

        @Override
        protected void onResume() {
            super.onResume();
            isPause = false;
            // Restarts only after a successful initWatch; before that, initWatch's own success
            // callback starts watching.
            if (isInit) {
                startWatch();
            }
        }

        private class MessageEventCallback implements MessageServer.Callback {

            @Override
            public void onEvent(MessageServer.MsgInfo msgInfo) {
                // Event 1 stops watching; event 5 falls back to definition 0 only when the current
                // definition is no longer available; event 33 forces a switch to 0 even if 0 is
                // already set.
                switch (msgInfo.event) {
                    case 1:
                        stopWatch();
                        break;
                    case 5:
                        if (!getWatchLive().isDifinitionAvailable(getWatchLive().getDefinition())) {
                            onSwitchPixel(0);
                        }
                        break;
                    case 33:
                        force = true;
                        onSwitchPixel(0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMsgServerConnected() {
            }

            @Override
            public void onConnectFailed() {
            }

            @Override
            public void onMsgServerClosed() {
            }
        }

        private class ChatCallback implements ChatServer.Callback {
            @Override
            public void onChatServerConnected() {
            }

            @Override
            public void onConnectFailed() {
            }

            @Override
            public void onChatMessageReceived(ChatServer.ChatInfo chatInfo) {

                switch (chatInfo.event) {
                    case "msg"://普通聊天消息
                        break;
                    case "online"://上线
                        break;
                    case "offline"://下线
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onChatServerClosed() {
            }
        }

        /**
         * Turns player errors and states into updates of isWatching and isBuffer, and into
         * starting or stopping the poll.
         */
        private class WatchCallback implements WatchLive.WatchEventCallback {

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("testyqgWatchLive", "errorCode" + errorCode + "errorMsg" + errorMsg);
                switch (errorCode) {

                    case 20208:
                        // Error 20208 also clears isWatching; every error clears isBuffer and may
                        // start the poll.
                        isWatching = false;
                        break;
                    default:
                        Log.i("testyqgWatchLive", errorCode + errorMsg);
                        break;
                }
                isBuffer = false;

                // A nonzero second means a poll has already been seeded, so errors that arrive
                // while it counts up start no second one; seeding 9 makes the first tick reach 10
                // and restart the player at once.
                if (second == 0) {
                    second = 9;//控制弹出错误信息
                    showDisconnectionMsg();
                }
            }

            @Override
            public void onStateChanged(int stateCode) {
                switch (stateCode) {
                    case 20251:
                        isWatching = true;
                        Log.i("testyqgWatchLive", "成功");
                        break;
                    case 20256:
                        Log.i("testyqgWatchLive", "STATE_STOP");
                        // A stop from the player clears both flags and starts the poll the same
                        // way onError does.
                        isWatching = false;
                        isBuffer = false;
                        if (second == 0) {
                            second = 9;//控制弹出错误信息
                            showDisconnectionMsg();
                        }
                        break;
                    case 20254:
                        // Buffer start ends the poll, resets the counter, and hides both the
                        // overlay and the progress bar.
                        isBuffer = true;
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        second = 0;
                        mPlayListener.errorHide();

                        mPlayListener.showProgressbar(false);
                        Log.e(TAG, "STATE_BUFFER_START  ");
                        Log.i("testyqgWatchLive", "缓存开始");
                        if (isWatching) {
                            break;
                        }
                        // 未在观看时继续执行缓存结束的处理
                    case 20255:
                        // 缓存结束
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        second = 0;
                        mPlayListener.errorHide();
                        Log.i("testyqgWatchLive", "缓存结束");

                        mPlayListener.showProgressbar(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void videoInfo(int videoWidth, int videoHeight) {

            }


            @Override
            public void uploadSpeed(String uploadSpeed) {
                Log.i(TAG, "速率" + uploadSpeed + "/kbps");
            }

        }
    }

    /**
     * Plays a recording: initPlayBack or start runs initWatch, whose success starts a
     * once-per-second position timer and then playback. WatchCallback maps player states onto the
     * progress bar, the seek bar range and the end flag.
     */
    public static class PlayBackManager extends VhallManager {

        private static final String TAG = "PlaybackPresenter";

        private ContainerLayout mContainerLayout;
        private WatchPlayback watchPlayback;
        /**
         * Created once by handlePosition and cancelled in onDestroy.
         */
        private Timer timer;

        int[] scaleTypeList = {0, 1, 2, 3, 4};
        int currentPos = 0;
        private int scaleType = 0;
        /**
         * Page size and offset for comment history: onFreshData advances pos by limit (0, 5, 10,
         * ...), and a successful init resets it to 0.
         */
        private int limit = 5;
        private int pos = 0;


        private long playerDuration;
        /**
         * Last known position in milliseconds, updated by the handler while playing and by the
         * seek bar; onResume seeks back to it.
         */
        private long playerCurrentPosition = 0;
        /**
         * Duration text shown beside the progress label; it keeps its initial value until the
         * ready state reads the duration.
         */
        private String playerDurationTimeStr = "00:00:00";

        /**
         * Guards against re-entry: a second init or comment request made while one is in flight is
         * ignored, and each callback clears its flag on both success and failure.
         */
        private boolean loadingVideo = false;
        private boolean loadingComment = false;
        private boolean mIsEnd = false;

        /**
         * Bound to the looper of the thread that constructs the manager, it receives the timer's
         * messages; it updates the seek bar only while playing, so a paused position stays where
         * it is.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getWatchPlayback().isPlaying()) {
                    playerCurrentPosition = getWatchPlayback().getCurrentPosition();
                    mPlayListener.setSeekbarCurrentPosition((int) playerCurrentPosition);
                }
            }
        };


        public PlayBackManager(Activity context) {
            super(context);
        }

        @Override
        public void initPlayBack(ContainerLayout containerLayout) {
            mContainerLayout = containerLayout;
            initWatch();
        }

        /**
         * Runs the same init as initPlayBack; the loadingVideo guard drops the call if an init is
         * still pending.
         */
        public void start() {
            initWatch();
        }

        private void initCommentData(int pos) {
            if (!loadingComment) {
                loadingComment = true;
                watchPlayback.requestCommentHistory(LiveInfo.watchId, limit, pos, new ChatServer.ChatRecordCallback() {
                    @Override
                    public void onDataLoaded(List<ChatServer.ChatInfo> list) {
                        loadingComment = false;
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        loadingComment = false;
                        showMsg(message);
                    }
                });
            }
        }

        private void initWatch() {
            if (!loadingVideo) {
                loadingVideo = true;
                String randomstr = RandomUtil.getRandom();
                VhallSDK.initWatch(LiveInfo.watchId, "user" + randomstr,
                        "nickname" + randomstr, "key" + randomstr,
                        getWatchPlayback(), 4, new RequestCallback() {
                            @Override
                            public void onSuccess() {
                                // On success the flag is cleared, the position timer starts (only
                                // on the first success, since handlePosition creates it once), the
                                // page offset is reset and playback begins.
                                loadingVideo = false;
                                handlePosition();
                                pos = 0;
                                startPlay();
                            }

                            @Override
                            public void onError(int errorCode, String reason) {
                                loadingVideo = false;
                                showMsg(reason);
                            }
                        });
            }
        }

        @Override
        public void setScaleType(int type) {
            // The type goes to the player unchanged, whereas the live watcher maps it to either
            // fit or fill.
            getWatchPlayback().setScaleType(type);
        }

        @Override
        public void sendChat(String content) {
            // Same login check as the live watcher, but the text is sent as a comment on the
            // recording.
            if (TextUtils.isEmpty(LiveInfo.userVhallId)) {
                Toast.makeText(mContext, R.string.login_first, Toast.LENGTH_SHORT).show();
            } else {
                getWatchPlayback().sendComment(content, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showMsg(msg);
                    }
                });
            }
        }

        public void startPlay() {
            // Does nothing when the player is not available; onPlayClick handles that case by
            // re-running initWatch.
            if (getWatchPlayback().isAvaliable()) {
                mPlayListener.setPlayIcon(false);
                mPlayListener.start();
                getWatchPlayback().start();
            }
        }

        /**
         * After pausing, the play icon is shown so that the next click resumes.
         */
        public void pausePlay() {
            getWatchPlayback().pause();
            mPlayListener.pause();
            mPlayListener.setPlayIcon(true);
        }

        public void stopPlay() {
            getWatchPlayback().stop();
            mPlayListener.stop();
            mPlayListener.setPlayIcon(true);
        }

        /**
         * Pauses while playing; otherwise it starts if the player is available, or else
         * re-initialises, and that init's success starts playback.
         */
        public void onPlayClick() {
            if (getWatchPlayback().isPlaying()) {
                pausePlay();
            } else {
                if (getWatchPlayback().isAvaliable()) {
                    startPlay();
                } else {
                    initWatch();
                }
            }
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the label changes while dragging; the player itself seeks in
            // onStopTrackingTouch.
            mPlayListener.setProgressLabel(VhallUtil.converLongTimeToStr(progress), playerDurationTimeStr);
        }

        @Override
        public long getPlayTime() {
            // Integer division drops the remainder: a position of 125400 ms gives 125 seconds.
            return getWatchPlayback().getCurrentPosition() / 1000;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // The released seek bar position becomes the new playback position; playback starts
            // first if it has stopped, and then the player and the listener both seek to that
            // position.
            playerCurrentPosition = seekBar.getProgress();
            if (!getWatchPlayback().isPlaying()) {
                startPlay();
            }
            getWatchPlayback().seekTo(playerCurrentPosition);
            mPlayListener.seekTo(playerCurrentPosition);
        }

        public WatchPlayback getWatchPlayback() {
            // Built once; mContainerLayout is captured at build time, so initPlayBack should set
            // it before the first call.
            if (watchPlayback == null) {
                WatchPlayback.Builder builder = new WatchPlayback.Builder().context(mContext)
                        .containerLayout(mContainerLayout)
                        .callback(new WatchCallback());
                watchPlayback = builder.build();
            }
            return watchPlayback;
        }

        private class WatchCallback implements WatchPlayback.WatchEventCallback {

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {


                // The value logged beside each case names the state: the ready state reads the
                // duration and sizes the seek bar, and the ended state sets mIsEnd and stops
                // playback.
                switch (playbackState) {
                    case 3:
                        // 缓冲
                        mIsEnd = false;
                        mPlayListener.showProgressbar(true);
                        Log.i("testyqgVHallPlayer", "缓冲");
                        Log.e(TAG, "STATE_BUFFERING");
                        break;
                    case 5:
                        mIsEnd = true;
                        mPlayListener.showProgressbar(false);
                        // 结束
                        Log.i("testyqgVHallPlayer", "结束");
                        Log.e(TAG, "STATE_ENDED");
                        // stopPlay also shows the play icon, so the next click goes back through
                        // onPlayClick.
                        stopPlay();
                        break;
                    case 1:
                        //空闲
                        Log.i("testyqgVHallPlayer", "空闲");
                        Log.e(TAG, "STATE_IDLE");
                        break;
                    case 4:
                        // 准备
                        Log.i("testyqgVHallPlayer", "准备");
                        mIsEnd = false;
                        mPlayListener.showProgressbar(false);
                        // The cast to int caps the seek bar range at Integer.MAX_VALUE
                        // milliseconds, about 24.8 days.
                        playerDuration = getWatchPlayback().getDuration();
                        playerDurationTimeStr = VhallUtil.converLongTimeToStr(playerDuration);
                        mPlayListener.setSeekbarMax((int) playerDuration);
                        Log.e(TAG, "STATE_READY");
                        break;
                    case 2:
                        // 准备
                        mIsEnd = false;
                        mPlayListener.showProgressbar(true);
                        Log.i("testyqgVHallPlayer", "准备");
                        Log.e(TAG, "STATE_PREPARING");
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onError(Exception e) {
                // Any player exception hides the progress bar and stops playback, leaving the play
                // icon in place for a retry.
                mPlayListener.showProgressbar(false);
                stopPlay();
            }

            @Override
            public void onStartFailed(String msg) {
                // A failed start shows the message and puts the play icon back so the user can try
                // again.
                showMsg(msg);
                mPlayListener.setPlayIcon(true);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        }


        /**
         * The TimerTask runs on the timer's own thread, so it only sends an empty message, and the
         * handler makes the player and listener calls; both the first delay and the period are
         * 1000 ms.
         */
        private void handlePosition() {
            if (timer == null) {
                timer = new Timer();
                // 每秒通知主线程刷新播放进度
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000, 1000);
            }
        }

        public void onFreshData() {
            pos += limit;
        }

        @Override
        protected void onResume() {
            // Restarts playback if it is not playing and seeks back to the last position recorded
            // by the timer or the seek bar, so playback continues where it stopped.
            super.onResume();
            if (!getWatchPlayback().isPlaying()) {
                startPlay();
            }
            getWatchPlayback().seekTo(playerCurrentPosition);
            mPlayListener.seekTo(playerCurrentPosition);
        }

        @Override
        protected void onPause() {
            // Once paused, the handler stops updating playerCurrentPosition, so that field keeps
            // the point onResume returns to.
            super.onPause();
            pausePlay();
        }

        @Override
        public void onStop() {
            // Stopping also resets the play icon through stopPlay.
            super.onStop();
            stopPlay();
        }

        @Override
        protected void onDestroy() {
            // The timer is cancelled and cleared before the player is destroyed, so no further
            // ticks reach the handler after destroy.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            getWatchPlayback().destory();
        }

        @Override
        public boolean isPlayEnd(){
            // True from the ended state until a buffering, preparing or ready state clears it.
            return mIsEnd;
        }

    }

}
