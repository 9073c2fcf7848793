/*
 * Fetches the wishlist for the id stored under "ID" in AppData and shows it as a single-column
 * product list. onCreate binds the views, wires the toolbar back arrow, loads once and lets a
 * swipe-to-refresh load again. getWishlist is asynchronous: it posts a request through
 * WebServiceExecutor, and the response listener builds TopSelling items from the JSON. It then
 * swaps in a fresh adapter, or shows txt_no_pro when nothing came back. Parse and network failures
 * only produce a snackbar, so the previous list stays on screen.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.RelatedProductsAdapter;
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

public class Wishlist extends BaseActivity {

    Toolbar my_orders_toolBar;
    RecyclerView my_wishlist_recycler;
    TextView txt_no_pro;
    SwipeRefreshLayout my_orders_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wishlist);

        // The view fields are null until bindViews runs, so it has to come before any listener is
        // attached to them.
        bindViews();

        my_orders_toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super reaches the activity's inherited back handling from inside
                // the anonymous listener.
                Wishlist.super.onBackPressed();
            }
        });

        getWishlist();

        // onRefresh runs on the main thread, so the Handler posts back to the main looper 200 ms
        // later, before connectivity is checked.
        my_orders_refresh.setOnRefreshListener(() -> new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, nothing is requested. The user gets a snackbar, and the spinner is
                // cleared on the next branch line.
                if (ConnectionDetector.isConnected(mContext)) {
                    my_orders_refresh.setRefreshing(Constants.TRUE);
                    // implement swipe to refresh actions
                    getWishlist();
                } else {
                    showSnackBar("No internet connection.");
                    my_orders_refresh.setRefreshing(Constants.FALSE);
                }
                // This runs on both branches, so the swipe spinner stops as soon as the request
                // has been queued. Progress of the load itself comes from the executor's own
                // progress dialog.
                my_orders_refresh.setRefreshing(Constants.FALSE);
            }
        }, 200));
    }

    private void bindViews() {
        my_orders_toolBar = findViewById(R.id.my_orders_toolBar);
        my_wishlist_recycler = findViewById(R.id.my_wishlist_recycler);
        txt_no_pro = findViewById(R.id.txt_no_pro);
        my_orders_refresh = findViewById(R.id.my_orders_refresh);
    }

    /**
     * Returns nothing: each call builds a new executor, and the outcome arrives later in
     * onResponse or onFailed. Calling it again while a load is running starts a second,
     * independent request.
     */
    private void getWishlist() {
        CmdFactory factory = new CmdFactory(mActivity);
        // The user id is read from AppData at call time. A refresh therefore picks up an id that
        // changed since onCreate.
        HashMap<String, String> param = factory.getMyWishlist(AppData.getString(mContext, "ID"));
        WebServiceExecutor task = new WebServiceExecutor(mActivity);
        task.setRequestParam(param);
        task.setHeader(factory.getHeader());
        task.setUrl(METHOD_GET_MY_WISHLIST);
        task.isProgressDialogShow(TRUE);
        task.setRequestMethod(POST);
        // The executor echoes this code back to onResponse, where it is checked before any
        // parsing.
        task.setRequestCode(REQUEST_CODE);
        task.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String data) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        final JSONObject mainJson = new JSONObject(data);
                        // getInt throws when "status" is missing or not numeric, which lands in
                        // the outer catch.
                        final int status = mainJson.getInt("status");

                        // Any status other than 200 leaves the list and both visibilities as they
                        // were, with no message.
                        if (status == 200) {
                            // Any missing or mistyped key throws, which drops the whole list and
                            // says "Something went wrong".
                            try {

                                ArrayList<TopSelling> categoriesList = new ArrayList<>();
                                JSONArray topSaleJsonArray = mainJson.getJSONArray("data");
                                // Each array element becomes exactly one TopSelling. An empty
                                // "data" array ends with an empty list and the empty-state view.
                                for (int j = 0; j < topSaleJsonArray.length(); j++) {
                                    JSONObject categoriesJSON = topSaleJsonArray.getJSONObject(j);

                                    String id = categoriesJSON.getString("id");
                                    String product_name = categoriesJSON.getString("name");
                                    String item_price = categoriesJSON.getString("selling_price");
                                    String item_mrp = categoriesJSON.getString("regular_price");
                                    String product_img = categoriesJSON.getString("product_image");
                                    String product_range = categoriesJSON.getString("product_range");
                                    String product_description = categoriesJSON.getString("product_description");

                                    String sku_code = categoriesJSON.getString("sku_code");
                                    String bullet_points = categoriesJSON.getString("bullet_points");
                                    String overall_review = categoriesJSON.getString("overall_review");
                                    String brand_name = categoriesJSON.getString("brand_name");

                                    String discount_value = categoriesJSON.getString("discount_value");
                                    String total_amount = categoriesJSON.getString("total_amount");
                                    String percentage = categoriesJSON.getString("percentage");
                                    String end_date = categoriesJSON.getString("end_date");
                                    String required = categoriesJSON.getString("requirement ");
                                    String title = categoriesJSON.getString("title2");
                                    // getInt also accepts numeric strings, so "1" and 1 both work.
                                    // A value such as "yes" throws and drops the whole list.
                                    int shipping_delivery = categoriesJSON.getInt("shipping_delivery");
                                    int is_wish_list = categoriesJSON.getInt("is_wish_list");

                                    // org.json returns the text "null" when getString reads a JSON
                                    // null. For example, {"sku_code": null} yields "null", which
                                    // this line turns into "".
                                    if(sku_code.equals("null")) sku_code = "";

                                    // "gallery" must be an array of objects, each with a
                                    // "product_gallery" string. Images are kept in array order,
                                    // and an empty array gives an empty list.
                                    JSONArray gallery = categoriesJSON.getJSONArray("gallery");
                                    ArrayList<String> gallery_image = new ArrayList<>();
                                    for (int i = 0; i < gallery.length(); i++) {
                                        JSONObject object = gallery.getJSONObject(i);
                                        gallery_image.add(object.getString("product_gallery"));
                                    }

                                    String deal_end_date = categoriesJSON.getString("deal_end");

                                    // Arguments are positional and nearly all are strings, so
                                    // swapping two of them still compiles. Keep this order in step
                                    // with the TopSelling constructor.
                                    categoriesList.add(new TopSelling(id, product_name, item_price, product_img, product_description, item_mrp,
                                            sku_code, gallery_image, product_range, deal_end_date, bullet_points,  overall_review,
                                            brand_name, shipping_delivery, is_wish_list,
                                            discount_value, total_amount, percentage, end_date, required, title));
                                }

                                // An empty wishlist hides the recycler and shows txt_no_pro.
                                txt_no_pro.setVisibility(categoriesList.size() != 0 ? View.GONE : View.VISIBLE);
                                // The two visibilities are always opposite, so exactly one of the
                                // list and the empty text is shown.
                                my_wishlist_recycler.setVisibility(categoriesList.size() != 0 ? View.VISIBLE : View.GONE);
                                // When a load returns nothing, the previous adapter stays attached
                                // but its recycler is hidden.
                                if (categoriesList.size() != 0) {
                                    // A new adapter replaces the old one on every non-empty load
                                    // rather than updating it.
                                    RelatedProductsAdapter adapter = new RelatedProductsAdapter(categoriesList,
                                            mContext, null, mActivity);
                                    my_wishlist_recycler.setAdapter(adapter);
                                    // A staggered grid with a span count of 1 lays items out as a
                                    // single vertical column.
                                    my_wishlist_recycler.setLayoutManager(new
                                            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                    adapter.notifyDataSetChanged();
                                    my_wishlist_recycler.setNestedScrollingEnabled(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSnackBar("Something went wrong");
                            }
                        }

                    } catch (JSONException e) {
                        // This outer catch covers a body that is not JSON and a missing "status"
                        // field.
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // Connectivity is checked again at failure time, so the message reflects the
                // network state when the request failed.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        task.execute();
    }
}
