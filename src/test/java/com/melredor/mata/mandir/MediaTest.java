package com.melredor.mata.mandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.VideoListActivity;
import com.melredor.mata.mandir.ui.VideoListActivityNew;
import com.melredor.mata.mandir.ui.VideoPlayer;
import com.melredor.mata.mandir.ui.VideoPlayerYoutube;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.potyvideo.library.AndExoPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import stubs.backend.Backend;
import stubs.backend.Store;

/**
 * Devotional media: the temple audio on the Dashboard, the Aarti and Bhajan tabs, a category's
 * video list, sharing a video and opening a shared link, and the full-screen players. The YouTube
 * player is a WebView that plays nothing here: the tests play its page's part (ready, full screen)
 * and check which id the app hands to it.
 */
public class MediaTest extends AppTest {

    @Test
    public void templeAudioPlaysTogglesAndStops() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        settle(); // the Home tab has loaded before anything else is tapped
        Dashboard dashboard = controller.get();
        ImageView toggle = dashboard.findViewById(R.id.img_play_music);
        waitFor(() -> player(dashboard) != null);
        MediaPlayer first = player(dashboard);
        assertEquals(DataSource.toDataSource(Backend.host() + "/files/aarti.mp3"), shadowOf(first).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertEquals(R.drawable.stop_music, icon(toggle));

        toggle.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.play_music, icon(toggle));
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the stream is ready and plays
        MediaPlayer second = player(dashboard);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());

        // The Aarti tab plays its own videos: the audio stops and its toggle goes.
        dashboard.findViewById(R.id.btm_cart).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(View.GONE, toggle.getVisibility());

        // Back on Home the toggle offers play again; leaving the screen stops the audio.
        dashboard.findViewById(R.id.btm_home).performClick();
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(R.drawable.play_music, icon(toggle));
        toggle.performClick();
        MediaPlayer third = player(dashboard);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
    }

    /** The temple audio on a slow network is made ready off the main thread, which stays free. */
    @Test
    public void templeAudioOnASlowNetworkLeavesTheScreenFree() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.host() + "/files/aarti.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 5000));
        long start = SystemClock.uptimeMillis();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> player(dashboard) != null);
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
    }

    @Test
    public void aartiTabShowsFirstVideoAndPlaysTappedOne() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        dashboard.findViewById(R.id.btm_cart).performClick();
        waitFor(() -> "Mangla Aarti".equals(text(dashboard, R.id.txt_video_title)));

        // The first video is a file: it plays in the file player, full screen in VideoPlayer.
        AndExoPlayerView exo = dashboard.findViewById(R.id.video_new_top_banner);
        View youtube = dashboard.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, exo.getVisibility());
        assertEquals(View.GONE, youtube.getVisibility());
        assertEquals(Uri.parse(Backend.host() + "/files/darshan.mp4"), source(exo));
        dashboard.findViewById(R.id.btn_full_screen).performClick();
        Intent full = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), full.getComponent().getClassName());
        assertEquals(Backend.host() + "/files/darshan.mp4", full.getStringExtra("data"));

        // The rest are listed; tapping the YouTube one plays its id in the YouTube player.
        RecyclerView list = dashboard.findViewById(R.id.relatedVideosRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        row(dashboard, list, 1).performClick();
        assertEquals("Sandhya Aarti", text(dashboard, R.id.txt_video_title));
        assertEquals("Daily 7 PM", text(dashboard, R.id.txt_video_description));
        assertEquals(View.GONE, exo.getVisibility());
        assertEquals(View.VISIBLE, youtube.getVisibility());
        WebView page = youtubeReady(youtube);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("'M7lc1UVf-VE'"));
        enterFullScreen(page);
        full = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoPlayerYoutube.class.getName(), full.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", full.getStringExtra("data"));
    }

    @Test
    public void bhajanTabPlaysYouTubeFirstAndATappedFile() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        dashboard.findViewById(R.id.btm_my_order).performClick();
        waitFor(() -> "Jai Ambe Gauri".equals(text(dashboard, R.id.txt_video_title)));
        AndExoPlayerView exo = dashboard.findViewById(R.id.video_new_top_banner);
        View youtube = dashboard.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, youtube.getVisibility());
        assertEquals(View.GONE, exo.getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.btn_full_screen).getVisibility());
        WebView page = youtubeReady(youtube);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("'aqz-KE-bpKQ'"));

        RecyclerView list = dashboard.findViewById(R.id.relatedVideosRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        row(dashboard, list, 1).performClick();
        assertEquals("Chalo Bulawa Aaya Hai", text(dashboard, R.id.txt_video_title));
        assertEquals(View.VISIBLE, exo.getVisibility());
        assertEquals(View.GONE, youtube.getVisibility());
        assertEquals(Uri.parse(Backend.host() + "/files/darshan.mp4"), source(exo));
        // Once the file is prepared, it plays.
        VideoView video = (VideoView) exo.getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        dashboard.findViewById(R.id.btn_full_screen).performClick();
        Intent full = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), full.getComponent().getClassName());
        assertEquals(Backend.host() + "/files/darshan.mp4", full.getStringExtra("data"));
    }

    /** A listed video without a URL plays in neither player, in the Aarti and the Bhajan tab, first or tapped. */
    @Test
    public void videoWithoutUrlPlaysInNeitherPlayer() {
        for (JsonElement video : Backend.store().data.getAsJsonArray("videos")) {
            video.getAsJsonObject().getAsJsonObject("video").remove("videourl");
        }
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        String[] first = {"Mangla Aarti", "Jai Ambe Gauri"};
        int[] tabs = {R.id.btm_cart, R.id.btm_my_order};
        for (int i = 0; i < tabs.length; i++) {
            dashboard.findViewById(tabs[i]).performClick();
            String title = first[i];
            waitFor(() -> title.equals(text(dashboard, R.id.txt_video_title)));
            row(dashboard, dashboard.findViewById(R.id.relatedVideosRecyclerView), 1).performClick();
            assertEquals(View.GONE, dashboard.findViewById(R.id.youtube_player_view).getVisibility());
            assertEquals(View.GONE, dashboard.findViewById(R.id.video_new_top_banner).getVisibility());
        }
    }

    @Test
    public void videoCategoryPlaysNextAfterOneEndsThenGoesBackOrHome() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        RecyclerView categories = dashboard.findViewById(R.id.top_home_cate_recyclerview);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        row(dashboard, categories, 2).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());

        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        waitFor(() -> "Devi Mahatmya Katha".equals(text(screen, R.id.txt_video_title)));
        Toolbar toolbar = screen.findViewById(R.id.app_bar_toolbar);
        assertEquals("Katha", toolbar.getTitle().toString());
        RecyclerView videos = screen.findViewById(R.id.relatedVideosRecyclerView);
        assertEquals(2, videos.getAdapter().getItemCount());
        // The file player keeps its height: the list below it is on the screen.
        int[] at = new int[2];
        row(screen, videos, 0).getLocationInWindow(at);
        assertTrue("list starts at " + at[1], at[1] < 1280);
        VideoView video = (VideoView) ((ViewGroup) screen.findViewById(R.id.video_new_top_banner)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // When it ends, the next video of the category comes on.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor(() -> "Navratri Katha".equals(text(screen, R.id.txt_video_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.youtube_player_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.video_new_top_banner).getVisibility());

        screen.findViewById(R.id.btn_home).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsThumbnailAndAppLinkToTheVideo() {
        // The host's part: the gallery that takes the saved thumbnail (the first image inserted).
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(saved, gallery);
        VideoListActivity screen = videoList("162", "Katha");
        row(screen, screen.findViewById(R.id.relatedVideosRecyclerView), 1).performClick();
        screen.findViewById(R.id.btn_share_now).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Store.ShareToken token = Backend.store().shareTokens.values().iterator().next();
        assertEquals("722", token.productId);
        assertEquals("162", token.catId);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Only the played video's thumbnail was saved and attached.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(gallery.size() > 0);
        String link = Backend.host() + "/videoshare?token=" + token.token;
        assertEquals("Navratri Katha\n\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // The link is one the app itself opens.
        assertEquals(VideoListActivityNew.class.getName(), resolve(link).activityInfo.name);
    }

    @Test
    public void shareWithUnreachableThumbnailOpensNoChooser() {
        for (JsonElement video : Backend.store().data.getAsJsonArray("videos")) {
            video.getAsJsonObject().addProperty("thump_image", "files/missing.png");
        }
        shareOpensNothing(videoList("162", "Katha"));
        assertEquals(1, Backend.store().shareTokens.size());
    }

    /** Sharing from the Aarti and Bhajan tabs and the video lists opens no chooser when the gallery does not take the thumbnail. */
    @Test
    public void shareOpensNoChooserWhenTheGalleryRefusesTheThumbnail() {
        for (String saved : new String[] {"1", "2", "3", "4"}) { // one thumbnail from each screen
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved), () -> {
                        throw new IllegalStateException("no space left");
                    });
        }
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        for (int tab : new int[] {R.id.btm_cart, R.id.btm_my_order}) {
            dashboard.findViewById(tab).performClick();
            waitFor(() -> !text(dashboard, R.id.txt_video_title).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
            shareOpensNothing(dashboard);
        }
        shareOpensNothing(videoList("162", "Katha"));
        VideoListActivityNew shared = openLink(sharedLink("722", "162"));
        waitFor(() -> "Navratri Katha".equals(text(shared, R.id.txt_video_title)));
        shareOpensNothing(shared);
    }

    @Test
    public void sharedLinkOpensItsCategoryAtTheSharedVideoAndPlaysOnFromThere() {
        VideoListActivityNew screen = openLink(sharedLink("712", "160"));
        waitFor(() -> "Chalo Bulawa Aaya Hai".equals(text(screen, R.id.txt_video_title)));
        RecyclerView list = screen.findViewById(R.id.relatedVideosRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Playing...", ((TextView) row(screen, list, 1).findViewById(R.id.btn_play_now)).getText().toString());
        AndExoPlayerView exo = screen.findViewById(R.id.video_new_top_banner);
        assertEquals(Uri.parse(Backend.host() + "/files/darshan.mp4"), source(exo));

        // After the shared video, the one that follows it in the category.
        shadowOf((VideoView) exo.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        waitFor(() -> "Ambe Tu Hai Jagdambe".equals(text(screen, R.id.txt_video_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.youtube_player_view).getVisibility());
    }

    /** A file video without its address shows no player, in the list and from a shared link. */
    @Test
    public void videoWithoutAddressShowsNoPlayer() {
        for (JsonElement video : Backend.store().data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsInt() == 721) {
                video.getAsJsonObject().getAsJsonObject("video").add("videourl", JsonNull.INSTANCE);
            }
        }
        VideoListActivity list = videoList("162", "Katha");
        assertEquals("Devi Mahatmya Katha", text(list, R.id.txt_video_title));
        assertEquals(View.GONE, list.findViewById(R.id.youtube_player_view).getVisibility());
        VideoListActivityNew shared = openLink(sharedLink("721", "162"));
        waitFor(() -> "Devi Mahatmya Katha".equals(text(shared, R.id.txt_video_title)));
        assertEquals(View.GONE, shared.findViewById(R.id.youtube_player_view).getVisibility());
    }

    @Test
    public void fullScreenPlayersPlayTheFileAndTheYouTubeIdTheyAreGiven() {
        String url = Backend.host() + "/files/darshan.mp4";
        ActivityController<VideoPlayer> file = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("data", url)).setup();
        AndExoPlayerView exo = file.get().findViewById(R.id.andExoPlayerView);
        VideoView video = (VideoView) exo.getChildAt(0);
        assertEquals(Uri.parse(url), source(exo));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        file.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

        VideoPlayerYoutube youtube = Robolectric.buildActivity(VideoPlayerYoutube.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerYoutube.class).putExtra("data", "aqz-KE-bpKQ")).setup().get();
        WebView page = youtubeReady(youtube.findViewById(R.id.youtube_player_view));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("'aqz-KE-bpKQ'"));
        // Its full-screen button closes the screen.
        enterFullScreen(page);
        assertTrue(youtube.isFinishing());
    }

    @Test
    public void emptyCategoryShowsNoVideos() {
        VideoListActivity screen = videoList("101", "Puja");
        waitFor(() -> screen.findViewById(R.id.txt_no_product_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.video_view_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.video_detail_container).getVisibility());
    }

    @Test
    public void linkWithUnknownTokenLoadsNothing() {
        VideoListActivityNew screen = openLink(Backend.host() + "/videoshare?token=0000dead");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) screen.findViewById(R.id.relatedVideosRecyclerView)).getAdapter());
        assertEquals(View.GONE, screen.findViewById(R.id.video_new_top_banner).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.youtube_player_view).getVisibility());
    }

    private static VideoListActivity videoList(String categoryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("id", categoryId).putExtra("name", name);
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Taps the screen's share; once the thumbnail's download is handled, no chooser has opened. */
    private static void shareOpensNothing(Activity screen) {
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.btn_share_now).performClick();
        settle();
        finishDownloads();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The link a share of the video (product) in the category gives, as the stand-in keeps it. */
    private static String sharedLink(String productId, String catId) {
        Store.ShareToken token = new Store.ShareToken();
        token.token = "5ba7e" + productId;
        token.productId = productId;
        token.catId = catId;
        Backend.store().shareTokens.put(token.token, token);
        return Backend.host() + "/videoshare?token=" + token.token;
    }

    /** Resolves the link as the system would (the manifest's filters) and opens what it resolves to. */
    private static VideoListActivityNew openLink(String link) {
        ResolveInfo info = resolve(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(VideoListActivityNew.class, intent).setup().get();
    }

    private static ResolveInfo resolve(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity for " + link, info);
        return info;
    }

    private static MediaPlayer player(Dashboard dashboard) {
        return ReflectionHelpers.getField(dashboard, "mp");
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The text of a view, "" while the view is not there yet (a tab's fragment comes in on the next idle). */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** What the file player was given to play (the platform VideoView inside it keeps the Uri). */
    private static Uri source(AndExoPlayerView exo) {
        return ReflectionHelpers.getField(exo.getChildAt(0), "mUri");
    }

    /** Lays the screen out and returns the row at position. */
    private static View row(Activity activity, RecyclerView list, int position) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The YouTube player's page reports that the iframe API and the player are ready. */
    private static WebView youtubeReady(View playerView) {
        WebView page = webView(playerView);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page's full-screen button: the WebView shows its custom view, hidden again when the app asks. */
    private static void enterFullScreen(WebView page) {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onShowCustomView(new View(page.getContext()), chrome::onHideCustomView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
