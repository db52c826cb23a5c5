/*
 * Lets a stream manager update the playing screen without knowing its views. VhallLiveActivity
 * implements it and registers itself with VhallManager.
 */
package com.bridario.live.rongcloud.listener;

/**
 * What a stream manager shows on its screen.
 */
public interface PlayListener {
    void errorShow(String msg);

    void errorHide();

    void showProgressbar(boolean show);

    void setPlayIcon(boolean play);

    void setSeekbarMax(int max);

    void setSeekbarCurrentPosition(int position);

    void seekTo(long position);

    void setProgressLabel(String position, String duration);

    void startPush();

    void start();

    void pause();

    void stop();
}
