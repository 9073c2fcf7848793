/*
 * Fetches the videos of a fixed category and plays them. The same screen shares the selected video
 * as a link plus thumbnail. getVideosList fills a horizontal top-category list and a vertical
 * video list, and puts the first video into the player through setupPlayer. Tapping a row swaps
 * the player and resets the share state. The share button calls getProductToken with the current
 * p_id, builds url_p from the returned token and sends a chooser intent. The image comes from the
 * cached imagesList, or is downloaded through shareImages and getImageBitmap and saved to the
 * gallery. The fields name, p_id, url_p, imageNoList and imagesList are shared between these
 * flows, so sharing only has a real id after the list response arrives.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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
import com.melredor.mata.mandir.fragments.BaseFragment;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.VideoPlayer;
import com.melredor.mata.mandir.ui.VideoPlayerYoutube;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.potyvideo.library.AndExoPlayerView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Implementing Constants brings its constants into scope, so request settings can be used here
 * without qualification.
 */
public class BhajanFrag extends BaseFragment implements Constants {

    /**
     * Returns a fragment with no arguments; everything it shows comes from the list request made
     * in onViewCreated.
     */
    public static BhajanFrag newInstance() {
        return new BhajanFrag();
    }
    View mView;
    RecyclerView relatedVideosRecyclerView;
    TextView txt_no_product_found, txt_video_title, txt_video_description;
    LinearLayout video_detail_container;
    RelativeLayout video_view_container;
    /**
     * Stays null until the iframe player reports ready; the row-tap handler uses this to choose
     * between initializing the view and loading into the existing player.
     */
    YouTubePlayer youTubePlayer;
    YouTubePlayerView youtube_player_view;
    /**
     * The YouTube id loaded most recently, read when the full-screen exit callback opens the
     * separate player activity.
     */
    String video_id = "";

    AndExoPlayerView video_new_top_banner;
    ImageView btn_full_screen;
    /**
     * Share link built from the server token; it stays empty until a share-token response
     * succeeds.
     */
    String url_p = "";
    AppCompatButton btn_share_now;


    RecyclerView top_home_cate_recyclerview;
    CardView top_cate_card;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view is looked up here, so onViewCreated and the network callbacks assume this ran
        // first and the fields are non-null.
        mView = inflater.inflate(R.layout.fragment_aarti, container, false);

        btn_full_screen = mView.findViewById(R.id.btn_full_screen);
        youtube_player_view = mView.findViewById(R.id.youtube_player_view);
        video_view_container = mView.findViewById(R.id.video_view_container);
        txt_no_product_found = mView.findViewById(R.id.txt_no_product_found);
        video_new_top_banner = mView.findViewById(R.id.video_new_top_banner);
        relatedVideosRecyclerView = mView.findViewById(R.id.relatedVideosRecyclerView);
        txt_video_title = mView.findViewById(R.id.txt_video_title);
        txt_video_description = mView.findViewById(R.id.txt_video_description);
        video_detail_container = mView.findViewById(R.id.video_detail_container);
        btn_share_now = mView.findViewById(R.id.btn_share_now);

        top_home_cate_recyclerview = mView.findViewById(R.id.top_home_cate_recyclerview);
        top_cate_card = mView.findViewById(R.id.top_cate_card);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts only after the view exists, because its callbacks write straight into
        // the views found in onCreateView.
        getVideosList();

        // p_id is read at click time, so before the list arrives the token request is sent with an
        // empty id.
        btn_share_now.setOnClickListener(view1 -> {
            getProductToken(p_id);
        });


    }
    /**
     * Returns the default display's width in pixels from the size the WindowManager reports.
     */
    int getScreenWidth() {
        Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Content URIs of thumbnails already saved to the gallery; when it is non-empty, a share
     * reuses the first entry and nothing is downloaded again.
     */
    ArrayList<Uri> imagesList = new ArrayList<>();
    /**
     * Posts the video id and c_id for a share token; the expected reply is
     * {"status":200,"data":[{"token_no":...}]}. On success it builds url_p and shares, reusing a
     * saved image or downloading one first.
     */
    private void getProductToken(String id) {

        CmdFactory mCmdFactory = new CmdFactory(mActivity);

        HashMap<String, String> params = mCmdFactory.getPtokenNew(id, c_id);

        WebServiceExecutor mWebServiceExecutor = new WebServiceExecutor(mActivity);
        mWebServiceExecutor.setRequestParam(params);
        mWebServiceExecutor.setHeader(mCmdFactory.getHeader());
        mWebServiceExecutor.setUrl(METHOD_GET_PRODUCT_SHARE_LINK);
        mWebServiceExecutor.isProgressDialogShow(TRUE);
        mWebServiceExecutor.setRequestMethod(POST);
        mWebServiceExecutor.setRequestCode(REQUEST_CODE);
        mWebServiceExecutor.setResponseListener(new ResponseListener() {

            @Override
            public void onResponse(int requestCode, int responseCode, String response) {

                // Only the code set on this executor is handled; other request codes are ignored.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status other than 200 ends the flow silently, with no message shown.
                        if (jsonObject.getInt("status") == 200) {
                            try {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // Only the first array element is used; an empty array throws here
                                // and lands in the inner catch, which only logs.
                                JSONObject jsonObject1 = array.getJSONObject(0);
                                // For example, token_no "t1" gives BASE_URL_1 followed by
                                // "/videoshare?token=t1".
                                url_p = Constants.BASE_URL_1 + "/videoshare?token="+jsonObject1.getString("token_no");


                                // From Android 13 the legacy storage permissions are not checked,
                                // and the share proceeds directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                                    // An empty cache routes through shareImages with empty text,
                                    // which tells onPostExecute to build this same intent once the
                                    // download is saved.
                                    if (!imagesList.isEmpty()) {
                                        String shareBody = name + "\n\n"+url_p;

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

                                } else if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {

                                    if (!imagesList.isEmpty()) {
                                        String shareBody = name + "\n\n"+url_p;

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
                                    // Both checks are called again only for their side effect of
                                    // requesting whichever permission is denied; the share is not
                                    // retried, so the user must tap again.
                                    Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                    isWriteStoragePermissionGranted();
                                    isReadStoragePermissionGranted();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a parse failure of the outer response shows the message; a failure
                        // inside the data block is only logged.
                        showSnackBar("Something went wrong");
                    }
                }

            }

            @Override
            public void onFailed(int requestCode) {
                // The same failure gets a different message depending on whether the device
                // currently has a connection.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }

        });
        mWebServiceExecutor.execute();
    }

    /**
     * Returns the current grant state and, when it is denied, also asks for it with request code
     * 3. The answer goes to the activity's permission callback, not back to this method.
     */
    private boolean isReadStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted1");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked1");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    /**
     * Same pattern as the read check, for write access with request code 2.
     */
    private boolean isWriteStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted2");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked2");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

    /**
     * Title of the selected video; it becomes the first line of the shared text.
     */
    String name = "";
    /**
     * Thumbnail URLs of the selected video to download for sharing; a row tap clears it and adds
     * the tapped video's thumbnail.
     */
    ArrayList<String> imageNoList = new ArrayList<>();


    /**
     * Starts one download per URL, and each task knows the total count. The chooser opens only
     * when the number of saved URIs reaches that count.
     */
    private void shareImages(ArrayList<String> imagesList, String text) {

        for (int i = 0; i < imagesList.size(); i++) {

            getImageBitmap(imagesList.get(i), imagesList.size(), text);
        }
    }
    /**
     * Downloads one image in the background, saves it to the gallery on the main thread, and
     * shares once the expected number of images is saved.
     */
    private void getImageBitmap(final String url, int size, String text) {

        AsyncTask<String, Integer, Bitmap> asyncTask = new AsyncTask<String, Integer, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... strings) {
                // The varargs are ignored; the task reads the url captured from the enclosing
                // method.
                URL url_new;
                Bitmap bmp = null;
                try {
                    url_new = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url_new.openConnection();
                    connection.connect();

                    // The stream is closed by try-with-resources before the finally block
                    // disconnects.
                    try (InputStream input = connection.getInputStream()) {
                        bmp = BitmapFactory.decodeStream(input);
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // An IOException leaves bmp null, which onPostExecute treats as nothing to
                    // share.
                    e.printStackTrace();
                }
                return bmp;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) return; // download or decoding failed: nothing to share
                Uri saved = getLocalBitmapUri(bitmap);
                if (saved == null) return; // the gallery did not take it: nothing to share
                // onPostExecute runs on the main thread, so the list is only changed from that
                // thread.
                imagesList.add(saved);
                // With one thumbnail URL, size is 1, so the first saved URI opens the chooser. A
                // failed download adds nothing, so the count never matches and no chooser appears.
                if (imagesList.size() == size) {
                    try {

                        // Only empty text leads to a share; for any other text this branch does
                        // nothing.
                        if (text.equals("")) {

                            // For example, name "Evening Aarti" gives that title, a blank line,
                            // then url_p.
                            String shareBody = name + "\n\n"+url_p;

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
        };
        // No parameters are passed because doInBackground reads the captured url.
        asyncTask.execute();
    }

    /**
     * Saves the bitmap as a JPEG and returns its content URI, or null when the gallery does not
     * take it. The title uses the current time, for example "IMG_" followed by the date text.
     */
    private Uri getLocalBitmapUri(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        // Stores the bitmap in the device gallery and returns its content URI
        String bmpUri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "IMG_" + Calendar.getInstance().getTime(), null);

        // insertImage returns null when the insert fails, and this check keeps null from reaching
        // Uri.parse.
        return bmpUri == null ? null : Uri.parse(bmpUri);
    }

    /**
     * Category id sent with both the video-list and the share-token requests.
     */
    String c_id = "160";
    /**
     * Id of the selected video as a string, set from the first item and again on each row tap.
     */
    String p_id = "";


    /**
     * Posts c_id and maps the whole reply into VideosData with Gson. The top categories fill a
     * horizontal list, or their card is hidden. The video data plays its first item and fills a
     * vertical list whose tap handler swaps the player and the share state.
     */
    private void getVideosList() {

        CmdFactory mCmdFactory = new CmdFactory(mActivity);

        HashMap<String, String> params = mCmdFactory.getVideosList(c_id);

        WebServiceExecutor mWebServiceExecutor = new WebServiceExecutor(mActivity);
        mWebServiceExecutor.setRequestParam(params);
        mWebServiceExecutor.setHeader(mCmdFactory.getHeader());
        mWebServiceExecutor.setUrl(METHOD_FETCH_VIDEOS_LIST);
        mWebServiceExecutor.isProgressDialogShow(TRUE);
        mWebServiceExecutor.setRequestMethod(POST);
        mWebServiceExecutor.setRequestCode(REQUEST_CODE);
        mWebServiceExecutor.setResponseListener(new ResponseListener() {

            @Override
            public void onResponse(int requestCode, int responseCode, String response) {

                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status other than 200 shows the empty-state text and hides the video
                        // area, leaving the category card unchanged.
                        if (jsonObject.getInt("status") == 200) {

                            try {
                                // String.valueOf re-serializes the parsed object so that Gson
                                // receives the full response body.
                                VideosData videosData = new Gson().fromJson(String.valueOf(jsonObject), VideosData.class);

                                if(videosData.getTopCategory().size() != 0) {
                                    NewHomeTopCateAdapter newHomeTopCateAdapter = new NewHomeTopCateAdapter(videosData.getTopCategory(), mContext, mActivity);
                                    top_home_cate_recyclerview.setAdapter(newHomeTopCateAdapter);
                                    top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                                    newHomeTopCateAdapter.notifyDataSetChanged();
                                    top_cate_card.setVisibility(View.VISIBLE);
                                } else {
                                    top_cate_card.setVisibility(View.GONE);
                                }

                                // With no videos, the empty-state text is shown and both the
                                // player and detail containers are hidden.
                                if (videosData.getData().isEmpty()) {

                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    video_view_container.setVisibility(View.GONE);
                                    video_detail_container.setVisibility(View.GONE);
                                } else {
                                    txt_no_product_found.setVisibility(View.GONE);
                                    video_view_container.setVisibility(View.VISIBLE);
                                    // The first item's title, thumbnail and id are stored now, so
                                    // a share before any tap uses the first video.
                                    name = videosData.getData().get(0).getName();
                                    imageNoList.add(videosData.getData().get(0).getThumpImage());
                                    p_id = String.valueOf(videosData.getData().get(0).getId());

                                    // The first video goes through setupPlayer, which always
                                    // initializes the YouTube view when its id is present.
                                    setupPlayer(videosData.getData().get(0));
                                    RelatedVideosAdapter relatedVideosAdapter = new RelatedVideosAdapter(videosData.getData(), mContext, position -> {

                                        // The adapter reports the position as a string, which is
                                        // parsed back to an index into the same data list.
                                        int pos = Integer.parseInt(position);
                                        VideosData.Datum datum = videosData.getData().get(pos);
                                        name = datum.getName();
                                        // Clearing both lists makes the next share download the
                                        // new thumbnail instead of reusing the previous video's
                                        // saved image.
                                        imageNoList.clear();
                                        imagesList.clear();
                                        imageNoList.add(datum.getThumpImage());
                                        p_id = String.valueOf(datum.getId());

                                        txt_video_title.setText(datum.getName());
                                        txt_video_description.setText(datum.getRow2() + "");


                                        // Type "video" with a URL plays directly in the ExoPlayer
                                        // view; any other type treats videourl as a YouTube id.
                                        if (datum.getVideo().getType().equals("video") && datum.getVideo().getVideourl() != null) {
                                            HashMap<String, String> headers = new HashMap<String, String>();
                                            headers.put("foo", "bar");

                                            video_new_top_banner.setSource(datum.getVideo().getVideourl(), headers);
                                            video_new_top_banner.setVisibility(View.VISIBLE);
                                            btn_full_screen.setVisibility(View.VISIBLE);
                                            youtube_player_view.setVisibility(View.GONE);

                                            // The listener is replaced on each tap, so full screen
                                            // always opens the selected URL, passed as the "data"
                                            // extra.
                                            btn_full_screen.setOnClickListener(v -> {
                                                startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data", datum.getVideo().getVideourl()));

                                            });

                                        } else {
                                            video_new_top_banner.setVisibility(View.GONE);
                                            btn_full_screen.setVisibility(View.GONE);
                                            youtube_player_view.setVisibility(View.VISIBLE);

                                            // A missing or empty id hides both players and the
                                            // full-screen button, leaving nothing to play.
                                            if (datum.getVideo().getVideourl() != null && !datum.getVideo().getVideourl().isEmpty()) {
                                                // The YouTube view is initialized only once. After
                                                // its player is ready, later taps just load the new
                                                // id into it.
                                                if (youTubePlayer == null) {
                                                    video_id = datum.getVideo().getVideourl();
                                                    // Registering the view as a lifecycle observer lets
                                                    // it follow the fragment's lifecycle.
                                                    getLifecycle().addObserver(youtube_player_view);

                                                    // The options enable the player controls and its
                                                    // full-screen button.
                                                    IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();

                                                    youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                                                        @Override
                                                        public void onReady(@NonNull YouTubePlayer player) {

                                                            youTubePlayer = player;
                                                            String videoId = datum.getVideo().getVideourl();
                                                            video_id = videoId;
                                                            // The video starts at 0 seconds.
                                                            youTubePlayer.loadVideo(videoId, 0);
                                                            youtube_player_view.addFullscreenListener(new FullscreenListener() {
                                                                @Override
                                                                public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> exitFullscreen) {

                                                                    // In-view full screen is left at once; full-screen
                                                                    // viewing goes through the VideoPlayerYoutube
                                                                    // activity opened in onExitFullscreen.
                                                                    exitFullscreen.invoke();
                                                                }

                                                                @Override
                                                                public void onExitFullscreen() {
                                                                    // This reads the video_id field rather than the
                                                                    // captured id, so it opens whichever video was
                                                                    // loaded last.
                                                                    startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data", video_id));
                                                                }
                                                            });
                                                        }
                                                    }, false, iFramePlayerOptions);
                                                } else {
                                                    // The field is updated before loading so that the
                                                    // full-screen callback opens this new id.
                                                    video_id = datum.getVideo().getVideourl();
                                                    youTubePlayer.loadVideo(video_id, 0);
                                                }

                                            } else {
                                                // With no id, neither player nor the full-screen
                                                // button is left visible.
                                                youtube_player_view.setVisibility(View.GONE);
                                                btn_full_screen.setVisibility(View.GONE);
                                            }
                                        }

                                    }, 0);
                                    // The list shows every video, including the first one already
                                    // loaded.
                                    relatedVideosRecyclerView.setAdapter(relatedVideosAdapter);
                                    relatedVideosRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                                    relatedVideosAdapter.notifyDataSetChanged();
                                }

                            } catch (JsonSyntaxException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            txt_no_product_found.setVisibility(View.VISIBLE);
                            video_view_container.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing status field ends here with a generic
                        // message.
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
        mWebServiceExecutor.execute();
    }

    /**
     * Fills the title and description and picks the player for the first video, using the same
     * branching as the row-tap handler. Unlike that handler, it always initializes the YouTube
     * view without checking youTubePlayer.
     */
    private void setupPlayer(VideosData.Datum datum) {

        txt_video_title.setText(datum.getName());

        // Concatenating with "" turns a null row2 into the text "null".
        txt_video_description.setText(datum.getRow2() +"");
        if (datum.getVideo().getType().equals("video") && datum.getVideo().getVideourl() != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("foo", "bar");

            // ExoPlayer gets the direct URL together with the header map built above.
            video_new_top_banner.setSource(datum.getVideo().getVideourl(), headers);
            video_new_top_banner.setVisibility(View.VISIBLE);
            btn_full_screen.setVisibility(View.VISIBLE);
            youtube_player_view.setVisibility(View.GONE);

            // Opens VideoPlayer with this video's URL passed as the "data" extra.
            btn_full_screen.setOnClickListener(v -> {
                startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data", datum.getVideo().getVideourl()));

            });

        } else {
            video_new_top_banner.setVisibility(View.GONE);
            btn_full_screen.setVisibility(View.GONE);
            youtube_player_view.setVisibility(View.VISIBLE);

            if (datum.getVideo().getVideourl() != null && !datum.getVideo().getVideourl().isEmpty()) {
                // Registering the view as a lifecycle observer lets it follow the fragment's
                // lifecycle before initialization.
                getLifecycle().addObserver(youtube_player_view);
                IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();
                youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer player) {

                        youTubePlayer = player;
                        String videoId = datum.getVideo().getVideourl();
                        video_id = videoId;
                        // Once ready, the player is stored in the field so later row taps can
                        // reuse it.
                        youTubePlayer.loadVideo(videoId, 0);
                        youtube_player_view.addFullscreenListener(new FullscreenListener() {
                            @Override
                            public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> exitFullscreen) {

                                exitFullscreen.invoke();
                            }

                            @Override
                            public void onExitFullscreen() {
                                // The video_id field is read at exit time, so a later row tap
                                // changes which id opens here.
                                startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data", video_id));
                            }
                        });
                    }
                }, false, iFramePlayerOptions);

            } else {
                // An empty or missing id hides the YouTube view as well, so no player is shown for
                // this item.
                youtube_player_view.setVisibility(View.GONE);
                btn_full_screen.setVisibility(View.GONE);
            }
        }
    }





}
