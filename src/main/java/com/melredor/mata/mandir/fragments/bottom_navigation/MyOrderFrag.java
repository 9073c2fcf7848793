/*
 * Fetches the signed-in user's orders and lists them vertically. For each entry in "data" it
 * builds a MyOrderModel for the order and a ListModel holding that order's items as TopSelling
 * objects. The two lists grow in step, so index i of one matches index i of the other, and
 * MyOrderAdapter receives both together. An order's item total is the sum of its item quantities.
 * Its status label is derived from order_status and payment_status. An empty result shows
 * txt_no_pro instead of the list. Pull-to-refresh repeats the request after a 200 ms post on the
 * main thread.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.MyOrderAdapter;
import com.melredor.mata.mandir.data_model.ListModel;
import com.melredor.mata.mandir.data_model.MyOrderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.fragments.BaseFragment;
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

public class MyOrderFrag extends BaseFragment implements Constants {

    View mView;
    RecyclerView my_order_recycler;
    /**
     * Shown only when a 200 response carries an empty "data" array.
     */
    TextView txt_no_pro;
    SwipeRefreshLayout my_orders_refresh;

    public MyOrderFrag() {

    }

    public static MyOrderFrag newInstance() {
        return new MyOrderFrag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_my_order, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        // The first load shows the executor's progress dialog rather than the refresh spinner.
        getMyOrders();
        // After the 200 ms post, an offline device stops the spinner at once. Online, the spinner
        // keeps running until the response or failure handler clears it.
        my_orders_refresh.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            if (ConnectionDetector.isConnected(mContext)) {
                my_orders_refresh.setRefreshing(TRUE);
                getMyOrders();
            } else {
                showSnackBar("No internet connection.");
                my_orders_refresh.setRefreshing(FALSE);
            }
        }, 200));
    }

    private void bindViews() {
        my_order_recycler = mView.findViewById(R.id.my_order_recycler);
        txt_no_pro = mView.findViewById(R.id.txt_no_pro);
        my_orders_refresh = mView.findViewById(R.id.my_orders_refresh);
    }

    /**
     * Each call builds a fresh request. The list is rebuilt only when a status-200 body parses
     * fully, so a failure keeps the previous orders on screen.
     */
    private void getMyOrders() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // Parameters come from getProfileData, using the user ID stored in AppData.
        HashMap<String, String> params = cmdFactory.getProfileData(AppData.getString(mContext, "ID"), "YOUR_API_TOKEN");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_MY_ORDER);
        executor.isProgressDialogShow(TRUE);
        // 1 = POST
        executor.setRequestMethod(POST);
        // onResponse ignores any callback whose request code differs from this one.
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responceCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {

                        // Scheduled before parsing, so the spinner check runs 10 ms later even
                        // when the body fails to parse. It stops the spinner only when connected.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (my_orders_refresh.isRefreshing()) {
                                    if (!ConnectionDetector.isConnected(mContext)) {
                                        showSnackBar(getString(R.string.no_internet_connection));
                                    } else {
                                        my_orders_refresh.setRefreshing(Constants.FALSE);
                                    }
                                }
                            }
                        }, 10);

                        JSONObject jsonObject = new JSONObject(response);

                        // A status other than 200 leaves the list and placeholder unchanged, with
                        // no message.
                        if (jsonObject.getInt("status") == 200) {
                            // The two lists are index-aligned: each pass of the loop appends
                            // exactly one entry to each, and the adapter pairs orders.get(i) with
                            // list.get(i).
                            ArrayList<MyOrderModel> orders = new ArrayList<>();
                            ArrayList<ListModel> list = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                ArrayList<TopSelling> topSellingList = new ArrayList<>();

                                // "order_item" is required. If any order lacks it, the exception
                                // abandons the whole parse and lands in the outer catch.
                                JSONArray jsonArray2 = object.getJSONArray("order_item");

                                int itemsCount = 0;

                                for (int j = 0; j < jsonArray2.length(); j++) {

                                    JSONObject object2 = jsonArray2.getJSONObject(j);

                                    String prod_id = object2.getString("product_id");
                                    String prod_name = object2.getString("product_name");
                                    String prod_image = "";
                                    // product_image is the only optional item field. When it is
                                    // missing, the error is logged and the image keeps its initial
                                    // value while parsing continues.
                                    try {
                                        prod_image = object2.getString("product_image");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String prod_qty = object2.getString("product_qty");

                                    // Counts units, not lines: items with product_qty "2" and "3"
                                    // give a total of 5. product_qty must be an integer string for
                                    // parseInt.
                                    itemsCount += Integer.parseInt(prod_qty);

                                    String prod_price = object2.getString("product_price");
                                    // The item's id, name, price, image and quantity fill five of
                                    // the nine constructor arguments, and the remaining four are
                                    // empty strings.
                                    topSellingList.add(new TopSelling(prod_id, prod_name, prod_price, prod_image, "", "", prod_qty, "", ""));

                                }

                                ListModel listModel = new ListModel();
                                listModel.setList(topSellingList);
                                list.add(listModel);


                                MyOrderModel model = new MyOrderModel();
                                model.setOrder_id(object.getString("id"));
                                model.setDelivery_date(object.getString("delivery_date"));
                                model.setDelivery_charge(object.getString("delivery_charge"));
                                model.setOrder_date(object.getString("order_date"));
                                model.setTotal_price(object.getString("total_price"));
                                model.setOrder_time(object.getString("delivery_time"));
                                model.setTotal_items(String.valueOf(itemsCount));
                                model.setPaymentMethod(object.getString("payment_method"));

                                // For order_status "0", the label depends only on payment_status:
                                // "1" gives Processing, anything else gives Pending, whatever the
                                // payment_method. Status "2" gives Cancelled, "3" gives Processing
                                // and "4" gives In Transit. Any other value, such as "1", falls to
                                // Completed.
                                if (object.getString("order_status").equals("0")) {
                                    if (object.getString("payment_method").equals("cod")) {
                                        if (object.getString("payment_status").equals("1")) {
                                            model.setOrder_status("Processing");
                                        } else {
                                            model.setOrder_status("Pending");
                                        }
                                    } else {
                                        if (object.getString("payment_status").equals("1")) {
                                            model.setOrder_status("Processing");
                                        } else {
                                            model.setOrder_status("Pending");
                                        }
                                    }
                                } else if (object.getString("order_status").equals("2")) {
                                    model.setOrder_status("Cancelled");
                                } else if (object.getString("order_status").equals("3")) {
                                    model.setOrder_status("Processing");
                                } else if (object.getString("order_status").equals("4")) {
                                    model.setOrder_status("In Transit");
                                } else {
                                    model.setOrder_status("Completed");
                                }

                                orders.add(model);
                            }

                            // Zero orders hides the recycler and shows the placeholder. Otherwise
                            // a new adapter replaces the old one.
                            if (orders.size() == 0) {
                                my_order_recycler.setVisibility(View.GONE);
                                txt_no_pro.setVisibility(View.VISIBLE);
                            } else {
                                txt_no_pro.setVisibility(View.GONE);
                                my_order_recycler.setVisibility(View.VISIBLE);
                                MyOrderAdapter myOrderAdapter = new MyOrderAdapter(orders, mContext, list);
                                my_order_recycler.setAdapter(myOrderAdapter);
                                // Vertical and not reversed, so orders appear in the order the
                                // server sent them.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, Constants.FALSE);
                                my_order_recycler.setLayoutManager(linearLayoutManager);
                                myOrderAdapter.notifyDataSetChanged();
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

                my_orders_refresh.setRefreshing(FALSE);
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
