/*
 * Shows the signed-in user's orders as a vertical list fetched from the server. onCreate binds the
 * views and calls getMyOrders once, and each pull to refresh calls it again after a short delay if
 * the device is online. getMyOrders posts the stored user ID to the my-order endpoint. On status
 * 200 it turns each entry of the "data" array into a MyOrderModel and a ListModel of that order's
 * items, then hands both lists to MyOrderAdapter. An empty result hides the list and shows the
 * txt_no_pro text instead.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.MyOrderAdapter;
import com.melredor.mata.mandir.controllers.adapters.TabAdapter;
import com.melredor.mata.mandir.data_model.ListModel;
import com.melredor.mata.mandir.data_model.MyOrderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Every field is filled by bindViews in onCreate, so they are null until setContentView and
 * bindViews have run.
 */
public class MyOrders extends BaseActivity {
    Toolbar my_orders_toolBar;
    RecyclerView my_order_recycler;
    private TabAdapter adapter;
    TextView txt_no_pro;
    SwipeRefreshLayout my_orders_refresh;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        bindViews();

        my_orders_toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrders.super.onBackPressed();
            }
        });


       // The first load runs without the refresh spinner. The executor's progress dialog is the
       // only indicator for it.
       getMyOrders();




        my_orders_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The work is posted 200 ms later, not run inside the callback. When offline, the
                // spinner that the pull started is switched off right away and no request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConnectionDetector.isConnected(mContext)) {
                            my_orders_refresh.setRefreshing(Constants.TRUE);
                            getMyOrders();
                        } else {
                            showSnackBar("No internet connection.");
                            my_orders_refresh.setRefreshing(Constants.FALSE);
                        }
                    }
                }, 200);
            }
        });
    }

    private void bindViews() {
        my_orders_toolBar = findViewById(R.id.my_orders_toolBar);
        my_order_recycler = findViewById(R.id.my_order_recycler);
        txt_no_pro = findViewById(R.id.txt_no_pro);
        my_orders_refresh = findViewById(R.id.my_orders_refresh);
    }

    /**
     * The request map comes from cmdFactory.getProfileData with the stored "ID". The header also
     * comes from CmdFactory, and the executor shows a progress dialog while the POST runs. Only
     * responses tagged with REQUEST_CODE are handled.
     */
    private void getMyOrders() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> reqMap = cmdFactory.getProfileData(AppData.getString(mContext, "ID"), "YOUR_ACCESS_TOKEN");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(reqMap);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_MY_ORDER);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        // This runnable is queued before any parsing, so it runs even when the
                        // parse below throws. After 10 ms, if a pull to refresh is still spinning,
                        // it stops the spinner when online. When offline it only shows a snackbar
                        // and leaves the spinner on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (my_orders_refresh.isRefreshing()) {
                                    if (!ConnectionDetector.isConnected(mContext)) {
                                        showSnackBar(getString(R.string.no_internet_connection));
                                    } else {
                                        my_orders_refresh.setRefreshing(false);
                                    }
                                }
                            }
                        }, 10);
                        JSONObject obj = new JSONObject(response);
                        int status = obj.getInt("status");
                        // Any status other than 200 falls through silently, and the screen keeps
                        // whatever it showed before.
                        if (status == 200) {
                            // Both lists are appended once per order in the same loop. Index i of
                            // orderModels and index i of listModels therefore always describe the
                            // same order, and the adapter depends on that pairing.
                            ArrayList<MyOrderModel> orderModels = new ArrayList<>();
                            ArrayList<ListModel> listModels = new ArrayList<>();

                            JSONArray data = obj.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject order_details = data.getJSONObject(i);
                                ArrayList<TopSelling> orderItems = new ArrayList<>();
                                JSONArray order_info = order_details.getJSONArray("order_item");

                                // Sums product_qty over the order's items. For example, items with
                                // quantities "2" and "3" give a total_items of "5".
                                int total_quantity = 0;
                                for (int j = 0; j < order_info.length(); j++) {
                                    JSONObject details = order_info.getJSONObject(j);
                                    String pid = details.getString("product_id");
                                    String pname = details.getString("product_name");
                                    String pImage = "";
                                    // product_image is the only optional key. If it is missing,
                                    // the item is still added with an empty image string. Every
                                    // other key here is required, and a missing one aborts the
                                    // whole response through the outer catch.
                                    try {
                                        pImage = details.getString("product_image");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String qty = details.getString("product_qty");
                                    total_quantity = total_quantity + Integer.parseInt(qty);
                                    String price = details.getString("product_price");
                                    // Only id, name, price, image and quantity are taken from the
                                    // item. The remaining TopSelling fields are left as empty
                                    // strings.
                                    orderItems.add(new TopSelling(pid,
                                            pname, price, pImage, "", "", qty, "", ""));
                                }
                                ListModel listModel = new ListModel();
                                listModel.setList(orderItems);
                                listModels.add(listModel);
                                MyOrderModel myOrderModel = new MyOrderModel();
                                // All of these keys must be present. A single missing key throws
                                // JSONException, so every order parsed so far is dropped and "No
                                // order available" is shown.
                                myOrderModel.setOrder_id(order_details.getString("id"));
                                myOrderModel.setDelivery_date(order_details.getString("delivery_date"));
                                myOrderModel.setIs_payment(order_details.getString("is_payment"));
                                myOrderModel.setDelivery_charge(order_details.getString("delivery_charge"));
                                myOrderModel.setOrder_date(order_details.getString("order_date"));
                                myOrderModel.setTotal_price(order_details.getString("total_price"));
                                myOrderModel.setOrder_time(order_details.getString("delivery_time"));
                                myOrderModel.setOrder_type(order_details.getString("order_type"));
                                myOrderModel.setMembership_type(order_details.getString("membership_type"));
                                myOrderModel.setDonation_to(order_details.getString("donation_to"));
                                myOrderModel.setTotal_items(String.valueOf(total_quantity));
                                myOrderModel.setPaymentMethod(order_details.getString("payment_method"));
                                // Maps the server's order_status code to a label. For "0",
                                // payment_status "1" gives Processing and anything else gives
                                // Pending; the cod and non-cod branches give the same result. "2"
                                // is Cancelled, "3" is Processing and "4" is In Transit. Any other
                                // code, including "1", falls to Completed. For example,
                                // order_status "0" with payment_status "0" yields Pending.
                                if (order_details.getString("order_status").equals("0")) {
                                    if (order_details.getString("payment_method").equals("cod")) {
                                        if (order_details.getString("payment_status").equals("1")) {
                                            myOrderModel.setOrder_status("Processing");
                                        } else {
                                            myOrderModel.setOrder_status("Pending");
                                        }
                                    } else {
                                        if (order_details.getString("payment_status").equals("1")) {
                                            myOrderModel.setOrder_status("Processing");
                                        } else {
                                            myOrderModel.setOrder_status("Pending");
                                        }
                                    }
                                } else if (order_details.getString("order_status").equals("2")) {
                                    myOrderModel.setOrder_status("Cancelled");
                                } else if (order_details.getString("order_status").equals("3")) {
                                    myOrderModel.setOrder_status("Processing");
                                } else if (order_details.getString("order_status").equals("4")) {
                                    myOrderModel.setOrder_status("In Transit");
                                } else {
                                    myOrderModel.setOrder_status("Completed");
                                }

                                orderModels.add(myOrderModel);
                            }
                            // An empty "data" array is a valid 200 response. In that case the list
                            // is hidden and the txt_no_pro text is shown in its place.
                            if (orderModels.size() == 0) {
                                my_order_recycler.setVisibility(View.GONE);
                                txt_no_pro.setVisibility(View.VISIBLE);
                            } else {
                                txt_no_pro.setVisibility(View.GONE);
                                my_order_recycler.setVisibility(View.VISIBLE);
                                // A new adapter and a new LinearLayoutManager are attached on
                                // every successful load. A refresh therefore replaces the whole
                                // list and does not update rows in place.
                                MyOrderAdapter orderAdapter = new MyOrderAdapter(orderModels, mContext, listModels);
                                my_order_recycler.setAdapter(orderAdapter);
                                LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, Constants.FALSE);
                                my_order_recycler.setLayoutManager(manager);
                                orderAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("No order available");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // The message depends on connectivity when the failure arrives, not when the
                // request was sent. A pull to refresh ends here too.
                my_orders_refresh.setRefreshing(false);
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

}
