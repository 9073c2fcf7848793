/*
 * Plays one YouTube video in a full-screen, title-less window. The video id arrives as the "data"
 * intent extra and is loaded only once the player reports it is ready. The player options turn on
 * the player controls and its fullscreen button. That button ends the screen instead of expanding,
 * and onDestroy releases the player view.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melredor.mata.mandir.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class VideoPlayerYoutube extends BaseActivity {

    YouTubePlayerView youtube_player_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws, so the window
        // setup has to stay above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player_youtube);

        youtube_player_view = findViewById(R.id.youtube_player_view);

        // Passing 1 to controls and fullscreen enables both. The fullscreen button must be on, or
        // the listener added in onReady could never fire.
        IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                .controls(1)
                .fullscreen(1)
                .build();

        youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The string extra is used directly as the video id. A start time of 0f plays from
                // the beginning. Adding the fullscreen listener here ties it to a player that is
                // already ready.
                youTubePlayer.loadVideo(getIntent().getStringExtra("data"), 0f);

                // Entering fullscreen closes the player screen
                youtube_player_view.addFullscreenListener(new FullscreenListener() {
                    @Override
                    public void onEnterFullscreen(@NonNull View view, @NonNull Function0<Unit> exitFullscreen) {
                        youTubePlayer.pause();
                        finish();
                    }

                    @Override
                    public void onExitFullscreen() {

                    }
                });
            }
        }, false, iFramePlayerOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player view frees its web player. Leaving this out would keep playback
        // resources alive after the activity is gone.
        youtube_player_view.release();
    }
}
