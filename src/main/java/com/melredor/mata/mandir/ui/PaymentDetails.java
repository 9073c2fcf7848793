/*
 * Builds the checkout screen for the items in the local cart and places the order. onCreate reads
 * the cart subtotal from the database. It combines that with the delivery-fee, minimum-order and
 * coupon values in AppData to show the fees and grand total, and saves FINAL_PRICE and
 * DELIVERY_CHARGES back to AppData for the later requests. Tapping the order button turns the cart
 * rows into a JSON array and posts a checkout. Cash on delivery ends there, while online payment
 * first stores the returned order_id, opens Razorpay Checkout for FINAL_PRICE, and reports the
 * payment id through orderCompleted. The cart is cleared, and ThankYou is opened, only after the
 * final request returns status 200.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.controllers.adapters.OrderedItemsAdapter;
import com.melredor.mata.mandir.data_model.DeliveryNoteData;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Implementing PaymentResultWithDataListener lets Razorpay Checkout, opened with this activity in
 * startPayment, report the payment result back through onPaymentSuccess and onPaymentError.
 */
public class PaymentDetails extends BaseActivity implements Constants, PaymentResultWithDataListener {
    FrameLayout home_cart_icon;
    TextView cart_badge, app_bar_header;
    ImageView home_whatsapp_img,img_notes_1,img_notes_2,img_notes_3;
    Toolbar app_bar_toolbar;
    private DataBaseHelper dataBaseHelper;
    TextView p_address, txt_notes_1,txt_notes_2,txt_notes_3;
    Button btn_order_now;
    RadioGroup payment_r_group;
    RecyclerView order_items_list;
    RadioButton btn_cod, btn_onlinePayment;
    TextView p_sub_total_price, p_discount_price, p_delivery_fee_price, p_grand_total_price;
    LinearLayout discount_layout;
    /**
     * Display strings with the rupee sign appended. They are filled in onCreate and used only for
     * the price labels, not for any request.
     */
    String amount, total, discount, deliver_charge;
    /**
     * Set from the checkout response in hitOrderConfirmed01 and read by orderCompleted, so it
     * stays empty until an online order has been accepted by the server.
     */
    private String order_id = "";
    /**
     * These three are filled from intent extras in onCreate and passed unchanged into every
     * checkout request.
     */
    String order_type = "";
    String membership_type = "";
    String donation_to = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        bindViews();
        app_bar_header.setText("Payment Details");
        // getStringExtra returns null when the caller did not supply the extra, and that null is
        // what reaches the checkout parameters.
        order_type = getIntent().getStringExtra("order_type");
        membership_type = getIntent().getStringExtra("membership_type");
        donation_to = getIntent().getStringExtra("donation_to");
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        // The subtotal is a float, so concatenating it gives a decimal form: a subtotal of 450
        // shows as "450.0₹".
        float totalItemsAndPrice = dataBaseHelper.getTotalCardItemsAndPrice();
        amount = totalItemsAndPrice + "\u20B9";
        p_sub_total_price.setText(amount);
        // COD_ID is tested before ONLINE_ID, so if both hold "1", only the cash option is hidden.
        // In each branch one visible button is pre-checked, so the order button normally finds a
        // selection.
        if (AppData.getString(mContext,"COD_ID").equals("1")){
            btn_cod.setVisibility(View.GONE);
            btn_onlinePayment.setChecked(true);
        }else if (AppData.getString(mContext,"ONLINE_ID").equals("1")){
            btn_onlinePayment.setVisibility(View.GONE);
            btn_cod.setChecked(true);
        }else {
            btn_cod.setVisibility(View.VISIBLE);
            btn_onlinePayment.setVisibility(View.VISIBLE);
            btn_onlinePayment.setChecked(true);
        }
        // Delivery is free on a take-away booking (extra "take_away" from BookingDetails) or above the minimum order.
        if (AppData.getString(mContext, "COUPON_DISCOUNT").equals("")) {
            discount_layout.setVisibility(View.GONE);
            // MIN_VALUE must hold an integer string, because Integer.parseInt throws on anything
            // else, including an empty value. The test is strictly greater, so with MIN_VALUE
            // "500" a subtotal of exactly 500.0 still pays delivery.
            if (getIntent().getBooleanExtra("take_away", false) || totalItemsAndPrice > Integer.parseInt(AppData.getString(mContext, "MIN_VALUE"))){
                // An empty DELIVERY_CHARGES is what the checkout request sends for free delivery.
                AppData.Save(mContext, "DELIVERY_CHARGES", "");
                deliver_charge = "Free";
                total = totalItemsAndPrice + " \u20B9";
                p_delivery_fee_price.setText(deliver_charge);
                p_grand_total_price.setText(total);
                // The int cast drops any fraction, so a subtotal of 450.75 saves FINAL_PRICE as
                // "450" while the label shows "450.75 ₹".
                AppData.Save(mContext, "FINAL_PRICE", String.valueOf((int)totalItemsAndPrice));
            }else {
                AppData.Save(mContext, "DELIVERY_CHARGES", AppData.getString(mContext, "SHIPPING_CHARGES"));
                deliver_charge = AppData.getString(mContext, "SHIPPING_CHARGES") + "\u20B9";
                // Example: a subtotal of 450.0 with SHIPPING_CHARGES "40" gives v = 490.0. The
                // label shows "490.0₹" and FINAL_PRICE is saved as "490".
                float v = (totalItemsAndPrice + Integer.parseInt(AppData.getString(mContext, "SHIPPING_CHARGES")));
                total = v + "\u20B9";
                AppData.Save(mContext, "FINAL_PRICE", String.valueOf((int)v));
                p_delivery_fee_price.setText(deliver_charge);
                p_grand_total_price.setText(total);
            }
        } else {
            discount_layout.setVisibility(View.VISIBLE);
            if (getIntent().getBooleanExtra("take_away", false) || totalItemsAndPrice > Integer.parseInt(AppData.getString(mContext, "MIN_VALUE"))){
                AppData.Save(mContext, "DELIVERY_CHARGES", "");
                deliver_charge = "Free";
                discount = AppData.getString(mContext, "DISCOUNT") + "\u20B9";
                // The subtotal is truncated before the coupon amount is subtracted. For example,
                // 450.0 with DISCOUNT "50" gives 400, which is saved as FINAL_PRICE "400". Nothing
                // here keeps the result from going below zero.
                int v = (int) totalItemsAndPrice - Integer.parseInt(AppData.getString(mContext, "DISCOUNT"));
                total = v + " \u20B9";
                AppData.Save(mContext, "FINAL_PRICE", String.valueOf(v));
                p_delivery_fee_price.setText(deliver_charge);
                p_grand_total_price.setText(total);
                p_discount_price.setText(discount);
            }else {
                AppData.Save(mContext, "DELIVERY_CHARGES", AppData.getString(mContext, "SHIPPING_CHARGES"));
                discount = AppData.getString(mContext, "DISCOUNT") + "\u20B9";
                deliver_charge = AppData.getString(mContext, "SHIPPING_CHARGES") + "\u20B9";
                // Shipping is added and the discount subtracted in float, then cast. For example,
                // 450.0 + 40 - 50 = 440.0, saved as "440".
                float v = (totalItemsAndPrice + Integer.parseInt(AppData.getString(mContext, "SHIPPING_CHARGES")) - Integer.parseInt(AppData.getString(mContext, "DISCOUNT")));
                total = v + "\u20B9";
                AppData.Save(mContext, "FINAL_PRICE", String.valueOf((int)v));
                p_delivery_fee_price.setText(deliver_charge);
                p_grand_total_price.setText(total);
                p_discount_price.setText(discount);
            }

        }
        // The database is opened and closed around each use, here and in the other methods, rather
        // than held open for the activity's lifetime.
        dataBaseHelper.close();
        // The address shown comes from the RECEIVER_* values in AppData; those saved keys are what
        // the checkout request sends, not this text.
        String address = "Receiver Name : " + AppData.getString(mContext, "RECEIVER_NAME") +
                "\nHouse No. : " + AppData.getString(mContext, "RECEIVER_HOUSE_NO") +
                "\nArea : " + AppData.getString(mContext, "RECEIVER_AREA") +
                "\nCity : " + AppData.getString(mContext, "RECEIVER_CITY") +
                "\nPincode : " + AppData.getString(mContext, "RECEIVER_PIN_CODE") +
                "\nReceiver Mobile No. : " + AppData.getString(mContext, "RECEIVER_MOBILE");
        p_address.setText(address);
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the inherited back handling directly from the toolbar arrow.
                PaymentDetails.super.onBackPressed();
            }
        });
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        btn_order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radio IDs map to the payment type code: online payment is 1 and cash on delivery
                // is 0. placeOrder routes on that code.
                int selectedId = payment_r_group.getCheckedRadioButtonId();
                if (selectedId == R.id.btn_onlinePayment) {
                    placeOrder(1);
                } else if (selectedId == R.id.btn_cod) {
                    placeOrder(0);
                } else {
                    showSnackBar("Please select payment method");
                }
            }
        });
        // The cart is read again here to fill the list. Each adapter row comes from the same
        // getAllCartItem data that placeOrder later sends.
        dataBaseHelper.open();
        ArrayList<TopSelling> itemList = dataBaseHelper.getAllCartItem();
        OrderedItemsAdapter orderedItemsAdapter = new OrderedItemsAdapter(itemList, mContext);
        order_items_list.setAdapter(orderedItemsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, FALSE);
        order_items_list.setLayoutManager(layoutManager);
        orderedItemsAdapter.notifyDataSetChanged();
        dataBaseHelper.close();
        // Runs last, after the prices and the list are set, so the screen is filled while the
        // notes request is in flight.
        getDeliveryNotes();
    }

    /**
     * Fetches the notes shown at the bottom of the screen for the user stored under ID, and fills
     * up to three image and title slots from the response.
     */
    private void getDeliveryNotes() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> paramMap = cmdFactory.getDeliveryNotes(AppData.getString(mContext, "ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(paramMap);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_DELIVERY_CHECKOUT_NOTES);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(1);
        // Every request in this class uses code 101, and each listener checks it only against its
        // own executor's callback.
        final int REQUEST_CALL = 101;
        webServiceExecutor.setRequestCode(REQUEST_CALL);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CALL) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            Gson gson = new Gson();
                            // The whole response object is parsed a second time with Gson into
                            // DeliveryNoteData, so its field names must match the JSON keys.
                            DeliveryNoteData data = gson.fromJson(String.valueOf(jsonObject), DeliveryNoteData.class);
                            // Exactly one of these blocks runs, matching the item count. A count
                            // of 0, or more than 3, leaves all three slots as laid out, and slots
                            // beyond the count keep their layout content.
                            if (data.getData().getBottomContent().size() == 3){
                                Glide.with(mContext).load(data.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                Glide.with(mContext).load(data.getData().getBottomContent().get(1).getImage()).into(img_notes_2);
                                Glide.with(mContext).load(data.getData().getBottomContent().get(2).getImage()).into(img_notes_3);
                                txt_notes_1.setText(data.getData().getBottomContent().get(0).getTitle());
                                txt_notes_2.setText(data.getData().getBottomContent().get(1).getTitle());
                                txt_notes_3.setText(data.getData().getBottomContent().get(2).getTitle());
                            }
                            if (data.getData().getBottomContent().size() == 2){
                                Glide.with(mContext).load(data.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                Glide.with(mContext).load(data.getData().getBottomContent().get(1).getImage()).into(img_notes_2);
                                txt_notes_1.setText(data.getData().getBottomContent().get(0).getTitle());
                                txt_notes_2.setText(data.getData().getBottomContent().get(1).getTitle());
                            }
                            if (data.getData().getBottomContent().size() == 1){
                                Glide.with(mContext).load(data.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                txt_notes_1.setText(data.getData().getBottomContent().get(0).getTitle());
                            }
                        }else {
                            // A non-200 status shows the server message in a dialog, and
                            // dismissing it does nothing further.
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // The same failure handling appears in every request here: a generic message when
                // a network connection exists, otherwise a no-connection message.
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();
    }


    /**
     * Must run before anything in onCreate touches a view, because every view field is null until
     * this assigns it.
     */
    private void bindViews() {
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        p_address = findViewById(R.id.p_address);
        btn_order_now = findViewById(R.id.btn_order_now);
        btn_cod = findViewById(R.id.btn_cod);
        payment_r_group = findViewById(R.id.payment_r_group);
        btn_onlinePayment = findViewById(R.id.btn_onlinePayment);
        order_items_list = findViewById(R.id.order_items_list);
        p_sub_total_price = findViewById(R.id.p_sub_total_price);
        p_discount_price = findViewById(R.id.p_discount_price);
        p_delivery_fee_price = findViewById(R.id.p_delivery_fee_price);
        p_grand_total_price = findViewById(R.id.p_grand_total_price);
        discount_layout = findViewById(R.id.discount_layout);
        img_notes_1 = findViewById(R.id.img_notes_1);
        img_notes_2 = findViewById(R.id.img_notes_2);
        img_notes_3 = findViewById(R.id.img_notes_3);
        txt_notes_1 = findViewById(R.id.txt_notes_1);
        txt_notes_2 = findViewById(R.id.txt_notes_2);
        txt_notes_3 = findViewById(R.id.txt_notes_3);
    }

    /**
     * Refreshes the cart badge each time the screen returns, since the cart count may have changed
     * elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataBaseHelper.open();
        int totalCartItems = dataBaseHelper.getTotalCartItems();
        if (totalCartItems == 0) {
            cart_badge.setVisibility(View.GONE);
            Intent intent = new Intent(mContext, Dashboard.class);
            // With an empty cart, the badge is hidden and a broadcast Intent addressed to
            // Dashboard is sent instead of a count being shown.
            sendBroadcast(intent);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + totalCartItems);
        }
        dataBaseHelper.close();
    }

    /**
     * Reads the cart at click time, converts each item to a JSON object with the keys the checkout
     * API expects, and hands the array as a string to the matching request.
     */
    private void placeOrder(int type) {
        dataBaseHelper.open();
        ArrayList<TopSelling> itemList = dataBaseHelper.getAllCartItem();
        dataBaseHelper.close();
        JSONArray orderedItemsJsonArray = new JSONArray();
        for (int i = 0; i < itemList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", itemList.get(i).getId());
                jsonObject.put("product_name", itemList.get(i).getName());
                jsonObject.put("product_qty", itemList.get(i).getQty());
                jsonObject.put("product_price", itemList.get(i).getPrice());
                jsonObject.put("product_image", itemList.get(i).getImg());
                jsonObject.put("total_price", itemList.get(i).getTotal_price());
                jsonObject.put("s_code", itemList.get(i).getSku_code());
                jsonObject.put("attribute_type", itemList.get(i).getSize());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            orderedItemsJsonArray.put(jsonObject);
        }
        // Type 0 is cash on delivery and any other value goes the online path, matching the codes
        // chosen in the order button handler.
        if (type == 0){
            hitOrderConfirmed(orderedItemsJsonArray.toString());
        }else {
            hitOrderConfirmed01(orderedItemsJsonArray.toString());
        }
    }

    /**
     * Posts a cash-on-delivery checkout with payment mode "cod". Every value is read from AppData
     * at call time, so FINAL_PRICE and DELIVERY_CHARGES are the ones saved by onCreate.
     */
    private void hitOrderConfirmed(String order_details) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> paramMap = cmdFactory.hitConfirmOrder(
                AppData.getString(mContext, "FINAL_PRICE"),
                AppData.getString(mContext, "RECEIVER_F_NAME"),
                AppData.getString(mContext, "RECEIVER_L_NAME"),
                AppData.getString(mContext, "RECEIVER_EMAIL"),
                AppData.getString(mContext, "RECEIVER_MOBILE"),
                AppData.getString(mContext, "RECEIVER_ADDRESS"),
                AppData.getString(mContext, "RECEIVER_PIN_CODE"),
                AppData.getString(mContext, "ID"),
                order_details,
                AppData.getString(mContext, "DELIVERY_TITLE"),
                AppData.getString(mContext, "DELIVERY_DATE"),
                AppData.getString(mContext, "DELIVERY_TIME"),
                AppData.getString(mContext, "DELIVERY_STATE"),
                AppData.getString(mContext, "DELIVERY_COUNTRY"),
                "cod",
                AppData.getString(mContext, "DELIVERY_CHARGES"),
                AppData.getString(mContext, "USER_REMARK"),
                AppData.getString(mContext, "COUPON_NAME"),
                AppData.getString(mContext, "COUPON_TYPE"),
                AppData.getString(mContext, "COUPON_DISCOUNT"),
                AppData.getString(mContext, "RECEIVER_CITY"),
                order_type, membership_type, donation_to);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(paramMap);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_CHECKOUT);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(1);
        final int REQUEST_CALL = 101;
        webServiceExecutor.setRequestCode(REQUEST_CALL);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CALL) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        // Only a 200 status counts as a placed order. The cart is emptied before
                        // ThankYou opens, so a later visit starts with an empty cart.
                        if (status == 200) {
                            dataBaseHelper.open();
                            dataBaseHelper.clearCartData();
                            dataBaseHelper.close();
                            Intent i = new Intent(mContext, ThankYou.class);
                            startActivity(i);
                            // finish removes this screen from the back stack, so Back from
                            // ThankYou does not return to checkout.
                            finish();
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Posts the same checkout as hitOrderConfirmed but with payment mode "Online". Here the cart
     * is kept until the payment has been confirmed through orderCompleted.
     */
    private void hitOrderConfirmed01(String order_details) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> paramMap = cmdFactory.hitConfirmOrder(
                AppData.getString(mContext, "FINAL_PRICE"),
                AppData.getString(mContext, "RECEIVER_F_NAME"),
                AppData.getString(mContext, "RECEIVER_L_NAME"),
                AppData.getString(mContext, "RECEIVER_EMAIL"),
                AppData.getString(mContext, "RECEIVER_MOBILE"),
                AppData.getString(mContext, "RECEIVER_ADDRESS"),
                AppData.getString(mContext, "RECEIVER_PIN_CODE"),
                AppData.getString(mContext, "ID"),
                order_details,
                AppData.getString(mContext, "DELIVERY_TITLE"),
                AppData.getString(mContext, "DELIVERY_DATE"),
                AppData.getString(mContext, "DELIVERY_TIME"),
                AppData.getString(mContext, "DELIVERY_STATE"),
                AppData.getString(mContext, "DELIVERY_COUNTRY"),
                "Online",
                AppData.getString(mContext, "DELIVERY_CHARGES"),
                AppData.getString(mContext, "USER_REMARK"),
                AppData.getString(mContext, "COUPON_NAME"),
                AppData.getString(mContext, "COUPON_TYPE"),
                AppData.getString(mContext, "COUPON_DISCOUNT"),
                AppData.getString(mContext, "RECEIVER_CITY"),
                order_type, membership_type, donation_to);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(paramMap);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_CHECKOUT);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(1);
        final int REQUEST_CALL = 101;
        webServiceExecutor.setRequestCode(REQUEST_CALL);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CALL) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            // The server's order_id is held in the field, because orderCompleted
                            // needs it after Checkout returns through a separate callback.
                            order_id = jsonObject.getString("order_id");
                            // The payment amount is FINAL_PRICE again, so the charged amount
                            // matches the order total just sent to the server.
                            startPayment(AppData.getString(mContext, "FINAL_PRICE"));
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Opens the Razorpay Checkout screen with display options, the user's saved email and mobile
     * as prefill, and the amount. The result arrives through onPaymentSuccess or onPaymentError.
     */
    public void startPayment(String s_amount) {
        final Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.app_logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Charity Trust");
            options.put("description", "Example Charity Trust");
            options.put("image", "");
            options.put("order_id", "");
            options.put("currency", "INR");
            JSONObject prefill = new JSONObject();
            prefill.put("email", AppData.getString(mContext, "USER_EMAIL"));
            prefill.put("contact", AppData.getString(mContext, "USER_MOBILE"));
            JSONObject theme = new JSONObject();
            theme.put("color", "#C80406");
            options.put("prefill", prefill);
            options.put("theme", theme);
            // amount is sent in paise
            options.put("amount", s_amount + "00");
            checkout.open(this, options);
        } catch (Exception e) {
            // If building the options or opening Checkout throws, the activity backs out and logs
            // the error, and the order already placed with the server is left without a payment.
            super.onBackPressed();
            Log.e("error", "Error in payment: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String paymentId = paymentData.getPaymentId();
        toast("payment success");
        orderCompleted(paymentId);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        toast("Payment Cancelled!");
        super.onBackPressed();
        Log.e("error", "Error in payment: " + s);
    }

    /**
     * Tells the server that order_id has been paid with paymentId. On status 200 it clears the
     * cart and opens ThankYou, the same way the cash path does.
     */
    private void orderCompleted(String paymentId) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> paramMap = cmdFactory.orderCompleted(order_id, paymentId);
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(paramMap);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_ORDER_COMPLETED);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(1);
        final int REQUEST_CALL = 101;
        webServiceExecutor.setRequestCode(REQUEST_CALL);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CALL) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        // A non-200 status here leaves the cart and this screen in place even
                        // though the payment itself has already succeeded.
                        if (status == 200) {
                            dataBaseHelper.open();
                            dataBaseHelper.clearCartData();
                            dataBaseHelper.close();
                            Intent i = new Intent(mContext, ThankYou.class);
                            startActivity(i);
                            finish();
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();
    }
}
