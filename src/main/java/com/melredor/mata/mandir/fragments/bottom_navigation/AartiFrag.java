/*
 * Shows a list of videos for one fixed category, plays the selected one, and shares it as a
 * thumbnail image plus a server-issued link. onViewCreated starts getVideosList, whose response
 * fills the category strip and the related list, makes the first video the current selection and
 * hands it to setupPlayer; tapping a related item repeats that setup inline. The current selection
 * lives in shared fields: name, p_id, imageNoList (thumbnail URL) and imagesList (saved gallery
 * Uris), and choosing another video clears both lists. The share button sends p_id to
 * getProductToken, which builds url_p from the returned token and then either shares a cached Uri
 * or first downloads the thumbnail through shareImages and getImageBitmap.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import static android.content.ContentValues.TAG;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class AartiFrag extends BaseFragment implements Constants {
    /**
     * Root view inflated in onCreateView. All the view fields below are looked up from it there.
     */
    View mView;
    TextView txt_video_title, txt_video_description, txt_no_product_found;
    RelativeLayout video_view_container;
    AppCompatButton btn_share_now;
    ImageView btn_full_screen;
    LinearLayout video_detail_container;
    AndExoPlayerView video_new_top_banner;
    RecyclerView relatedVideosRecyclerView,top_home_cate_recyclerview;
    /**
     * c_id is the category id that getVideosList and the share request send. p_id stays empty
     * until the list has loaded, so an early share sends an empty id.
     */
    String video_id = "", url_p = "", c_id = "161", p_id = "", name = "";
    /**
     * The same player view serves every YouTube selection. youTubePlayer stays null until the
     * first onReady callback, and the click handler checks it to decide between initializing the
     * view and reusing the player.
     */
    YouTubePlayerView youtube_player_view;
    YouTubePlayer youTubePlayer;
    /**
     * Gallery Uris of thumbnails that have already been downloaded and saved. When this list is
     * non-empty, a share reuses its first entry instead of downloading again.
     */
    ArrayList<Uri> imagesList = new ArrayList<>();
    /**
     * Thumbnail URLs for the current selection, which shareImages downloads when imagesList is
     * still empty.
     */
    ArrayList<String> imageNoList = new ArrayList<>();
    CardView top_cate_card;

    /**
     * Creates the fragment with no arguments. The category is fixed by the c_id field rather than
     * passed in.
     */
    public static AartiFrag newInstance() {
        return new AartiFrag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // The list request starts before the share button is wired. Until its response arrives,
        // p_id is still empty.
        getVideosList();
        // p_id is read when the button is tapped, not when the listener is set, so the share
        // always uses the latest selection.
        btn_share_now.setOnClickListener(view1 -> getProductToken(p_id));
    }

    /**
     * Requests a share token for a product id within the fixed category. On success it either
     * shares right away or starts a thumbnail download that ends in the share chooser.
     */
    private void getProductToken(String id){
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> params = cmdFactory.getPtokenNew(id,c_id);
        WebServiceExecutor we = new WebServiceExecutor(mActivity);
        we.setRequestParam(params);
        we.setHeader(cmdFactory.getHeader());
        we.setUrl(METHOD_GET_PRODUCT_SHARE_LINK);
        we.isProgressDialogShow(TRUE);
        we.setRequestMethod(POST);
        we.setRequestCode(REQUEST_CODE);
        we.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int success, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final int status = jsonObject.getInt("status");
                        // Any status other than 200 ends the share silently, with no message.
                        if (status == 200) {
                            try {
                                JSONArray data = jsonObject.getJSONArray("data");
                                JSONObject jsonObject1 = data.getJSONObject(0);
                                // Stores the share link for later use in the message text. For
                                // example, a token_no of "abc" gives BASE_URL_1 +
                                // "/videoshare?token=abc". The share text is the video name, a
                                // blank line, and this link.
                                url_p =Constants.BASE_URL_1 + "/videoshare?token="+jsonObject1.getString("token_no");

                                // Storage permissions are only checked below Android 13
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                    // A cached Uri from an earlier download is shared at once.
                                    // Otherwise the thumbnail list is downloaded first, and the
                                    // chooser opens from onPostExecute.
                                    if (!imagesList.isEmpty()) {
                                        final String msg = name + "\n\n" + url_p;
                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                                        sharingIntent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                        sharingIntent.setType("image/*");
                                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(Intent.createChooser(sharingIntent, "send"));
                                    }else {
                                        shareImages(imageNoList, "");
                                    }
                                }else {
                                    // Either permission is enough. The || short-circuits, so when
                                    // read access is granted, write access is never checked. When
                                    // read access is missing, the read request is fired before
                                    // write access is checked.
                                    if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                                        if (!imagesList.isEmpty()) {
                                            final String msg = name + "\n\n" + url_p;
                                            Intent sharingIntent = new Intent();
                                            sharingIntent.setAction(Intent.ACTION_SEND);
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                            sharingIntent.setType("image/*");
                                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(Intent.createChooser(sharingIntent, "send"));
                                        }else {
                                            shareImages(imageNoList, "");
                                        }
                                    }else {
                                        // Neither permission is held, so this attempt ends here.
                                        // Both checks run again and ask the system for
                                        // permissions, and a later tap re-checks from the start.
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
            public void onFailed(int request) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        we.execute();
    }

    /**
     * Returns true when read access is already granted. Otherwise it asks for it with request code
     * 3 and returns false at once, without waiting for the user's answer.
     */
    private boolean isReadStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission is granted1");
            return true;
        } else {
            Log.v(TAG,"Permission is revoked1");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    /**
     * Works the same way as the read check, for write access and with request code 2.
     */
    private boolean isWriteStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission is granted2");
            return true;
        } else {
            Log.v(TAG,"Permission is revoked2");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

    /**
     * Starts one download per URL. Each finished download compares imagesList.size() with
     * urls.size(), so the chooser opens when the last thumbnail arrives. An empty list does
     * nothing, and only text "" leads to a share.
     */
    private void shareImages(ArrayList<String> urls, String text) {
        // Every call receives the full list size, so each download can tell when it is the last
        // one. For example, with one URL the size is 1, and the first saved Uri triggers the
        // chooser.
        for (int i = 0; i < urls.size(); i++) {
            getImageBitmap(urls.get(i), urls.size(), text);
        }
    }

    /**
     * Downloads one image off the main thread in AsyncTask's doInBackground, then saves and
     * possibly shares it in onPostExecute on the main thread. The URL comes from the url parameter
     * captured from this method.
     */
    private void getImageBitmap(String url, final int size, final String text) {
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                Bitmap bm = null;
                try {
                    URL aURL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                    conn.connect();
                    // try-with-resources closes the stream, and the finally block releases the
                    // connection even when decoding throws.
                    try (InputStream is = conn.getInputStream()) {
                        bm = BitmapFactory.decodeStream(is);
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bm;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Download or decoding failed
                if (bitmap == null) {
                    return;
                }
                Uri saved = getLocalBitmapUri(bitmap);
                // The gallery did not take it
                if (saved == null) {
                    return;
                }
                // Only successful saves count toward the total. If any download in a batch fails,
                // the size check below never matches, and no chooser opens for that batch.
                imagesList.add(saved);
                if (imagesList.size() == size) {
                    try {
                        // Only the empty text leads to a share. Every call in this class passes
                        // "".
                        if (text.equals("")) {
                            final String msg = name + "\n\n" + url_p;
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                            sharingIntent.setType("image/*");
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The first saved image travels as EXTRA_STREAM, and the read grant
                            // lets the receiving app open that content Uri.
                            startActivity(Intent.createChooser(sharingIntent, "send"));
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
     * Saves the bitmap into the shared image collection so other apps can read it through a
     * content Uri. The title is "IMG_" plus the current time. insertImage returns a null path
     * when the gallery does not take the bitmap, and then the Uri stays null.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap itself, not the compressed bytes, is passed to insertImage.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "IMG_" + Calendar.getInstance().getTime(), null);
        if (path != null) bmpUri = Uri.parse(path);
        return bmpUri;
    }

    /**
     * Loads the fixed category's videos and lays out the whole screen from one response: the top
     * category strip, the player for the first video, and the related list that switches the
     * current video.
     */
    private void getVideosList() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> params = cmdFactory.getVideosList(c_id);
        WebServiceExecutor we = new WebServiceExecutor(mActivity);
        we.setRequestParam(params);
        we.setHeader(cmdFactory.getHeader());
        we.setUrl(METHOD_FETCH_VIDEOS_LIST);
        we.isProgressDialogShow(TRUE);
        we.setRequestMethod(POST);
        we.setRequestCode(REQUEST_CODE);
        we.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int success, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {
                                // Gson re-parses the whole response object into VideosData, so the
                                // same JSON is read twice, once for status and once for the model.
                                final VideosData data_modal = new Gson().fromJson(String.valueOf(jsonObject), VideosData.class);
                                // The category card is shown only when the response lists at least
                                // one top category, and it is filled as a horizontal list.
                                if (data_modal.getTopCategory().size() != 0){
                                    NewHomeTopCateAdapter topCateAdapter = new NewHomeTopCateAdapter(data_modal.getTopCategory(), mContext, mActivity);
                                    top_home_cate_recyclerview.setAdapter(topCateAdapter);
                                    top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    topCateAdapter.notifyDataSetChanged();
                                    top_cate_card.setVisibility(View.VISIBLE);
                                }else {
                                    top_cate_card.setVisibility(View.GONE);
                                }
                                // An empty video list hides both the player area and the details
                                // and shows the no-result text instead.
                                if (data_modal.getData().isEmpty()) {
                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    video_view_container.setVisibility(View.GONE);
                                    video_detail_container.setVisibility(View.GONE);
                                } else {
                                    txt_no_product_found.setVisibility(View.GONE);
                                    video_view_container.setVisibility(View.VISIBLE);
                                    // The first video becomes the current selection: its name and
                                    // id are used by a later share, and its thumbnail URL is
                                    // queued for download. imageNoList is appended to here, not
                                    // cleared.
                                    name = data_modal.getData().get(0).getName();
                                    imageNoList.add(data_modal.getData().get(0).getThumpImage());
                                    p_id = String.valueOf(data_modal.getData().get(0).getId());
                                    setupPlayer(data_modal.getData().get(0));
                                    // The click callback gets the tapped position as a string and
                                    // indexes the same list the adapter shows. It resets the share
                                    // state and then runs the same player setup as setupPlayer,
                                    // inline.
                                    RelatedVideosAdapter relatedVideosAdapter = new RelatedVideosAdapter(data_modal.getData(), mContext, position -> {
                                        final VideosData.Datum datum = data_modal.getData().get(Integer.parseInt(position));
                                        name = datum.getName();
                                        // Both share lists are cleared so the next share downloads
                                        // the newly selected thumbnail instead of reusing the
                                        // previous image.
                                        imageNoList.clear();
                                        imagesList.clear();
                                        imageNoList.add(datum.getThumpImage());
                                        p_id = String.valueOf(datum.getId());
                                        txt_video_title.setText(datum.getName());
                                        // Concatenating with "" turns the row value into a String
                                        // for setText.
                                        txt_video_description.setText(datum.getRow2() + "");
                                        // Only type "video" with a URL goes to the
                                        // AndExoPlayerView. Any other type, including a "video"
                                        // with a null URL, falls through to the YouTube branch.
                                        if (datum.getVideo().getType().equals("video") && datum.getVideo().getVideourl() != null) {
                                            HashMap<String, String> headers = new HashMap<>();
                                            headers.put("foo", "bar");
                                            video_new_top_banner.setSource(datum.getVideo().getVideourl(), headers);
                                            video_new_top_banner.setVisibility(View.VISIBLE);
                                            btn_full_screen.setVisibility(View.VISIBLE);
                                            youtube_player_view.setVisibility(View.GONE);

                                            // The listener captures this datum, so full screen
                                            // opens VideoPlayer with the URL of the video that was
                                            // selected when it was set.
                                            btn_full_screen.setOnClickListener(view -> startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data", datum.getVideo().getVideourl())));
                                        } else {
                                            video_new_top_banner.setVisibility(View.GONE);
                                            btn_full_screen.setVisibility(View.GONE);
                                            youtube_player_view.setVisibility(View.VISIBLE);
                                            // In this branch the URL field is used as the YouTube
                                            // video id. A null or empty id hides the player and
                                            // the full-screen button.
                                            if (datum.getVideo().getVideourl() != null && !datum.getVideo().getVideourl().isEmpty()) {
                                                video_id = datum.getVideo().getVideourl();
                                                // The YouTube view is initialized only once. Later
                                                // selections call loadVideo on the existing player,
                                                // starting at second 0.
                                                if (youTubePlayer == null) {
                                                    // Registers the player view as an observer of the
                                                    // fragment lifecycle so it follows the fragment's
                                                    // lifecycle events.
                                                    getLifecycle().addObserver(youtube_player_view);
                                                    IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();
                                                    youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                                                        @Override
                                                        public void onReady(@NotNull YouTubePlayer initializedYouTubePlayer) {
                                                            youTubePlayer = initializedYouTubePlayer;
                                                            // Reads the id again from the datum captured by the
                                                            // click that triggered initialization.
                                                            video_id = datum.getVideo().getVideourl();
                                                            youTubePlayer.loadVideo(video_id, 0);
                                                            youtube_player_view.addFullscreenListener(new FullscreenListener() {
                                                                @Override
                                                                public void onEnterFullscreen(@NotNull View view, @NotNull Function0<Unit> exitFullscreen) {
                                                                    exitFullscreen.invoke();
                                                                }

                                                                @Override
                                                                public void onExitFullscreen() {
                                                                    // Reads the field video_id at the moment of exit, so
                                                                    // a video loaded later through loadVideo is the one
                                                                    // opened in the full-screen activity.
                                                                    startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data", video_id));
                                                                }
                                                            });
                                                        }
                                                    }, false, iFramePlayerOptions);
                                                } else {
                                                    youTubePlayer.loadVideo(video_id, 0);
                                                }
                                            } else {
                                                youtube_player_view.setVisibility(View.GONE);
                                                btn_full_screen.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 0);
                                    relatedVideosRecyclerView.setAdapter(relatedVideosAdapter);
                                    relatedVideosRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                    relatedVideosAdapter.notifyDataSetChanged();
                                }

                            } catch (JsonSyntaxException e) {
                                // Unlike JSONException, a Gson parse failure is rethrown
                                // unchecked, so it leaves onResponse instead of showing a
                                // snackbar.
                                throw new RuntimeException(e);
                            }
                        } else {
                            // A non-200 status hides the player area and shows the no-result text,
                            // but leaves the detail area and the category card as they were.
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
            public void onFailed(int request) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        we.execute();
    }

    /**
     * Fills the title and description and picks the player for the first video of a load. Unlike
     * the click handler, it initializes the YouTube view without checking youTubePlayer, and
     * getVideosList calls it only once per response.
     */
    private void setupPlayer(VideosData.Datum datum) {
        txt_video_title.setText(datum.getName());
        txt_video_description.setText(datum.getRow2() + "");
        // The decision rule is the same as in the click handler: type "video" with a non-null URL
        // uses the AndExoPlayerView, and anything else is treated as a YouTube id.
        if (datum.getVideo().getType().equals("video") && datum.getVideo().getVideourl() != null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("foo", "bar");
            video_new_top_banner.setSource(datum.getVideo().getVideourl(), headers);
            video_new_top_banner.setVisibility(View.VISIBLE);
            btn_full_screen.setVisibility(View.VISIBLE);
            youtube_player_view.setVisibility(View.GONE);

            btn_full_screen.setOnClickListener(view -> startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data", datum.getVideo().getVideourl())));
        } else {
            video_new_top_banner.setVisibility(View.GONE);
            btn_full_screen.setVisibility(View.GONE);
            youtube_player_view.setVisibility(View.VISIBLE);
            if (datum.getVideo().getVideourl() != null && !datum.getVideo().getVideourl().isEmpty()) {
                getLifecycle().addObserver(youtube_player_view);
                IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();
                youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        // Stores the player in the field so a later click in the related list can
                        // reuse it with loadVideo instead of initializing again.
                        AartiFrag.this.youTubePlayer = youTubePlayer;
                        video_id = datum.getVideo().getVideourl();
                        AartiFrag.this.youTubePlayer.loadVideo(video_id, 0);
                        youtube_player_view.addFullscreenListener(new FullscreenListener() {
                            @Override
                            public void onEnterFullscreen(@NotNull View view, @NotNull Function0<Unit> exitFullscreen) {
                                // Full screen is handed off in the same way as in the click
                                // handler: the view's own full screen is exited at once, and the
                                // exit opens VideoPlayerYoutube with the current video_id.
                                exitFullscreen.invoke();
                            }

                            @Override
                            public void onExitFullscreen() {
                                startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data", video_id));
                            }
                        });
                    }
                }, false, iFramePlayerOptions);
            } else {
                youtube_player_view.setVisibility(View.GONE);
                btn_full_screen.setVisibility(View.GONE);
            }
        }
    }
}
