/*
 * Hosts one live-video screen whose mode comes from the intent's flag extra. onCreate looks up the
 * views, builds a VhallManager for that flag and registers itself as the manager's PlayListener.
 * It then shows the camera preview or the player container and hides the other. User actions and
 * lifecycle events go to the manager, and the manager calls the PlayListener methods back to
 * update the views.
 */
package com.bridario.live.vhall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vhall.business.widget.ContainerLayout;
import com.vhall.vhalllive.pushlive.CameraFilterView;
import com.bridario.live.R;
import com.bridario.live.rongcloud.listener.PlayListener;
import com.bridario.live.vhall.manager.VhallManager;

/**
 * Live video: pushes (flag FLAG_PUSH_STREAM), watches (FLAG_PULL_STREAM) or replays (FLAG_PLAY_BACK) the session
 * in LiveInfo.
 */
public class VhallLiveActivity extends Activity implements PlayListener {
    /** The camera that push opens. */
    public static int mFacingId = 0;

    /**
     * Built in onCreate; every listener and lifecycle method after that relies on it being set.
     */
    VhallManager manager;
    /**
     * The view whose keep-screen-on flag follows the stream state: the camera view when pushing,
     * otherwise the player container.
     */
    private View videoView;
    private TextView errorText;
    private ProgressBar progressBar;
    private TextView playButton;
    private SeekBar seekBar;
    private TextView progressLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vhall_live_activity);
        // A missing flag extra means watching a live stream.
        int flag = getIntent().getIntExtra("flag", VhallManager.FLAG_PULL_STREAM);
        errorText = (TextView) findViewById(R.id.live_error);
        progressBar = (ProgressBar) findViewById(R.id.live_progressbar);
        playButton = (TextView) findViewById(R.id.live_play);
        seekBar = (SeekBar) findViewById(R.id.live_seekbar);
        progressLabel = (TextView) findViewById(R.id.live_progress_label);
        final EditText chatText = (EditText) findViewById(R.id.live_chat_text);
        CameraFilterView cameraView = (CameraFilterView) findViewById(R.id.live_camera);
        ContainerLayout containerLayout = (ContainerLayout) findViewById(R.id.live_container);
        View switchCamera = findViewById(R.id.live_switch_camera);

        // The listener is registered before any of the init calls below, so the manager already
        // has it while it initialises.
        manager = new VhallManager.Builder(this).build(flag);
        manager.setPlayListener(this);
        // Push shows only the camera preview, hides the player container and hands the camera to
        // the manager.
        if (flag == VhallManager.FLAG_PUSH_STREAM) {
            videoView = cameraView;
            containerLayout.setVisibility(View.GONE);
            manager.initCamera(cameraView);
        } else {
            videoView = containerLayout;
            // Watching and replay use the container, so the camera preview and its switch button
            // are hidden; no camera is opened in these modes.
            cameraView.setVisibility(View.GONE);
            switchCamera.setVisibility(View.GONE);
            if (flag == VhallManager.FLAG_PULL_STREAM) {
                manager.initLivePlayer(containerLayout);
            } else {
                manager.initPlayBack(containerLayout);
            }
        }
        // The playback bar stays visible only for replay; push and live watching hide it.
        if (flag != VhallManager.FLAG_PLAY_BACK) {
            findViewById(R.id.live_playback_bar).setVisibility(View.GONE);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.onPlayClick();
            }
        });
        // Seek bar moves are passed on as they happen and again when a drag ends. fromUser lets
        // the manager tell drags apart from its own setSeekbarCurrentPosition updates, which also
        // fire onProgressChanged.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                manager.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                manager.onStopTrackingTouch(seekBar);
            }
        });
        findViewById(R.id.live_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.sendChat(chatText.getText().toString());
                // The field is cleared right after the text is handed over, whatever the send's
                // outcome.
                chatText.setText("");
            }
        });
        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.switchCamera();
            }
        });
    }

    /**
     * resume and pause follow the activity's visibility, and destroy releases the manager when the
     * screen goes away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        manager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.destroy();
    }

    @Override
    public void onBackPressed() {
        // finishBroadcast runs before super finishes the activity, so it always comes before the
        // manager's destroy in onDestroy.
        manager.finishBroadcast();
        super.onBackPressed();
    }

    @Override
    public void errorShow(String msg) {
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorHide() {
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void showProgressbar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayIcon(boolean play) {
        playButton.setText(play ? R.string.live_play : R.string.live_pause);
    }

    @Override
    public void setSeekbarMax(int max) {
        seekBar.setMax(max);
    }

    @Override
    public void setSeekbarCurrentPosition(int position) {
        seekBar.setProgress(position);
    }

    /**
     * Like setSeekbarCurrentPosition, this only moves the bar; it does not seek the stream.
     */
    @Override
    public void seekTo(long position) {
        seekBar.setProgress((int) position);
    }

    @Override
    public void setProgressLabel(String position, String duration) {
        // Joins the two strings with a slash, for example 00:01:05/00:10:00 when both come from
        // VhallUtil.converLongTimeToStr.
        progressLabel.setText(position + "/" + duration);
    }

    @Override
    public void startPush() {
        // All four state callbacks only toggle keep-screen-on for videoView: on while pushing or
        // playing, and off once paused or stopped.
        videoView.setKeepScreenOn(true);
    }

    @Override
    public void start() {
        videoView.setKeepScreenOn(true);
    }

    @Override
    public void pause() {
        videoView.setKeepScreenOn(false);
    }

    @Override
    public void stop() {
        videoView.setKeepScreenOn(false);
    }
}
