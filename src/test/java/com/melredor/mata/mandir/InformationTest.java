/*
 * Robolectric tests for the dashboard drawer, information screens, contact form, push
 * notifications and the forced update prompt. Most tests start from `dashboard()`, which builds
 * Dashboard, runs pending work and drops the intents it started by itself, so each click is then
 * followed with `open` or `getNextStartedActivity`. Notification tests build the messaging service
 * through `service()`, which first creates the Picasso provider, then read the posted notification
 * and its tap intent through `waitForNotification` and `target`. Preferences in `AppData` carry
 * state between the splash and the dashboard, and between a login and the drawer rows.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.ui.AboutUs;
import com.melredor.mata.mandir.ui.Cart;
import com.melredor.mata.mandir.ui.ContactUs;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.Login;
import com.melredor.mata.mandir.ui.MyOrders;
import com.melredor.mata.mandir.ui.MyProfile;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.Redirection;
import com.melredor.mata.mandir.ui.RedirectionVideo;
import com.melredor.mata.mandir.ui.Rewards;
import com.melredor.mata.mandir.ui.SearchEmployee;
import com.melredor.mata.mandir.ui.ShopNow;
import com.melredor.mata.mandir.ui.SplashScreen;
import com.melredor.mata.mandir.ui.TermsAndPrivacy;
import com.melredor.mata.mandir.ui.Wallet;
import com.melredor.mata.mandir.ui.Wishlist;
import com.melredor.mata.mandir.util.MyFirebaseMessagingService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Issue 12: about, terms, contact, push notifications, force update, the drawer, wallet and rewards. */
public class InformationTest extends AppTest {

    @Test
    public void aboutUsShowsTheStandInsText() {
        // `.get()` keeps only the activity; the controller is needed just where a test drives the
        // lifecycle.
        Dashboard dashboard = dashboard().get();
        dashboard.findViewById(R.id.about_us).performClick();
        AboutUs about = open(dashboard, AboutUs.class);
        TextView text = about.findViewById(R.id.about_us_text);
        // The text arrives from the backend, so the test waits for it before checking the start.
        waitFor(() -> text.getText().toString().contains("The temple trust serves devotees"));
        assertTrue(text.getText().toString().startsWith("Shri Mata Mandir"));
    }

    @Test
    public void termsShowsPrivacyCancelAndRefundTabs() {
        Dashboard dashboard = dashboard().get();
        dashboard.findViewById(R.id.terms_privacy).performClick();
        TermsAndPrivacy terms = open(dashboard, TermsAndPrivacy.class);
        ViewPager pager = terms.findViewById(R.id.viewPager1);
        String[] titles = {"Privacy policy", "Cancel policy", "Refund policy"};
        String[] texts = {"We keep your name, phone and address", "Orders can be cancelled until they are dispatched",
                "Donations are not refundable"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // `instantiateItem` creates the tab's fragment for the pager; its view appears only
            // after the fragment is added.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            String text = texts[i];
            waitFor(() -> tab.getView() != null
                    && ((TextView) tab.getView().findViewById(R.id.txt_policy)).getText().toString().contains(text));
        }
    }

    @Test
    public void contactUsSendsTheMessageWithItsImage() throws IOException {
        logIn();
        Dashboard dashboard = dashboard().get();
        dashboard.findViewById(R.id.support_icon).performClick();
        ContactUs contact = open(dashboard, ContactUs.class);
        // The form is prefilled from the logged-in user's saved profile.
        assertEquals("Ram Prasad", text(contact, R.id.edit_uName));
        assertEquals("devotee@example.com", text(contact, R.id.edit_uEmail));
        assertEquals("9876543210", text(contact, R.id.edit_uMobile));
        ((EditText) contact.findViewById(R.id.edit_msg)).setText("Please send prasad details");
        ((Spinner) contact.findViewById(R.id.issue_spinner)).setSelection(2);
        // The spinner's selection reaches the screen only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        contact.findViewById(R.id.img_issue).performClick();
        // The picker is started for a result, so the result must be sent back against this exact
        // intent.
        Intent picker = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(contact.getCacheDir(), "issue.jpg");
        // A real file in the cache is returned as the picked image, so the upload has bytes to
        // send.
        Files.write(file.toPath(), "issue picture".getBytes());
        shadowOf(contact).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        contact.findViewById(R.id.btn_contact_us_submit).performClick();
        // The message box is cleared after the backend accepts the message; that is the signal to
        // read the store.
        waitFor(() -> text(contact, R.id.edit_msg).isEmpty());
        assertEquals("Thank you, we will get back to you soon", ShadowToast.getTextOfLatestToast());
        Store.ContactMessage m = Backend.store().contactMessages.get(0);
        assertEquals("Ram Prasad", m.fields.get("name"));
        assertEquals("devotee@example.com", m.fields.get("email"));
        assertEquals("9876543210", m.fields.get("phone"));
        assertEquals("Please send prasad details", m.fields.get("message"));
        // The selected spinner entry is sent under the key `issu`.
        assertEquals("Bhajan Query", m.fields.get("issu"));
        assertEquals("issue.jpg", m.image.filename);
        // The image is uploaded with its file name and unchanged bytes.
        assertArrayEquals("issue picture".getBytes(), m.image.bytes);

        // The first issue, selected from the start, is sent as well.
        ((EditText) contact.findViewById(R.id.edit_msg)).setText("Aarti timings please");
        ((Spinner) contact.findViewById(R.id.issue_spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        contact.findViewById(R.id.btn_contact_us_submit).performClick();
        // Runs the second submit's reply before reading the second stored message.
        settle();
        assertEquals("Mandir query", Backend.store().contactMessages.get(1).fields.get("issu"));
    }

    @Test
    public void pushTokenGoesWithLoginAndAPictureMessageOpensTheProduct() {
        MyFirebaseMessagingService service = service();
        // The token arrives before any login; it must be kept and sent when the login happens.
        service.onNewToken("fcm-token-42");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("9876543210");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login_Button).performClick();
        waitFor(login::isFinishing);
        // The backend stores the token as user 1's device id.
        assertEquals("fcm-token-42", Backend.store().user(1).deviceId);

        Map<String, String> data = new HashMap<>();
        data.put("title", "Navratri offer");
        data.put("body", "Chunri at 10% off");
        data.put("picture", Backend.host() + "/files/temple.png");
        data.put("type", "product");
        data.put("id", "501");
        // A data message with a picture: the notification is posted only after the picture is
        // loaded.
        service.onMessageReceived(new RemoteMessage(data, "host", null));
        Notification n = waitForNotification(service);
        assertEquals("Navratri offer", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chunri at 10% off", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        Intent open = target(n);
        assertEquals(ProductDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("501", open.getStringExtra("id"));
        // The tap intent carries the id twice, as `id` and as `url`.
        assertEquals("501", open.getStringExtra("url"));
        assertEquals("product", open.getStringExtra("type"));
        // The `Y` flag marks the screen as opened from a notification.
        assertEquals("Y", open.getStringExtra("fcm_notification"));
    }

    @Test
    public void pushWithoutPictureOpensEachTypesScreen() {
        MyFirebaseMessagingService service = service();
        String[][] cases = {{"product", ProductDetails.class.getName()}, {"link", Redirection.class.getName()},
                {"video", RedirectionVideo.class.getName()}, {"news", Dashboard.class.getName()},
                {"product", ProductDetails.class.getName()}}; // a second product opens its own id
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            Map<String, String> data = new HashMap<>();
            data.put("title", "Title " + c[0]);
            data.put("body", "Body " + c[0]);
            data.put("type", c[0]);
            data.put("id", "id-" + i);
            service.onMessageReceived(new RemoteMessage(data, "host", null));
            // Without a picture the notification is posted at once.
            Notification n = notifications(service).getActiveNotifications()[0].getNotification();
            assertEquals("Title " + c[0], n.extras.getString(Notification.EXTRA_TITLE));
            assertNull(n.extras.get(Notification.EXTRA_PICTURE));
            Intent open = target(n);
            assertEquals(c[1], open.getComponent().getClassName());
            // Each case's id is `id-` plus its index, so a stale intent from an earlier loop would
            // fail here.
            assertEquals("id-" + i, open.getStringExtra("id"));
            notifications(service).cancelAll();
        }
    }

    /** A notification's link that no installed app opens closes the link screens without a crash. */
    @Test
    public void linkThatNoAppOpensClosesTheLinkScreens() {
        // With this check on, starting an intent no activity resolves throws, as on a device
        // without a matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> screen : List.of(Redirection.class, RedirectionVideo.class)) {
            Intent link = new Intent(context(), screen).putExtra("id", "mandir-unknown://video/7");
            // Each link screen must catch that failure and finish instead of crashing.
            assertTrue(Robolectric.buildActivity(screen, link).setup().get().isFinishing());
        }
    }

    @Test
    public void notificationMessageWithoutDataTakesItsPictureFromTheBackendAndOpensDashboard() {
        MyFirebaseMessagingService service = service();
        Uri picture = Uri.parse(Backend.host() + "/files/temple.png");
        // A notification message with no data map: title, text and picture come from its
        // notification part.
        service.onMessageReceived(new RemoteMessage(null, "host",
                new RemoteMessage.Notification("Aarti at 7", "Live from the temple", picture)));
        Notification n = waitForNotification(service);
        assertEquals("Aarti at 7", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Live from the temple", n.extras.getString(Notification.EXTRA_TEXT));
        // The picture's full address is loaded as given (the stand-in's, where it exists).
        assertEquals(Backend.host() + "/files/temple.png", MyFirebaseMessagingService.image_url);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(Dashboard.class.getName(), target(n).getComponent().getClassName());
    }

    @Test
    public void splashStoresTheConfigAndDashboardForcesTheUpdate() {
        // Preset to true so the test can see the splash overwrite it from the config reply.
        AppData.Save(context(), "ForceUpdate", true);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppData.getBoolean(splash, "ForceUpdate"));
        assertEquals("1.8", AppData.getString(splash, "NEW_VERSION_CODE"));
        // Moves the clock past the splash delay so it starts Dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Dashboard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AppData.Save(splash, "ForceUpdate", true);
        // A stored version of 1.9 with ForceUpdate on makes the Dashboard prompt; 1.8 below does
        // not.
        AppData.Save(splash, "NEW_VERSION_CODE", "1.9");
        Dashboard dashboard = dashboard().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update your app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.onBackPressed();
        // Back does not dismiss the prompt, so the update cannot be skipped.
        assertTrue(dialog.isShowing());
        // The positive button opens the store page for this app with an `ACTION_VIEW` intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.melredor.mata.mandir", store.getDataString());
    }

    @Test
    public void noUpdateDialogWhenForceUpdateIsOffOrTheVersionIsNotNewer() {
        AppData.Save(context(), "ForceUpdate", false);
        AppData.Save(context(), "NEW_VERSION_CODE", "2.0");
        ActivityController<Dashboard> controller = dashboard();
        assertNoUpdateDialog();
        // Dashboard checks again each time it comes back.
        AppData.Save(context(), "ForceUpdate", true);
        AppData.Save(context(), "NEW_VERSION_CODE", "1.8");
        // Resuming runs the check again with the new values.
        controller.pause().resume();
        assertNoUpdateDialog();
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLinks() {
        Dashboard dashboard = dashboard().get();
        // `rows` and `screens` are parallel arrays: the row at each index must open the screen at
        // the same index.
        int[] rows = {R.id.about_us, R.id.my_wishlist, R.id.rewards, R.id.wallet, R.id.terms_privacy, R.id.cart,
                R.id.chat_with_us, R.id.shop_now, R.id.search_employee_id, R.id.sign_in, R.id.support_icon};
        Class<?>[] screens = {AboutUs.class, Wishlist.class, Rewards.class, Wallet.class, TermsAndPrivacy.class,
                Cart.class, ContactUs.class, ShopNow.class, SearchEmployee.class, Login.class, ContactUs.class};
        for (int i = 0; i < rows.length; i++) {
            dashboard.findViewById(rows[i]).performClick();
            // Each read pops the intent, so every iteration sees only the screen its own click
            // started.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        int[] links = {R.id.blogs, R.id.nav_icon_facebook, R.id.nav_icon_instagram};
        // `links` and `urls` are parallel arrays in the same way.
        String[] urls = {"https://shrine-portal.example/blog", "https://www.facebook.com/share/example-page/",
                "https://www.instagram.com/example_account"};
        for (int i = 0; i < links.length; i++) {
            dashboard.findViewById(links[i]).performClick();
            Intent view = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        dashboard.findViewById(R.id.share_with_friends).performClick();
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melredor.mata.mandir",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The app bar's chat icon of an inner screen opens the contact form too.
        dashboard.findViewById(R.id.about_us).performClick();
        AboutUs about = open(dashboard, AboutUs.class);
        about.findViewById(R.id.app_bar_whatsapp_img).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInRowsShowOnTheSameDashboardAfterALogin() {
        ActivityController<Dashboard> controller = dashboard();
        Dashboard dashboard = controller.get();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.sign_in).getVisibility());
        for (int id : new int[]{R.id.headerUserName, R.id.logout, R.id.my_orders, R.id.myProfile}) {
            assertEquals(View.GONE, dashboard.findViewById(id).getVisibility());
        }

        logIn();
        // A full stop and restart on the same activity must refresh the logged-in rows and the
        // header name.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, dashboard.findViewById(R.id.sign_in).getVisibility());
        for (int id : new int[]{R.id.headerUserName, R.id.logout, R.id.my_orders, R.id.myProfile}) {
            assertEquals(View.VISIBLE, dashboard.findViewById(id).getVisibility());
        }
        assertEquals("Ram Prasad", ((TextView) dashboard.findViewById(R.id.headerUserName)).getText().toString());
        dashboard.findViewById(R.id.myProfile).performClick();
        assertEquals(MyProfile.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.my_orders).performClick();
        assertEquals(MyOrders.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenOffersExitOrReview() {
        Dashboard dashboard = dashboard().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.home_drawer);
        dashboard.findViewById(R.id.img_toggle_button).performClick();
        // The drawer animates by scrolling, so frames are stepped before its state is read.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, back shows the exit dialog instead of finishing.
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Review now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button opens the store page and leaves the screen running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.melredor.mata.mandir",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
        dashboard.getOnBackPressedDispatcher().onBackPressed();
        dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends the user to the home screen and finishes Dashboard.
        assertTrue(shadowOf(dashboard).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void walletAndRewardsOpenTheirScreens() {
        Dashboard dashboard = dashboard().get();
        dashboard.findViewById(R.id.wallet).performClick();
        Wallet wallet = open(dashboard, Wallet.class);
        // The second line of each screen's column holds its status text.
        assertEquals("Wallet balance: 0", line(wallet, 1));
        dashboard.findViewById(R.id.rewards).performClick();
        Rewards rewards = open(dashboard, Rewards.class);
        assertEquals("No rewards yet", line(rewards, 1));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the Dashboard; its start-up permission requests are not screens the user opened. */
    private static ActivityController<Dashboard> dashboard() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        settle(); // the Home tab has loaded before anything else is tapped
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Follows the screen the last tap started and builds it. */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Pops the intent started by the last click and checks its target before building it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built with the started intent, so its extras reach it as in the app.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The frames of the drawer's slide: Robolectric draws none, so its scroll is stepped here. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms each move the clock about 960 ms, enough for the drawer to settle.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * The messaging service as the FCM host starts it. The host's part: Android creates the
     * manifest's content providers (Picasso's among them) at process start; Robolectric creates
     * them only on first use.
     */
    private static MyFirebaseMessagingService service() {
        // Without this provider the notification's picture load would fail under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the screen's i-th line (its layout is a column of TextViews). */
    private static String line(Activity a, int i) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Assumes the content's first child is the column and its i-th child is a `TextView`;
        // otherwise the casts throw.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    private static NotificationManager notifications(Context c) {
        return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A picture is loaded by Picasso on its own threads, which hand results over in batches after
     * 200 ms of the (simulated) clock: waits, moving the clock on, until the notification is posted.
     */
    private static Notification waitForNotification(Context c) {
        waitFor(() -> {
            // Each poll moves the clock 50 ms, so a 200 ms hand-over needs at least four polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return notifications(c).getActiveNotifications().length > 0;
        });
        // The first active notification is taken; callers post one at a time.
        return notifications(c).getActiveNotifications()[0].getNotification();
    }

    /** The screen the notification's tap opens (the last intent of its task stack). */
    private static Intent target(Notification n) {
        PendingIntent tap = n.contentIntent;
        // The pending intent keeps a stack of intents; the screens before the last are the ones
        // under it.
        Intent[] intents = shadowOf(tap).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static void assertNoUpdateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only androidx dialogs count as the update prompt; the platform dialogs Dashboard
            // shows, such as the exit dialog, are allowed.
            assertFalse(d instanceof AlertDialog);
        }
    }
}
