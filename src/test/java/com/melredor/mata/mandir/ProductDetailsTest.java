/*
 * Tests ProductDetails, and ProductDetailsNew opened from a share link, together with the screens
 * they start: cart, login, booking, donation, video players, image viewers and the wishlist. Tests
 * change products, reviews, wishlists or share tokens in Backend.store() before opening a screen.
 * A change is made later only when the test is about that later change. Every product screen is
 * opened through open(), which sets the task size first and waits for the page to show. Checks
 * cover views, started intents, the local cart read through DataBaseHelper, and the store. row and
 * layout force a fixed 720×1280 layout so list rows exist to be read.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.FullImageActivity;
import com.melredor.mata.mandir.fragments.ImageFragment;
import com.melredor.mata.mandir.ui.BookingDetails;
import com.melredor.mata.mandir.ui.BrandProductsList;
import com.melredor.mata.mandir.ui.Cart;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.DonationDetails;
import com.melredor.mata.mandir.ui.FullImage;
import com.melredor.mata.mandir.ui.GirdActivity;
import com.melredor.mata.mandir.ui.Login;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.ProductDetailsNew;
import com.melredor.mata.mandir.ui.VideoPlayer;
import com.melredor.mata.mandir.ui.VideoPlayerYoutube;
import com.melredor.mata.mandir.ui.Wishlist;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Issue 8: ProductDetails (and ProductDetailsNew from a shared link) against the backend stand-in. */
public class ProductDetailsTest extends AppTest {

    /**
     * The application context, used for intents, AppData reads, the cart database, the content
     * resolver and package manager lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void productPageShowsDescriptionBulletsSpecsGalleryDocumentsAndDealTimer() {
        // deal_end must be set before the page opens so the deal timer starts.
        Backend.store().product(510).addProperty("deal_end", "2030-12-31 23:59:59");
        ProductDetails page = product("510");

        assertEquals("Puja Thali Set", text(page, R.id.d_item_name));
        assertEquals("₹ 1100", text(page, R.id.d_item_price));
        assertEquals("₹ 1500", text(page, R.id.d_item_regular_price));
        assertEquals("SKU Code - PT-510", text(page, R.id.d_item_sku_code));
        assertEquals("Shubh Brass", text(page, R.id.txt_brand_name));
        // The description is loaded into a WebView, so the test reads the data of its last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.d_item_description)).getLastLoadDataWithBaseURL().data
                .contains("Seven piece puja thali set with a guide."));
        assertEquals("Pieces", text(page, R.id.bp_1_title));
        assertEquals("Thali, diya, bell, kalash, bowl, spoon, incense stand", text(page, R.id.bp_1_desc));
        assertEquals("Material", text(page, R.id.bp_2_title));
        // Only two bullet pairs are shown; the third slot must be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.bp_layout_3).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.other_sepec_container).getVisibility());
        assertEquals("Finish", text(row(page, R.id.other_specification_recyclerView, 1), R.id.os_title_txt));
        assertEquals("Polished", text(row(page, R.id.other_specification_recyclerView, 1), R.id.os_desc_txt));
        // Product 510 has two gallery images and two documents.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.product_image_viewPager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.documents_recyclerView)).getAdapter().getItemCount());

        assertEquals(View.VISIBLE, page.findViewById(R.id.timer_layout).getVisibility());
        // Idling two seconds lets the countdown tick at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Expected whole days left, e.g. 2000.6 days of milliseconds divides down to 2000. The
        // delta of 1 tolerates the screen rounding the other way or a day boundary passing.
        long daysLeft = (java.sql.Timestamp.valueOf("2030-12-31 23:59:59").getTime() - System.currentTimeMillis()) / 86400000L;
        assertEquals(daysLeft, Long.parseLong(text(page, R.id.txtViewDays)), 1);
    }

    /** A deal page that is closed stops counting down. */
    @Test
    public void closedDealPageStopsItsCountdown() {
        // Built through an ActivityController so the test can drive the page through pause, stop
        // and destroy. The timer becoming visible shows that 501's deal countdown is running.
        ActivityController<ProductDetails> screen = Robolectric.buildActivity(ProductDetails.class,
                new Intent(context, ProductDetails.class).putExtra("id", "501")).setup();
        ProductDetails page = screen.get();
        waitFor(() -> page.findViewById(R.id.timer_layout).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
        ((TextView) page.findViewById(R.id.txtViewDays)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(page, R.id.txtViewDays));
    }

    @Test
    public void donationShowsProgressDateLocationAndTermsAndDonatesTheFirstAmount() {
        logIn();
        ProductDetails page = product("505");

        // A donation product hides the quantity and cart buttons.
        assertEquals(View.GONE, page.findViewById(R.id.cart_buttons_conatiner).getVisibility());
        assertEquals("₹100000", text(page, R.id.txt_need_amt));
        assertEquals("45% Complete", text(page, R.id.txt_progress_count));
        // The bar reads 45 from the same percentage shown as text.
        assertEquals(45, ((ProgressBar) page.findViewById(R.id.mf_progress_bar)).getProgress());
        assertEquals("Last Date : 31-12-2030", text(page, R.id.txt_last_date));
        assertEquals("Rice and dal for 500 devotees", text(page, R.id.txt_requirement));
        assertEquals("Sunday 11:00 AM", text(page, R.id.txt_date_time));
        page.findViewById(R.id.btn_view_location).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://maps.example/mandir", map.getDataString());

        page.findViewById(R.id.btn_read_now).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terms & Conditions", shadowOf(terms).getTitle().toString());
        assertEquals("Donations are not refundable.", shadowOf(terms).getMessage().toString().trim());
        terms.dismiss();

        assertEquals("Donate Now", text(page, R.id.btn_donate_for_support_1));
        page.findViewById(R.id.btn_donate_for_support_1).performClick();
        Intent donation = started(page, DonationDetails.class);
        // The data extra carries the donation amounts as a JSON array. The first amount, 101, goes
        // into the cart as one row with quantity 1.
        assertEquals("[{\"price\":\"101\"},{\"price\":\"501\"},{\"price\":\"1100\"}]", donation.getStringExtra("data"));
        TopSelling row = cart().get(0);
        assertEquals("505", row.getId());
        assertEquals("101", row.getPrice());
        assertEquals("1", row.getQty());
    }

    /** A fundraiser whose percentage has decimals shows it with an empty bar, here and on a shared link. */
    @Test
    public void decimalPercentageShowsAnEmptyBar() {
        // With a decimal value the text is kept as given while the bar stays at 0.
        Backend.store().product(505).addProperty("percentage", "45.5");
        ProductDetails details = product("505");
        assertEquals("45.5% Complete", ((TextView) details.findViewById(R.id.txt_progress_count)).getText().toString());
        assertEquals(0, ((ProgressBar) details.findViewById(R.id.mf_progress_bar)).getProgress());
        ProductDetailsNew shared = shared("505");
        assertEquals("45.5% Complete", ((TextView) shared.findViewById(R.id.txt_progress_count)).getText().toString());
        assertEquals(0, ((ProgressBar) shared.findViewById(R.id.mf_progress_bar)).getProgress());
    }

    /** A product video without its address shows no player, here and on a shared link. */
    @Test
    public void videoWithoutAddressShowsNoPlayer() {
        // A JSON null videourl on 507's video object leaves no address to play.
        Backend.store().product(507).getAsJsonObject("video").add("videourl", JsonNull.INSTANCE);
        assertEquals(View.GONE, product("507").findViewById(R.id.youtube_player_view).getVisibility());
        assertEquals(View.GONE, shared("507").findViewById(R.id.youtube_player_view).getVisibility());
    }

    @Test
    public void mainMediaPlaysTheVideoAndOpensTheFullScreenPlayers() {
        ProductDetails video = product("507");
        // An mp4 video takes the banner place, so the main image is hidden.
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_new_top_banner).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.img_main_image).getVisibility());
        video.findViewById(R.id.btn_your_cart_111).performClick();
        // The started player receives the file path joined to the host.
        assertEquals(Backend.host() + "/files/darshan.mp4", started(video, VideoPlayer.class).getStringExtra("data"));

        ProductDetails youtube = product("508");
        assertEquals(View.VISIBLE, youtube.findViewById(R.id.youtube_player_view).getVisibility());
        // find walks the player view for the WebView that hosts the IFrame page.
        WebView player = find(youtube.findViewById(R.id.youtube_player_view), WebView.class);
        // The host's part: the IFrame player reports ready, then its full-screen button is pressed.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        WebChromeClient chrome = shadowOf(player).getWebChromeClient();
        // Showing a custom view on the WebChromeClient is how a WebView reports full screen. The
        // screen must react by starting VideoPlayerYoutube with the video id.
        chrome.onShowCustomView(new View(youtube), chrome::onHideCustomView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("M7lc1UVf-VE", started(youtube, VideoPlayerYoutube.class).getStringExtra("data"));
    }

    @Test
    public void sizeIsCheckedBeforeItIsSavedAndVariantsOpenTheirProduct() {
        ProductDetails page = product("503");
        assertEquals(View.VISIBLE, page.findViewById(R.id.size_container).getVisibility());
        assertEquals("Medium", text(row(page, R.id.product_size_recycler, 1), R.id.txt_size));
        row(page, R.id.product_size_recycler, 1).findViewById(R.id.txt_size).performClick();
        // A tapped size is saved as PRODUCT_SIZE only after the backend accepts it.
        waitFor(() -> "Medium".equals(AppData.getString(context, "PRODUCT_SIZE")));

        // The stand-in no longer has Large: it refuses it and the saved size stays.
        synchronized (Backend.store()) {
            Backend.store().product(503).getAsJsonArray("attribute").remove(2);
        }
        row(page, R.id.product_size_recycler, 2).findViewById(R.id.txt_size).performClick();
        waitFor(() -> "Size Large is not available for this product".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Medium", AppData.getString(context, "PRODUCT_SIZE"));
        // buy_now_btn adds to the cart, which must store the size still saved, Medium.
        page.findViewById(R.id.buy_now_btn).performClick();
        started(page, Cart.class);
        assertEquals("Medium", cart().get(0).getSize());

        ProductDetails withVariants = product("510");
        assertEquals(View.VISIBLE, withVariants.findViewById(R.id.more_attribute_container).getVisibility());
        // Variant row 1 opens product 509 on a new ProductDetails.
        row(withVariants, R.id.more_attribution_recyclerView, 1).findViewById(R.id.img_pd_mat).performClick();
        assertEquals("509", started(withVariants, ProductDetails.class).getStringExtra("id"));
    }

    @Test
    public void quantityAddToCartAndBuyNowWriteTheCartRow() {
        ProductDetails page = product("501");
        // Product 501 costs 250; adding it makes one cart row of quantity 1 and total 250.
        page.findViewById(R.id.buy_now_btn).performClick();
        started(page, Cart.class);
        assertCartRow("1", "250");

        // The counter goes to 2 and the total to 2 × 250 = 500. The cart row is updated in place,
        // since assertCartRow demands exactly one row.
        page.findViewById(R.id.d_plus_btn).performClick();
        assertEquals("2", text(page, R.id.d_counter));
        assertEquals("Total price : 500₹", text(page, R.id.d_total_price));
        assertCartRow("2", "500");

        // Buy Now while logged out opens Login with int extra cart 1. After logIn it opens
        // BookingDetails, and neither step changes the cart row.
        page.findViewById(R.id.btn_buy_now).performClick();
        assertEquals(1, started(page, Login.class).getIntExtra("cart", 0));
        assertCartRow("2", "500");
        logIn();
        page.findViewById(R.id.btn_buy_now).performClick();
        started(page, BookingDetails.class);
        assertCartRow("2", "500");

        // Add to Cart keeps what the cart holds: a second product joins the first.
        product("502").findViewById(R.id.buy_now_btn).performClick();
        assertEquals(2, cart().size());
    }

    @Test
    public void outOfStockProductWithoutReviewsHidesQuantityAndShowsNoReviews() {
        // 509 is out of stock and has no reviews in the store.
        ProductDetails page = product("509");
        waitFor(() -> page.findViewById(R.id.txt_no_review).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.d_item_out_of_stock).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.items_layout_counter).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_review_recyclerView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rating_layout).getVisibility());
        assertEquals("0 Reviews", text(page, R.id.txt_total_reviews));
    }

    @Test
    public void reviewsShowFiveThenAllAndAWrittenReviewIsStoredAndListed() {
        // Six reviews are added for product 501. With the one already stored that makes 7. Three
        // 5-star counts against two added mean the stored one has 5 stars, so the average is
        // (4+4+3+5+2+5+5)/7 = 28/7 = 4.
        int[] stars = {4, 4, 3, 5, 2, 5};
        for (int i = 0; i < stars.length; i++) {
            Store.Review r = new Store.Review();
            r.id = 100 + i; r.productId = 501; r.userId = 20 + i; r.star = stars[i];
            r.name = "Devotee " + i; r.title = "Title " + i; r.review = "Review " + i;
            Backend.store().reviews.add(r);
        }
        logIn();
        ProductDetails page = product("501");
        waitFor(() -> reviewCount(page) > 0);
        // The first load shows five, headed by the last one added, Title 5.
        assertEquals(5, reviewCount(page));
        assertEquals("Title 5", text(row(page, R.id.user_review_recyclerView, 0), R.id.txt_review_title));
        assertEquals("7 Reviews", text(page, R.id.txt_total_reviews));
        assertEquals("4", text(page, R.id.txt_avg_star));
        assertEquals("3", text(page, R.id.txt_5_star_count));
        assertEquals("2", text(page, R.id.txt_4_star_count));
        assertEquals("0", text(page, R.id.txt_1_star_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_load_all_review).getVisibility());
        // Load all must bring the list to all 7.
        page.findViewById(R.id.txt_load_all_review).performClick();
        waitFor(() -> reviewCount(page) == 7);

        page.findViewById(R.id.txt_write_review).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.write_review_layout).getVisibility());
        ((RatingBar) page.findViewById(R.id.rating_bar)).setRating(4);
        ((TextView) page.findViewById(R.id.edit_review_title)).setText("Shining");
        ((TextView) page.findViewById(R.id.edit_review_desc)).setText("Bright flame every evening.");
        page.findViewById(R.id.btn_post_review).performClick();
        // Posting first shows a ProgressDialog, itself an AlertDialog, so the wait skips it until
        // the thank-you dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you, your review has been submitted", shadowOf(thanks).getMessage().toString());
        // Confirming reloads the reviews: 8 in total with the new one first, and the write button
        // hidden.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "8 Reviews".equals(text(page, R.id.txt_total_reviews)));
        assertEquals("Shining", text(row(page, R.id.user_review_recyclerView, 0), R.id.txt_review_title));
        assertEquals(View.GONE, page.findViewById(R.id.txt_write_review).getVisibility());
        // Index 7 is the eighth review of 501 in the store, written by user 1 from logIn.
        Store.Review mine = Backend.store().reviewsOf(501).get(7);
        assertEquals(1, mine.userId);
        assertEquals(4, mine.star);
        assertEquals("Bright flame every evening.", mine.review);
    }

    @Test
    public void wishlistHeartsAddAndRemoveAndTheDrawerListsTheWishlist() {
        logIn();
        // The set is read from the store each time a condition is checked, so each wait sees the
        // backend's current wishlist.
        Set<Integer> wishlist = Backend.store().wishlist(1);
        ProductDetails page = product("501");
        ImageView heart = page.findViewById(R.id.img_add_wishlist);
        // Heart state is checked by the drawable's resource id: outline when off, filled when on.
        assertEquals(R.drawable.wishlist_outline, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        waitFor(() -> wishlist.contains(501));
        assertEquals(R.drawable.wishlist_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        waitFor(() -> !wishlist.contains(501));
        assertEquals(R.drawable.wishlist_outline, shadowOf(heart.getDrawable()).getCreatedFromResId());

        GirdActivity grid = Robolectric.buildActivity(GirdActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) grid.findViewById(R.id.new_grid_recycler)).getAdapter() != null);
        // Grid row 0 is product 501 and row 2 is product 503, judged by what their hearts change.
        ImageView rowHeart = row(grid, R.id.new_grid_recycler, 0).findViewById(R.id.img_add_wishlist);
        rowHeart.performClick();
        waitFor(() -> wishlist.contains(501));
        assertEquals(R.drawable.wishlist_filled, shadowOf(rowHeart.getDrawable()).getCreatedFromResId());
        rowHeart.performClick();
        waitFor(() -> !wishlist.contains(501));
        assertEquals(R.drawable.wishlist_outline, shadowOf(rowHeart.getDrawable()).getCreatedFromResId());
        row(grid, R.id.new_grid_recycler, 2).findViewById(R.id.img_add_wishlist).performClick();
        waitFor(() -> wishlist.contains(503));

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        dashboard.findViewById(R.id.my_wishlist).performClick();
        // The drawer's Wishlist intent builds the list. It holds 502, already in user 1's
        // wishlist, and 503 added above, shown as Sandalwood Agarbatti and Silk Chunri.
        Wishlist list = Robolectric.buildActivity(Wishlist.class, started(dashboard, Wishlist.class)).setup().get();
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.my_wishlist_recycler)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.my_wishlist_recycler)).getAdapter().getItemCount());
        assertEquals("Sandalwood Agarbatti", text(row(list, R.id.my_wishlist_recycler, 0), R.id.item_name_txt));
        assertEquals("Silk Chunri", text(row(list, R.id.my_wishlist_recycler, 1), R.id.item_name_txt));
    }

    /** A wishlist emptied since it was shown says so when pulled to refresh, and lists nothing. */
    @Test
    public void wishlistRefreshedEmptySaysNoProducts() {
        logIn();
        Wishlist list = Robolectric.buildActivity(Wishlist.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_wishlist_recycler);
        waitFor(() -> rows.getAdapter() != null);
        // The wishlist is emptied after the first load, so only the refresh can notice it.
        Backend.store().wishlist(1).clear();
        // The Wishlist screen uses the same refresh layout id as My Orders.
        pullToRefresh(list.findViewById(R.id.my_orders_refresh));
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_pro).getVisibility());
        assertFalse(rows.isShown());
    }

    @Test
    public void wishlistTapWhileLoggedOutShowsTheStandInsMessage() {
        ProductDetails page = product("501");
        ImageView heart = page.findViewById(R.id.img_add_wishlist);
        heart.performClick();
        waitFor(() -> "Please login first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.wishlist_outline, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(Backend.store().wishlist(1).contains(502));
        assertEquals(1, Backend.store().wishlist(1).size());
    }

    @Test
    public void relatedProductsOpenTheirProductAndTheirBrand() {
        ProductDetails page = product("501");
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.related_products_recyclerView)).getAdapter() != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_related_product).getVisibility());
        List<String> names = new ArrayList<>();
        RecyclerView related = page.findViewById(R.id.related_products_recyclerView);
        for (int i = 0; i < related.getAdapter().getItemCount(); i++) {
            names.add(text(row(page, R.id.related_products_recyclerView, i), R.id.item_name_txt));
        }
        // Related products of 501 are listed in this order.
        assertEquals(List.of("Sandalwood Agarbatti", "Rudraksha Mala", "Shri Yantra", "Copper Kalash", "Puja Thali Set"), names);

        row(page, R.id.related_products_recyclerView, 1).findViewById(R.id.item_layout_1).performClick();
        // Row 1 is 507; its card opens that product and its brand label opens the brand list with
        // the brand name as the id extra.
        assertEquals("507", started(page, ProductDetails.class).getStringExtra("id"));
        row(page, R.id.related_products_recyclerView, 1).findViewById(R.id.txt_brand_name).performClick();
        assertEquals("Sugandh", started(page, BrandProductsList.class).getStringExtra("id"));
    }

    /** A share whose image the gallery refuses ends its wait and opens nothing, here and on a shared link. */
    @Test
    public void shareThatTheGalleryRefusesOpensNothing() {
        logIn();
        // The resolver is set to fail writes to images 1 and 2, one per share below. Both pages
        // are built when the array is created, before either click.
        for (String saved : new String[] {"1", "2"}) { // one image from each screen
            shadowOf(context.getContentResolver()).registerOutputStreamSupplier(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved), () -> {
                        throw new IllegalStateException("no space left");
                    });
        }
        for (Activity page : new Activity[] {product("501"), shared("501")}) {
            page.findViewById(R.id.img_share_product_details).performClick();
            settle();
            finishDownloads();
            // The loader must be hidden again and no chooser started.
            assertEquals(View.GONE, page.findViewById(R.id.loader_layout1).getVisibility());
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    public void shareGivesALinkThatOpensTheProductInTheApp() {
        logIn();
        ProductDetails page = product("501");
        // The host's media store takes the downloaded image as its first new item.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The share's image insert is expected to land at item 1, so writes there are caught in
        // stored.
        Uri storedImage = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(page.getContentResolver()).registerOutputStream(storedImage, stored);
        page.findViewById(R.id.img_share_product_details).performClick();
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(storedImage, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Shared text is the product name, a blank line, then the productshare link with a token.
        assertTrue(text, text.startsWith("Brass Diya\n\n" + Backend.host() + "/productshare?token="));
        String link = text.substring("Brass Diya\n\n".length());
        // The token in the link must map in the store to product 501.
        assertEquals("501", Backend.store().shareTokens.get(Uri.parse(link).getQueryParameter("token")).productId);

        // The link, opened from another app: the system resolves it through the manifest.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager resolves the link from the manifest's intent filters; it must reach
        // ProductDetailsNew, opened with task size 1.
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        assertEquals(ProductDetailsNew.class.getName(), target.activityInfo.name);
        ProductDetailsNew shared = open(ProductDetailsNew.class, view.setClassName(context, target.activityInfo.name), 1);
        assertEquals("Brass Diya", text(shared, R.id.d_item_name));
        assertEquals("₹ 250", text(shared, R.id.d_item_price));
        // One row is added from a plain ProductDetails and one from the shared screen. Two rows
        // show both screens write to the same cart.
        product("502").findViewById(R.id.buy_now_btn).performClick();
        shared.findViewById(R.id.buy_now_btn).performClick();
        assertEquals(2, cart().size());

        ImageView heart = shared.findViewById(R.id.img_add_wishlist);
        heart.performClick();
        waitFor(() -> Backend.store().wishlist(1).contains(501));
        heart.performClick();
        waitFor(() -> !Backend.store().wishlist(1).contains(501));
    }

    @Test
    public void imageViewersShowTheTappedImage() {
        // Replaces 510's video with an image-type main media item pointing at a relative file
        // path.
        JsonObject image = new JsonObject();
        image.addProperty("type", "image");
        image.addProperty("videourl", "files/temple.png");
        Backend.store().product(510).add("video", image);
        ProductDetails page = product("510");

        page.findViewById(R.id.img_main_image).performClick();
        Intent full = started(page, FullImage.class);
        assertEquals(Backend.host() + "/files/temple.png", full.getStringExtra("url"));
        FullImage fullImage = Robolectric.buildActivity(FullImage.class, full).setup().get();
        waitFor(() -> ((ImageView) fullImage.findViewById(R.id.full_image_view)).getDrawable() != null);

        ViewPager gallery = page.findViewById(R.id.product_image_viewPager);
        // No animation, so after layout the pager's scroll offset already equals page 1's left
        // edge.
        gallery.setCurrentItem(1, false);
        layout(page);
        // Pager children are matched by position on screen rather than index, so the visible page
        // is the one clicked.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i).getLeft() == gallery.getScrollX()) {
                gallery.getChildAt(i).performClick();
            }
        }
        // The gallery viewer is started with the tapped page index, 1, and must open on that page
        // of two.
        Intent pager = started(page, ImageFragment.class);
        assertEquals(1, pager.getIntExtra("img", -1));
        ImageFragment viewer = Robolectric.buildActivity(ImageFragment.class, pager).setup().get();
        ViewPager pages = viewer.findViewById(R.id.product_image_viewPager1);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // Document 0 is a PDF opened with ACTION_VIEW. Document 1 opens FullImageActivity on page
        // 1 of two.
        row(page, R.id.documents_recyclerView, 0).findViewById(R.id.os_bottom_img).performClick();
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(Backend.host() + "/files/guide.pdf", pdf.getDataString());
        row(page, R.id.documents_recyclerView, 1).findViewById(R.id.os_bottom_img).performClick();
        Intent docs = started(page, FullImageActivity.class);
        FullImageActivity documents = Robolectric.buildActivity(FullImageActivity.class, docs).setup().get();
        ViewPager docPages = documents.findViewById(R.id.product_image_viewPager1);
        assertEquals(2, docPages.getAdapter().getCount());
        assertEquals(1, docPages.getCurrentItem());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens ProductDetails as the lists do (extra "id") and waits until the product is shown. */
    private ProductDetails product(String id) {
        // Task size 2 gives the usual case of a product opened from within the app.
        return open(ProductDetails.class, new Intent(context, ProductDetails.class).putExtra("id", id), 2);
    }

    /** Opens ProductDetailsNew from a shared link to the product, as another app does. */
    private ProductDetailsNew shared(String id) {
        // A share token "t"+id with an empty category is stored before the link is opened, so
        // ProductDetailsNew can resolve it.
        Store.ShareToken link = new Store.ShareToken();
        link.token = "t" + id; link.productId = id; link.catId = "";
        Backend.store().shareTokens.put(link.token, link);
        return open(ProductDetailsNew.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(Backend.host() + "/productshare?token=" + link.token), context, ProductDetailsNew.class), 1);
    }

    /** The screen reads its task's size (1 = opened from a link): the host's task list says so. */
    private <T extends Activity> T open(Class<T> screen, Intent intent, int activitiesInTask) {
        // Task size must be set before the activity is built, because the screen reads it while
        // starting.
        tasks(activitiesInTask);
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        // product_details_refresh turning visible is taken as the sign that the product has been
        // shown.
        waitFor(() -> page.findViewById(R.id.product_details_refresh).getVisibility() == View.VISIBLE);
        return page;
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Removes the next started intent and fails unless it targets the expected class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the screen out (the lists make their rows then) and returns the list's row at that position. */
    private static View row(Activity a, int list, int position) {
        layout(a);
        // findViewHolderForAdapterPosition returns null for rows not laid out. The assertion
        // message names the missing position.
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 720×1280 measure and layout gives lists and the pager real sizes, so they
        // create rows and pages.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static int reviewCount(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.user_review_recyclerView)).getAdapter();
        // 0 until the review adapter exists, so waits can poll this before the first load.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private List<TopSelling> cart() {
        // Opens, reads and closes the database on each call, so every check sees the rows
        // currently written.
        DataBaseHelper db = new DataBaseHelper(context).open();
        List<TopSelling> rows = db.getAllCartItem();
        db.close();
        return rows;
    }

    private void assertCartRow(String qty, String total) {
        List<TopSelling> rows = cart();
        // Exactly one row, always product 501 at unit price 250.
        assertEquals(1, rows.size());
        assertEquals("501", rows.get(0).getId());
        assertEquals("250", rows.get(0).getPrice());
        assertEquals(qty, rows.get(0).getQty());
        assertEquals(total, rows.get(0).getTotal_price());
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search in child order. It returns the first view of the type, v itself
        // included, or null when there is none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
