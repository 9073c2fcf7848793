/*
 * Runs the donation checkout screen: it reads the cart's item count, total and item id from the
 * local database, lets the user pick a preset amount from the JSON list in the intent's "data"
 * extra or type another one, and writes the chosen amount back as that item's price. Server calls
 * load a remark, shipping settings and bottom notes once, and the saved addresses on each resume.
 * Shipping settings saved to AppData feed the coupon total, and an applied coupon's name, type and
 * percentage are saved there too. Continuing needs a non-empty DELIVERY_ADDRESS in AppData and
 * hands order type, recipient and membership type to PaymentDetails.
 */
package com.melredor.mata.mandir.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.controllers.adapters.AmountListAdapter;
import com.melredor.mata.mandir.controllers.adapters.MyAddressesAdapter;
import com.melredor.mata.mandir.data_model.DeliveryNoteData;
import com.melredor.mata.mandir.data_model.MyAddressesData;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.util.SelectionStatusCallBack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Keeps the screen's state in fields shared by the click handlers and the network callbacks;
 * total_cart_price is the number most of them read or write.
 */
public class DonationDetails extends BaseActivity implements View.OnClickListener {

    TextView app_bar_header, txt_delivery_charge, txt_remark,
            txt_items, txt_total_price, cart_badge, txt_discount,
            txt_notes_1, txt_notes_2, txt_notes_3;
    Toolbar app_bar_toolbar;
    CheckBox check_take_away;
    Button btn_continue_with_time, add_address, btn_apply, btn_remove, btn_apply_1, btn_remove_1,
            btn_monthly_subscription, btn_apply_other;
    EditText edit_person_name, edit_msg, edit_promo_code, edit_employee_code, edit_other_amt;
    ImageView home_whatsapp_img, img_notes_1, img_notes_2, img_notes_3;
    FrameLayout home_cart_icon;
    DataBaseHelper dataBaseHelper;
    RecyclerView my_addresses_recyclerView, amounts_recyclerView;

    float total_cart_price;
    int total_cart_item;
    boolean takeAway_checked = false;
    String address = "";
    private int paused = 0;
    String[] deliver_charge = {""};
    int login_status = 0;
    /**
     * order_type is set to "Donation" in onCreate; membership_type stays empty until the
     * subscription button is tapped, and donation_to is read from the name field only when
     * Continue succeeds.
     */
    String order_type = "", membership_type = "", donation_to = "";
    String item_id = "";
    public static int i_position = -1;

    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_details);

        // Views must be bound before clickListeners and every later step, since all of them use
        // these fields.
        bindViews();
        clickListeners();
        // MyAddressesAdapter marks the row at the static BookingDetails.i_position, which outlives
        // that screen, so it is reset here too: no row shows chosen until one is tapped.
        BookingDetails.i_position = -1;
        order_type = "Donation";

        // A login extra of 0, which is also the default when the extra is absent, makes the
        // toolbar's back arrow just finish; any other value opens Dashboard instead.
        login_status = getIntent().getIntExtra("login", 0);
        // Emptying the address and coupon keys means nothing chosen on an earlier visit carries
        // over: Continue is refused until an address is saved again, and the coupon keys stay
        // empty until a coupon is applied here.
        AppData.Save(mContext, "DELIVERY_ADDRESS", "");
        AppData.Save(mContext, "COUPON_NAME", "");
        AppData.Save(mContext, "COUPON_TYPE", "");
        AppData.Save(mContext, "COUPON_DISCOUNT", "");

        app_bar_header.setText("Donation Detail");

        // Each text field becomes focusable only when tapped; hideSoftKeyboard turns focus off
        // again for the message and promo fields, and applying a code locks its own field the same
        // way.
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

        // The helper opened here stays open for the three reads below; onResume later replaces
        // this field with a fresh helper that it closes again.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();

        // These are read once here. total_cart_price is the value applyCoupon takes its percentage
        // from and the value getShippingData redisplays. Picking an amount later updates the
        // database, the label and this field.
        total_cart_price = dataBaseHelper.getTotalCardItemsAndPrice();
        total_cart_item = dataBaseHelper.getTotalCartItems();
        item_id = dataBaseHelper.getItemId();

        // The singular label is used for exactly one item, the plural one for any other count,
        // zero included.
        if (total_cart_item == 1)
            txt_items.setText("Item" + " : " + total_cart_item);
        else
            txt_items.setText("Items" + " : " + total_cart_item);

        // Float concatenation prints a decimal part, so a total of 250 shows as "Total : 250.0 ₹".
        txt_total_price.setText("Total" + " : " + total_cart_price + " ₹");


        app_bar_toolbar.setNavigationOnClickListener(v -> {
            if (login_status == 0)
                finish();
            else
                startActivity(new Intent(mContext, Dashboard.class));
        });

        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        try {
            // A malformed "data" array is rethrown unchecked, so the screen fails to open rather
            // than showing an empty amount grid.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("data"));

            // Each selection arrives as a string, e.g. "501", which becomes the label text as is
            // and 501.0 in total_cart_price. The helper is opened and closed around the write, so
            // the update does not depend on whether the field's helper is open at that moment.
            AmountListAdapter amountListAdapter = new AmountListAdapter(jsonArray, mContext, jsonArray.length(),
                    new SelectionStatusCallBack() {
                        @Override
                        public void onSelection(String s) {
                            txt_total_price.setText("Total : " + s + " ₹");
                            total_cart_price = Float.parseFloat(s);
                            dataBaseHelper.open();
                            dataBaseHelper.updateItemPrice(s, item_id);
                            dataBaseHelper.close();
                        }
                    });
            amounts_recyclerView.setAdapter(amountListAdapter);
            // Lays the amounts out in four columns that scroll vertically.
            amounts_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            amountListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // A typed amount takes the same path as a picked one: shown total, total_cart_price and
        // the item's stored price. Blank or whitespace-only input only sets an error on the field
        // and changes nothing else.
        btn_apply_other.setOnClickListener(v -> {
            if (edit_other_amt.getText().toString().trim().isEmpty()) {
                edit_other_amt.setError("Please enter amount");
            }else {
                txt_total_price.setText("Total : " + edit_other_amt.getText().toString().trim() + " ₹");
                total_cart_price = Float.parseFloat(edit_other_amt.getText().toString().trim());
                dataBaseHelper.open();
                dataBaseHelper.updateItemPrice(edit_other_amt.getText().toString().trim(), item_id);
                dataBaseHelper.close();
            }
        });

        // applyCoupon parses MIN_VALUE and SHIPPING_CHARGES, which only getShippingData's reply
        // saves; if they can't be parsed as whole numbers when a coupon is applied, the coupon
        // path shows a generic error instead of a total.
        getRemark();
        getShippingData();

        getDeliveryNotes();
    }

    /**
     * Fetches the user's saved addresses, keyed by the ID stored in AppData, and builds a new
     * adapter from the whole reply each time; onResume calls it, so an address added in
     * AddDeliveryAddress appears on return.
     */
    private void getDeliveryAddress() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);

        HashMap<String, String> params = cmdFactory.getDeliveryAddress(AppData.getString(mContext, "ID"));

        WebServiceExecutor wsExecutor = new WebServiceExecutor(mActivity);
        wsExecutor.setRequestParam(params);
        wsExecutor.setHeader(cmdFactory.getHeader());
        wsExecutor.setUrl(METHOD_GET_DELIVERY_ADDRESS);
        wsExecutor.isProgressDialogShow(TRUE);
        wsExecutor.setRequestMethod(POST);
        wsExecutor.setRequestCode(REQUEST_CODE);
        wsExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestId, int responseCode, String strResponse) {

                // Every request on this screen uses REQUEST_CODE but has its own listener, so the
                // switch only filters out other ids.
                switch (requestId) {
                    case REQUEST_CODE: {
                        try {

                            JSONObject mainObj = new JSONObject(strResponse);

                            int status = mainObj.getInt("status");
                            String message = mainObj.getString("message");

                            // Only status 200 fills the list; any other status shows the server's
                            // message in an alert whose dismissal does nothing, leaving the
                            // previous list in place.
                            if (status == 200) {

                                // Gson maps the whole response object, not just its data array,
                                // onto MyAddressesData.
                                MyAddressesData myAddressesData = new Gson().fromJson(String.valueOf(mainObj), MyAddressesData.class);

                                MyAddressesAdapter myAddressesAdapter = new MyAddressesAdapter(myAddressesData.getData(), mContext);
                                my_addresses_recyclerView.setAdapter(myAddressesAdapter);
                                my_addresses_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                myAddressesAdapter.notifyDataSetChanged();
                            } else {
                                showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON is logged and reported with a
                            // generic message.
                            e.printStackTrace();
                            showSnackBar("Something went wrong");
                        }

                        break;
                    }
                }
            }

            @Override
            public void onFailed(int requestId) {

                // Connectivity is checked when the failure arrives, to tell a lost connection
                // apart from any other failure.
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        wsExecutor.execute();
    }

    /**
     * Loads up to three notes, each an image and a title, for the bottom of the screen, keyed by
     * the stored ID.
     */
    private void getDeliveryNotes() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);

        HashMap<String, String> params = cmdFactory.getDeliveryNotes(AppData.getString(mContext, "ID"));

        WebServiceExecutor wsExecutor = new WebServiceExecutor(mActivity);
        wsExecutor.setRequestParam(params);
        wsExecutor.setHeader(cmdFactory.getHeader());
        wsExecutor.setUrl(METHOD_DELIVERY_CHECKOUT_NOTES);
        wsExecutor.isProgressDialogShow(TRUE);
        wsExecutor.setRequestMethod(POST);
        wsExecutor.setRequestCode(REQUEST_CODE);
        wsExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestId, int responseCode, String strResponse) {

                switch (requestId) {
                    case REQUEST_CODE: {
                        try {

                            JSONObject mainObj = new JSONObject(strResponse);

                            int status = mainObj.getInt("status");
                            String message = mainObj.getString("message");

                            if (status == 200) {

                                DeliveryNoteData deliveryNoteData = new Gson().fromJson(String.valueOf(mainObj), DeliveryNoteData.class);

                                // Exactly three, two or one items fill that many slots starting
                                // from the first; any other count, zero or more than three, fills
                                // none, and slots left unfilled keep whatever the layout gave
                                // them.
                                if (deliveryNoteData.getData().getBottomContent().size() == 3){

                                    // Glide fetches each image URL and sets it into its slot once
                                    // loaded.
                                    Glide.with(mContext).load(deliveryNoteData.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                    Glide.with(mContext).load(deliveryNoteData.getData().getBottomContent().get(1).getImage()).into(img_notes_2);
                                    Glide.with(mContext).load(deliveryNoteData.getData().getBottomContent().get(2).getImage()).into(img_notes_3);

                                    txt_notes_1.setText( deliveryNoteData.getData().getBottomContent().get(0).getTitle());
                                    txt_notes_2.setText( deliveryNoteData.getData().getBottomContent().get(1).getTitle());
                                    txt_notes_3.setText( deliveryNoteData.getData().getBottomContent().get(2).getTitle());
                                }
                                if (deliveryNoteData.getData().getBottomContent().size() == 2){

                                    Glide.with(mContext).load(deliveryNoteData.getData().getBottomContent().get(0).getImage()).into(img_notes_1);
                                    Glide.with(mContext).load(deliveryNoteData.getData().getBottomContent().get(1).getImage()).into(img_notes_2);

                                    txt_notes_1.setText( deliveryNoteData.getData().getBottomContent().get(0).getTitle());
                                    txt_notes_2.setText( deliveryNoteData.getData().getBottomContent().get(1).getTitle());
                                }
                                if (deliveryNoteData.getData().getBottomContent().size() == 1){

                                    Glide.with(mContext).load(deliveryNoteData.getData().getBottomContent().get(0).getImage()).into(img_notes_1);

                                    txt_notes_1.setText( deliveryNoteData.getData().getBottomContent().get(0).getTitle());
                                }

                            } else {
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

                        break;
                    }
                }
            }

            @Override
            public void onFailed(int requestId) {

                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        wsExecutor.execute();
    }

    /**
     * Only these seven buttons go through onClick; btn_apply_other and the text fields get their
     * own listeners in onCreate.
     */
    private void clickListeners() {
        btn_continue_with_time.setOnClickListener(this);
        add_address.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        btn_apply_1.setOnClickListener(this);
        btn_remove_1.setOnClickListener(this);
        btn_monthly_subscription.setOnClickListener(this);
    }

    /**
     * Looks up each view by id in activity_donation_details; anything touching a view before this
     * runs would meet a null field.
     */
    private void bindViews() {

        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        btn_continue_with_time = findViewById(R.id.btn_continue_with_time);
        add_address = findViewById(R.id.add_address);
        edit_person_name = findViewById(R.id.edit_person_name);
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
        amounts_recyclerView = findViewById(R.id.amounts_recyclerView);
        btn_monthly_subscription = findViewById(R.id.btn_monthly_subscription);
        edit_other_amt = findViewById(R.id.edit_other_amt);
        btn_apply_other = findViewById(R.id.btn_apply_other);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Opens the add-address screen; the address list reloads when this screen resumes.
            case R.id.add_address:
                startActivity(new Intent(mContext, AddDeliveryAddress.class));
                break;
            case R.id.btn_continue_with_time: {
                // The remark is saved trimmed before the check, so it is kept even when Continue
                // is refused; on success it is saved again untrimmed.
                AppData.Save(mContext, "USER_REMARK", edit_msg.getText().toString().trim());

                // DELIVERY_ADDRESS was emptied in onCreate, so this passes only once a non-empty
                // address has been saved under that key since then.
                if (AppData.getString(mContext, "DELIVERY_ADDRESS").isEmpty()) {
                    showSnackBar("Please select address");
                }
                else{
                    // The recipient name is read only here; an empty field is passed on as an
                    // empty string.
                    donation_to = edit_person_name.getText().toString().trim();
                    AppData.Save(mContext, "USER_REMARK", edit_msg.getText().toString());
                    startActivity(new Intent(mContext, PaymentDetails.class)
                            .putExtra("order_type", order_type)
                            .putExtra("donation_to", donation_to)
                            .putExtra("membership_type", membership_type));
                }

                break;
            }
            case R.id.btn_apply: {
                applyCoupon();
                break;
            }
            case R.id.btn_apply_1:
                applyEmployeeCode();
                break;
            // Undoes a coupon: the three coupon keys are emptied, the buttons swap back, the total
            // is rebuilt from the database total rather than total_cart_price, and the
            // other-charges line is cleared.
            case R.id.btn_remove:
                edit_promo_code.setText("");
                txt_discount.setVisibility(View.GONE);
                AppData.Save(mContext, "COUPON_NAME", "");
                AppData.Save(mContext, "COUPON_TYPE", "");
                AppData.Save(mContext, "COUPON_DISCOUNT", "");
                btn_remove.setVisibility(View.GONE);
                btn_apply.setVisibility(View.VISIBLE);
                dataBaseHelper.open();
                float cart_total = dataBaseHelper.getTotalCardItemsAndPrice();

                txt_total_price.setText("Total : " + cart_total + " ₹");

                dataBaseHelper.close();
                txt_delivery_charge.setText("");
                break;
            // Only the field and buttons change; applying an employee code saved nothing, so there
            // is nothing else to undo.
            case R.id.btn_remove_1:
                edit_employee_code.setText("");
                btn_remove_1.setVisibility(View.GONE);
                btn_apply_1.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_monthly_subscription: {
                // The button's own text is the toggle state: "Click Here" switches to Monthly, any
                // other text switches to "NA" and restores "Click Here".
                if (btn_monthly_subscription.getText().toString().equals("Click Here")){
                    btn_monthly_subscription.setText("Monthly");
                    membership_type = "Monthly";
                }
                else{
                    btn_monthly_subscription.setText("Click Here");
                    membership_type = "NA";
                }

                break;
            }
        }

    }

    /**
     * Sends the promo code to the coupon endpoint and, on status 200, shows a percentage discount
     * and a total that adds shipping unless the database total is above MIN_VALUE.
     */
    private void applyCoupon() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // The trimmed code is sent as it is; an empty field is not checked here and still goes to
        // the server.
        String coupon_name = edit_promo_code.getText().toString().trim();

        HashMap<String, String> params = cmdFactory.getCouponData(coupon_name);

        WebServiceExecutor wsExecutor = new WebServiceExecutor(mActivity);
        wsExecutor.setHeader(cmdFactory.getHeader());
        wsExecutor.setRequestParam(params);
        wsExecutor.isProgressDialogShow(TRUE);
        wsExecutor.setUrl(COUPON_CODE);
        wsExecutor.setRequestMethod(POST);
        wsExecutor.setRequestCode(REQUEST_CODE);
        wsExecutor.setResponseListener(new ResponseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(int requestId, int responseCode, String strResponse) {

                switch (requestId) {

                    case REQUEST_CODE: {
                        try {

                            JSONObject mainObj = new JSONObject(strResponse);

                            // Any status other than 200 shows the server's message in an alert and
                            // leaves the coupon unapplied.
                            if (mainObj.getInt("status") == 200) {


                                try {
                                    String coupon_name, coupon_type, discount_type;

                                    JSONObject data_obj = mainObj.getJSONObject("data");

                                    coupon_name = data_obj.getString("coupon_name");
                                    coupon_type = data_obj.getString("coupon_type");
                                    discount_type = data_obj.getString("discount_type");

                                    // discount_type holds the percentage off the cart total
                                    int discount =(int) ((total_cart_price / 100) * Integer.parseInt(discount_type));

                                    // The discount is truncated to whole rupees. For example, a
                                    // cart of 333 with discount_type "15" gives 333 / 100 * 15 =
                                    // 49.95, which is shown and saved as 49. It is taken from
                                    // total_cart_price, the amount chosen last, as is total_cost
                                    // below, read from the database.
                                    txt_discount.setText("Discount : " + discount + " ₹");
                                    AppData.Save(mContext, "DISCOUNT", discount+"");

                                    dataBaseHelper.open();
                                    float total_cost = dataBaseHelper.getTotalCardItemsAndPrice();
                                    String other_charges;

                                    // Only a total strictly above the minimum gets free charges.
                                    // For example, total_cost 600.0 with MIN_VALUE "500" and
                                    // discount 49 shows "Total : 600.0 - 49 = 551.0 ₹"; total_cost
                                    // 500.0 is not above 500, so with SHIPPING_CHARGES "50" it
                                    // shows "Total : 500.0 + 50 - 49 = 501.0₹".
                                    if (total_cost > Integer.parseInt(AppData.getString(mContext, "MIN_VALUE"))){

                                        // DELIVERY_CHARGES is emptied in the free case and set to
                                        // the shipping amount otherwise, so it matches the charges
                                        // line shown next.
                                        AppData.Save(mContext, "DELIVERY_CHARGES", "");

                                        txt_total_price.setText("Total : " + total_cost + " - " + discount+ " = "+(total_cost-discount)+" ₹");
                                        txt_delivery_charge.setText("Other Charges" + " : " + "Free");
                                    }
                                    else{
                                        AppData.Save(mContext, "DELIVERY_CHARGES", AppData.getString(mContext, "SHIPPING_CHARGES"));

                                        other_charges = "Other Charges" + " : " + AppData.getString(mContext, "SHIPPING_CHARGES") + "₹";
                                        // SHIPPING_CHARGES must parse as a whole number; mixing it
                                        // with the float total gives a float result printed with a
                                        // decimal part.
                                        float cal_total = Integer.parseInt(AppData.getString(mContext, "SHIPPING_CHARGES")) + total_cost - discount;
                                        txt_total_price.setText("Total : " + total_cost +" + "+AppData.getString(mContext, "SHIPPING_CHARGES")+" - "+ discount+ " = "+cal_total+"₹");

                                        txt_delivery_charge.setText(other_charges);
                                    }
                                    dataBaseHelper.close();
                                    // The coupon is kept only once its total is worked out. A
                                    // discount or minimum that is not a whole number goes to the
                                    // outer catch instead.
                                    AppData.Save(mContext, "COUPON_NAME", coupon_name);
                                    AppData.Save(mContext, "COUPON_TYPE", coupon_type);
                                    AppData.Save(mContext, "COUPON_DISCOUNT", discount_type);
                                    // Locking the field keeps the applied code from being edited
                                    // until Remove clears it and a tap makes it focusable again.
                                    edit_promo_code.setFocusableInTouchMode(false);
                                    edit_promo_code.setFocusable(false);
                                    txt_discount.setVisibility(View.VISIBLE);
                                    btn_remove.setVisibility(View.VISIBLE);
                                    btn_apply.setVisibility(View.GONE);

                                } catch (JSONException e) {
                                    // A missing data field is only logged: no message is shown,
                                    // nothing from the coupon is saved, and the Apply button
                                    // stays.
                                    e.printStackTrace();
                                }

                            } else {
                                String message = mainObj.getString("message");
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

                        break;

                    }
                }
            }

            @Override
            public void onFailed(int requestId) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        wsExecutor.execute();
    }

    /**
     * Checks an employee code against its own endpoint, built with the same parameters as a
     * coupon; success only locks the field and swaps Apply for Remove, and nothing is saved or
     * recalculated.
     */
    private void applyEmployeeCode() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        String coupon_name = edit_employee_code.getText().toString().trim();

        HashMap<String, String> params = cmdFactory.getCouponData(coupon_name);

        WebServiceExecutor wsExecutor = new WebServiceExecutor(mActivity);
        wsExecutor.setHeader(cmdFactory.getHeader());
        wsExecutor.setRequestParam(params);
        wsExecutor.isProgressDialogShow(TRUE);
        wsExecutor.setUrl(EMPLOYEE_CODE);
        wsExecutor.setRequestMethod(POST);
        wsExecutor.setRequestCode(REQUEST_CODE);
        wsExecutor.setResponseListener(new ResponseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(int requestId, int responseCode, String strResponse) {

                switch (requestId) {

                    case REQUEST_CODE: {

                        try {

                            JSONObject mainObj = new JSONObject(strResponse);

                            if (mainObj.getInt("status") == 200) {

                                edit_employee_code.setFocusableInTouchMode(false);
                                edit_employee_code.setFocusable(false);
                                btn_remove_1.setVisibility(View.VISIBLE);
                                btn_apply_1.setVisibility(View.GONE);

                            } else {
                                String message = mainObj.getString("message");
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

                        break;

                    }
                }
            }

            @Override
            public void onFailed(int requestId) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        wsExecutor.execute();
    }

    /**
     * Runs after onCreate and on every return to this screen, so the address list and cart badge
     * are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getDeliveryAddress();

        // A new helper replaces the field and is closed below; the amount handlers reopen the
        // field before each write.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();

        // get cart item count from database
        int total_cart_items = dataBaseHelper.getTotalCartItems();

        // An empty cart opens Dashboard; this screen itself is not finished here.
        if (total_cart_items == 0) {
            cart_badge.setVisibility(View.GONE);
            startActivity(new Intent(mContext, Dashboard.class));
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + total_cart_items);
        }
        dataBaseHelper.close();
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = 1;
    }

    /**
     * Joins every "remark" in the reply with no separator and renders the result as HTML, so
     * remarks "A" and "B" display as "AB". The label is reset after each item and ends with the
     * full text; an empty array or a non-200 status leaves it unchanged.
     */
    private void getRemark() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);

        WebServiceExecutor wsExecutor = new WebServiceExecutor(mActivity);
        wsExecutor.setHeader(cmdFactory.getHeader());
        wsExecutor.setUrl(METHOD_GET_REMARK);
        wsExecutor.isProgressDialogShow(TRUE);
        wsExecutor.setRequestMethod(POST);
        wsExecutor.setRequestCode(REQUEST_CODE);
        wsExecutor.setResponseListener(new ResponseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(int requestId, int responseCode, String strResponse) {

                switch (requestId) {
                    case REQUEST_CODE: {

                        try {
                            String data = "";
                            String remark = "";


                            JSONObject mainObj = new JSONObject(strResponse);

                            if (mainObj.getInt("status") == 200) {

                                JSONArray dataArr = mainObj.getJSONArray("data");

                                for (int i = 0; i < dataArr.length(); i++) {
                                    data = remark + "" + dataArr.getJSONObject(i).getString("remark");
                                    remark = data;
                                    txt_remark.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT));

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSnackBar("Something went wrong");
                        }

                        break;

                    }
                }
            }

            @Override
            public void onFailed(int requestId) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        wsExecutor.execute();

    }


    /**
     * Hides the keyboard for the given view's window and makes the message and promo fields
     * non-focusable, so they take input again only after a tap; the employee code field is left as
     * it is.
     */
    @Override
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        edit_msg.setFocusableInTouchMode(false);
        edit_msg.setFocusable(false);
        edit_promo_code.setFocusableInTouchMode(false);
        edit_promo_code.setFocusable(false);
    }

    /**
     * Saves the payment ids, minimum order and shipping charge strings to AppData, where
     * applyCoupon reads the last two, then redisplays the plain total from total_cart_price,
     * replacing any discounted total already shown.
     */
    private void getShippingData() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);

        WebServiceExecutor wsExecutor = new WebServiceExecutor(mActivity);
        wsExecutor.setHeader(cmdFactory.getHeader());
        wsExecutor.setUrl(METHOD_GET_SHIPPING_DATA);
        wsExecutor.isProgressDialogShow(TRUE);
        wsExecutor.setRequestMethod(POST);
        wsExecutor.setRequestCode(REQUEST_CODE);
        wsExecutor.setResponseListener(new ResponseListener() {
            @SuppressLint({"SetTextI18n"})
            @Override
            public void onResponse(int requestId, int responseCode, String strResponse) {

                switch (requestId) {

                    case REQUEST_CODE: {
                        try {

                            JSONObject mainObj = new JSONObject(strResponse);

                            // Any status other than 200 is ignored without a message, leaving the
                            // earlier AppData values in place.
                            if (mainObj.getInt("status") == 200) {

                                JSONObject dataObj = mainObj.getJSONObject("data");

                                String cod_id = dataObj.getString("cod");
                                String online_id = dataObj.getString("online_payment");
                                String shipping_charges = dataObj.getString("delivery_charges");
                                String min_value = dataObj.getString("minimum_order");


                                AppData.Save(mContext, "ONLINE_ID", online_id);
                                AppData.Save(mContext, "COD_ID", cod_id);
                                AppData.Save(mContext, "MIN_VALUE", min_value);
                                AppData.Save(mContext, "SHIPPING_CHARGES", shipping_charges);


                                txt_total_price.setText("Total : " + total_cart_price + " ₹");

                                dataBaseHelper.close();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSnackBar("Something went wrong");
                        }

                        break;

                    }

                }
            }

            @Override
            public void onFailed(int requestId) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        wsExecutor.execute();
    }
}
