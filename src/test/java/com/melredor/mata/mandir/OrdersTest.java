/*
 * Tests the orders screens against the Backend store: the My Orders list (as an activity and as a
 * tab fragment), the order details screen with its cancel form, and the invoice links. Each test
 * first writes login values through AppData and may seed a second order with placeOrder. It then
 * builds screens with Robolectric and reads their rows through card and text. Results are checked
 * on screen and in Backend.store(). Tests also change the store directly to make the next screen
 * load differ. openDetails is the common route into OrderDetails, entered by tapping a list card,
 * so details tests depend on the list's order.
 */
package com.melredor.mata.mandir;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.fragments.bottom_navigation.MyOrderFrag;
import com.melredor.mata.mandir.ui.MyOrders;
import com.melredor.mata.mandir.ui.OrderDetails;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.ThankYou;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.Backend;
import stubs.backend.Store;

/** Issue 10: my orders, order details, cancelling with photos, the invoice. */
public class OrdersTest extends AppTest {

    /**
     * The Robolectric application context; in this class only logIn uses it, to write the AppData
     * login values the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Seeds order 1002 dated 2024-11-20 next to user 1's order 1001, whose card shows 2024-10-03.
     * The newer 1002 is expected at position 0 and 1001 at position 1.
     */
    @Test
    public void myOrdersListsNewestFirstAndRefreshes() {
        logIn("1", "Ram Prasad", "9876543210");
        placeOrder(1002, "0", "1");
        // ThankYou is built without extras; its track button must start MyOrders, and that same
        // intent is used to build the list.
        ThankYou thankYou = Robolectric.buildActivity(ThankYou.class).setup().get();
        thankYou.findViewById(R.id.btn_track_order).performClick();
        Intent next = shadowOf(thankYou).getNextStartedActivity();
        assertEquals(MyOrders.class.getName(), next.getComponent().getClassName());
        MyOrders orders = Robolectric.buildActivity(MyOrders.class, next).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_recycler);
        waitFor(() -> list.getAdapter() != null);

        // Two cards: the seeded 1001 and the 1002 placed above.
        assertEquals(2, list.getAdapter().getItemCount());
        // placeOrder passed orderStatus "0", which the card shows as "Processing".
        assertEquals("1002", text(card(list, 0), R.id.txt_order_id));
        assertEquals("Processing", text(card(list, 0), R.id.order_status));
        View card = card(list, 1);
        assertEquals("1001", text(card, R.id.txt_order_id));
        assertEquals("Booking", text(card, R.id.txt_booking_type));
        assertEquals("Brass Diya", text(card, R.id.txt_product_name));
        assertEquals("Qty. 2", text(card, R.id.txt_product_qty));
        assertEquals("2024-10-03", text(card, R.id.txt_order_date));
        assertEquals("10:00 AM - 01:00 PM", text(card, R.id.txt_order_time));
        // Total items sums quantities rather than counting rows. Brass Diya's 2 plus the one
        // Sandalwood Agarbatti listed in the details test gives 3.
        assertEquals("3", text(card, R.id.txt_total_items));
        assertEquals("₹ 660", text(card, R.id.txt_order_price));
        assertEquals("cod", text(card, R.id.pMethod));
        assertEquals("Completed", text(card, R.id.order_status));

        // The order moves on in the store; pulling the list down shows it.
        Backend.store().order(1002).orderStatus = "4";
        SwipeRefreshLayout refresh = orders.findViewById(R.id.my_orders_refresh);
        pullToRefresh(refresh);
        // card(list, 0) is looked up again inside the condition, because a refresh may rebind or
        // replace the row's views.
        waitFor(() -> text(card(list, 0), R.id.order_status).equals("In Transit"));
        // After a successful reload the spinner must have been switched off.
        assertFalse(refresh.isRefreshing());
    }

    /** A card bound to an order without items shows the blank preview, not another order's product. */
    @Test
    public void cardOfAnOrderWithoutItemsShowsNoOtherOrdersProduct() {
        logIn("1", "Ram Prasad", "9876543210");
        placeOrder(1002, "0", "1");
        // Emptying 1002's copied item list leaves that order with nothing to preview. The map copy
        // made in placeOrder keeps 1001's items untouched.
        Backend.store().order(1002).items.clear();
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_recycler);
        waitFor(() -> list.getAdapter() != null);
        // The 1001 card is fetched and its image loaded first, so the holder carries a Brass Diya
        // drawable before it is reused.
        View card = card(list, 1);
        ImageView image = card.findViewById(R.id.img_product_od);
        waitFor(() -> image.getDrawable() != null);
        // Order 1001's card (Brass Diya) is bound again, as a scroll does, to order 1002.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(card), 0);
        // "Product" and "Qty." are the placeholder texts expected when there is no first item.
        assertEquals(asList("Product", "Qty."), asList(text(card, R.id.txt_product_name), text(card, R.id.txt_product_qty)));
        assertNull(image.getDrawable());
    }

    /** The orders tab's pull-to-refresh stops spinning when the reload fails. */
    @Test
    public void ordersTabRefreshThatFailsStopsSpinning() {
        logIn("1", "Ram Prasad", "9876543210");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyOrderFrag.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.my_order_recycler);
        waitFor(() -> list.getAdapter() != null);
        SwipeRefreshLayout refresh = host.findViewById(R.id.my_orders_refresh);
        // The pull happens inside offline so the reload fails. Only the spinner state is asserted
        // afterwards.
        offline(() -> pullToRefresh(refresh));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void emptyOrderListShowsNoOrder() {
        // User 2 has no orders in the store, so the empty label must show and the list must be
        // hidden.
        logIn("2", "Sita Devi", "9123456789");
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        waitFor(() -> orders.findViewById(R.id.txt_no_pro).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, orders.findViewById(R.id.my_order_recycler).getVisibility());
    }

    @Test
    public void orderDetailsShowItemsChargesAndCancelContent() {
        logIn("1", "Ram Prasad", "9876543210");
        // With no extra order placed, position 0 is order 1001.
        OrderDetails details = openDetails(0);

        assertEquals("Date : 2024-10-03", ((TextView) details.findViewById(R.id.od_date)).getText().toString());
        assertEquals("Time : 10:00 AM - 01:00 PM", ((TextView) details.findViewById(R.id.od_time)).getText().toString());
        assertEquals("Other charges : 40", ((TextView) details.findViewById(R.id.od_charge)).getText().toString());
        assertEquals("₹ 660", ((TextView) details.findViewById(R.id.od_total)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.txt_od_terms)).getText().toString().contains("cancelled before dispatch"));
        Spinner reasons = details.findViewById(R.id.od_cancel_reasons_spinner);
        // Five entries: the "Select Reason" prompt at index 0 and four reasons. Index 3 is the one
        // the cancel test picks.
        assertEquals(5, reasons.getAdapter().getCount());
        assertEquals("Select Reason", reasons.getAdapter().getItem(0));
        assertEquals("Item arrived damaged", reasons.getAdapter().getItem(3));
        // Order 1001 is completed: it cannot be cancelled.
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel_order).getVisibility());

        RecyclerView items = details.findViewById(R.id.order_detail_recycler);
        // getChildCount counts laid-out rows; both items of 1001 fit on screen.
        assertEquals(2, items.getChildCount());
        assertEquals("Sandalwood Agarbatti", text(items.getChildAt(1), R.id.od_list_name));
        assertEquals("₹120", text(items.getChildAt(1), R.id.od_list_price));
        assertEquals("1", text(items.getChildAt(1), R.id.od_list_qty));
        // Tapping the first item, Brass Diya, must open ProductDetails with the product id as a
        // String extra.
        items.getChildAt(0).findViewById(R.id.ordered_items_layout).performClick();
        Intent product = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals("501", product.getStringExtra("id"));
    }

    @Test
    public void cancelWithPhotosMarksTheOrderCancelled() throws IOException {
        logIn("1", "Ram Prasad", "9876543210");
        // Status "0" keeps the order cancellable, and as the newest order it sits at position 0
        // for openDetails.
        placeOrder(1002, "0", "0");
        OrderDetails details = openDetails(0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel_order).getVisibility());

        selectReason(details, 3);
        ((EditText) details.findViewById(R.id.edit_cancel_order_explaination)).setText("The diya was cracked");
        // Each slot uses its own request code, 290 and 291. The returned bytes are compared with
        // what the store received.
        byte[] photo1 = pickPhoto(details, R.id.img_return_order_1, 290, "crack.jpg");
        byte[] photo2 = pickPhoto(details, R.id.img_return_order_2, 291, "box.jpg");
        details.findViewById(R.id.btn_cancel_order).performClick();
        // The toast is the only sign on screen that the cancel request finished.
        waitFor(() -> "Order #1002 has been cancelled".equals(ShadowToast.getTextOfLatestToast()));

        Store.Order order = Backend.store().order(1002);
        // "2" is the cancelled status code; the list below must show it as "Cancelled".
        assertEquals("2", order.orderStatus);
        assertEquals("Item arrived damaged", order.cancelReason);
        assertEquals("The diya was cracked", order.cancelNote);
        assertEquals(2, order.cancelPhotos.size());
        // Photos are stored under field names image1 and image2 in slot order, each with the exact
        // bytes written by pickPhoto.
        assertEquals("image1", order.cancelPhotos.get(0).field);
        assertArrayEquals(photo1, order.cancelPhotos.get(0).bytes);
        assertEquals("image2", order.cancelPhotos.get(1).field);
        assertArrayEquals(photo2, order.cancelPhotos.get(1).bytes);

        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("1002", text(card(list, 0), R.id.txt_order_id));
        assertEquals("Cancelled", text(card(list, 0), R.id.order_status));
    }

    @Test
    public void cancelIsRefusedWithoutReasonExplanationOrPhoto() {
        logIn("1", "Ram Prasad", "9876543210");
        placeOrder(1002, "0", "0");
        OrderDetails details = openDetails(0);
        View cancel = details.findViewById(R.id.btn_cancel_order);

        cancel.performClick();
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        selectReason(details, 1);
        cancel.performClick();
        assertEquals("Please write explanation", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.edit_cancel_order_explaination)).setText("Ordered twice");
        cancel.performClick();
        assertEquals("Please upload at least 1 image of product", ShadowToast.getTextOfLatestToast());
        // Waiting a second gives any request that was sent time to reach the store. The status
        // must stay "0" with no uploads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", Backend.store().order(1002).orderStatus);
        assertTrue(Backend.store().uploads.isEmpty());
    }

    @Test
    public void invoiceButtonsOpenTheOrdersInvoice() throws IOException {
        logIn("1", "Ram Prasad", "9876543210");
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_recycler);
        waitFor(() -> list.getAdapter() != null);
        String url = Backend.host() + "/invoice/1001";
        // Both buttons must give the same ACTION_VIEW intent for /invoice/1001.
        for (int button : new int[] {R.id.btn_view_invoice, R.id.btn_download_invoice}) {
            card(list, 0).findViewById(button).performClick();
            // A one-element array lets the lambda store the intent it found, since a lambda cannot
            // assign a local variable.
            Intent[] opened = new Intent[1];
            waitFor(() -> (opened[0] = shadowOf(orders).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
            assertEquals(url, opened[0].getDataString());
        }
        // The same URL is fetched over HTTP to check the served HTML. try-with-resources closes
        // the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            assertTrue(html.contains("Invoice #1001"));
            assertTrue(html.contains("Brass Diya"));
            // &#8377; is the HTML character reference for the rupee sign, so the invoice total
            // matches the card's "₹ 660".
            assertTrue(html.contains("Total: &#8377; 660"));
        }
    }

    private void logIn(String id, String name, String phone) {
        AppData.Save(context, "ID", id);
        AppData.Save(context, "USER_NAME", name);
        AppData.Save(context, "USER_MOBILE", phone);
        // The access token is derived from the id, e.g. "token-1" for user 1.
        AppData.Save(context, "ACCESS_TOKEN", "token-" + id);
        AppData.Save(context, "login_status", true);
    }

    /** An order of user 1 stored the way the stand-in's "order" endpoint stores it. */
    private static void placeOrder(int id, String orderStatus, String paymentStatus) {
        Store.Order seed = Backend.store().order(1001);
        Store.Order o = new Store.Order();
        o.id = id;
        o.userId = 1;
        o.orderDate = "2024-11-20";
        o.orderStatus = orderStatus;
        o.paymentStatus = paymentStatus;
        o.params.putAll(seed.params);
        o.items.add(new LinkedHashMap<>(seed.items.get(0)));
        Backend.store().orders.add(o);
    }

    /** Opens My Orders and taps the card at position. */
    private static OrderDetails openDetails(int position) {
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_recycler);
        waitFor(() -> list.getAdapter() != null);
        // The intent started by tapping the card is passed to OrderDetails, as the system would
        // do.
        card(list, position).findViewById(R.id.order_layout).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        OrderDetails details = Robolectric.buildActivity(OrderDetails.class, next).setup().get();
        Spinner reasons = details.findViewById(R.id.od_cancel_reasons_spinner);
        // The spinner gets its adapter only once the reasons have loaded, so every caller can use
        // the cancel form at once.
        waitFor(() -> reasons.getAdapter() != null);
        return details;
    }

    private static void selectReason(Activity details, int position) {
        Spinner reasons = details.findViewById(R.id.od_cancel_reasons_spinner);
        // setSelection delivers its listener call through the main looper. The 100 ms idle lets
        // the screen record the reason before the next click.
        reasons.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a photo slot and hands the picker's result (a file in the cache dir) back to the screen. */
    private static byte[] pickPhoto(Activity details, int slot, int requestCode, String name) throws IOException {
        details.findViewById(slot).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        File file = new File(details.getCacheDir(), name);
        byte[] bytes = ("photo " + name).getBytes();
        Files.write(file.toPath(), bytes);
        shadowOf(details).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    /** The card at position, scrolled into view. */
    private static View card(RecyclerView list, int position) {
        // A row exists only after a layout pass. Scrolling and then idling the main looper makes
        // findViewByPosition return it rather than null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // Assumes the id names a TextView inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
