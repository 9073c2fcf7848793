/*
 * Robolectric tests that drive the cart, booking, donation, address form and payment screens
 * through their real views. They check what the screens show, what lands in the local cart
 * database, shared preferences and the in-memory backend store. Every test seeds state through
 * `addToCart` and `logIn` and then builds screens. It moves between screens by popping the next
 * started intent with `next` and building that activity with `open`. Row views are reached through
 * `row`, which lays out a `RecyclerView` by hand because Robolectric draws nothing. A test must
 * wait for backend replies before it reads texts that depend on them, or it would read defaults.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.ui.AddDeliveryAddress;
import com.melredor.mata.mandir.ui.BookingDetails;
import com.melredor.mata.mandir.ui.Cart;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.DonationDetails;
import com.melredor.mata.mandir.ui.Login;
import com.melredor.mata.mandir.ui.MyOrders;
import com.melredor.mata.mandir.ui.PaymentDetails;
import com.melredor.mata.mandir.ui.PaymentMethods;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.ShopNow;
import com.melredor.mata.mandir.ui.ThankYou;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Cart and checkout (issue 9): cart, booking and donation details, addresses, coupons, payment, thank you. */
public class CheckoutTest extends AppTest {

    /**
     * Application context shared by the database, preference and intent helpers. Each use opens
     * its own `DataBaseHelper` on it and closes it, so no handle outlives a helper call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cartFromProductDetailsChangesQuantityDeletesAndChecksOut() {
        ProductDetails details = productDetails("501", "Brass Diya");
        // Buy Now writes the cart row and starts Cart. `next(details)` pops that intent, so a
        // later `next` on the same screen sees only newer starts.
        details.findViewById(R.id.buy_now_btn).performClick();
        Cart cart = (Cart) open(next(details));
        RecyclerView rows = cart.findViewById(R.id.cart_recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Item : 1", text(cart, R.id.cart_items_txt));
        // One row of price 250 and quantity 1 gives a total of 250.0.
        assertEquals("Total : 250.0 ₹", text(cart, R.id.cart_price_txt));

        View row = row(rows, 0);
        // `+` raises the row to 2, so 2 × 250 = 500 shows both on the row and in the cart header.
        // The row view stays the same object, so it can be read again without a new `row` call.
        row.findViewById(R.id.plus_btn).performClick();
        assertEquals("2", ((TextView) row.findViewById(R.id.counter)).getText().toString());
        assertEquals("Total: 500.0 ₹", ((TextView) row.findViewById(R.id.p_total_price)).getText().toString());
        assertEquals("Items : 2", text(cart, R.id.cart_items_txt));
        assertEquals("Total : 500.0 ₹", text(cart, R.id.cart_price_txt));
        row.findViewById(R.id.minus_btn).performClick();
        assertEquals("Total : 250.0 ₹", text(cart, R.id.cart_price_txt));
        // After `−` the database row itself is back at quantity 1, not only the screen.
        assertEquals("1", cartRows().get(0).getQty());

        // Checkout as a guest goes to Login, marked as coming from the cart.
        cart.findViewById(R.id.btn_check_out).performClick();
        Intent login = next(cart);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Without a login, Login gets the int extra `cart` = 1; the default 0 passed here tells a
        // missing extra apart.
        assertEquals(1, login.getIntExtra("cart", 0));

        // Deleting the row refreshes the count and total and shows the empty view.
        row(rows, 0).findViewById(R.id.delete_item).performClick();
        assertTrue(cartRows().isEmpty());
        assertEquals("Items : 0", text(cart, R.id.cart_items_txt));
        assertEquals("Total : 0.0 ₹", text(cart, R.id.cart_price_txt));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_list_layout).getVisibility());
        cart.findViewById(R.id.cart_shop_now_btn).performClick();
        assertEquals(ShopNow.class.getName(), next(cart).getComponent().getClassName());

        // Two rows: + on the first, then deleting the second leaves the first at its new count.
        details.findViewById(R.id.buy_now_btn).performClick();
        productDetails("502", "Sandalwood Agarbatti").findViewById(R.id.buy_now_btn).performClick();
        // A fresh Cart loads both rows; the old Cart instance would not show them without a
        // resume.
        RecyclerView two = open(new Intent(context, Cart.class)).findViewById(R.id.cart_recycler);
        row(two, 0).findViewById(R.id.plus_btn).performClick();
        row(two, 1).findViewById(R.id.delete_item).performClick();
        // Deleting row 1 must not reset row 0: its `+` count of 2 survives the list refresh.
        assertEquals("2", ((TextView) row(two, 0).findViewById(R.id.counter)).getText().toString());
        assertEquals("Total : ₹ 500.0", ((TextView) row(two, 0).findViewById(R.id.p_total_price)).getText().toString());
    }

    @Test
    public void cartMinusAtOneAndClearAllEmptyItAndALoggedInCheckoutBooks() {
        // `addToCart` clears the cart first, so this is the only row.
        addToCart("501", "Brass Diya", "250", 1);
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.cart_recycler);
        // `−` at quantity 1 removes the row instead of going to 0.
        row(rows, 0).findViewById(R.id.minus_btn).performClick();
        assertTrue(cartRows().isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());

        addToCart("502", "Sandalwood Agarbatti", "120", 2);
        // Logged in before the second Cart is built, so its checkout goes to BookingDetails
        // instead of Login.
        logIn();
        cart = Robolectric.buildActivity(Cart.class).setup().get();
        // The header counts quantities, not rows: one row of quantity 2 shows 2.
        assertEquals("Items : 2", text(cart, R.id.cart_items_txt));
        cart.findViewById(R.id.btn_check_out).performClick();
        assertEquals(BookingDetails.class.getName(), next(cart).getComponent().getClassName());
        // Clear All empties the database and switches to the empty layout in the same screen, with
        // no resume.
        cart.findViewById(R.id.txt_clear_all_product).performClick();
        assertTrue(cartRows().isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_list_layout).getVisibility());
    }

    /** Back from a screen that changed or cleared the cart, the cart shows its rows, total and layout anew. */
    @Test
    public void cartFollowsChangesMadeOnOtherScreens() {
        addToCart("502", "Sandalwood Agarbatti", "120", 2);
        ActivityController<Cart> controller = Robolectric.buildActivity(Cart.class).setup();
        Cart cart = controller.get();
        // The cart is replaced behind the open screen: one row of 3 × 250 = 750.
        addToCart("501", "Brass Diya", "250", 3);
        // Only the pause/resume cycle makes Cart reload, so the new total and product name prove
        // the reload runs in the resume path.
        controller.pause().resume();
        assertEquals("Total : 750.0 ₹", text(cart, R.id.cart_price_txt));
        assertEquals("Brass Diya", ((TextView) row(cart.findViewById(R.id.cart_recycler), 0).findViewById(R.id.p_name)).getText().toString());
        DataBaseHelper db = new DataBaseHelper(context).open();
        // Clearing the table directly, as another screen would, then resuming must show the empty
        // layout.
        db.clearCartData();
        db.close();
        controller.pause().resume();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_layout).getVisibility());
    }

    @Test
    public void bookingAddsAndChoosesAnAddressAppliesCodesAndContinues() {
        logIn();
        addToCart("501", "Brass Diya", "250", 1);
        ActivityController<BookingDetails> controller = Robolectric.buildActivity(BookingDetails.class).setup();
        BookingDetails booking = controller.get();
        RecyclerView addresses = booking.findViewById(R.id.my_addresses_recyclerView);
        // BookingDetails loads addresses and delivery settings from the backend. All four texts
        // are awaited together because they come from separate replies.
        waitFor(() -> count(addresses) == 2 && text(booking, R.id.txt_notes_3).equals("Fresh prasad")
                && text(booking, R.id.txt_remark).startsWith("Prasad is packed fresh")
                && text(booking, R.id.txt_delivery_charge).equals("Other Charges : 40₹"));
        assertEquals("Item : 1", text(booking, R.id.txt_items));
        // Subtotal 250 plus the settings' 40 charge gives 290.0.
        assertEquals("Total : 250.0 + 40 = 290.0₹", text(booking, R.id.txt_total_price));

        booking.findViewById(R.id.add_address).performClick();
        // Add Address starts the form; it is built from the popped intent so it gets the same
        // extras.
        AddDeliveryAddress form = (AddDeliveryAddress) open(next(booking));
        fillAddress(form, "9123456780");
        form.findViewById(R.id.save_delivery_address).performClick();
        // The form finishes only after the backend accepted the address.
        waitFor(form::isFinishing);
        List<Store.Address> stored = Backend.store().addressesOf(1);
        // User 1 had two saved addresses; the new one is appended as the third.
        assertEquals(3, stored.size());
        assertEquals("Sita", stored.get(2).fields.get("firstname"));
        assertEquals("Goa", stored.get(2).fields.get("state"));
        // The booking list refetches addresses only on resume, so the test cycles it and waits for
        // three rows.
        controller.pause().resume();
        waitFor(() -> count(addresses) == 3);

        choose(addresses, 0);
        // The checkboxes act as a single choice: checking row 0 leaves row 2 unchecked.
        assertTrue(address(addresses, 0).isChecked());
        assertFalse(address(addresses, 2).isChecked());
        // Choosing an address copies its receiver name into preferences, where PaymentDetails
        // later reads it.
        assertEquals("Ram Prasad", AppData.getString(context, "RECEIVER_NAME"));

        ((TextView) booking.findViewById(R.id.edit_promo_code)).setText("SHUBH10");
        booking.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> booking.findViewById(R.id.btn_remove).getVisibility() == View.VISIBLE);
        // The coupon reply gives 25 on a 250 subtotal; the total subtracts it after adding
        // delivery: 250 + 40 − 25 = 265.
        assertEquals("Discount : 25 ₹", text(booking, R.id.txt_discount));
        assertEquals("Total : 250.0 + 40 - 25 = 265.0₹", text(booking, R.id.txt_total_price));
        booking.findViewById(R.id.btn_remove).performClick();
        assertEquals("Total : 250.0 + 40 = 290.0₹", text(booking, R.id.txt_total_price));
        // Remove restores the total and blanks the stored coupon name, so a later order carries no
        // coupon.
        assertEquals("", AppData.getString(context, "COUPON_NAME"));

        ((TextView) booking.findViewById(R.id.edit_employee_code)).setText("EMP1001");
        booking.findViewById(R.id.btn_apply_1).performClick();
        // The employee code uses its own apply/remove button pair, independent of the coupon pair.
        waitFor(() -> booking.findViewById(R.id.btn_remove_1).getVisibility() == View.VISIBLE);

        ((TextView) booking.findViewById(R.id.edit_msg)).setText("Ring twice");
        booking.findViewById(R.id.btn_continue_with_time).performClick();
        Intent payment = next(booking);
        assertEquals(PaymentDetails.class.getName(), payment.getComponent().getClassName());
        // The `order_type` extra tells PaymentDetails this is a product booking, as opposed to
        // `Donation`.
        assertEquals("Booking", payment.getStringExtra("order_type"));
        // The message box text is saved under `USER_REMARK` when continuing.
        assertEquals("Ring twice", AppData.getString(context, "USER_REMARK"));
    }

    @Test
    public void guestDonationComesBackFromLoginWithAmountsNameAndMonthly() {
        ProductDetails details = productDetails("505", "Anna Daan Seva");
        // Donate as a guest goes to Login first.
        details.findViewById(R.id.btn_donate_for_support_1).performClick();
        Login login = (Login) open(next(details));
        ((TextView) login.findViewById(R.id.email)).setText("9876543210");
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login_Button).performClick();
        // Login finishes after the backend accepts the credentials, then starts the screen it was
        // opened for.
        waitFor(login::isFinishing);
        Intent back = next(login);
        assertEquals(DonationDetails.class.getName(), back.getComponent().getClassName());

        DonationDetails donation = (DonationDetails) open(back);
        RecyclerView amounts = donation.findViewById(R.id.amounts_recyclerView);
        RecyclerView addresses = donation.findViewById(R.id.my_addresses_recyclerView);
        waitFor(() -> count(addresses) == 2 && text(donation, R.id.txt_notes_1).equals("Free delivery above 500"));
        // The donation offers three preset amounts; the first, 101, is chosen at start.
        assertEquals(3, count(amounts));
        assertEquals("Total : 101.0 ₹", text(donation, R.id.txt_total_price));
        // Tapping the third amount shows 1100 and rewrites the cart row's price, so the donation
        // travels as a cart row.
        row(amounts, 2).findViewById(R.id.txt_size).performClick();
        assertEquals("Total : 1100 ₹", text(donation, R.id.txt_total_price));
        assertEquals("1100", cartRows().get(0).getPrice());
        ((TextView) donation.findViewById(R.id.edit_other_amt)).setText("1500");
        // A typed other amount replaces the preset; the cart row's total becomes 1500.
        donation.findViewById(R.id.btn_apply_other).performClick();
        assertEquals("Total : 1500 ₹", text(donation, R.id.txt_total_price));
        assertEquals("1500", cartRows().get(0).getTotal_price());

        // The coupon takes its percentage from the amount chosen last.
        ((TextView) donation.findViewById(R.id.edit_promo_code)).setText("SHUBH10");
        donation.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> donation.findViewById(R.id.btn_remove).getVisibility() == View.VISIBLE);
        // 150 is a tenth of 1500, the last amount chosen, not of 1100 or 101.
        assertEquals("Discount : 150 ₹", text(donation, R.id.txt_discount));

        choose(addresses, 0);
        ((TextView) donation.findViewById(R.id.edit_person_name)).setText("Gopal");
        // The subscription button toggles its own label, and that label is sent as
        // `membership_type`.
        donation.findViewById(R.id.btn_monthly_subscription).performClick();
        assertEquals("Monthly", text(donation, R.id.btn_monthly_subscription));
        donation.findViewById(R.id.btn_continue_with_time).performClick();
        Intent payment = next(donation);
        assertEquals(PaymentDetails.class.getName(), payment.getComponent().getClassName());
        assertEquals("Donation", payment.getStringExtra("order_type"));
        // The person's name typed on the form goes out as `donation_to`.
        assertEquals("Gopal", payment.getStringExtra("donation_to"));
        assertEquals("Monthly", payment.getStringExtra("membership_type"));
    }

    @Test
    public void cashOnDeliveryOrderIsStoredEmptiesTheCartAndThanks() {
        logIn();
        addToCart("501", "Brass Diya", "250", 1);
        PaymentDetails payment = toPayment();
        // The address block is built from the chosen address saved in preferences.
        assertTrue(text(payment, R.id.p_address).startsWith("Receiver Name : Ram Prasad\nHouse No. : 12"));
        assertEquals(1, count(payment.findViewById(R.id.order_items_list)));
        assertEquals("250.0₹", text(payment, R.id.p_sub_total_price));
        assertEquals("40₹", text(payment, R.id.p_delivery_fee_price));
        // Grand total 250 + 40 = 290; without a coupon the discount row stays hidden.
        assertEquals("290.0₹", text(payment, R.id.p_grand_total_price));
        assertEquals(View.GONE, payment.findViewById(R.id.discount_layout).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.btn_cod).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.btn_onlinePayment).getVisibility());

        ((RadioButton) payment.findViewById(R.id.btn_cod)).setChecked(true);
        payment.findViewById(R.id.btn_order_now).performClick();
        // The screen finishes only once the order is stored, so the store can be read right after.
        waitFor(payment::isFinishing);
        Store.Order order = Backend.store().ordersOf(1).get(0);
        assertEquals("cod", order.params.get("payment_method"));
        // Amounts are stored as whole numbers: 290.0 on screen becomes `290`.
        assertEquals("290", order.params.get("total_price"));
        assertEquals("40", order.params.get("delivery_charge"));
        assertEquals("Booking", order.params.get("order_type"));
        Map<String, String> item = order.items.get(0);
        assertEquals("501", item.get("product_id"));
        assertEquals("1", item.get("product_qty"));
        assertEquals("250", item.get("total_price"));
        // Cash on delivery orders are stored unpaid (`0`), yet the cart is emptied at once.
        assertEquals("0", order.paymentStatus);
        assertTrue(cartRows().isEmpty());

        ThankYou thanks = (ThankYou) open(next(payment));
        thanks.findViewById(R.id.btn_track_order).performClick();
        assertEquals(MyOrders.class.getName(), next(thanks).getComponent().getClassName());
        thanks = (ThankYou) open(new Intent(context, ThankYou.class));
        thanks.findViewById(R.id.btn_continue_home).performClick();
        assertEquals(Dashboard.class.getName(), next(thanks).getComponent().getClassName());
    }

    @Test
    public void onlineOrderIsStoredOpensCheckoutInPaiseAndIsPaidOnlyOnSuccess() {
        logIn();
        addToCart("501", "Brass Diya", "250", 1);
        PaymentDetails payment = toPayment();
        // Online payment is the default choice.
        assertTrue(((RadioButton) payment.findViewById(R.id.btn_onlinePayment)).isChecked());
        payment.findViewById(R.id.btn_order_now).performClick();
        // The checkout here reports cancellation, so the wait ends on its toast.
        waitFor(() -> "Payment Cancelled!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Store.Order order = Backend.store().ordersOf(1).get(0);
        assertEquals("Online", order.params.get("payment_method"));
        // The checkout amount is in paise: 290 × 100 = 29000.
        assertEquals("29000", Checkout.lastOpened().optString("amount"));
        assertEquals("0", order.paymentStatus);
        // A cancelled online payment leaves the order unpaid and keeps the cart row, so the user
        // can retry.
        assertEquals(1, cartRows().size());
        // No screen is started while the payment is unfinished.
        assertNull(next(payment));
        // PaymentMethods' online order keeps the cart as well while its payment is cancelled.
        open(new Intent(context, PaymentMethods.class)).findViewById(R.id.confirm_order_btn).performClick();
        // PaymentMethods' cancel toast has a trailing space and no exclamation mark, so it is
        // matched exactly.
        waitFor(() -> "Payment Cancelled ".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, cartRows().size());

        // A payment completed (only a test can do that here) marks the order paid and thanks.
        PaymentData paid = new PaymentData();
        paid.setPaymentId("pay_TEST1");
        // The success callback is called directly, as the checkout would on a completed payment.
        payment.onPaymentSuccess("pay_TEST1", paid);
        // `peekNextStartedActivity` leaves the intent queued, so `next` below still finds
        // ThankYou.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // The same order object from the store is updated in place with status `1` and the payment
        // id.
        assertEquals("1", order.paymentStatus);
        assertEquals("pay_TEST1", order.paymentId);
        assertEquals(ThankYou.class.getName(), next(payment).getComponent().getClassName());
        assertTrue(cartRows().isEmpty());
    }

    @Test
    public void deliveryIsChargedUpToTheMinimumOrderAndNotOnTakeAway() {
        logIn();
        addToCart("501", "Brass Diya", "250", 2);
        BookingDetails booking = booking();
        // 2 × 250 = 500 is not above the free-delivery threshold, so 40 is still charged: 540.
        assertEquals("Total : 500.0 + 40 = 540.0₹", text(booking, R.id.txt_total_price));

        addToCart("501", "Brass Diya", "250", 3);
        booking = booking();
        assertEquals("Other Charges : Free", text(booking, R.id.txt_delivery_charge));
        // 3 × 250 = 750 is above it: the charge shows Free and the total has no `+` part.
        assertEquals("Total : 750.0 ₹", text(booking, R.id.txt_total_price));

        // Take-away on a 250 cart: no delivery, with or without a coupon, here and when paying.
        addToCart("501", "Brass Diya", "250", 1);
        BookingDetails takeAway = booking();
        // Ticking take-away drops the 40 charge from a 250 cart.
        takeAway.findViewById(R.id.check_take_away).performClick();
        assertEquals("Total : 250.0 ₹", text(takeAway, R.id.txt_total_price));
        ((TextView) takeAway.findViewById(R.id.edit_promo_code)).setText("SHUBH10");
        takeAway.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> takeAway.findViewById(R.id.btn_remove).getVisibility() == View.VISIBLE);
        // The take-away total format puts a space before ₹, unlike the delivery format.
        assertEquals("Total : 250.0 - 25 = 225.0 ₹", text(takeAway, R.id.txt_total_price));
        // The coupon's discount stays in the total when take-away is unticked and ticked again.
        takeAway.findViewById(R.id.check_take_away).performClick();
        // Unticking refetches the delivery charge, so pending replies are run before reading the
        // total.
        settle();
        // The coupon's 25 is kept through the toggle: 250 + 40 − 25 = 265.
        assertEquals("Total : 250.0 + 40 - 25 = 265.0₹", text(takeAway, R.id.txt_total_price));
        takeAway.findViewById(R.id.check_take_away).performClick();
        assertEquals("Total : 250.0 - 25 = 225.0 ₹", text(takeAway, R.id.txt_total_price));
        choose(takeAway.findViewById(R.id.my_addresses_recyclerView), 0);
        takeAway.findViewById(R.id.btn_continue_with_time).performClick();
        PaymentDetails payment = (PaymentDetails) open(next(takeAway));
        assertEquals("Free", text(payment, R.id.p_delivery_fee_price));
        assertEquals("25₹", text(payment, R.id.p_discount_price));
        // PaymentDetails reads the same take-away state: delivery Free and 250 − 25 = 225.
        assertEquals("225 ₹", text(payment, R.id.p_grand_total_price));
        ((RadioButton) payment.findViewById(R.id.btn_cod)).setChecked(true);
        payment.findViewById(R.id.btn_order_now).performClick();
        waitFor(payment::isFinishing);
        Store.Order order = Backend.store().ordersOf(1).get(0);
        assertEquals("225", order.params.get("total_price"));
        // Take-away orders store an empty delivery charge, not `0`.
        assertEquals("", order.params.get("delivery_charge"));
        assertEquals("SHUBH10", order.params.get("coupon_name"));

        // Unticking take-away brings back the settings' charge.
        addToCart("501", "Brass Diya", "250", 1);
        BookingDetails delivery = booking();
        // Tick then untick on a fresh screen; the total comes back with the charge once the
        // settings reply arrives.
        delivery.findViewById(R.id.check_take_away).performClick();
        delivery.findViewById(R.id.check_take_away).performClick();
        waitFor(() -> text(delivery, R.id.txt_total_price).equals("Total : 250.0 + 40 = 290.0₹"));
        // The charge from the settings is kept in preferences as `40`.
        assertEquals("40", AppData.getString(context, "DELIVERY_CHARGES"));
    }

    @Test
    public void checkoutRefusesNoAddressBadCodesAndIncompleteAddresses() {
        logIn();
        addToCart("501", "Brass Diya", "250", 1);
        BookingDetails booking = booking();
        booking.findViewById(R.id.btn_continue_with_time).performClick();
        // Continuing with no address chosen shows a message and starts no screen.
        assertTrue(shown(booking, "Please select delivery address"));
        assertNull(next(booking));

        ((TextView) booking.findViewById(R.id.edit_promo_code)).setText("NOSUCH");
        booking.findViewById(R.id.btn_apply).performClick();
        // An unknown coupon shows the backend's message in a dialog and stores no coupon name.
        waitFor(() -> dialogSays("Invalid coupon code"));
        assertEquals(View.GONE, booking.findViewById(R.id.txt_discount).getVisibility());
        assertEquals("", AppData.getString(context, "COUPON_NAME"));
        ((TextView) booking.findViewById(R.id.edit_employee_code)).setText("EMP9999");
        booking.findViewById(R.id.btn_apply_1).performClick();
        waitFor(() -> dialogSays("Invalid employee code"));
        // An invalid employee code leaves the remove button hidden.
        assertEquals(View.GONE, booking.findViewById(R.id.btn_remove_1).getVisibility());

        // An address chosen on BookingDetails does not show as chosen on DonationDetails, which
        // still asks for one.
        choose(booking.findViewById(R.id.my_addresses_recyclerView), 0);
        DonationDetails donation = (DonationDetails) open(new Intent(context, DonationDetails.class)
                .putExtra("data", "[{\"price\":\"101\"}]"));
        RecyclerView donationAddresses = donation.findViewById(R.id.my_addresses_recyclerView);
        waitFor(() -> count(donationAddresses) == 2);
        // The choice made on BookingDetails is not carried over: DonationDetails keeps its own
        // selection.
        assertFalse(address(donationAddresses, 0).isChecked());
        donation.findViewById(R.id.btn_continue_with_time).performClick();
        assertTrue(shown(donation, "Please select address"));
        assertNull(next(donation));

        AddDeliveryAddress form = (AddDeliveryAddress) open(new Intent(context, AddDeliveryAddress.class));
        // A five-digit mobile is too short; the city is blanked afterwards to test the earlier
        // check first.
        fillAddress(form, "91234");
        ((TextView) form.findViewById(R.id.add_city)).setText(" ");
        form.findViewById(R.id.save_delivery_address).performClick();
        // A blank city (a lone space) is refused before the mobile is checked, so the checks run
        // in field order.
        assertTrue(shown(form, "Enter City"));
        ((TextView) form.findViewById(R.id.add_city)).setText("Panaji");
        form.findViewById(R.id.save_delivery_address).performClick();
        assertTrue(shown(form, "Enter Valid Mobile Number"));
        waitFor(() -> true);
        assertFalse(form.isFinishing());
        // Neither refused save reached the backend: user 1 still has two addresses.
        assertEquals(2, Backend.store().addressesOf(1).size());
    }

    /** With the delivery settings not loaded, a coupon is not applied on booking or donation. */
    @Test
    public void couponIsNotAppliedWithoutTheDeliverySettings() {
        logIn();
        addToCart("501", "Brass Diya", "250", 1);
        Activity[] screens = new Activity[2];
        // Both screens are built while the backend is unreachable, so their delivery settings
        // never load.
        offline(() -> {
            screens[0] = open(new Intent(context, BookingDetails.class));
            screens[1] = open(new Intent(context, DonationDetails.class).putExtra("data", "[{\"price\":\"101\"}]"));
        });
        for (Activity screen : screens) {
            ((TextView) screen.findViewById(R.id.edit_promo_code)).setText("SHUBH10");
            screen.findViewById(R.id.btn_apply).performClick();
            // Replies from the apply clicks are run before checking that nothing was applied.
            settle();
            assertEquals(View.GONE, screen.findViewById(R.id.btn_remove).getVisibility());
            // The stored discount stays empty on both screens, so a later payment screen sees no
            // coupon.
            assertEquals("", AppData.getString(context, "COUPON_DISCOUNT"));
        }
    }

    /** ProductDetails opened from a list (its task holds two screens), with its product shown. */
    private ProductDetails productDetails(String id, String name) {
        ProductDetails details = Robolectric.buildActivity(ProductDetails.class,
                new Intent(context, ProductDetails.class).putExtra("id", id)).setup().get();
        // Waits until the product reply has filled the name, so buttons act on a loaded product.
        waitFor(() -> text(details, R.id.d_item_name).equals(name));
        return details;
    }

    /** BookingDetails with its replies handled, as Cart's checkout opens it. */
    private BookingDetails booking() {
        BookingDetails booking = Robolectric.buildActivity(BookingDetails.class).setup().get();
        // Both replies are awaited: two saved addresses and a delivery-charge text, whatever its
        // value.
        waitFor(() -> count(booking.findViewById(R.id.my_addresses_recyclerView)) == 2
                && text(booking, R.id.txt_delivery_charge).startsWith("Other Charges : "));
        return booking;
    }

    /** From BookingDetails, first saved address chosen, to PaymentDetails. */
    private PaymentDetails toPayment() {
        BookingDetails booking = booking();
        choose(booking.findViewById(R.id.my_addresses_recyclerView), 0);
        booking.findViewById(R.id.btn_continue_with_time).performClick();
        PaymentDetails payment = (PaymentDetails) open(next(booking));
        // This note comes from the settings reply, so its presence shows PaymentDetails has its
        // data.
        waitFor(() -> text(payment, R.id.txt_notes_1).equals("Free delivery above 500"));
        return payment;
    }

    private void fillAddress(AddDeliveryAddress form, String mobile) {
        ((TextView) form.findViewById(R.id.add_f_name)).setText("Sita");
        ((TextView) form.findViewById(R.id.add_l_name)).setText("Devi");
        ((TextView) form.findViewById(R.id.add_email)).setText("sita@example.com");
        ((TextView) form.findViewById(R.id.add_house_no)).setText("7");
        ((TextView) form.findViewById(R.id.add_area)).setText("Miramar");
        ((TextView) form.findViewById(R.id.add_city)).setText("Panaji");
        ((TextView) form.findViewById(R.id.add_pin_code)).setText("403001");
        ((TextView) form.findViewById(R.id.add_mobile)).setText(mobile);
        Spinner state = form.findViewById(R.id.add_state);
        // Position 6 must hold the expected state; the assertion below guards that the list order
        // has not changed.
        state.setSelection(6);
        // Running the main looper delivers the spinner's selection callback before the form is
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Goa", state.getSelectedItem());
    }

    /** The cart row ProductDetails' Buy Now writes (it keeps one product: the cart is cleared first). */
    private void addToCart(String id, String name, String price, int qty) {
        DataBaseHelper db = new DataBaseHelper(context).open();
        db.clearCartData();
        // The stored total is quantity × price, e.g. 3 × 250 = 750. A non-numeric price throws
        // here.
        db.addItemToCard(id, name, price, String.valueOf(qty), String.valueOf(qty * Integer.parseInt(price)),
                price, "files/product.png", "", "SKU" + id);
        db.close();
    }

    private List<TopSelling> cartRows() {
        DataBaseHelper db = new DataBaseHelper(context).open();
        // The database is read fresh on each call, so it reflects changes made by any screen.
        ArrayList<TopSelling> rows = db.getAllCartItem();
        db.close();
        return rows;
    }

    private static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // `setup` runs create, start and resume, so the screen is in its running state when
            // returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each started screen is seen once; null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // Returns −1 while no adapter is set, so waits comparing to a count keep waiting instead
        // of throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row view at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Pending adapter updates are run first so the layout sees the current items.
        shadowOf(Looper.getMainLooper()).idle();
        // Width is exactly 720 and height at most 2000, enough for the few rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // Only laid-out positions have holders; a position beyond the laid-out rows gives null and
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckBox address(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.btn_addresses_select);
    }

    private static void choose(RecyclerView addresses, int position) {
        address(addresses, position).performClick();
    }

    private static boolean dialogSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the latest dialog only, and that it is still showing, so an earlier dismissed
        // message does not match.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** Whether a view showing exactly that text (a snackbar's, say) is on the screen. */
    private static boolean shown(Activity activity, String text) {
        // Idling lets a just-requested snackbar attach to the window before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // The match is exact and whole, so a longer text containing the phrase does not count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // Depth-first walk of the view tree from the decor view; it stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
