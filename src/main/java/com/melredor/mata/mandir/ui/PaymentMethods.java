/*
 * Checkout screen where the user picks cash on delivery or online payment and the cart is sent as
 * an order. The confirm button calls placeOrder, which reads the cart from the local database into
 * a JSON array and posts it, with the delivery and coupon values kept in AppData, to the checkout
 * endpoint. For cash on delivery a successful reply clears the cart and opens ThankYou. For online
 * payment the reply's order_id is kept in a field and Razorpay Checkout is opened; its success
 * callback sends that order_id and the payment id to the order-completed endpoint, which then
 * clears the cart the same way. The fields order_id and dataBaseHelper are shared across these
 * steps.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;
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

public class PaymentMethods extends BaseActivity implements PaymentResultWithDataListener {
    Toolbar payment_methods_toolbar;
    RadioButton btn_cod, btn_onlinePayment;
    RadioGroup payment_r_group;
    Button confirm_order_btn;
    private RadioButton radioButton;
    /**
     * Opened and closed around each single use rather than held open for the life of the activity.
     */
    private DataBaseHelper dataBaseHelper;


    /**
     * Empty until the online checkout call returns status 200, and read later by orderCompleted,
     * so the payment flow depends on hitOrderConfirmed01 having finished first.
     */
    private String order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        dataBaseHelper = new DataBaseHelper(mContext);
        payment_methods_toolbar = findViewById(R.id.payment_methods_toolbar);
        btn_cod = findViewById(R.id.btn_cod);
        payment_r_group = findViewById(R.id.payment_r_group);
        confirm_order_btn = findViewById(R.id.confirm_order_btn);
        btn_onlinePayment = findViewById(R.id.btn_onlinePayment);
        payment_methods_toolbar.setNavigationOnClickListener(view -> PaymentMethods.super.onBackPressed());
        // COD_ID is checked first. When it is "1", cash on delivery is hidden and online is
        // preselected. Otherwise, when ONLINE_ID is "1", online is hidden and cash on delivery is
        // preselected. Otherwise both are shown with online preselected. Preselecting means the
        // group normally always has a checked button.
        if (AppData.getString(mContext, "COD_ID").equals("1")) {
            btn_cod.setVisibility(View.GONE);
            btn_onlinePayment.setChecked(true);
        } else if (AppData.getString(mContext, "ONLINE_ID").equals("1")) {
            btn_onlinePayment.setVisibility(View.GONE);
            btn_cod.setChecked(true);
        } else {
            btn_cod.setVisibility(View.VISIBLE);
            btn_onlinePayment.setVisibility(View.VISIBLE);
            btn_onlinePayment.setChecked(true);
        }
        confirm_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId gives -1 when nothing is checked, which falls through to
                // the snackbar branch.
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
    }


    /**
     * The argument picks the payment path: 0 sends a cash-on-delivery order and any other value
     * sends an online order. For example, placeOrder(1) ends in hitOrderConfirmed01.
     */
    private void placeOrder(int i) {
        dataBaseHelper.open();
        ArrayList<TopSelling> data = dataBaseHelper.getAllCartItem();
        // The whole cart is loaded into memory before closing, so the loop below never touches the
        // database. An empty cart still goes on and sends "[]".
        dataBaseHelper.close();
            /*ADD PRODUCT DATA IN JSON ARRAY*/
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < data.size(); index++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", data.get(index).getId());
                jsonObject.put("product_name", data.get(index).getName());
                jsonObject.put("product_qty", data.get(index).getQty());
                jsonObject.put("product_price", data.get(index).getPrice());
                jsonObject.put("product_image", data.get(index).getImg());
                jsonObject.put("total_price", data.get(index).getTotal_price());
                jsonObject.put("s_code", data.get(index).getSku_code());
                jsonObject.put("attribute_type", data.get(index).getSize());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        if (i == 0) {
            hitOrderConfirmed(jsonArray.toString());
        } else {
            hitOrderConfirmed01(jsonArray.toString());
        }

    }

    /**
     * Posts a cash-on-delivery order with the cart JSON and stored receiver, delivery and coupon
     * values. Each AppData key must have been saved by earlier screens.
     */
    private void hitOrderConfirmed(String productObject) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> request = cmdFactory.hitConfirmOrder(AppData.getString(mContext, "FINAL_PRICE"),
                AppData.getString(mContext, "RECEIVER_F_NAME"), AppData.getString(mContext, "RECEIVER_L_NAME"),
                AppData.getString(mContext, "RECEIVER_EMAIL"), AppData.getString(mContext, "RECEIVER_MOBILE"),
                AppData.getString(mContext, "RECEIVER_ADDRESS"), AppData.getString(mContext, "RECEIVER_PIN_CODE"),
                AppData.getString(mContext, "ID"), productObject, AppData.getString(mContext, "DELIVERY_TITLE"),
                AppData.getString(mContext, "DELIVERY_DATE"), AppData.getString(mContext, "DELIVERY_TIME"),
                AppData.getString(mContext, "DELIVERY_STATE"), AppData.getString(mContext, "DELIVERY_COUNTRY"),
                "cod", AppData.getString(mContext, "DELIVERY_CHARGES"), AppData.getString(mContext, "USER_REMARK"),
                AppData.getString(mContext, "COUPON_NAME"), AppData.getString(mContext, "COUPON_TYPE"),
                AppData.getString(mContext, "COUPON_DISCOUNT"), AppData.getString(mContext, "RECEIVER_CITY"),
                "order_type", "membership_type", "donation_to");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(request);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_CHECKOUT);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(1);
        // The listener below ignores any reply whose request code is not this 101.
        executor.setRequestCode(101);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == 101) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is judged by the status field in the JSON body, not by the
                        // responseCode passed to the listener.
                        int responseCode1 = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (responseCode1 == 200) {
                            dataBaseHelper.open();
                            // The cart is emptied only after the server accepts the order, so a
                            // failed request leaves it intact for another try.
                            dataBaseHelper.clearCartData();
                            dataBaseHelper.close();
                            startActivity(new Intent(mContext, ThankYou.class));
                            // Finishing removes this screen so back navigation from ThankYou
                            // cannot resubmit the order.
                            finish();
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Also reached when the body is not JSON or lacks status or message,
                        // because getInt and getString throw JSONException.
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // A network failure shows a different message depending on whether the device has
                // a connection at that moment.
                if (ConnectionDetector.isConnected(mContext)) showSnackBar("Something went wrong");
                else showSnackBar("No internet connection");
            }
        });
        executor.execute();
    }

    /**
     * Same request as hitOrderConfirmed but with payment mode "Online", and on success it starts
     * payment instead of clearing the cart.
     */
    private void hitOrderConfirmed01(String productObject) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> request = cmdFactory.hitConfirmOrder(AppData.getString(mContext, "FINAL_PRICE"),
                AppData.getString(mContext, "RECEIVER_F_NAME"), AppData.getString(mContext, "RECEIVER_L_NAME"),
                AppData.getString(mContext, "RECEIVER_EMAIL"), AppData.getString(mContext, "RECEIVER_MOBILE"),
                AppData.getString(mContext, "RECEIVER_ADDRESS"), AppData.getString(mContext, "RECEIVER_PIN_CODE"),
                AppData.getString(mContext, "ID"), productObject, AppData.getString(mContext, "DELIVERY_TITLE"),
                AppData.getString(mContext, "DELIVERY_DATE"), AppData.getString(mContext, "DELIVERY_TIME"),
                AppData.getString(mContext, "DELIVERY_STATE"), AppData.getString(mContext, "DELIVERY_COUNTRY"),
                "Online", AppData.getString(mContext, "DELIVERY_CHARGES"), AppData.getString(mContext, "USER_REMARK"),
                AppData.getString(mContext, "COUPON_NAME"), AppData.getString(mContext, "COUPON_TYPE"),
                AppData.getString(mContext, "COUPON_DISCOUNT"), AppData.getString(mContext, "RECEIVER_CITY"),
                "order_type", "membership_type", "donation_to");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(request);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_CHECKOUT);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(1);
        executor.setRequestCode(101);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == 101) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseCode1 = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (responseCode1 == 200) {
                            // Kept for orderCompleted. If the key is missing the catch below shows
                            // the generic error and payment never starts.
                            order_id = jsonObject.getString("order_id");
                            // The amount charged is the same FINAL_PRICE value that was sent to
                            // checkout.
                            startPayment(AppData.getString(mContext, "FINAL_PRICE"));
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) showSnackBar("Something went wrong");
                else showSnackBar("No internet connection");
            }
        });
        executor.execute();
    }

    /**
     * Opens Razorpay Checkout with this activity as host, so the result comes back through
     * onPaymentSuccess or onPaymentError below.
     */
    public void startPayment(String amount) {
        final Checkout co = new Checkout();
        co.setImage(R.drawable.app_logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Charity Trust");
            options.put("description", "Example Charity Trust");
            options.put("image", "");
            options.put("order_id", "");
            options.put("currency", "INR");
            JSONObject theme = new JSONObject();
            theme.put("color", "#C80406");
            JSONObject preFill = new JSONObject();
            // Prefill uses the USER_EMAIL and USER_MOBILE keys, not the receiver values sent with
            // the order.
            preFill.put("email", AppData.getString(mContext, "USER_EMAIL"));
            preFill.put("contact", AppData.getString(mContext, "USER_MOBILE"));
            options.put("prefill", preFill);
            options.put("theme", theme);
            // The amount is built by string concatenation, not arithmetic. A price of "250"
            // becomes "25000", which is 250 rupees written in paise.
            options.put("amount", amount + "00");
            co.open(PaymentMethods.this, options);
        } catch (Exception e) {
            // Any exception while building options or opening checkout is shown to the user as a
            // cancellation.
            Toast.makeText(PaymentMethods.this, "Payment Cancelled ", Toast.LENGTH_SHORT).show();
            Log.e("error", "Error in payment: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // The payment id from Razorpay is what orderCompleted sends along with the stored
        // order_id.
        String rzpay_pay_id = paymentData.getPaymentId();
        toast("payment success");
        orderCompleted(rzpay_pay_id);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Only a toast and a log entry follow. The cart stays, the user remains on this screen,
        // and pressing confirm again repeats the whole checkout request.
        Toast.makeText(this, "Payment Cancelled ", Toast.LENGTH_SHORT).show();
        Log.e("error", "Error in payment: " + s);
    }

    /**
     * Reports the finished online payment by pairing the server order_id with the Razorpay payment
     * id. Its reply is handled exactly as the cash-on-delivery reply is.
     */
    private void orderCompleted(String razor_pay_id) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> request = cmdFactory.orderCompleted(order_id, razor_pay_id);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(request);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_ORDER_COMPLETED);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(1);
        executor.setRequestCode(101);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == 101) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseCode1 = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        // Only at this point is the online order treated as complete, so the cart
                        // is cleared here and not in hitOrderConfirmed01.
                        if (responseCode1 == 200) {
                            dataBaseHelper.open();
                            dataBaseHelper.clearCartData();
                            dataBaseHelper.close();
                            startActivity(new Intent(mContext, ThankYou.class));
                            finish();
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply after a successful payment only shows a snackbar. The
                        // cart is kept and the screen stays open.
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // Same connectivity check as the two checkout requests, so all three calls report
                // failures the same way.
                if (ConnectionDetector.isConnected(mContext)) showSnackBar("Something went wrong");
                else showSnackBar("No internet connection");
            }
        });
        executor.execute();
    }
}
