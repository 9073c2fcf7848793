/*
 * Plays the videos of one category and shares a link to the one on screen. Opening a deep link
 * starts a chain of three requests: onCreate passes the link's token to getProductID, whose reply
 * sets p_id and c_id and calls getVideosList, whose reply fills both lists and hands the matching
 * video to setupPlayer. setupPlayer picks the on-page player or the YouTube view and resets the
 * shared share state (name, p_id, imagesList, imageNoList). The share button calls
 * getProductToken, which builds url_p and either reuses a saved thumbnail Uri or downloads it
 * through shareImages, getImageBitmap and getLocalBitmapUri before opening the send chooser.
 */
package com.melredor.mata.mandir.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL;
import static androidx.recyclerview.widget.LinearLayoutManager.VERTICAL;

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

import androidx.annotation.NonNull;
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

/**
 * Every network reply arrives through a ResponseListener and writes the fields below. Later steps
 * read those fields instead of taking parameters, so the order of the calls decides what gets
 * played and shared.
 */
public class VideoListActivityNew extends BaseActivity {
    Toolbar app_bar_toolbar;
    RecyclerView relatedVideosRecyclerView, top_home_cate_recyclerview;
    ImageView btn_full_screen, btn_home;
    YouTubePlayerView youtube_player_view;
    RelativeLayout video_view_container;
    TextView txt_no_product_found, txt_video_description, txt_video_title;
    AndExoPlayerView video_new_top_banner;
    LinearLayout video_detail_container;
    AppCompatButton btn_share_now;
    /**
     * Last parsed list reply. onExoEnded and the related-list click read from it, so it must be
     * set before either can run.
     */
    VideosData videosData;
    /**
     * Stays null until the first YouTube onReady. setupPlayer uses it to choose between starting
     * the YouTube view and calling loadVideo again.
     */
    YouTubePlayer youTubePlayer;
    /**
     * Id of the last YouTube video loaded. Leaving fullscreen reads this field, not the id
     * captured at init, so it always follows the latest loadVideo.
     */
    String video_id = "";
    /**
     * Share link built from the last token reply. It is only read while that reply is being
     * handled or by the downloads it starts.
     */
    String url_p = "";
    /**
     * p_id holds the product id as text, starts empty and is overwritten by setupPlayer and
     * onExoEnded. c_id is the category every list fetch uses. name is the title placed in the
     * share text.
     */
    String c_id = "", p_id = "", name = "";
    /**
     * Gallery Uris of saved thumbnails. Its size is compared with the download count to know when
     * every download has finished.
     */
    ArrayList<Uri> imagesList = new ArrayList<>();
    /**
     * Thumbnail URLs waiting to be downloaded for sharing. setupPlayer leaves it holding one
     * entry.
     */
    ArrayList<String> imageNoList = new ArrayList<>();
    CardView top_cate_card;
    /**
     * Index in videosData.getData() of the video now playing. onExoEnded uses it to move to the
     * next item.
     */
    int current_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View lookups must follow setContentView, because findViewById returns views from that
        // layout.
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

        // Opens the dashboard without finishing this screen, so Back returns here.
        btn_home.setOnClickListener(v -> {
            startActivity(new Intent(mContext, Dashboard.class));
        });

        app_bar_toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        // The title comes from the "name" extra. A deep link that lacks this extra gives a null
        // title.
        app_bar_toolbar.setTitle(getIntent().getStringExtra("name"));
        // Example: a link ending "?token=XYZ" splits into two parts, so s[1] is "XYZ". A link with
        // no '=' (or no data, which String.valueOf turns into "null") throws here; the error is
        // only logged and nothing loads. Text after a second '=' is dropped.
        try {
            // The deep link carries the token after the first '='
            String[] s = String.valueOf(getIntent().getData()).split("=");
            String r_token = s[1];
            getProductID(r_token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // p_id is read at click time, so the share follows whatever setupPlayer or onExoEnded set
        // last. Before the first reply it is still empty.
        btn_share_now.setOnClickListener(v -> getProductToken(p_id));
    }

    /**
     * Asks the server for a share token for the pid and c_id pair. The share then uses the token
     * reply together with the current thumbnail state.
     */
    private void getProductToken(String pid) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> data = cmdFactory.getPtokenNew(pid, c_id);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(data);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_PRODUCT_SHARE_LINK);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                // All three requests here use REQUEST_CODE, so this check cannot tell them apart.
                // Each listener only ever receives its own executor's reply.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // A status other than 200 ends silently. Only a body that is not JSON
                        // shows the snackbar.
                        if (status == 200) {
                            try {
                                JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
                                // Example: token_no "abc" gives url_p = BASE_URL_1 +
                                // "/videoshare?token=abc". Only the first element of "data" is
                                // read.
                                url_p = BASE_URL_1 + "/videoshare?token=" + object.getString("token_no");

                                // On Android 13 (API 33) and later, sharing goes ahead with no
                                // storage permission check. Below that, either the read or the
                                // write grant is enough.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                    // Once the shown video's thumbnail has been saved, imagesList
                                    // is non-empty. A later share of the same video reuses it
                                    // without downloading again; setupPlayer empties the list.
                                    if (!imagesList.isEmpty()) {
                                        String shareBody = name + "\n\n" + url_p;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                        intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                        intent.setType("image/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(Intent.createChooser(intent, "send"));
                                    } else {
                                        shareImages(imageNoList, "");
                                    }
                                } else {
                                    // The || stops early. When read is granted, write is never
                                    // checked. When read is denied, that check has already asked
                                    // for read before write is tested.
                                    if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                                        if (!imagesList.isEmpty()) {
                                            String shareBody = name + "\n\n" + url_p;
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                            intent.setType("image/*");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(Intent.createChooser(intent, "send"));
                                        } else {
                                            shareImages(imageNoList, "");
                                        }
                                    } else {
                                        // Neither grant is held. The toast is shown and both
                                        // checks run again, and each one asks for its permission,
                                        // with request codes 2 and 3. The user has to tap share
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
            public void onFailed(int requestCode) {
                // One failure callback covers every request failure. It tells "no connection"
                // apart from other errors only by the device's current connectivity.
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
     * Returns the current grant. When the grant is missing it also starts an asynchronous request
     * with code 3, so a false result does not mean the user has refused.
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
     * Same as the read check, but for the write permission with request code 2.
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
     * Starts one download per URL and passes the total count. The share fires only once imagesList
     * reaches that count. An empty shareWith means "open the generic chooser".
     */
    private void shareImages(ArrayList<String> images, String shareWith) {
        for (int i = 0; i < images.size(); i++) {
            getImageBitmap(images.get(i), images.size(), shareWith);
        }
    }


    /**
     * Downloads and decodes the image off the main thread. onPostExecute then saves it to the
     * gallery and, after the last expected image arrives, shares the first saved Uri.
     */
    private void getImageBitmap(String url, int size, String shareWith) {
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                Bitmap bitmap = null;
                try {
                    // Any IOException leaves bitmap null. Failed decoding also gives null, and
                    // onPostExecute then returns early.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) return; // download or decoding failed: nothing to share
                Uri saved = getLocalBitmapUri(bitmap);
                if (saved == null) return; // the gallery did not take it: nothing to share
                // imagesList is shared across calls. Since setupPlayer empties it for each video,
                // the count below starts at zero for a new video.
                imagesList.add(saved);
                // Example: with one thumbnail, size is 1 and the first saved image triggers the
                // share. When a download fails, the list never reaches size, so no chooser opens
                // for that attempt.
                if (imagesList.size() == size) {
                    try {
                        // Only an empty shareWith opens the chooser. Any other value saves the
                        // images and stops.
                        if (shareWith.equals("")) {
                            String shareBody = name + "\n\n" + url_p;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "send"));
                        }
                    } catch (Exception e) {
                        Log.e("Error on sharing", e + " ");
                        Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    /**
     * Saves the bitmap through MediaStore and returns a content Uri that other apps can read once
     * the read grant flag is set, or null when the save fails.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Each call writes a new image into the shared gallery. The title is "IMG_" plus the
        // current date text, and the returned path is parsed as the Uri to stream (none when the
        // gallery refuses the image).
        String path = MediaStore.Images.Media.insertImage(
                mContext.getContentResolver(),
                bmp,
                "IMG_" + Calendar.getInstance().getTime(),
                null);
        if (path != null) bmpUri = Uri.parse(path);
        return bmpUri;
    }

    /**
     * First request of the chain. It turns the deep-link token into a product id and a category
     * id, then loads that category's videos.
     */
    private void getProductID(String randomToken) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> data = cmdFactory.getPId(randomToken);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(data);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_PRODUCT_ID);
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
                                JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
                                // p_id is stored as text and later compared as an int against
                                // video ids. c_id is reused by every later list fetch, including
                                // the auto-advance one.
                                p_id = object.getString("product_id");
                                c_id = object.getString("cat_id");
                                getVideosList(c_id);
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
            public void onFailed(int requestCode) {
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
     * Fetches the category's videos and rebuilds both lists. It is also called again after a video
     * ends, and then the new p_id picks which item plays.
     */
    private void getVideosList(String id) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> data = cmdFactory.getVideosList(id);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(data);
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
                                // The whole JSON reply is turned back into text and parsed by Gson
                                // into VideosData. The top categories and the video list both come
                                // from this single object.
                                videosData = new Gson().fromJson(String.valueOf(jsonObject), VideosData.class);
                                // A non-empty top-category list gets a horizontal strip inside a
                                // visible card. Otherwise the card is hidden.
                                if (videosData.getTopCategory().size() != 0) {
                                    NewHomeTopCateAdapter newHomeTopCateAdapter = new NewHomeTopCateAdapter(videosData.getTopCategory(), mContext, mActivity);
                                    top_home_cate_recyclerview.setAdapter(newHomeTopCateAdapter);
                                    top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, HORIZONTAL, false));
                                    newHomeTopCateAdapter.notifyDataSetChanged();
                                    top_cate_card.setVisibility(VISIBLE);
                                } else top_cate_card.setVisibility(GONE);
                                // An empty video list hides the player and the details and shows
                                // the "no product" text instead.
                                if (videosData.getData().isEmpty()) {
                                    txt_no_product_found.setVisibility(VISIBLE);
                                    video_view_container.setVisibility(GONE);
                                    video_detail_container.setVisibility(GONE);
                                } else {
                                    txt_no_product_found.setVisibility(GONE);
                                    video_view_container.setVisibility(VISIBLE);
                                    int index_pos = 0;
                                    // When p_id is set, it must be numeric text. Every video whose
                                    // id matches is shown. If none matches, setupPlayer is not
                                    // called and index_pos stays 0.
                                    if (!p_id.isEmpty()) {
                                        for (int i = 0; i < videosData.getData().size(); i++) {
                                            if (videosData.getData().get(i).getId() == Integer.parseInt(p_id)) {
                                                name = videosData.getData().get(i).getName();
                                                // setupPlayer clears this list again and keeps only its own thumbnail.
                                                imageNoList.add(videosData.getData().get(i).getThumpImage());
                                                setupPlayer(videosData.getData().get(i));
                                                index_pos = i;
                                                current_pos = i;
                                            }
                                        }
                                    } else {
                                        setupPlayer(videosData.getData().get(0));
                                    }

                                    // index_pos is the matched video's index, or 0 when p_id was
                                    // empty or nothing matched.
                                    RelatedVideosAdapter relatedVideosAdapter = new RelatedVideosAdapter(videosData.getData(), mContext, pos -> {
                                        VideosData.Datum datum = videosData.getData().get(Integer.parseInt(pos));
                                        current_pos = Integer.parseInt(pos);
                                        setupPlayer(datum);
                                    }, index_pos);
                                    relatedVideosRecyclerView.setAdapter(relatedVideosAdapter);
                                    relatedVideosRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, VERTICAL, false));
                                    relatedVideosAdapter.notifyDataSetChanged();
                                }
                            } catch (JsonSyntaxException e) {
                                // A Gson parse error is rethrown unchecked instead of going to the
                                // JSONException snackbar below.
                                throw new RuntimeException(e);
                            }
                        } else {
                            // A status other than 200 shows the "no product" text and hides the
                            // player. The detail container keeps its last visibility.
                            txt_no_product_found.setVisibility(VISIBLE);
                            video_view_container.setVisibility(GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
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
     * Shows one video and resets the share state to it: the name, p_id and a single thumbnail URL,
     * with no saved Uris yet. A later share therefore always downloads this video's thumbnail
     * fresh.
     */
    private void setupPlayer(VideosData.Datum datum) {
        name = datum.getName();
        imagesList.clear();
        imageNoList.clear();
        imageNoList.add(datum.getThumpImage());
        // p_id now follows the displayed item, so a share made after a related-list click sends
        // this id.
        p_id = String.valueOf(datum.getId());
        txt_video_title.setText(datum.getName());
        // The empty-string prefix turns getRow2() into text, so a null value shows as "null"
        // rather than throwing.
        txt_video_description.setText("" + datum.getRow2());
        // Only the type "video" with a non-null URL uses the on-page player. Every other type, or
        // a null URL, falls through to the YouTube branch.
        if (datum.getVideo().getType().equals("video") && datum.getVideo().getVideourl() != null) {
            HashMap<String, String> header = new HashMap<>();
            header.put("foo", "bar");
            video_new_top_banner.setSource(datum.getVideo().getVideourl(), header);
            video_new_top_banner.setVisibility(VISIBLE);
            btn_full_screen.setVisibility(VISIBLE);
            youtube_player_view.setVisibility(GONE);

            // The full-screen button opens the same URL in VideoPlayer. It is rebound on each
            // call, so it always points at the current item.
            btn_full_screen.setOnClickListener(v -> {
                startActivity(new Intent(mContext, VideoPlayer.class)
                        .putExtra("data", datum.getVideo().getVideourl()));
            });
            video_new_top_banner.setAndExoPlayerListener(new AndExoPlayerListener() {
                @Override
                public void onExoPlayerStart() {

                }

                @Override
                public void onExoPlayerLoading() {

                }

                @Override
                public void onExoReady() {
                    // Playback starts as soon as the source is ready, so each video plays
                    // automatically.
                    video_new_top_banner.startPlayer();
                }

                @Override
                public void onExoEnded() {
                    // Advance to the next video in the list, if any
                    if(current_pos != videosData.getData().size()-1) {
                        current_pos++;
                        VideosData.Datum datum1 = videosData.getData().get(current_pos);
                        // Example: with 5 videos and current_pos 2, current_pos becomes 3 and p_id
                        // becomes item 3's id. The refetch then matches that id, plays it and
                        // marks index 3 in the list. At index 4 (the last one) nothing happens.
                        p_id = datum1.getId().toString();
                        Log.e("STEPS_VALUE", current_pos + " => " + datum1.getName()+ " => " + p_id);
                        video_new_top_banner.stopPlayer();
                        getVideosList(c_id);
                    }
                }

                @Override
                public void onExoBuffering() {

                }

                @Override
                public void onExoIdle() {

                }

                @Override
                public void onExoPlayerError(String e) {

                }

                @Override
                public void onExoPlayerFinished() {

                }
            });
        } else {
            // YouTube branch. It hides the on-page player and its full-screen button before
            // loading the id.
            video_new_top_banner.setVisibility(GONE);
            btn_full_screen.setVisibility(GONE);
            youtube_player_view.setVisibility(VISIBLE);
            if (datum.getVideo().getVideourl() != null && !datum.getVideo().getVideourl().isEmpty()) {
                String videoId = datum.getVideo().getVideourl();
                video_id = videoId;
                // The YouTube view is initialized and added as a lifecycle observer only once.
                // Later calls reuse the stored player and load the new id.
                if (youTubePlayer == null) {
                    getLifecycle().addObserver(youtube_player_view);
                    IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                            .controls(1)
                            .fullscreen(1)
                            .build();
                    youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer1) {
                            // The player is stored only when ready. Until then, youTubePlayer
                            // stays null and the next setupPlayer call still takes the init path.
                            VideoListActivityNew.this.youTubePlayer = youTubePlayer1;
                            youTubePlayer1.loadVideo(videoId, 0);
                            youtube_player_view.addFullscreenListener(new FullscreenListener() {
                                @Override
                                public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> exitFullscreen) {
                                    // The player's own full screen is closed straight away. Its
                                    // exit callback then opens VideoPlayerYoutube instead.
                                    exitFullscreen.invoke();
                                }

                                @Override
                                public void onExitFullscreen() {
                                    startActivity(new Intent(mContext, VideoPlayerYoutube.class)
                                            .putExtra("data", video_id));
                                }
                            });
                        }
                    }, false, iFramePlayerOptions);
                } else {
                    // The player is ready, so the new id starts from 0 seconds and the view is not
                    // initialized again.
                    youTubePlayer.loadVideo(videoId, 0);
                }
            } else {
                // An empty or missing id leaves no player visible.
                youtube_player_view.setVisibility(GONE);
                btn_full_screen.setVisibility(GONE);
            }
        }
    }
}
