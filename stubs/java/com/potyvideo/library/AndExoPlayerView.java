// Stand-in for the unserved com.potyvideo.library (AndExoPlayer, JitPack): AndExoPlayerView, a FrameLayout
// that plays a URL through the platform's android.widget.VideoView. (com.potyvideo.library.R is made by aapt.)
package com.potyvideo.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.util.HashMap;

/**
 * Video player view. A source that is set plays once it is prepared (play-when-ready, always on
 * here). Listener callbacks: setSource -> onExoPlayerLoading; VideoView prepared -> onExoReady;
 * buffering info -> onExoBuffering; completion -> onExoEnded; error -> onExoPlayerError;
 * startPlayer -> onExoPlayerStart; stopPlayer -> onExoPlayerFinished.
 */
public class AndExoPlayerView extends FrameLayout {

    private final VideoView videoView;
    private AndExoPlayerListener listener;

    public AndExoPlayerView(Context context) {
        this(context, null);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            if (listener != null) listener.onExoReady();
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) listener.onExoEnded();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onExoPlayerError("MediaPlayer error " + what + ", " + extra);
            return true; // handled: no platform error dialog
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener != null) listener.onExoBuffering();
            return false;
        });
    }

    /** Loads source (a URL) with the given request headers; onExoReady follows when it is prepared. */
    public void setSource(String source, HashMap<String, String> extraHeaders) {
        if (source == null) {
            if (listener != null) listener.onExoPlayerError("No source");
            return;
        }
        videoView.setVideoURI(Uri.parse(source), extraHeaders);
        if (listener != null) listener.onExoPlayerLoading();
    }

    public void setAndExoPlayerListener(AndExoPlayerListener listener) {
        this.listener = listener;
    }

    public void startPlayer() {
        videoView.start();
        if (listener != null) listener.onExoPlayerStart();
    }

    public void stopPlayer() {
        videoView.stopPlayback();
        if (listener != null) listener.onExoPlayerFinished();
    }
}
