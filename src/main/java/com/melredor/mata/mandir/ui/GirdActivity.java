/*
 * Loads a product list from the grid-data endpoint and shows it in a vertical RecyclerView.
 * getData runs once from onCreate and again on each pull-to-refresh. Each successful response is
 * parsed entry by entry into TopSelling objects and handed to a new TopSellingAdapter, which
 * replaces the list shown before rather than appending to it. The refresh path switches the
 * SwipeRefreshLayout indicator on, and the response handler or onFailed switches it off, so those
 * callbacks share that piece of UI state.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.TopSellingAdapter;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class GirdActivity extends BaseActivity {

    Toolbar g_toolBar;
    RecyclerView new_grid_recycler;
    private SwipeRefreshLayout g_refresh;
    /**
     * Passed to the adapter together with the data; this class only binds it.
     */
    private LinearLayout loader_layout_g;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gird);
        g_toolBar = findViewById(R.id.g_toolBar);
        new_grid_recycler = findViewById(R.id.new_grid_recycler);
        g_refresh = findViewById(R.id.g_refresh);
        loader_layout_g = findViewById(R.id.loader_layout_g);

        g_toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GirdActivity.super.onBackPressed();
            }
        });

        g_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 200 ms delay is posted on a Handler for the current thread, so the
                // connectivity check and the request start slightly after the swipe is released.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reload when online; otherwise stop the refresh indicator.
                        if (ConnectionDetector.isConnected(mContext)) {
                            // Keeps the indicator spinning while the new request is in flight; the
                            // response or failure callback turns it off.
                            g_refresh.setRefreshing(Constants.TRUE);
                            getData();
                        }else {
                            showSnackBar("No internet connection.");
                            g_refresh.setRefreshing(Constants.FALSE);
                        }
                    }
                }, 200);
            }
        });

        getData();
    }

    /**
     * Sends a POST with CmdFactory's headers and no request parameters, showing the executor's
     * progress dialog while it waits.
     */
    private void getData() {
        CmdFactory factory = new CmdFactory(mActivity);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(factory.getHeader());
        executor.isProgressDialogShow(TRUE);
        executor.setUrl(METHOD_GET_GRID_DATA);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String responseString) {
                if (requestCode == REQUEST_CODE) {
                    Handler handler = new Handler();
                    // Deferred by 10 ms. The indicator is turned off here only when the device is
                    // online; when offline, only the snackbar is shown.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(g_refresh.isRefreshing()) {
                                if (!ConnectionDetector.isConnected(mContext)) {
                                    showSnackBar(getString(R.string.no_internet_connection));
                                }else {
                                    g_refresh.setRefreshing(Constants.FALSE);
                                }
                            }
                        }
                    }, 10);



                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int status = jsonObject.getInt("status");
                        // A status other than 200 leaves the current list as it was and shows
                        // nothing.
                        if (status == 200) {
                            try {

                                ArrayList<TopSelling> topSeller = new ArrayList<>();

                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    // Each entry wraps its fields in a "product_detials" object.
                                    // Any required key missing here throws JSONException, which
                                    // the inner catch only logs, so the whole list is dropped and
                                    // no adapter is set.
                                    JSONObject product_details = dataArray.getJSONObject(i).getJSONObject("product_detials");

                                    String id = product_details.getString("id");
                                    String product_name = product_details.getString("name");
                                    String cart_price = product_details.getString("selling_price");
                                    String listing_price = product_details.getString("regular_price");
                                    String cart_image = product_details.getString("product_image");
                                    String product_range = product_details.getString("product_range");
                                    String pro_des = product_details.getString("product_description");
                                    String pro_code = product_details.getString("sku_code");
                                    String pro_bullet = product_details.getString("bullet_points");
                                    String overall_review = product_details.getString("overall_review");
                                    String brand_name = product_details.getString("brand_name");
                                    int shipping_delivery = product_details.getInt("shipping_delivery");
                                    int is_wish_list = product_details.getInt("is_wish_list");

                                    // org.json's getString turns a JSON null into the text "null",
                                    // so a missing SKU code becomes an empty string instead.
                                    if (pro_code.equals("null")) {
                                        pro_code = "";
                                    }

                                    JSONArray galleryArray = product_details.getJSONArray("gallery");

                                    ArrayList<String> gallery = new ArrayList<>();

                                    // Keeps the "product_gallery" strings in response order; an
                                    // empty "gallery" array gives an empty list.
                                    for (int j = 0; j < galleryArray.length(); j++) {
                                        JSONObject jsonObject1 = galleryArray.getJSONObject(j);
                                        gallery.add(jsonObject1.getString("product_gallery"));
                                    }

                                    String todayEndDate = product_details.getString("deal_end");
                                    TopSelling topSellingItem = new TopSelling(id, product_name, cart_price, cart_image, pro_des, listing_price, pro_code,
                                            gallery, product_range, todayEndDate, pro_bullet, overall_review, brand_name, shipping_delivery, is_wish_list);
                                    topSeller.add(topSellingItem);

                                }


                                // A new adapter is built for each response, so a refresh shows
                                // exactly the latest data: 12 items followed by a refresh
                                // returning 9 items shows 9.
                                TopSellingAdapter adapter = new TopSellingAdapter(topSeller,mContext,loader_layout_g,mActivity);
                                new_grid_recycler.setAdapter(adapter);
                                new_grid_recycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,Constants.FALSE));
                                adapter.notifyDataSetChanged();
                                // Disables nested scrolling so the list does not pass scroll
                                // gestures to an enclosing scrolling parent.
                                new_grid_recycler.setNestedScrollingEnabled(false);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the body is not JSON or has no integer "status".
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // Stops the indicator first so it does not keep spinning after a failed request,
                // then picks the message by current connectivity.
                g_refresh.setRefreshing(Constants.FALSE);
                if (ConnectionDetector.isConnected(mContext)){
                    showSnackBar("Something went wrong");
                }else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();

    }
}
