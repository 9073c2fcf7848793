/*
 * Browses the shop against the backend's seed data on a fixed 360 by 640 dp screen: Home's feed,
 * paging and refresh, categories, product lists with sorting and search, brand pages, search and
 * the employee lookup. Tests arrive the way a user does, opening Home through SplashScreen,
 * clicking shown text with tap and opening whatever was started with follow. Asserted lists come
 * from texts and shown, which walk only views that are shown, in layout order. Several tests edit
 * Backend.store() before a screen loads, offline makes a single step fail as on a dropped network,
 * and slider timers are counted through their thread names.
 */
package com.melredor.mata.mandir;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.fragments.HomeGridFragment;
import com.melredor.mata.mandir.ui.BrandProductsList;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.GirdActivity;
import com.melredor.mata.mandir.ui.Home;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.ProductsList;
import com.melredor.mata.mandir.ui.Search;
import com.melredor.mata.mandir.ui.SearchEmployee;
import com.melredor.mata.mandir.ui.ShopNow;
import com.melredor.mata.mandir.ui.SplashScreen;
import com.melredor.mata.mandir.ui.SubCategory;
import com.melredor.mata.mandir.ui.VideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.backend.Backend;

/** Issue 7: the home feed, categories, product lists, search and the employee lookup. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowsingTest extends AppTest {

    /**
     * Home's first page of products in the seed grid's order. Paging and refresh checks compare
     * against it.
     */
    private static final List<String> FIRST_PAGE = asList("Brass Diya", "Sandalwood Agarbatti", "Silk Chunri", "Cotton Kurta");

    /**
     * Checks every Home section against the seed data, then taps each entry point and checks the
     * screen and extras it starts.
     */
    @Test
    public void homeShowsEverySectionAndOpensWhatIsTapped() {
        // Both banners of the first loop section are given a web link in the store before Home
        // reads it.
        JsonObject loop = Backend.store().data.getAsJsonObject("homedata").getAsJsonArray("loop_data").get(0).getAsJsonObject();
        loop.getAsJsonObject("banner1").addProperty("link", "https://example.org/seva");
        loop.getAsJsonObject("banner2").addProperty("link", "https://example.org/seva");
        Dashboard home = openHome();
        assertEquals("Darshan timings: 5 AM to 10 PM", ((TextView) home.findViewById(R.id.txt_marquee)).getText().toString());
        assertEquals(asList("Aarti", "Bhajan", "Katha", "Puja Samagri"), texts(home.findViewById(R.id.top_home_cate_recyclerview), R.id.testName));
        assertEquals(asList("Vastra", "Daan"), texts(home.findViewById(R.id.top_home_cate_recyclerview_1), R.id.testName));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.pagerSliderRecyclerView)).getChildCount());
        assertEquals(asList("Puja Samagri", "Vastra", "Daan"), texts(home.findViewById(R.id.categories_recycler), R.id.name_sn));
        View loops = home.findViewById(R.id.loop_frag_container);
        assertEquals(asList("Shop by Category", "Puja Essentials"), texts(loops, R.id.best_of_cloths_title));
        assertEquals(asList("Diyas and Lamps", "Chunri", "Aarti", "Diyas and Lamps", "Incense"), texts(loops, R.id.boc_title));
        assertEquals(asList("Recommended for you"), texts(loops, R.id.recommended_items_title));
        assertEquals(asList("Brass Diya", "Silk Chunri", "Anna Daan", "Gau Seva"), texts(loops, R.id.testName));
        assertEquals(asList("Seva"), texts(loops, R.id.category_items_main_heading));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager_1)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("Support the temple seva", ((TextView) home.findViewById(R.id.txt_bottom_title)).getText().toString());
        // A banner shows once its image has loaded (Glide, on its own threads).
        waitFor(() -> shown(home.findViewById(R.id.banner_recycler_view), R.id.banner_1).size()
                + shown(home.findViewById(R.id.banner_recycler_view), R.id.banner_2).size() == 3);
        // The product list stops at the first page of four until a scroll asks for more.
        assertEquals(FIRST_PAGE, texts(home.findViewById(R.id.top_selling_recycler), R.id.item_name_txt));

        // tap clicks the nearest ancestor of the text that has a click listener, so the row's own
        // listener runs.
        tap(home.findViewById(R.id.top_home_cate_recyclerview), "Aarti");
        Intent video = started(home, VideoListActivity.class);
        // This category opens the video list instead of a product list, with its id and name
        // passed as strings.
        assertEquals("161", video.getStringExtra("id"));
        assertEquals("Aarti", video.getStringExtra("name"));
        tap(home.findViewById(R.id.top_home_cate_recyclerview), "Puja Samagri");
        assertEquals("101", started(home, ProductsList.class).getStringExtra("id"));
        // The home slider's image page is product 501.
        shown(home.findViewById(R.id.viewPager_1), R.id.sliderImages).get(0).performClick();
        assertEquals("501", started(home, ProductDetails.class).getStringExtra("id"));
        // SubCategory receives category 103 through the saved CAT_ID and CAT_NAME keys, which are
        // checked here in place of extras.
        home.findViewById(R.id.banner_01).performClick();
        started(home, SubCategory.class);
        assertEquals("103", AppData.getString(home, "CAT_ID"));
        assertEquals("Daan", AppData.getString(home, "CAT_NAME"));
        shown(home.findViewById(R.id.banner_recycler_view), R.id.banner_1).get(0).performClick();
        started(home, SubCategory.class);
        assertEquals("Puja Samagri", AppData.getString(home, "CAT_NAME"));
        // "Donate now" works from the bottom slider's first turn (5 s) and opens the product shown.
        View donate = home.findViewById(R.id.btn_donate_now);
        // The slider turns on a java.util.Timer thread in real time, so waitFor's real sleeps, not
        // the looper clock, let the five seconds pass.
        waitFor(donate::hasOnClickListeners);
        donate.performClick();
        assertEquals("505", started(home, ProductDetails.class).getStringExtra("id"));
        // Each banner group keeps a row of its own when the rows are bound again.
        RecyclerView banners = home.findViewById(R.id.banner_recycler_view);
        // Rebinding every row must not add banners to a row that already holds some: each of the
        // first two rows keeps exactly one child.
        banners.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(1, 1), asList(((ViewGroup) banners.getChildAt(0)).getChildCount(), ((ViewGroup) banners.getChildAt(1)).getChildCount()));
        // A tap on a section's banner whose link no app can open starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Earlier starts are cleared, so a null below means these two taps started nothing, and
        // unresolvable starts throw because of checkActivities.
        shadowOf(home).clearNextStartedActivities();
        shown(loops, R.id.img_new_top_banner).get(0).performClick();
        shown(loops, R.id.video_new_bottom_banner).get(0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * One scroll brings page two, products 5 to 8. The next scroll gets an empty page, which
     * reveals load_more, and load_more opens GirdActivity listing all eight products.
     */
    @Test
    public void homeProductsPageOnScrollUntilAnEmptyPageOffersLoadMoreForAllProducts() {
        Dashboard home = openHome();
        RecyclerView list = home.findViewById(R.id.top_selling_recycler);
        View loadMore = home.findViewById(R.id.load_more);
        scrollHomeToBottom(home);
        // Eight rows are two pages of four.
        waitFor(() -> texts(list, R.id.item_name_txt).size() == 8);
        assertEquals(asList("Brass Diya", "Sandalwood Agarbatti", "Silk Chunri", "Cotton Kurta",
                "Rudraksha Mala", "Shri Yantra", "Copper Kalash", "Puja Thali Set"), texts(list, R.id.item_name_txt));
        // load_more stays hidden while pages still bring products.
        assertEquals(View.GONE, loadMore.getVisibility());

        scrollHomeToBottom(home);
        // Only the empty third page shows load_more, and it adds no rows.
        waitFor(() -> loadMore.getVisibility() == View.VISIBLE);
        assertEquals(8, texts(list, R.id.item_name_txt).size());
        loadMore.performClick();
        Activity all = follow(home, GirdActivity.class);
        RecyclerView grid = all.findViewById(R.id.new_grid_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Brass Diya", texts(grid, R.id.item_name_txt).get(0));
    }

    /** A deal's timer hides at the deal's end; a row bound again shows only its new product's deal. */
    @Test
    public void allProductsDealTimersEndWithTheirDealOnTheirOwnRow() {
        // deal_end uses the backend's local time format. 90000 s is 25 hours, the "day and an
        // hour" mentioned below.
        Backend.store().product(501).addProperty("deal_end", inSeconds(30));
        Backend.store().product(502).addProperty("deal_end", inSeconds(60));
        Backend.store().product(503).addProperty("deal_end", inSeconds(90000));
        RecyclerView grid = Robolectric.buildActivity(GirdActivity.class).setup().get().findViewById(R.id.new_grid_recycler);
        // Two rows are needed: the first ends its deal, and the second is rebound.
        waitFor(() -> grid.getChildCount() > 1);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // Brass Diya's deal ends within 30 s, the Agarbatti's within 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, first.findViewById(R.id.timer_layout).getVisibility());
        // The second row is bound again, as a scroll does, to Silk Chunri (a day and an hour left).
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(second), 2);
        // This takes the clock to 60 s, when the replaced deal would have ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, second.findViewById(R.id.timer_layout).getVisibility());
    }

    /** A share whose images cannot be stored (the host keeps none) ends its wait with a message. */
    @Test
    public void allProductsShareThatCannotStoreItsImagesSaysSo() {
        Activity all = Robolectric.buildActivity(GirdActivity.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.new_grid_recycler);
        waitFor(() -> grid.getChildCount() > 0);
        View loader = all.findViewById(R.id.loader_layout_g);
        grid.getChildAt(0).findViewById(R.id.img_share).performClick();
        // The loader going away marks the end of the share attempt, and the toast then holds its
        // message.
        waitFor(() -> loader.getVisibility() == View.GONE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The ad shows on first open and stays closed through a refresh. The refresh rebuilds the list
     * at its first page and rebuilds the loop sections.
     */
    @Test
    public void homeAdShowsOnceAndPullToRefreshReloadsTheFeed() {
        Dashboard home = openHome();
        View ad = home.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        home.findViewById(R.id.close_ad).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        RecyclerView list = home.findViewById(R.id.top_selling_recycler);
        scrollHomeToBottom(home);
        waitFor(() -> texts(list, R.id.item_name_txt).size() == 8);

        // The old adapter and the live timer count are kept so the test can tell when the refresh
        // has rebuilt the list and whether the timers are back at the same number instead of
        // doubled.
        RecyclerView.Adapter<?> before = list.getAdapter();
        int timers = timers();
        pullToRefresh(home);
        View loops = home.findViewById(R.id.loop_frag_container);
        // Two loop titles again mean the sections were rebuilt as well as the list.
        waitFor(() -> list.getAdapter() != before && texts(loops, R.id.best_of_cloths_title).size() == 2);
        assertEquals(FIRST_PAGE, texts(list, R.id.item_name_txt));
        assertEquals(asList("Shop by Category", "Puja Essentials"), texts(loops, R.id.best_of_cloths_title));
        assertEquals(View.GONE, ad.getVisibility());
        // The two sliders turn on one timer each, as before; they stop when Home leaves.
        waitFor(() -> timers() == timers);
        home.findViewById(R.id.btm_category).performClick();
        // Leaving Home for the category tab must stop both sliders' timers, so the count drops by
        // at least two.
        waitFor(() -> timers() <= timers - 2);
    }

    /** A next page cut off by a pull-to-refresh, or lost to the network, comes on the next scroll. */
    @Test
    public void homeNextPageCutOffByARefreshOrAFailureComesOnTheNextScroll() {
        // The same steps run on the Dashboard's Home tab and on the separate Home activity.
        for (Activity home : new Activity[] {openHome(), homeScreen()}) { // the Home tab and the Home screen
            RecyclerView list = home.findViewById(R.id.top_selling_recycler);
            NestedScrollView scroller = home.findViewById(R.id.myScroll);
            // Scrolls to the last offset, the content's height less the viewport's, which
            // schedules the next page.
            scroller.scrollTo(0, scroller.getChildAt(0).getMeasuredHeight() - scroller.getMeasuredHeight());
            pullToRefresh(home); // within the two seconds before the next page is asked for
            // The two seconds after which a scroll asks for the next page go by, and the list must
            // still hold only the first page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
            assertEquals(FIRST_PAGE, texts(list, R.id.item_name_txt));
            // This scroll's page request fails with the backend down, and offline handles the
            // failure before the backend returns.
            offline(() -> scrollHomeToBottom(home));
            scroller.scrollTo(0, 0); // up, to come down again
            scrollHomeToBottom(home);
            waitFor(() -> texts(list, R.id.item_name_txt).size() == 8);
            // Rows 5 to 8 are page two, so neither the cut-off request nor the failed one left a
            // gap or a repeat.
            assertEquals(asList("Rudraksha Mala", "Shri Yantra", "Copper Kalash", "Puja Thali Set"), texts(list, R.id.item_name_txt).subList(4, 8));
        }
    }

    /** Home, its sections and a product list's sort sheet come through the system recreating their screen. */
    @Test
    public void screensComeBackWhenTheSystemRecreatesThem() {
        ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class).setup();
        waitFor(() -> texts(dashboard.get().findViewById(R.id.loop_frag_container), R.id.best_of_cloths_title).size() == 2);
        // commitNow puts the fragment in the manager's state before recreate saves it, so the
        // check after recreate is that the manager restored it as a HomeGridFragment.
        dashboard.get().getSupportFragmentManager().beginTransaction().add(new HomeGridFragment(new ArrayList<>()), "grid").commitNow();
        dashboard.recreate();
        waitFor(() -> texts(dashboard.get().findViewById(R.id.loop_frag_container), R.id.best_of_cloths_title).size() == 2);
        assertTrue(dashboard.get().getSupportFragmentManager().findFragmentByTag("grid") instanceof HomeGridFragment);

        ActivityController<ProductsList> products = Robolectric.buildActivity(ProductsList.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductsList.class).putExtra("id", "101")).setup();
        settle();
        sortSheet(products.get());
        products.recreate();
        settle();
        // The sort sheet open before recreate must not be restored with the new screen.
        assertNull(products.get().getSupportFragmentManager().findFragmentByTag("TAG"));
    }

    /** The Home screen whose first page lists no products takes a scroll to its bottom. */
    @Test
    public void homeScreenWithoutProductsTakesAScrollToTheBottom() {
        // An empty grid array in the store makes Home's first product page empty.
        Backend.store().data.getAsJsonObject("home").add("grid", new JsonArray());
        Home home = homeScreen();
        scrollHomeToBottom(home);
        // Reaching the assertion means the scroll over an empty list threw nothing and added no
        // rows.
        assertTrue(texts(home.findViewById(R.id.top_selling_recycler), R.id.item_name_txt).isEmpty());
    }

    /** The Home screen's slider turns on one timer at a time, which stops with the screen. */
    @Test
    public void homeScreenSliderTimerStopsWithTheScreen() {
        // Timer threads are counted before the screen exists, so threads left by earlier tests are
        // not charged to it.
        int before = timers();
        ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
        settle();
        // The refresh restarts the slider, which must replace its timer rather than add a second.
        pullToRefresh(screen.get().findViewById(R.id.home_refresh));
        settle();
        // Full teardown, after which waitFor polls until the timer threads have ended.
        screen.pause().stop().destroy();
        waitFor(() -> timers() <= before);
    }

    /**
     * Two ways into categories are covered: ShopNow from Home and the bottom category tab. Each
     * leads through a sub-category list to a product list.
     */
    @Test
    public void categoryTabAndShopNowLeadThroughSubCategoriesToProducts() {
        Dashboard home = openHome();
        home.findViewById(R.id.shop_by_categories).performClick();
        // The shop_by_categories start is only checked; the shop_now start is the one that gets
        // opened.
        started(home, ShopNow.class);
        home.findViewById(R.id.shop_now).performClick();
        Activity shopNow = follow(home, ShopNow.class);
        RecyclerView grid = shopNow.findViewById(R.id.shop_now_categories_recycler);
        waitFor(() -> texts(grid, R.id.name_sn).size() == 3);
        assertEquals(asList("Puja Samagri", "Vastra", "Daan"), texts(grid, R.id.name_sn));
        tap(grid, "Daan");
        Activity daan = follow(shopNow, SubCategory.class);
        waitFor(() -> texts(daan.findViewById(R.id.sub_cat_categories_recycler), R.id.testName).size() == 2);
        assertEquals(asList("Anna Daan", "Gau Seva"), texts(daan.findViewById(R.id.sub_cat_categories_recycler), R.id.testName));

        home.findViewById(R.id.btm_category).performClick();
        // The tab's recycler exists only once the category tab is shown, hence the null check
        // before its texts are read.
        waitFor(() -> home.findViewById(R.id.shop_now_categories_recycler) != null
                && texts(home.findViewById(R.id.shop_now_categories_recycler), R.id.name_sn).size() == 3);
        tap(home.findViewById(R.id.shop_now_categories_recycler), "Vastra");
        Activity vastra = follow(home, SubCategory.class);
        RecyclerView subs = vastra.findViewById(R.id.sub_cat_categories_recycler);
        RecyclerView strip = vastra.findViewById(R.id.top_home_cate_recyclerview);
        waitFor(() -> texts(subs, R.id.testName).size() == 2);
        assertEquals("Vastra", ((TextView) vastra.findViewById(R.id.app_bar_header)).getText().toString());
        assertEquals(asList("Chunri", "Kurta"), texts(subs, R.id.testName));
        // The strip is the reply's slider_sub_category: every sub-category, first Diyas and Lamps.
        assertEquals(6, strip.getAdapter().getItemCount());
        // The first strip entry is clicked through its layout and opens ProductsList for
        // sub-category 111.
        strip.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals("111", started(vastra, ProductsList.class).getStringExtra("id"));
        tap(subs, "Chunri");
        Activity chunri = follow(vastra, ProductsList.class);
        waitFor(() -> !texts(chunri.findViewById(R.id.products_recycler), R.id.item_name_txt).isEmpty());
        assertEquals(asList("Silk Chunri"), texts(chunri.findViewById(R.id.products_recycler), R.id.item_name_txt));
    }

    /** A pull to refresh of the categories that fails stops its spinner, on ShopNow and on the category tab. */
    @Test
    public void categoryRefreshThatFailsStopsItsSpinner() {
        // ShopNow and the category tab share the shop_now_refresh id, so one loop checks both.
        Activity shopNow = Robolectric.buildActivity(ShopNow.class).setup().get();
        Dashboard home = openHome();
        home.findViewById(R.id.btm_category).performClick();
        waitFor(() -> home.findViewById(R.id.shop_now_refresh) != null);
        for (Activity screen : new Activity[] {shopNow, home}) {
            SwipeRefreshLayout refresh = screen.findViewById(R.id.shop_now_refresh);
            // The refresh runs while the backend is stopped, and offline handles its failure
            // before restarting the backend.
            offline(() -> pullToRefresh(refresh));
            assertFalse(refresh.isRefreshing());
        }
    }

    /**
     * Opens category 101, scrolls to its second page, sorts both ways, searches two ways, and
     * finally refreshes while offline.
     */
    @Test
    public void productsListPagesSortsAndSearchesWithinItsCategory() {
        Activity products = openPujaSamagri();
        RecyclerView list = products.findViewById(R.id.products_recycler);
        // Page one shows four of the category's six products.
        assertEquals(asList("Brass Diya", "Sandalwood Agarbatti", "Rudraksha Mala", "Shri Yantra"), texts(list, R.id.item_name_txt));
        assertEquals(2, ((ViewPager) products.findViewById(R.id.viewPager_top)).getAdapter().getCount());
        NestedScrollView scroller = products.findViewById(R.id.scroller_product);
        // Scrolling to the content's full height reaches the end and brings the last two products.
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
        waitFor(() -> texts(list, R.id.item_name_txt).size() == 6);
        assertEquals(asList("Copper Kalash", "Puja Thali Set"), texts(list, R.id.item_name_txt).subList(4, 6));

        // The sort sheet: "Low to High" sorts by price, lowest first; "High to Low", highest first.
        View sheetView = sortSheet(products);
        assertEquals(asList("Low to High", "High to Low"), texts(sheetView, R.id.txt_option_name));
        tap(sheetView, "Low to High");
        sheetView.findViewById(R.id.btn_gp_done).performClick();
        // Sorting reloads from page one: four rows ordered by price, cheapest first.
        waitFor(() -> texts(list, R.id.item_name_txt).equals(asList("Sandalwood Agarbatti", "Brass Diya", "Rudraksha Mala", "Copper Kalash")));
        View sheetAgain = sortSheet(products);
        tap(sheetAgain, "High to Low");
        sheetAgain.findViewById(R.id.btn_gp_done).performClick();
        waitFor(() -> texts(list, R.id.item_name_txt).equals(asList("Puja Thali Set", "Shri Yantra", "Copper Kalash", "Rudraksha Mala")));
        // The chosen option's label replaces the sort button's text.
        assertEquals("High to Low", ((TextView) products.findViewById(R.id.price_spinner)).getText().toString());

        // A search replaces the list, by the search button or by the keyboard's search key.
        EditText search = products.findViewById(R.id.edit_product_search);
        search.setText("brass");
        products.findViewById(R.id.img_search).performClick();
        waitFor(() -> texts(list, R.id.item_name_txt).size() == 1);
        assertEquals(asList("Brass Diya"), texts(list, R.id.item_name_txt));
        search.setText("copper");
        // The keyboard's search action must do what the search button does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(list, R.id.item_name_txt).size() == 2);
        // The first result's name lacks the search word, so it matched on another field of the
        // product.
        assertEquals(asList("Shri Yantra", "Copper Kalash"), texts(list, R.id.item_name_txt));
        // A pull to refresh that fails leaves no row of the emptied list.
        offline(() -> pullToRefresh(products.findViewById(R.id.product_list_refresh)));
        assertTrue(texts(list, R.id.item_name_txt).isEmpty());
    }

    /** A fund-raiser whose percentage is not a whole number is listed with its label and no fill. */
    @Test
    public void productsListShowsAFundRaiserWithAFractionalPercentage() {
        // The percentage is stored as a string with a fraction. The row must still show the label,
        // with its bar left at 0.
        Backend.store().product(505).addProperty("percentage", "45.5");
        Activity products = Robolectric.buildActivity(ProductsList.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductsList.class).putExtra("id", "131")).setup().get();
        RecyclerView list = products.findViewById(R.id.products_recycler);
        waitFor(() -> !texts(list, R.id.item_name_txt).isEmpty());
        assertEquals(asList("45.5% Complete"), texts(list, R.id.txt_progress_count));
        assertEquals(0, ((ProgressBar) list.getChildAt(0).findViewById(R.id.mf_progress_bar)).getProgress());
    }

    @Test
    public void brandNameOpensTheBrandsProductsPaged() {
        Activity products = openPujaSamagri();
        // The brand name in a product row is tapped, and tap finds the clickable ancestor of that
        // text.
        tap(products.findViewById(R.id.products_recycler), "Shubh Brass");
        Activity brand = follow(products, BrandProductsList.class);
        RecyclerView list = brand.findViewById(R.id.products_recycler);
        waitFor(() -> texts(list, R.id.item_name_txt).size() == 4);
        assertEquals("Shubh Brass", ((TextView) brand.findViewById(R.id.app_bar_header)).getText().toString());
        assertEquals(asList("Brass Diya", "Shri Yantra", "Copper Kalash", "Puja Thali Set"), texts(list, R.id.item_name_txt));
        assertTrue(((ViewPager) brand.findViewById(R.id.viewPager_top)).getAdapter().getCount() > 0);
        // The brand has four products: the next page is empty and the list stays as it is.
        NestedScrollView scroller = brand.findViewById(R.id.scroller_product);
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
        // The scroll shows a ProgressDialog at once, before the page request is answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> !loading.isShowing());
        // An empty next page leaves the four rows as they were.
        assertEquals(asList("Brass Diya", "Shri Yantra", "Copper Kalash", "Puja Thali Set"), texts(list, R.id.item_name_txt));
        // A pull to refresh that fails leaves no row of the emptied list.
        offline(() -> pullToRefresh(brand.findViewById(R.id.product_list_refresh)));
        assertTrue(texts(list, R.id.item_name_txt).isEmpty());
    }

    /** A category or a brand without products says so, also once scrolled to the end (a phone held sideways). */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void categoryAndBrandWithoutProductsSayNoneFoundToTheEnd() {
        // Category 162 and the named brand have no products in the seed data. BrandProductsList
        // takes the brand's name as its id, not a number.
        noneFoundToTheEnd(Robolectric.buildActivity(ProductsList.class, new Intent().putExtra("id", "162")).setup().get());
        noneFoundToTheEnd(Robolectric.buildActivity(BrandProductsList.class, new Intent().putExtra("id", "Kashi Crafts")).setup().get());
    }

    @Test
    public void searchOffersCategoryChipsAndFindsByNameOrDescription() {
        Activity search = openSearch();
        RecyclerView results = search.findViewById(R.id.result_recycler);
        // Nine chips: the three categories and then their six sub-categories.
        assertEquals(asList("Puja Samagri", "Vastra", "Daan", "Diyas and Lamps", "Incense", "Chunri", "Kurta", "Anna Daan", "Gau Seva"),
                texts(search.findViewById(R.id.suggestions_recyclerView), R.id.txt_size));
        // A category chip lists that category's products, here two.
        tap(search.findViewById(R.id.suggestions_recyclerView), "Vastra");
        waitFor(() -> texts(results, R.id.item_name_txt).size() == 2);
        assertEquals(asList("Silk Chunri", "Cotton Kurta"), texts(results, R.id.item_name_txt));

        ((EditText) search.findViewById(R.id.edit_search)).setText("bhandara");
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(results, R.id.item_name_txt).size() == 1);
        assertEquals(asList("Anna Daan Seva"), texts(results, R.id.item_name_txt));
    }

    @Test
    public void searchWithoutTextOrWithoutMatchesFindsNothing() {
        Activity search = openSearch();
        search.findViewById(R.id.btn_search).performClick();
        // Only a shown snackbar counts, because texts skips views that are not shown.
        waitFor(() -> !texts(search.getWindow().getDecorView(), R.id.snackbar_text).isEmpty());
        assertEquals(asList("Please enter search text"), texts(search.getWindow().getDecorView(), R.id.snackbar_text));

        // A search without matches after one with matches lists nothing.
        RecyclerView results = search.findViewById(R.id.result_recycler);
        ((EditText) search.findViewById(R.id.edit_search)).setText("copper");
        search.findViewById(R.id.btn_search).performClick();
        // A search with results comes first, so the empty search that follows must clear rows that
        // exist.
        waitFor(() -> texts(results, R.id.item_name_txt).size() == 2);
        ((EditText) search.findViewById(R.id.edit_search)).setText("trishul");
        search.findViewById(R.id.btn_search).performClick();
        View none = search.findViewById(R.id.txt_no_product_found);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(texts(results, R.id.item_name_txt).isEmpty());
    }

    @Test
    public void searchEmployeeShowsTheTempleAccountThenTheEmployeeFound() {
        Activity lookup = openEmployeeSearch();
        // Before any search the screen shows the temple's bank account, filled from a reply.
        assertEquals(asList("Shri Mata Mandir Trust", "Main Branch, Katra", "000123456789", "SBIN0000001", "Current"),
                textsOf(lookup, R.id.abp_1_desc, R.id.abp_2_desc, R.id.abp_3_desc, R.id.abp_4_desc, R.id.abp_5_desc));
        ((EditText) lookup.findViewById(R.id.edit_search)).setText("1002");
        lookup.findViewById(R.id.btn_search).performClick();
        waitFor(() -> lookup.findViewById(R.id.employee_detail_container).getVisibility() == View.VISIBLE);
        assertEquals(asList("1002", "Geeta Rani", "Accountant", "9833333333", "Donation receipts"),
                textsOf(lookup, R.id.bp_1_desc, R.id.bp_2_desc, R.id.bp_4_desc, R.id.bp_5_desc, R.id.bp_11_desc));
        // Finding an employee hides the account block.
        assertEquals(View.GONE, lookup.findViewById(R.id.info_container).getVisibility());
    }

    @Test
    public void searchEmployeeWithAnUnknownIdSaysNoneFound() {
        Activity lookup = openEmployeeSearch();
        ((EditText) lookup.findViewById(R.id.edit_search)).setText("4242");
        lookup.findViewById(R.id.btn_search).performClick();
        View none = lookup.findViewById(R.id.txt_no_product_found);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No employee found", ((TextView) none).getText().toString());
        // An unknown id shows the message and keeps the detail block hidden.
        assertEquals(View.GONE, lookup.findViewById(R.id.employee_detail_container).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher's way in: the splash screen, then the Dashboard it starts, its Home tab filled. */
    private static Dashboard openHome() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Three seconds of looper time cover SplashScreen's wait before it starts Dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dashboard home = follow(splash, Dashboard.class);
        // Four products and two loop titles mean both the first product page and the sections have
        // arrived.
        waitFor(() -> texts(home.findViewById(R.id.top_selling_recycler), R.id.item_name_txt).size() == 4
                && texts(home.findViewById(R.id.loop_frag_container), R.id.best_of_cloths_title).size() == 2);
        // Home scrolls itself back to the top over a second once its sections are in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** The Home screen (the activity with the drawer) once its first requests are answered. */
    private static Home homeScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // settle waits until the screen's first requests have all been answered and handled.
        settle();
        return home;
    }

    /** The live threads of java.util.Timer, which names them "Timer-N". */
    private static int timers() {
        int n = 0;
        // Counts threads across the whole JVM, so callers compare with a count taken earlier.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) n++;
        }
        return n;
    }

    /** Home's top strip: "Puja Samagri" (category 101, six products) opens ProductsList. */
    private static Activity openPujaSamagri() {
        Dashboard home = openHome();
        tap(home.findViewById(R.id.top_home_cate_recyclerview), "Puja Samagri");
        Activity products = follow(home, ProductsList.class);
        // Waits for the first page of four before the caller acts on the list.
        waitFor(() -> texts(products.findViewById(R.id.products_recycler), R.id.item_name_txt).size() == 4);
        return products;
    }

    /** Opens ProductsList's sort sheet and returns its view once the choices are listed. */
    private static View sortSheet(Activity products) {
        products.findViewById(R.id.price_spinner).performClick();
        // Idle lets the sheet's show run, so that getDialog is set when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) products).getSupportFragmentManager().findFragmentByTag("TAG");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        // The options are filled from a reply, so the sheet is returned only once they are listed.
        waitFor(() -> !texts(sheetView, R.id.txt_option_name).isEmpty());
        return sheetView;
    }

    /** Waits for the list's "No products found", scrolls to the end of the page and finds it still said. */
    private static void noneFoundToTheEnd(Activity products) {
        View none = products.findViewById(R.id.txt_no_pro);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        NestedScrollView scroller = products.findViewById(R.id.scroller_product);
        // The scroll to the end would request a next page, and the message must survive it.
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
        settle();
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    private static Activity openSearch() {
        Dashboard home = openHome();
        home.findViewById(R.id.search_layout).performClick();
        Activity search = follow(home, Search.class);
        waitFor(() -> texts(search.findViewById(R.id.suggestions_recyclerView), R.id.txt_size).size() == 9);
        return search;
    }

    private static Activity openEmployeeSearch() {
        Dashboard home = openHome();
        home.findViewById(R.id.search_employee_id).performClick();
        Activity lookup = follow(home, SearchEmployee.class);
        waitFor(() -> !((TextView) lookup.findViewById(R.id.abp_1_desc)).getText().toString().isEmpty());
        return lookup;
    }

    /** The stand-in's form of a time this many seconds from now. */
    private static String inSeconds(int seconds) {
        // The L keeps the product in long. With int, seconds over about 2,147,483 (a little under
        // 25 days) would overflow.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000L));
    }

    /** Pulls Home's page down from its top. */
    private static void pullToRefresh(Activity home) {
        ((NestedScrollView) home.findViewById(R.id.myScroll)).scrollTo(0, 0);
        // Delegates to AppTest's View version, which calls the layout's listener directly.
        pullToRefresh(home.findViewById(R.id.home_refresh));
    }

    /** Scrolls Home's page to its end, which asks for the next page of products two seconds later. */
    private static void scrollHomeToBottom(Activity home) {
        NestedScrollView scroller = home.findViewById(R.id.myScroll);
        // The largest offset is the content's height less the viewport's, for example 3000 px of
        // content in a 1000 px view scrolls to 2000.
        scroller.scrollTo(0, scroller.getChildAt(0).getMeasuredHeight() - scroller.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The intent the activity started last, which must be for the given screen. */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing start fails with a message instead of a NullPointerException.
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the activity started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The new screen is built from the started intent, so it keeps that intent's extras.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Taps the shown text under root: the click goes to the nearest view that takes clicks. */
    private static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        // Collects every shown view under root, then clicks for the first TextView whose whole
        // text equals the given one.
        collect(root, View.NO_ID, found);
        for (View v : found) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                // The walk goes up through parents until it finds a listener or runs out of View
                // parents.
                for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                    if (c.hasOnClickListeners()) {
                        c.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // No shown TextView had that exact text, or none had a clickable ancestor.
        throw new AssertionError("nothing to tap for " + text);
    }

    /** The texts of the shown TextViews with this id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : shown(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static List<String> textsOf(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(((TextView) a.findViewById(id)).getText().toString());
        return out;
    }

    /** The shown views with this id under root (any id: NO_ID), in layout order. */
    private static List<View> shown(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // isShown is false when the view or any ancestor is hidden, so the early return skips
        // whole hidden subtrees.
        if (v == null || !v.isShown()) return;
        // NO_ID collects every shown view; otherwise only views with the matching id are kept, in
        // depth-first order.
        if (id == View.NO_ID || v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
