package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.melredor.mata.mandir.R;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.util.HashMap;

/**
 * Plays one video file full-screen. The direct video URL comes from the "data" intent extra.
 */
public class VideoPlayer extends BaseActivity {

    AndExoPlayerView andExoPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player);

        andExoPlayerView = findViewById(R.id.andExoPlayerView);

        andExoPlayerView.setAndExoPlayerListener(new AndExoPlayerListener() {
            @Override
            public void onExoPlayerStart() {

            }

            @Override
            public void onExoPlayerLoading() {

            }

            @Override
            public void onExoEnded() {

            }

            @Override
            public void onExoIdle() {

            }

            @Override
            public void onExoReady() {
                // Playback starts as soon as the source is ready, with no tap needed.
                andExoPlayerView.startPlayer();
            }

            @Override
            public void onExoPlayerError(String message) {

            }

            @Override
            public void onExoPlayerFinished() {

            }

            @Override
            public void onExoBuffering() {

            }
        });
        // The listener is set first so that onExoReady is not missed. No extra request headers are
        // sent. A missing "data" extra passes null as the source.
        andExoPlayerView.setSource(getIntent().getStringExtra("data"), new HashMap<>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen closes.
        andExoPlayerView.stopPlayer();
    }
}
