/*
 * Runs the booking checkout screen. It shows the cart's item count and total, a delivery or
 * take-away charge, an optional promo code and employee code, the saved addresses, and the notes
 * and remark sent by the server, then opens PaymentDetails. onCreate reads the cart totals from
 * the local database and starts three server requests; onResume reloads the address list and the
 * cart badge. The shipping response, the take-away checkbox, coupon application and coupon removal
 * each rebuild the total text. They share state through AppData keys such as MIN_VALUE,
 * SHIPPING_CHARGES, DELIVERY_CHARGES, COUPON_DISCOUNT and DISCOUNT, so a coupon change reads the
 * minimum and charge saved by an earlier shipping response.
 */
package com.melredor.mata.mandir.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.controllers.adapters.MyAddressesAdapter;
import com.melredor.mata.mandir.data_model.DeliveryNoteData;
import com.melredor.mata.mandir.data_model.MyAddressesData;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * One onClick switch handles all six buttons, which clickListeners registers with this activity as
 * their listener.
 */
public class BookingDetails extends BaseActivity implements View.OnClickListener {
    Button btn_continue_with_time,add_address,btn_apply,btn_remove,btn_apply_1,btn_remove_1;
    ImageView home_whatsapp_img,img_notes_1,img_notes_2,img_notes_3;
    private int paused=0;
    FrameLayout home_cart_icon;
    TextView cart_badge,app_bar_header,txt_total_price,txt_items,txt_delivery_charge,txt_remark,txt_discount,
            txt_notes_1,txt_notes_2,txt_notes_3;
    Toolbar app_bar_toolbar;
    DataBaseHelper dataBaseHelper;
    /**
     * Cart price read once in onCreate. The shipping response, the take-away total and the
     * coupon's discount amount are computed from it, while the coupon total and coupon removal
     * read the cart price again from the database.
     */
    float total_cart_price;
    int total_cart_item;
    CheckBox check_take_away;
    EditText edit_msg,edit_promo_code,edit_employee_code;
    /**
     * Mirrors the take-away checkbox. It makes delivery free in the coupon and removal totals and
     * is passed to PaymentDetails as the take_away extra.
     */
    boolean takeAway_checked =false;
    /**
     * Static, so one value is shared by every instance of this screen and is visible to other
     * classes; onCreate resets it to -1 each time the screen is created.
     */
    public static int i_position = -1;
    String  address = "";
    /**
     * A one-element array holding the "Other Charges" text that the shipping response builds and
     * shows.
     */
    String[] deliver_charge = {""};
    RecyclerView my_addresses_recyclerView;
    /**
     * Taken from the "login" extra, defaulting to 0. A value of 0 makes back navigation finish
     * this screen; any other value opens Dashboard instead.
     */
    int login_status = 0;


    /**
     * Sent to PaymentDetails together with membership_type and donation_to; onCreate sets this one
     * to Booking, and this class leaves the other two empty.
     */
    String order_type="";
    String membership_type="";

    String donation_to="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_and_address);
        // Views must be bound before clickListeners registers on them and before any later line
        // touches them.
        bindViews();
        clickListeners();
        i_position = -1;

        order_type="Booking";
        login_status = getIntent().getIntExtra("login",0);
        // Clearing these keys drops an address or coupon left from an earlier checkout. With
        // DELIVERY_ADDRESS empty, Continue refuses to go on until an address is chosen again, and
        // with COUPON_DISCOUNT empty the totals show no discount.
        AppData.Save(mContext, "DELIVERY_ADDRESS", "");
        AppData.Save(mContext, "COUPON_NAME", "");
        AppData.Save(mContext, "COUPON_TYPE", "");
        AppData.Save(mContext,"COUPON_DISCOUNT","");

        app_bar_header.setText("Booking Detail");

        // hideSoftKeyboard turns focus off for the remark and promo fields, and tapping a field
        // turns it back on so it can be edited again. A successful promo or employee code also
        // locks its field this way.
        edit_msg.setOnClickListener(v -> {
            edit_msg.setFocusableInTouchMode(true);
            edit_msg.setFocusable(true);
        });
        edit_promo_code.setOnClickListener(v -> {
            edit_promo_code.setFocusableInTouchMode(true);
            edit_promo_code.setFocusable(true);
        });
        edit_employee_code.setOnClickListener(v -> {
            edit_employee_code.setFocusableInTouchMode(true);
            edit_employee_code.setFocusable(true);
        });
        dataBaseHelper = new DataBaseHelper(mContext);
        // Opened for the two cart reads below; the shipping response closes it later.
        dataBaseHelper.open();

        total_cart_price = dataBaseHelper. getTotalCardItemsAndPrice();
        // Both numbers come from the local cart database, not from the server.
        total_cart_item = dataBaseHelper.getTotalCartItems();

        // The singular label is used only for exactly one item; zero or several items get the
        // plural.
        if (total_cart_item == 1){
            txt_items.setText("Item : "+total_cart_item);
        }
        else {
            txt_items.setText("Items : "+total_cart_item);
        }
        check_take_away.setOnClickListener(view -> {
            takeAway_checked =check_take_away.isChecked();

            if (takeAway_checked ){
                check_take_away.setChecked(true);
                // Take-away clears the delivery charge, so the total shown is the cart price,
                // less an applied coupon's discount.
                AppData.Save(mContext,"DELIVERY_CHARGES","");
                AppData.Save(mContext,"DELIVERY_TITLE","Free shipping");
                txt_delivery_charge.setVisibility(View.GONE);
                showTotalWithoutDelivery();
            }
            else {
                check_take_away.setChecked(false);

                txt_delivery_charge.setVisibility(View.VISIBLE);
                // Unticking take-away brings delivery back as getShippingData decides it: the
                // server's delivery_charges unless the total passes minimum_order.
                getShippingData();

            }
        });
        // The toolbar back arrow and system back follow the same login_status rule, and when
        // Dashboard is opened this activity is not finished.
        app_bar_toolbar.setNavigationOnClickListener(view -> {
            if (login_status==0) {
                finish();
            }
            else {
                startActivity(new Intent(mContext, Dashboard.class));
            }
        });
        setAppBarData(home_whatsapp_img,home_cart_icon,cart_badge);
        // Coupon application and coupon removal with delivery charged need getShippingData to have
        // succeeded first, because those paths read the MIN_VALUE and SHIPPING_CHARGES that its
        // response saves.
        getRemark();
        getShippingData();
        getDeliveryNotes();
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (login_status==0) {
                    finish();
                }
                else {
                    startActivity(new Intent(mContext, Dashboard.class));
                }
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }
    /**
     * Posts the user ID stored under the AppData key ID. On status 200 it shows the returned
     * addresses through a new adapter each call, which replaces the previous list. Called from
     * onResume, so an address added on another screen appears on return.
     */
    private void getDeliveryAddress() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> imap = cmdFactory.getDeliveryAddress(AppData.getString(mContext, "ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(imap);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_GET_DELIVERY_ADDRESS);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                // Every request in this class uses the same REQUEST_CODE, so the code does not
                // tell requests apart; each request has its own listener instead.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            // Gson parses the whole response object again into MyAddressesData,
                            // whose data list feeds the adapter.
                            MyAddressesData data = new Gson().fromJson(String.valueOf(jsonObject), MyAddressesData.class);
                            MyAddressesAdapter saved_addressesAdapter = new MyAddressesAdapter(data.getData(), mContext);
                            my_addresses_recyclerView.setAdapter(saved_addressesAdapter);
                            my_addresses_recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));
                            saved_addressesAdapter.notifyDataSetChanged();
                        }
                        else {
                            // A non-200 status shows the server's message in an alert, and
                            // dismissing it does nothing further.
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // Failures are split into a missing connection and anything else, judged only by
                // the device's connection state at that moment.
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        executor.execute();
    }
    /**
     * Fetches the checkout notes for the stored user ID and fills the image and title slots in
     * list order.
     */
    private void getDeliveryNotes() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> imap = cmdFactory.getDeliveryNotes(AppData.getString(mContext, "ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(imap);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_DELIVERY_CHECKOUT_NOTES);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200){
                            DeliveryNoteData data = new Gson().fromJson(String.valueOf(jsonObject), DeliveryNoteData.class);
                            // Only a list of exactly 1, 2 or 3 entries fills slots, starting from
                            // the first. Slots past the list size keep their layout content, and a
                            // list of 0 or more than 3 entries fills none.
                            if(data.getData().getBottomContent().size() == 3){
                                Glide.with(mContext).load(data.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                Glide.with(mContext).load(data.getData().getBottomContent().get(1).getImage()).into(img_notes_2);
                                Glide.with(mContext).load(data.getData().getBottomContent().get(2).getImage()).into(img_notes_3);
                                txt_notes_1.setText(data.getData().getBottomContent().get(0).getTitle());
                                txt_notes_2.setText(data.getData().getBottomContent().get(1).getTitle());
                                txt_notes_3.setText(data.getData().getBottomContent().get(2).getTitle());
                            }
                            if(data.getData().getBottomContent().size() == 2){
                                Glide.with(mContext).load(data.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                Glide.with(mContext).load(data.getData().getBottomContent().get(1).getImage()).into(img_notes_2);
                                txt_notes_1.setText(data.getData().getBottomContent().get(0).getTitle());
                                txt_notes_2.setText(data.getData().getBottomContent().get(1).getTitle());
                            }
                            if(data.getData().getBottomContent().size() == 1){
                                Glide.with(mContext).load(data.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                txt_notes_1.setText(data.getData().getBottomContent().get(0).getTitle());
                            }

                        }
                        else {
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        executor.execute();
    }

    /**
     * This activity is the listener for all six buttons, so their handling lives in onClick.
     */
    private void clickListeners() {
        btn_continue_with_time.setOnClickListener(this);
        add_address.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        btn_apply_1.setOnClickListener(this);
        btn_remove_1.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void bindViews() {
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        btn_continue_with_time = findViewById(R.id.btn_continue_with_time);
        add_address = findViewById(R.id.add_address);
        txt_total_price = findViewById(R.id.txt_total_price);
        txt_items = findViewById(R.id.txt_items);
        txt_delivery_charge = findViewById(R.id.txt_delivery_charge);
        check_take_away = findViewById(R.id.check_take_away);
        txt_remark = findViewById(R.id.txt_remark);
        edit_msg = findViewById(R.id.edit_msg);
        edit_promo_code = findViewById(R.id.edit_promo_code);
        btn_apply = findViewById(R.id.btn_apply);
        txt_discount = findViewById(R.id.txt_discount);
        btn_remove = findViewById(R.id.btn_remove);
        my_addresses_recyclerView = findViewById(R.id.my_addresses_recyclerView);
        img_notes_1 = findViewById(R.id.img_notes_1);
        img_notes_2 = findViewById(R.id.img_notes_2);
        img_notes_3 = findViewById(R.id.img_notes_3);
        txt_notes_1 = findViewById(R.id.txt_notes_1);
        txt_notes_2 = findViewById(R.id.txt_notes_2);
        txt_notes_3 = findViewById(R.id.txt_notes_3);
        edit_employee_code = findViewById(R.id.edit_employee_code);
        btn_apply_1 = findViewById(R.id.btn_apply_1);
        btn_remove_1 = findViewById(R.id.btn_remove_1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                applyCoupon();
                break;
            case R.id.btn_apply_1:
                applyEmployeeCode();
                break;
            case R.id.btn_remove:
                // Removal clears the three COUPON_ keys but not DISCOUNT. showTotalWithoutDelivery
                // and the shipping response check COUPON_DISCOUNT first, so the old DISCOUNT is
                // then ignored.
                edit_promo_code.setText("");
                txt_discount.setVisibility(View.GONE);
                AppData.Save(mContext, "COUPON_NAME", "");
                AppData.Save(mContext, "COUPON_TYPE", "");
                AppData.Save(mContext,"COUPON_DISCOUNT","");
                btn_remove.setVisibility(View.GONE);
                btn_apply.setVisibility(View.VISIBLE);
                // Reopened because the shipping response closes the helper; the cart price is read
                // fresh here rather than taken from the field.
                dataBaseHelper.open();
                float total_cart_price = dataBaseHelper. getTotalCardItemsAndPrice();
                String delivery_charge = "";
                // Take-away is tested first, so when it is ticked MIN_VALUE is never read.
                // Otherwise delivery is free only when the cart is strictly above the minimum:
                // with a minimum of 500, a cart of 500.0 pays the charge and a cart of 500.5 does
                // not.
                if (takeAway_checked || total_cart_price > Integer.parseInt(AppData.getString(mContext, "MIN_VALUE"))){
                    AppData.Save(mContext,"DELIVERY_CHARGES","");
                    txt_total_price.setText("Total : "+total_cart_price+" ₹");
                    delivery_charge = "Other Charges : "+"Free";
                }
                else {

                    AppData.Save(mContext,"DELIVERY_CHARGES",AppData.getString(mContext, "SHIPPING_CHARGES"));
                    delivery_charge = "Other Charges : "+ AppData.getString(mContext, "SHIPPING_CHARGES")+"₹";
                    // Example: a cart of 300.0 with SHIPPING_CHARGES of 40 shows "Total : 300.0 +
                    // 40 = 340.0₹".
                    float total =total_cart_price + Integer.parseInt(AppData.getString(mContext,"SHIPPING_CHARGES"));
                    txt_total_price.setText("Total : "+total_cart_price+" + "+ AppData.getString(mContext,"SHIPPING_CHARGES")+" = "+total+"₹");
                }
                dataBaseHelper.close();
                txt_delivery_charge.setText(delivery_charge);
                break;
            case R.id.btn_remove_1:
                // Only the text and the buttons change. The field stays non-focusable until it is
                // tapped, and no value for the employee code is kept anywhere.
                edit_employee_code.setText("");
                btn_remove_1.setVisibility(View.GONE);
                btn_apply_1.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_continue_with_time:
                // The remark is saved trimmed before the address check and saved again, untrimmed,
                // when continuing, so on continuing the stored value is the untrimmed text.
                AppData.Save(mContext, "USER_REMARK",edit_msg.getText().toString().trim());
                if (AppData.getString(mContext, "DELIVERY_ADDRESS").isEmpty()) {
                    showSnackBar("Please select delivery address");
                }
                else {
                    AppData.Save(mContext, "USER_REMARK",edit_msg.getText().toString());
                    // Coupon and delivery values are not sent as extras; they stay in the AppData
                    // keys set on this screen.
                    startActivity(new Intent(mContext, PaymentDetails.class).putExtra("order_type",order_type).putExtra("donation_to" , donation_to ).putExtra("membership_type" , membership_type ).putExtra("take_away", takeAway_checked));
                }
                break;

            case R.id.add_address:
                // Returning from AddDeliveryAddress runs onResume, which reloads the address list.
                startActivity(new Intent(mContext, AddDeliveryAddress.class));
                break;
        }
    }
    /**
     * Posts the trimmed promo code. On status 200 it computes a percentage discount, rebuilds the
     * total and delivery text, stores the coupon and locks the field; any other status shows the
     * server's message in an alert.
     */
    private void applyCoupon() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> imap = cmdFactory.getCouponData(edit_promo_code.getText().toString().trim());
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        executor.setRequestParam(imap);
        executor.isProgressDialogShow(TRUE);
        executor.setUrl(COUPON_CODE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {
                                JSONObject object = jsonObject.getJSONObject("data");
                                String coupon_name, coupon_type, discount_type;
                                coupon_name = object.getString("coupon_name");
                                coupon_type = object.getString("coupon_type");
                                discount_type = object.getString("discount_type");

                                // discount_type is used as a whole-number percentage of the cart
                                // price read in onCreate, and the result is cut to an int. For
                                // example, 450.0/100*10 = 45.0 gives 45, and 199.0 at 15 gives
                                // 29.85, shown as 29.
                                int discount = (int) (total_cart_price/100*Integer.parseInt(discount_type));
                                txt_discount.setText("Discount : "+discount+" ₹");
                                // DISCOUNT is the amount that showTotalWithoutDelivery and the
                                // shipping response subtract later, whenever COUPON_DISCOUNT is
                                // non-empty.
                                AppData.Save(mContext,"DISCOUNT",discount+"");

                                dataBaseHelper.open();
                                float total = dataBaseHelper. getTotalCardItemsAndPrice();
                                String delivery_charge = "";
                                // Same free-delivery rule as coupon removal: take-away, or a cart
                                // strictly above MIN_VALUE. Example with delivery charged: a cart
                                // of 450.0, a charge of 40 and a discount of 45 give "Total :
                                // 450.0 + 40 - 45 = 445.0₹".
                                if (takeAway_checked || total > Integer.parseInt(AppData.getString(mContext, "MIN_VALUE"))){
                                    AppData.Save(mContext,"DELIVERY_CHARGES","");
                                    txt_total_price.setText("Total : "+total+" - "+discount+" = "+(total-discount)+" ₹");
                                    delivery_charge = "Other Charges : "+"Free";
                                }
                                else {
                                    AppData.Save(mContext,"DELIVERY_CHARGES",AppData.getString(mContext, "SHIPPING_CHARGES"));
                                    delivery_charge = "Other Charges : "+ AppData.getString(mContext, "SHIPPING_CHARGES")+"₹";
                                    float total_price =total + Integer.parseInt(AppData.getString(mContext,"SHIPPING_CHARGES"))-discount;
                                    txt_total_price.setText("Total : "+total+" + "+ AppData.getString(mContext,"SHIPPING_CHARGES")+" - "+discount+" = "+total_price+"₹");
                                }
                                dataBaseHelper.close();
                                txt_delivery_charge.setText(delivery_charge);
                                // The coupon is kept only once its total is worked out. A
                                // discount or minimum that is not a whole number goes to the
                                // outer catch instead.
                                AppData.Save(mContext,"COUPON_NAME",coupon_name);
                                AppData.Save(mContext,"COUPON_TYPE",coupon_type);
                                AppData.Save(mContext,"COUPON_DISCOUNT",discount_type);
                                // The promo field stops taking focus; tapping it makes it editable
                                // again, while Remove is what clears the stored coupon.
                                edit_promo_code.setFocusableInTouchMode(false);
                                edit_promo_code.setFocusable(false);
                                txt_discount.setVisibility(View.VISIBLE);
                                btn_remove.setVisibility(View.VISIBLE);
                                btn_apply.setVisibility(View.GONE);


                            } catch (JSONException e) {
                                // A missing coupon field ends up here and only prints the trace,
                                // so no message is shown and no coupon key is saved.
                                e.printStackTrace();
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            showDefaultAlert(mActivity, message, true, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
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
        executor.execute();
    }
    /**
     * Sends the trimmed employee code to EMPLOYEE_CODE through the same getCouponData builder.
     * Success only locks the field and swaps Apply for Remove; the code is not stored or passed
     * on.
     */
    private void applyEmployeeCode() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> imap = cmdFactory.getCouponData(edit_employee_code.getText().toString().trim());
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        executor.setRequestParam(imap);
        executor.isProgressDialogShow(TRUE);
        executor.setUrl(EMPLOYEE_CODE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            edit_employee_code.setFocusableInTouchMode(false);
                            edit_employee_code.setFocusable(false);
                            btn_remove_1.setVisibility(View.VISIBLE);
                            btn_apply_1.setVisibility(View.GONE);
                        } else {
                            String message = jsonObject.getString("message");

                            showDefaultAlert(mActivity, message, true, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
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
        executor.execute();
    }
    /**
     * Runs after onCreate and again each time the screen comes back, so the address list and the
     * cart badge are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getDeliveryAddress();

        // A new helper replaces the one created in onCreate and is closed at the end of this
        // method.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int total_items = dataBaseHelper.getTotalCartItems();
        if (total_items == 0) {
            cart_badge.setVisibility(View.GONE);
            // An empty cart starts Dashboard without finishing this activity.
            startActivity(new Intent(mContext, Dashboard.class));
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText(""+total_items);
        }
        dataBaseHelper.close();

    }
    @Override
    protected void onPause() {
        super.onPause();
        paused=1;
    }
    /**
     * Posts with headers only. Every entry in data renders its remark as HTML into the same view,
     * so the last entry is the one left showing; a non-200 status leaves the view unchanged and
     * shows no message.
     */
    private void getRemark() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_GET_REMARK);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);

                                String remark = object.getString("remark");
                                txt_remark.setText(Html.fromHtml(remark, Html.FROM_HTML_MODE_COMPACT));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        executor.execute();
    }
    /**
     * Hides the keyboard for the given view's window and turns off focus for the remark and promo
     * fields; their click listeners turn it back on.
     */
    @Override
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);

        edit_msg.setFocusableInTouchMode(false);
        edit_msg.setFocusable(false);
        edit_promo_code.setFocusableInTouchMode(false);
        edit_promo_code.setFocusable(false);
    }
    /**
     * Shows the cart price read in onCreate as the total, less an applied coupon's discount in the
     * form the coupon branch uses.
     */
    private void showTotalWithoutDelivery() {
        if (AppData.getString(mContext, "COUPON_DISCOUNT").equals("")) {
            txt_total_price.setText("Total : "+total_cart_price+" ₹");
        } else {
            // COUPON_DISCOUNT decides whether a coupon is active, while the amount comes from
            // DISCOUNT. Example: a cart of 450.0 and a discount of 45 give "Total : 450.0 - 45 =
            // 405.0 ₹".
            int discount = Integer.parseInt(AppData.getString(mContext, "DISCOUNT"));
            txt_total_price.setText("Total : "+total_cart_price+" - "+discount+" = "+(total_cart_price-discount)+" ₹");
        }
    }
    /**
     * Loads payment IDs, the minimum order for free delivery and the delivery charge. It then
     * shows the initial total using the cart price read in onCreate, less an applied coupon's
     * discount.
     */
    private void getShippingData() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_GET_SHIPPING_DATA);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                            String cod = jsonObject1.getString("cod");
                            String online_payment = jsonObject1.getString("online_payment");
                            String delivery_charges = jsonObject1.getString("delivery_charges");
                            String minimum_order = jsonObject1.getString("minimum_order");

                            // Saved before the branch so that coupon application and removal can
                            // later read MIN_VALUE and SHIPPING_CHARGES.
                            AppData.Save(mContext, "ONLINE_ID", online_payment);
                            AppData.Save(mContext, "COD_ID", cod);
                            AppData.Save(mContext, "MIN_VALUE", minimum_order);
                            AppData.Save(mContext, "SHIPPING_CHARGES", delivery_charges);


                            // Free delivery needs a cart strictly above minimum_order, and
                            // DELIVERY_TITLE records which rule applied. This branch does not
                            // check take-away; it runs at start-up and after take-away is
                            // unticked.
                            if (total_cart_price > Integer.parseInt(minimum_order)){
                                AppData.Save(mContext,"DELIVERY_CHARGES","");
                                AppData.Save(mContext,"DELIVERY_TITLE","Free shipping");
                                deliver_charge[0] =  "Other Charges : "+"Free";
                                showTotalWithoutDelivery();
                                txt_delivery_charge.setText(deliver_charge[0]);
                            }
                            else {
                                AppData.Save(mContext,"DELIVERY_TITLE","Flat rate");
                                AppData.Save(mContext,"DELIVERY_CHARGES",delivery_charges);
                                deliver_charge[0] =  "Other Charges : "+delivery_charges+"₹";
                                // Example: a cart of 300.0, delivery_charges of 40 and a stored
                                // discount of 30 give "Total : 300.0 + 40 - 30 = 310.0₹".
                                float total =total_cart_price + Integer.parseInt(delivery_charges);
                                if (AppData.getString(mContext, "COUPON_DISCOUNT").equals("")) {
                                    txt_total_price.setText("Total : "+total_cart_price+" + "+delivery_charges+" = "+total+"₹");
                                } else {
                                    int discount = Integer.parseInt(AppData.getString(mContext, "DISCOUNT"));
                                    txt_total_price.setText("Total : "+total_cart_price+" + "+delivery_charges+" - "+discount+" = "+(total-discount)+"₹");
                                }
                                txt_delivery_charge.setText(deliver_charge[0]);
                            }

                            // Closes the current helper. The coupon and removal handlers open it
                            // again before reading the cart.
                            dataBaseHelper.close();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        executor.execute();
    }


}
