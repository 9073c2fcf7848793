/*
 * Shows a category's videos: it posts the category id to the video list endpoint, fills a
 * horizontal strip of top categories and a vertical list of related videos, and plays the selected
 * video either in the AndExoPlayerView or in a YouTube player. Every selection goes through
 * setupPlayer, which also resets the share state (name, p_id and the thumbnail lists) to that
 * video. Sharing first asks the server for a token for p_id and c_id and builds a link from it. It
 * then sends the link with the video's thumbnail, downloading the thumbnail and saving it to the
 * media store when no saved copy exists yet. Auto-advance works by moving current_pos, setting
 * p_id and reloading the list; the reload's response then selects that id.
 */
package com.melredor.mata.mandir.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.NewHomeTopCateAdapter;
import com.melredor.mata.mandir.controllers.adapters.RelatedVideosAdapter;
import com.melredor.mata.mandir.data_model.VideosData;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class VideoListActivity extends BaseActivity {


    Toolbar app_bar_toolbar;
    ImageView btn_full_screen, btn_home;
    YouTubePlayerView youtube_player_view;
    /**
     * Set only once the YouTube view reports ready; while it is null, setupPlayer initializes the
     * view instead of loading into it.
     */
    YouTubePlayer youTubePlayer;
    /**
     * Last YouTube id handed to setupPlayer. The full screen listener reads this field rather than
     * the id captured at initialization, so it opens whatever video is current.
     */
    String video_id = "";
    RelativeLayout video_view_container;
    /**
     * Last parsed list response; the related-list click and the end-of-video handler index into
     * its data by position.
     */
    VideosData videosData;
    TextView txt_no_product_found, txt_video_title, txt_video_description;
    AndExoPlayerView video_new_top_banner;
    RecyclerView relatedVideosRecyclerView, top_home_cate_recyclerview;
    LinearLayout video_detail_container;
    AppCompatButton btn_share_now;
    /**
     * url_p is the link built from the server token, and c_id is the category sent with later
     * reloads and every token request. p_id is the id of the selected video, empty until a
     * selection, and name is its title, used as the share text.
     */
    String url_p = "", c_id = "", p_id = "", name = "";
    CardView top_cate_card;

    /**
     * Media store URIs of thumbnails already saved for the current video; when it is non-empty,
     * sharing reuses the first one instead of downloading again.
     */
    ArrayList<Uri> imagesList = new ArrayList<>();
    /**
     * Thumbnail URLs for the current video, downloaded by shareImages when imagesList is empty.
     */
    ArrayList<String> imageNoList = new ArrayList<>();
    /**
     * Index of the playing item, changed by the related-list click and by onExoEnded. A reload
     * that selects by p_id leaves it as it is.
     */
    int current_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        btn_full_screen = findViewById(R.id.btn_full_screen);
        youtube_player_view = findViewById(R.id.youtube_player_view);
        video_view_container = findViewById(R.id.video_view_container);
        txt_no_product_found = findViewById(R.id.txt_no_product_found);
        video_new_top_banner = findViewById(R.id.video_new_top_banner);
        relatedVideosRecyclerView = findViewById(R.id.relatedVideosRecyclerView);
        txt_video_title = findViewById(R.id.txt_video_title);
        txt_video_description = findViewById(R.id.txt_video_description);
        video_detail_container = findViewById(R.id.video_detail_container);
        btn_share_now = findViewById(R.id.btn_share_now);
        top_home_cate_recyclerview = findViewById(R.id.top_home_cate_recyclerview);
        top_cate_card = findViewById(R.id.top_cate_card);

        btn_home = findViewById(R.id.btn_home);
        // Dashboard is started without finishing this activity, so going back returns here.
        btn_home.setOnClickListener(v -> {
            startActivity(new Intent(mContext, Dashboard.class));
        });

        app_bar_toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        app_bar_toolbar.setTitle(getIntent().getStringExtra("name"));
        // c_id falls back to the stored R_URL value when no id extra is given. The first request
        // below still sends the raw extra, so only later reloads and token requests use the
        // fallback.
        if (getIntent().getStringExtra("id") != null) {
            c_id = getIntent().getStringExtra("id");
        } else {
            c_id = AppData.getString(getApplicationContext(), "R_URL");
        }

        getVideosList(getIntent().getStringExtra("id"));

        // p_id is read at click time, so the share covers whichever video setupPlayer last
        // selected.
        btn_share_now.setOnClickListener(view -> {
            getProductToken(p_id);
        });

    }

    /**
     * Posts p_id and c_id to the share link endpoint, then builds url_p from the token_no of the
     * first element of data and opens a share chooser with the title, the link and the thumbnail.
     * A status other than 200 is ignored without a message. A JSON error on the outer object shows
     * a snack bar, while one inside the data is only printed.
     */
    private void getProductToken(String p_id) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> getPtoken = cmdFactory.getPtokenNew(p_id, c_id);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(getPtoken);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_PRODUCT_SHARE_LINK);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {
                                JSONObject data_json_obj = jsonObject.getJSONArray("data").getJSONObject(0);
                                url_p = BASE_URL_1 + "/videoshare?token=" + data_json_obj.getString("token_no");
                                // From API 33 (TIRAMISU) no storage permission is checked here.
                                // Below it, either read or write access must already be granted,
                                // since the thumbnail may be written to the media store.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                                    // A thumbnail already saved for this video is shared directly.
                                    // Otherwise shareImages downloads it and shares once saving
                                    // finishes, so the chooser opens later and asynchronously.
                                    if (!imagesList.isEmpty()) {
                                        String shareText = name + "\n\n" + url_p;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                                        intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                        intent.setType("image/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(Intent.createChooser(intent, "send"));
                                    } else {
                                        shareImages(imageNoList, "");
                                    }

                                } else {
                                    // The || short-circuits: when read access is granted, the
                                    // write check is skipped. When it is not, the write check also
                                    // runs and may raise its own request.
                                    if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                                        if (!imagesList.isEmpty()) {
                                            String shareText = name + "\n\n" + url_p;
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                            intent.setType("image/*");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(Intent.createChooser(intent, "send"));
                                        } else {
                                            shareImages(imageNoList, "");
                                        }
                                    } else {
                                        // Both checks run again here for their side effect of
                                        // requesting the missing permissions. Nothing in this
                                        // method retries the share, so the user must press share
                                        // again after granting.
                                        Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                        isWriteStoragePermissionGranted();
                                        isReadStoragePermissionGranted();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }


            @Override
            public void onFailed(int code) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });

        webServiceExecutor.execute();
    }

    /**
     * Returns whether read access is granted and, when it is not, asks for it with request code 3
     * as a side effect, so each call can show a dialog.
     */
    private boolean isReadStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("ContentValues", "Permission is granted1");
            return true;
        } else {
            Log.v("ContentValues", "Permission is revoked1");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    /**
     * Works like the read check but for write access, with request code 2.
     */
    private boolean isWriteStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("ContentValues", "Permission is granted2");
            return true;
        } else {

            Log.v("ContentValues", "Permission is revoked2");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

    /**
     * Starts one independent download per URL and passes the total count, so the task that
     * completes the set can trigger the share. With an empty list nothing is started and no
     * chooser opens.
     */
    private void shareImages(ArrayList<String> images, String shareWith) {

        for (int i = 0; i < images.size(); i++) {
            getImageBitmap(images.get(i), images.size(), shareWith);
        }

    }

    /**
     * Downloads url on a background thread and decodes it; on the main thread the bitmap is saved
     * to the media store and its URI appended to imagesList. Tasks may finish in any order, and
     * the share fires in the task whose addition makes imagesList reach size. For example, with
     * one thumbnail URL size is 1, and the first saved URI triggers it.
     */
    private void getImageBitmap(String url, int size, String shareWith) {

        AsyncTask<String, Integer, Bitmap> task = new AsyncTask<String, Integer, Bitmap>() {
            // Called to initiate the background activity
            @Override
            protected Bitmap doInBackground(String... urls) {
                Bitmap bitmap = null;
                try {
                    // Only IOException is caught. A failed connection or a response that is not an
                    // image yields null, which onPostExecute treats as nothing to share.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return bitmap;
            }

            // Called once the background activity has completed
            @Override
            protected void onPostExecute(Bitmap result) {

                if (result == null) return; // download or decoding failed: nothing to share
                Uri saved = getLocalBitmapUri(result);
                if (saved == null) return; // the gallery did not take it: nothing to share
                imagesList.add(saved);

                // imagesList is cleared only by setupPlayer, so this count includes every URI
                // saved for the current video since it was selected.
                if (imagesList.size() == size) {
                    try {
                        // The empty string is the only value of shareWith that shares. Any other value
                        // only collects URIs.
                        if (shareWith.equals("")) {
                            String shareText = name + "\n\n" + url_p;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Only the first URI is attached, even when several images were saved.
                            startActivity(Intent.createChooser(intent, "send"));
                        }
                    } catch (Exception e) {
                        Log.e("Error on sharing", e + " ");
                        Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        task.execute();
    }

    // Saves the bitmap to the media store and returns its URI, or null when the store refuses it
    private Uri getLocalBitmapUri(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap itself under a title made of IMG_ and the text form of the
        // current time. It returns a content URI string, or null on failure.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "IMG_"+ Calendar.getInstance().getTime(), null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Posts the category id to the list endpoint and rebuilds both lists from the response. With
     * p_id set, as after auto-advance, the entry with that id is played; otherwise the first entry
     * is.
     */
    private void getVideosList(String id) {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> getHomeVideos = cmdFactory.getVideosList(id);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(getHomeVideos);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_FETCH_VIDEOS_LIST);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {
                                // Gson maps the whole response object, so VideosData carries the
                                // top category list and the video data list side by side.
                                videosData = new Gson().fromJson(String.valueOf(jsonObject), VideosData.class);
                                // The response must include the top category list, since size() is
                                // called on it directly.
                                if (videosData.getTopCategory().size() != 0) {
                                    NewHomeTopCateAdapter newHomeTopCateAdapter = new NewHomeTopCateAdapter(videosData.getTopCategory(), mContext, mActivity);
                                    top_home_cate_recyclerview.setAdapter(newHomeTopCateAdapter);
                                    top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    newHomeTopCateAdapter.notifyDataSetChanged();
                                    top_cate_card.setVisibility(View.VISIBLE);
                                } else {
                                    top_cate_card.setVisibility(View.GONE);
                                }

                                if (videosData.getData().isEmpty()) {
                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    video_view_container.setVisibility(View.GONE);
                                    video_detail_container.setVisibility(View.GONE);
                                } else {
                                    txt_no_product_found.setVisibility(View.GONE);
                                    video_view_container.setVisibility(View.VISIBLE);

                                    int index_pos = 0;
                                    // p_id is non-empty only after setupPlayer or onExoEnded has
                                    // set it, and it must be numeric for parseInt. The loop does
                                    // not stop at a match, so if two entries share the id, the
                                    // last one is played and its position is passed to the
                                    // adapter. With no match nothing is played and index_pos stays
                                    // 0.
                                    if (!p_id.isEmpty()) {
                                        for (int i = 0; i < videosData.getData().size(); i++) {
                                            if (videosData.getData().get(i).getId() == Integer.parseInt(p_id)) {
                                                name = videosData.getData().get(i).getName();
                                                // setupPlayer clears this list again and keeps only its own thumbnail.
                                                imageNoList.add(videosData.getData().get(i).getThumpImage());
                                                setupPlayer(videosData.getData().get(i));
                                                index_pos = i;
                                            }
                                        }
                                    } else {
                                        setupPlayer(videosData.getData().get(0));
                                    }

                                    RelatedVideosAdapter adapter = new RelatedVideosAdapter(videosData.getData(), mContext,
                                            s -> {
                                                // The adapter reports the tapped position as a
                                                // string, which is parsed back to an index into the
                                                // same data list.
                                                VideosData.Datum datum = videosData.getData().get(Integer.parseInt(s));

                                                current_pos = Integer.parseInt(s);
                                                setupPlayer(datum);
                                            }, index_pos);
                                    relatedVideosRecyclerView.setAdapter(adapter);
                                    relatedVideosRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                    adapter.notifyDataSetChanged();
                                }

                            } catch (JsonSyntaxException e) {
                                // A body Gson cannot map is rethrown unchecked from the response
                                // callback rather than shown as a message.
                                throw new RuntimeException(e);
                            }
                        } else {
                            // A status other than 200 shows the empty text but leaves the detail
                            // container as it was.
                            txt_no_product_found.setVisibility(View.VISIBLE);
                            video_view_container.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }


            @Override
            public void onFailed(int code) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });

        webServiceExecutor.execute();


    }

    /**
     * Makes datum the current video: it resets the share state to the video's name, id and single
     * thumbnail URL, fills the title and description, then picks the player. The video type with a
     * URL plays in the AndExoPlayerView, with a full screen button that opens VideoPlayer. Every
     * other case treats the URL field as a YouTube id.
     */
    private void setupPlayer(VideosData.Datum datum) {
        name = datum.getName();
        imagesList.clear();
        imageNoList.clear();
        imageNoList.add(datum.getThumpImage());
        p_id = String.valueOf(datum.getId());
        txt_video_title.setText(datum.getName());
        // Concatenating with "" turns a null second row into the text "null" rather than throwing.
        txt_video_description.setText("" + datum.getRow2());
        // The type must be non-null, because equals is called on it; the URL check only decides
        // between the two players.
        if (datum.getVideo().getType().equals("video") && datum.getVideo().getVideourl() != null) {
            HashMap<String, String> header = new HashMap<>();
            header.put("foo", "bar");
            video_new_top_banner.setSource(datum.getVideo().getVideourl(), header);
            video_new_top_banner.setVisibility(View.VISIBLE);
            btn_full_screen.setVisibility(View.VISIBLE);
            youtube_player_view.setVisibility(View.GONE);
            btn_full_screen.setOnClickListener(view -> startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data", datum.getVideo().getVideourl())));
            video_new_top_banner.setAndExoPlayerListener(new AndExoPlayerListener() {
                @Override
                public void onExoPlayerStart() {

                }

                @Override
                public void onExoPlayerLoading() {

                }

                @Override
                public void onExoEnded() {

                    // At the last item, playback simply stops. Otherwise the next item's id goes
                    // into p_id and the list is fetched again with c_id, and the response handler
                    // finds that id and calls setupPlayer, so advancing costs a network round
                    // trip. For example, with three items and current_pos 1, position 2 is
                    // selected; at position 2 nothing happens.
                    if (current_pos != videosData.getData().size() - 1) {
                        current_pos++;
                        VideosData.Datum datum = videosData.getData().get(current_pos);

                        p_id = datum.getId().toString();

                        Log.e("STEPS_VALUE", current_pos + " => " + datum.getName() + " => " + p_id);
                        video_new_top_banner.stopPlayer();
                        getVideosList(c_id);
                    }

                }

                @Override
                public void onExoIdle() {

                }

                @Override
                public void onExoReady() {
                    // Playback starts as soon as the source is ready, so each selection plays
                    // automatically.
                    video_new_top_banner.startPlayer();
                }

                @Override
                public void onExoPlayerError(String s) {

                }

                @Override
                public void onExoPlayerFinished() {

                }

                @Override
                public void onExoBuffering() {

                }
            });
        } else {
            video_new_top_banner.setVisibility(View.GONE);
            btn_full_screen.setVisibility(View.GONE);
            youtube_player_view.setVisibility(View.VISIBLE);
            if (datum.getVideo().getVideourl() != null && !datum.getVideo().getVideourl().isEmpty()) {
                String videoId = datum.getVideo().getVideourl();
                video_id = videoId;
                // The YouTube view is initialized once, here. Later selections load into the
                // existing player, and until onReady runs youTubePlayer stays null.
                if (youTubePlayer == null) {
                    getLifecycle().addObserver(youtube_player_view);
                    IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                            .controls(1)
                            .fullscreen(1) // enable full screen button
                            .build();
                    youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(YouTubePlayer mYouTubePlayer) {
                            youTubePlayer = mYouTubePlayer;
                            // videoId here is the id from the selection that initialized the view,
                            // not any later one.
                            youTubePlayer.loadVideo(videoId, 0);


                            // Entering full screen is undone at once, and the exit callback then
                            // opens VideoPlayerYoutube with the current video_id. The player's own
                            // full screen button therefore acts as a launcher for that activity.
                            youtube_player_view.addFullscreenListener(new FullscreenListener() {
                                @Override
                                public void onEnterFullscreen(View view, Function0<Unit> exitFullscreen) {

                                    exitFullscreen.invoke();
                                }

                                @Override
                                public void onExitFullscreen() {

                                    startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data", video_id));
                                }
                            });
                        }
                    }, false, options);

                } else {
                    youTubePlayer.loadVideo(videoId, 0);
                }
            } else {
                // An empty or missing id hides both the YouTube view and the full screen button, so
                // no player is shown.
                youtube_player_view.setVisibility(View.GONE);
                btn_full_screen.setVisibility(View.GONE);
            }
        }
    }

}
