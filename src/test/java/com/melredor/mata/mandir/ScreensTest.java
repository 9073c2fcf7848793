/*
 * A Robolectric test that logs in and then checks two things: that every activity listed in the
 * app's manifest can be built, and that every Dashboard bottom-navigation tab shows its fragment.
 * Each activity is built by open() with the intent from intentFor(). Some of those intents first
 * register share tokens in the backend store through share(), or save category values with
 * AppData. open() records failures as strings instead of throwing, so one run reports every broken
 * screen in a single assertion. logIn and settle are inherited, and each test calls logIn before
 * building any screen.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.fragments.bottom_navigation.AartiFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.BhajanFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.CategoryFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.HomeFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.ProfileFrag;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.ProductDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Issue 4: every activity of the manifest and every Dashboard tab opens without a crash or a missing resource. */
public class ScreensTest extends AppTest {

    /**
     * The Robolectric application context, used for the package manager, for building intents and
     * for AppData writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        logIn();
        List<String> failures = new ArrayList<>();
        // GET_ACTIVITIES is needed here; without that flag the activities field is not filled in
        // and the loop below would fail.
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Keeps the text after the last dot, so "com.melredor.mata.mandir.ui.Login" becomes
            // "Login". This short name picks the case in intentFor and labels any failure.
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            if (name.equals("ImagePickerActivity")) {
                continue; // the image picker library's own activity (stand-in), no screen of the app
            }
            if (name.equals("ImageFragment")) {
                // There is no continue here, so ImageFragment is still opened on its own below,
                // with img set to 0, after ProductDetails has been opened.
                open(ProductDetails.class, "ProductDetails", failures); // its caller fills the gallery it shows
            }
            // asSubclass throws for a class that is not an Activity. That happens outside open's
            // try block, so it fails the whole test instead of adding an entry.
            open(Class.forName(info.name).asSubclass(Activity.class), name, failures);
        }
        // Stops the test from passing trivially if the manifest query returns only a few entries.
        assertTrue(activities.length > 40);
        // Comparing against an empty list puts every collected failure message into the one
        // assertion error.
        assertEquals("screens that failed to open", new ArrayList<String>(), failures);
    }

    @Test
    public void dashboardTabsShowTheirFragments() {
        logIn();
        // Passes the same show_loader extra that intentFor uses for Dashboard.
        FragmentActivity dashboard = Robolectric.buildActivity(Dashboard.class,
                new Intent(context, Dashboard.class).putExtra("show_loader", 1)).setup().get();
        settle();
        // Home must already be the shown fragment at startup, before any click.
        assertTrue(shown(dashboard) instanceof HomeFrag);
        // These two arrays run in parallel by index, and their order matters: btm_cart maps to
        // AartiFrag and btm_my_order to BhajanFrag. Home is clicked third, after the test has left
        // it.
        int[] tabs = {R.id.btm_profile, R.id.btm_category, R.id.btm_home, R.id.btm_cart, R.id.btm_my_order};
        Class<?>[] fragments = {ProfileFrag.class, CategoryFrag.class, HomeFrag.class, AartiFrag.class, BhajanFrag.class};
        for (int i = 0; i < tabs.length; i++) {
            dashboard.findViewById(tabs[i]).performClick();
            settle();
            Fragment fragment = shown(dashboard);
            // A null fragment fails isInstance, and the message then reads "got null".
            assertTrue(fragments[i].getSimpleName() + " expected, got " + fragment,
                    fragments[i].isInstance(fragment) && fragment.isVisible() && fragment.getView() != null);
        }
    }

    private void open(Class<? extends Activity> type, String name, List<String> failures) {
        try {
            // setup() takes the activity through creation and resume, so crashes in those
            // callbacks surface here.
            Activity activity = Robolectric.buildActivity(type, intentFor(type, name)).setup().get();
            settle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // An empty android.R.id.content means no layout was ever inflated into the window.
            if (content == null || content.getChildCount() == 0) {
                failures.add(name + ": no content view");
            } else if (activity.isFinishing() && !name.startsWith("Redirection")) {
                failures.add(name + ": finishing");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            failures.add(name + ": " + e);
        }
    }

    /** The extras (or link) each screen's callers pass. */
    private Intent intentFor(Class<? extends Activity> type, String name) {
        Intent intent = new Intent(context, type);
        // Media URLs below point at the backend host's /files path.
        String host = Backend.host();
        switch (name) {
            case "ProductDetailsNew":
                // The deep link carries a token registered in the store by share(), here "t501"
                // with an empty category id.
                return intent.setData(Uri.parse(Constants.BASE_URL_1 + "/productshare?token=" + share("501", "")));
            case "VideoListActivityNew":
                return intent.setData(Uri.parse(Constants.BASE_URL_1 + "/videoshare?token=" + share("701", "161")));
            case "ProductDetails":
                return intent.putExtra("id", "501").putExtra("name", "Brass Diya");
            case "ProductsList":
                return intent.putExtra("id", "101");
            case "BrandProductsList":
                return intent.putExtra("id", "Shubh Brass");
            case "VideoListActivity":
                return intent.putExtra("id", "161").putExtra("name", "Aarti");
            case "VideoPlayer":
                return intent.putExtra("data", host + "/files/darshan.mp4");
            case "VideoPlayerYoutube":
                return intent.putExtra("data", "M7lc1UVf-VE");
            case "DonationDetails":
                return intent.putExtra("data", "[{\"price\":\"101\"},{\"price\":\"501\"},{\"price\":\"1100\"}]");
            case "DeliveryTimeList":
                return intent.putExtra("time", "11:00 AM - 11:30 AM");
            case "PaymentDetails":
                return intent.putExtra("order_type", "Booking").putExtra("donation_to", "").putExtra("membership_type", "");
            case "ChnagePassword":
                return intent.putExtra("id", "1");
            case "OrderDetails":
                return intent.putExtra("date", "2024-10-03").putExtra("time", "10:00 AM - 01:00 PM").putExtra("crg", "40")
                        .putExtra("total", "660").putExtra("order_id", "1001").putExtra("o_status", "Completed");
            case "FullImage":
                return intent.putExtra("url", host + "/files/temple.png");
            case "FullImageActivity":
                // Two entries, one pdf-typed and one image-typed, with img set to 1.
                return intent.putExtra("img", 1).putExtra("data", "[{\"image\":\"" + host + "/files/product.png\",\"type\":\"pdf\",\"url\":\""
                        + host + "/files/guide.pdf\"},{\"image\":\"" + host + "/files/temple.png\",\"type\":\"image\",\"url\":\"" + host + "/files/temple.png\"}]");
            case "ImageFragment":
                return intent.putExtra("img", 0);
            case "Redirection":
            case "RedirectionVideo":
                return intent.putExtra("id", host + "/files/temple.png").putExtra("type", "link");
            case "Dashboard":
                return intent.putExtra("show_loader", 1);
            case "Login":
                return intent.putExtra("cart", 1);
            case "SubCategory":
                // SubCategory gets no extras. Its category id and name are saved to AppData as a
                // side effect before the intent is returned, and so before the activity is built.
                AppData.Save(context, "CAT_ID", "101");
                AppData.Save(context, "CAT_NAME", "Puja Samagri");
                return intent;
            // Every other screen gets a plain intent with no extras.
            default:
                return intent;
        }
    }

    /**
     * Builds the token as "t" plus the product id, so share("701", "161") gives "t701", and stores
     * it keyed by that string. A repeated call with the same id replaces the earlier entry.
     */
    private static String share(String productId, String catId) {
        Store.ShareToken token = new Store.ShareToken();
        token.token = "t" + productId;
        token.productId = productId;
        token.catId = catId;
        // Locks the store instance, so this put is serialized with any other code that
        // synchronizes on it.
        synchronized (Backend.store()) {
            Backend.store().shareTokens.put(token.token, token);
        }
        return token.token;
    }

    private static Fragment shown(FragmentActivity activity) {
        // Returns whichever fragment currently occupies the dashboard container, or null if none
        // is attached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container_dashboard);
    }
}
