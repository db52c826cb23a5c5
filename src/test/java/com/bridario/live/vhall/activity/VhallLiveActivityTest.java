/*
 * Runs VhallLiveActivity in push, live-watch and replay modes, chosen by the flag extra. It acts
 * as the SDK by calling the callbacks the activity gave its Broadcast, WatchLive or WatchPlayback,
 * then reading their recorded state. Rx computation timers run on a TestScheduler that moves only
 * when the test advances it. Io and main-thread Rx work runs inline, and Handler delays advance
 * through the main looper.
 */
package com.bridario.live.vhall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridario.live.R;
import com.bridario.live.rongcloud.model.LiveInfo;
import com.bridario.live.vhall.manager.VhallManager;
import com.vhall.business.Broadcast;
import com.vhall.business.MessageServer;
import com.vhall.business.WatchLive;
import com.vhall.business.WatchPlayback;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Push, watch and replay through VhallLiveActivity, with the Vhall stand-in's events handed in. */
@RunWith(RobolectricTestRunner.class)
public class VhallLiveActivityTest {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // The handlers are installed before any activity is built so its timers use them, and
        // tearDown resets them for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Shared static ids, set afresh so each test starts from the same values; the null user id
        // is what makes chat ask for a login.
        LiveInfo.broId = "bro1";
        LiveInfo.watchId = "watch1";
        LiveInfo.userVhallId = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static ActivityController<VhallLiveActivity> start(int flag) {
        // The flag extra picks which manager the activity builds; tests reach it through
        // activity.manager and cast it to the matching type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VhallLiveActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(VhallLiveActivity.class, intent).setup();
    }

    private static String error(VhallLiveActivity activity) {
        TextView error = (TextView) activity.findViewById(R.id.live_error);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void pushStartsRetriesAfterAnErrorAndSwitchesCamera() {
        VhallLiveActivity activity = start(VhallManager.FLAG_PUSH_STREAM).get();
        Broadcast broadcast = ((VhallManager.PushStreamManager) activity.manager).getBroadcast();
        assertTrue(broadcast.started);
        assertTrue(activity.findViewById(R.id.live_camera).getKeepScreenOn());

        // State 20151 is reported first. The error that follows must show the disconnection text
        // and restart the push one second later.
        broadcast.callback.onStateChanged(20151);
        int starts = broadcast.starts;
        broadcast.callback.onError(20105, "lost");
        assertEquals(activity.getString(R.string.live_network_disconnection), error(activity));
        // The retry waits on the main looper, not on the Rx clock, so only idling the looper by a
        // second fires it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(starts + 1, broadcast.starts);

        // A second camera is registered so the switch has one to move to; the expected id 1
        // assumes the view began on camera 0.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        activity.findViewById(R.id.live_switch_camera).performClick();
        assertEquals(1, broadcast.cameraView.cameraId);
    }

    @Test
    public void watchReconnectsWhileStoppedAndSwitchesDefinition() {
        VhallLiveActivity activity = start(VhallManager.FLAG_PULL_STREAM).get();
        WatchLive watch = ((VhallManager.PullStreamManager) activity.manager).getWatchLive();
        assertTrue(watch.started);
        assertTrue(watch.userId.startsWith("user"));

        // After state 20256 the activity polls once a second on the Rx clock. The first tick shows
        // the loading text and restarts the watch.
        watch.callback.onStateChanged(20256);
        int starts = watch.starts;
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.live_loading), error(activity));
        assertEquals(starts + 1, watch.starts);
        // At 62 seconds in all, the text turns to host-away. The 7 starts are the one at the first
        // tick plus those at ticks 10, 20, 30, 40, 50 and 60.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.live_host_is_going), error(activity));
        assertEquals(starts + 7, watch.starts); // a restart every tenth tick

        // State 20254 ends the cycle: thirty more seconds hide the error and add no starts.
        watch.callback.onStateChanged(20254);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        assertEquals(null, error(activity));
        assertEquals(starts + 7, watch.starts);

        // With state 20251 and definition 1, event 33 must drop the definition to 0 and stop the
        // watch, which starts again after a 500 ms main-looper delay.
        watch.callback.onStateChanged(20251);
        watch.setDefinition(1);
        MessageServer.MsgInfo msg = new MessageServer.MsgInfo();
        msg.event = 33;
        watch.messageCallback.onEvent(msg);
        assertEquals(0, watch.getDefinition());
        assertFalse(watch.started);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(watch.started);
    }

    @Test
    public void chatWithoutALoggedInUserAsksToLogIn() {
        VhallLiveActivity activity = start(VhallManager.FLAG_PULL_STREAM).get();
        ((EditText) activity.findViewById(R.id.live_chat_text)).setText("hello");
        // Without a logged-in user the text is never sent, and only a toast is shown.
        activity.findViewById(R.id.live_chat_send).performClick();
        assertEquals(activity.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertTrue(((VhallManager.PullStreamManager) activity.manager).getWatchLive().textsSent.isEmpty());
    }

    @Test
    public void replayPlaysPausesSeeksAndEnds() {
        ActivityController<VhallLiveActivity> controller = start(VhallManager.FLAG_PLAY_BACK);
        VhallLiveActivity activity = controller.get();
        WatchPlayback playback = ((VhallManager.PlayBackManager) activity.manager).getWatchPlayback();
        TextView play = (TextView) activity.findViewById(R.id.live_play);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.live_seekbar);
        assertTrue(playback.isPlaying());

        // duration is set before state 4 is reported, which is when the seek bar takes 125000 ms
        // as its maximum.
        playback.duration = 125000;
        playback.callback.onStateChanged(true, 4);
        assertEquals(125000, seekBar.getMax());
        // Moving the bar relabels position/duration as hh:mm:ss: 60000 ms is 00:01:00 and 125000
        // ms is 00:02:05.
        seekBar.setProgress(60000);
        assertEquals("00:01:00/00:02:05",
                ((TextView) activity.findViewById(R.id.live_progress_label)).getText().toString());

        play.performClick();
        assertFalse(playback.isPlaying());
        assertEquals(activity.getString(R.string.live_play), play.getText().toString());
        // setProgress alone does not end a touch, so the listener's onStopTrackingTouch is called
        // by hand. Releasing must resume play at 90000 ms.
        seekBar.setProgress(90000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(playback.isPlaying());
        assertEquals(90000, playback.getCurrentPosition());

        // State 5 must stop playback and mark the end of play.
        playback.callback.onStateChanged(true, 5);
        assertFalse(playback.isPlaying());
        assertTrue(activity.manager.isPlayEnd());
        controller.pause().stop().destroy();
        assertTrue(playback.destroyed);
    }
}
