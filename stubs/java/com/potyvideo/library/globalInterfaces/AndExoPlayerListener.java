// Stand-in for the unserved com.potyvideo.library (AndExoPlayer, JitPack): the player listener of AndExoPlayerView.
package com.potyvideo.library.globalInterfaces;

/** Player events of AndExoPlayerView, called on the main thread. */
public interface AndExoPlayerListener {

    /** startPlayer() was called. */
    void onExoPlayerStart();

    /** A source was set and is loading. */
    void onExoPlayerLoading();

    /** stopPlayer() was called. */
    void onExoPlayerFinished();

    /** The source could not be played. */
    void onExoPlayerError(String errorMessage);

    /** The video played to its end. */
    void onExoEnded();

    /** Playback stalled to buffer. */
    void onExoBuffering();

    /** The player is idle. (Part of the interface; this stand-in has no state that calls it.) */
    void onExoIdle();

    /** The source is prepared and can play. */
    void onExoReady();
}
