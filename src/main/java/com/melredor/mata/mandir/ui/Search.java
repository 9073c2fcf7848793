/*
 * Product search screen with two ways into the same products endpoint. Pressing the search button
 * with non-blank text calls getData(), which sends a "search" command with the text. Tapping a
 * category suggestion calls getData(catId), which sends that category id together with the current
 * text. getSearchSuggestions runs once in onCreate, parses the response with Gson and fills a
 * three-column grid of categories whose clicks trigger the category load. Both product loaders
 * parse the "data" array into TopSelling items and then show them in a single-column list or show
 * the "no product" text instead. onResume refreshes the cart badge from the local database each
 * time the screen comes back.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.controllers.adapters.RelatedProductsAdapter;
import com.melredor.mata.mandir.controllers.adapters.SearchSuggestionsAdapter;
import com.melredor.mata.mandir.data_model.SearchSuggestionsData;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.util.ClickEventCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class Search extends BaseActivity
{
    EditText edit_search;
    RecyclerView result_recycler;
    RecyclerView suggestions_recyclerView;
    Button btn_search;
    /**
     * Created in onCreate and replaced by a new instance in every onResume, which opens it, reads
     * the cart count and closes it.
     */
    private DataBaseHelper dataBaseHelper;
    Toolbar app_bar_toolbar;
    ImageView home_whatsapp_img;
    TextView app_bar_header,cart_badge;
    FrameLayout home_cart_icon;
    TextView txt_no_product_found;
    /**
     * Holds the category id of the last tapped suggestion; it starts empty and is set only by the
     * suggestion click callback.
     */
    String str_cat_id ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        bindViews();

        dataBaseHelper = new DataBaseHelper(mContext);
        app_bar_header.setText("Search");
        // The toolbar's navigation icon closes the screen with finish().
        app_bar_toolbar.setNavigationOnClickListener(view -> finish());
        setAppBarData(home_whatsapp_img,home_cart_icon,cart_badge);


        btn_search.setOnClickListener(view -> {
            // Text that is empty or only whitespace is rejected before any request is sent;
            // otherwise the free-text search runs.
            if (edit_search.getText().toString().trim().isEmpty()){
                showSnackBar("Please enter search text");
            }else {
               getData();
            }
        });

        // Suggestions load as soon as the screen is created, before the user types anything.
        getSearchSuggestions();

    }

    private void bindViews() {

        edit_search = findViewById(R.id.edit_search);
        result_recycler = findViewById(R.id.result_recycler);
        btn_search = findViewById(R.id.btn_search);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);

        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        txt_no_product_found = findViewById(R.id.txt_no_product_found);
        suggestions_recyclerView = findViewById(R.id.suggestions_recyclerView);

    }

    /**
     * Category load triggered by a suggestion tap. It passes catId, the stored user "ID" from
     * AppData and the trimmed search text, with the other arguments fixed to "" or "1". The
     * button's blank check does not apply on this path, so the text sent may be empty.
     */
    private void getData(String catId) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> hashMap = cmdFactory.getProductsList(catId, "", AppData.getString(mContext, "ID"), "", edit_search.getText().toString().trim(), "1");

        final WebServiceExecutor wse = new WebServiceExecutor(mActivity);
        wse.setRequestParam(hashMap);
        wse.setHeader(cmdFactory.getHeader());
        wse.setUrl(METHOD_GET_ALL_PRODUCTS);
        wse.isProgressDialogShow(TRUE);
        wse.setRequestMethod(POST);
        wse.setRequestCode(REQUEST_CODE);
        wse.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestcode, int resultcode, String resultString) {
                // Responses are handled only when their code matches the request code set above.
                if (requestcode == REQUEST_CODE) {

                    try {
                        // If the body is not JSON or has no integer "status", the outer catch
                        // shows "Something went wrong" and the visible results stay as they were.
                        JSONObject jsonObject = new JSONObject(resultString);
                        int status = jsonObject.getInt("status");
                        // A fresh list is built for each response, so results from an earlier
                        // search are never mixed in.
                        ArrayList<TopSelling> list_data_items = new ArrayList<>();
                        if (status == 200) {


                            try {
                                // Every field read below is required. One missing key or
                                // non-integer value throws, and the inner catch logs it and says
                                // "Something went wrong"; the results are not refreshed.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objectItem = jsonArray.getJSONObject(i);
                                    String productId = objectItem.getString("id");
                                    String productName = objectItem.getString("name");
                                    String productPrice = objectItem.getString("selling_price");
                                    String productRegularPrice = objectItem.getString("regular_price");
                                    String productImageUrl = objectItem.getString("product_image");
                                    String productRange = objectItem.getString("product_range");
                                    String productDescription = objectItem.getString("product_description");
                                    String productSKU_code = objectItem.getString("sku_code");
                                    String bullet_points = objectItem.getString("bullet_points");
                                    String overall_review = objectItem.getString("overall_review");
                                    String brand_name = objectItem.getString("brand_name");
                                    String discount_value = objectItem.getString("discount_value");
                                    String total_amount = objectItem.getString("total_amount");
                                    String percentage = objectItem.getString("percentage");
                                    String end_date = objectItem.getString("end_date");
                                    String requirement = objectItem.getString("requirement ");
                                    String title2 = objectItem.getString("title2");


                                    int shipping_delivery  = objectItem.getInt("shipping_delivery");
                                    int is_wish_list  = objectItem.getInt("is_wish_list");

                                    // org.json's getString returns the text "null" for a JSON
                                    // null, so a null SKU becomes an empty string. No other field
                                    // is normalised this way.
                                    if (productSKU_code.equals("null")) {
                                        productSKU_code = "";
                                    }


                                    // "gallery" must be an array of objects, each with a
                                    // "product_gallery" string, and the order is kept. Example:
                                    // [{"product_gallery":"a.jpg"},{"product_gallery":"b.jpg"}]
                                    // gives ["a.jpg","b.jpg"]; an empty array gives an empty list.
                                    JSONArray objectItem_gallery = objectItem.getJSONArray("gallery");
                                    ArrayList<String> gallerList_items = new ArrayList<>();

                                    for (int k=0; k<objectItem_gallery.length(); k++){
                                        JSONObject obj = objectItem_gallery.getJSONObject(k);
                                        String prod_gallery = obj.getString("product_gallery");
                                        gallerList_items.add(prod_gallery);
                                    }
                                    String deal_end = objectItem.getString("deal_end");


                                    // This path passes the item's bullet_points through, while the
                                    // free-text getData() passes "" in the same position.
                                    list_data_items.add(new TopSelling(productId, productName, productPrice, productImageUrl,
                                            productDescription, productRegularPrice, productSKU_code,
                                            gallerList_items, productRange, deal_end, bullet_points, overall_review
                                            , brand_name , shipping_delivery,is_wish_list,discount_value,total_amount,
                                            percentage,end_date,requirement ,title2));

                                }

                                // When the array is empty, the "no product" text is shown and the
                                // recycler hidden, as a non-200 status below does.
                                result_recycler.removeAllViews();
                                if (jsonArray.length() == 0) {
                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    result_recycler.setVisibility(View.GONE);
                                } else {
                                    txt_no_product_found.setVisibility(View.GONE);
                                    result_recycler.setVisibility(View.VISIBLE);
                                    // Each successful non-empty response installs a new adapter
                                    // and layout manager, so the list is replaced outright instead
                                    // of being updated in place.
                                    RelatedProductsAdapter rc = new RelatedProductsAdapter(list_data_items, mContext, null,mActivity);
                                    result_recycler.setAdapter(rc);
                                    // A staggered grid with span count 1 lays items out as one
                                    // vertical column. LinearLayoutManager.VERTICAL has the same
                                    // value as the staggered grid's own VERTICAL constant.
                                    result_recycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                                            LinearLayoutManager.VERTICAL));
                                    rc.notifyDataSetChanged();
                                    // Turns off nested scrolling, so the recycler does not
                                    // dispatch nested scroll events to a scrolling parent.
                                    result_recycler.setNestedScrollingEnabled(false);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSnackBar("Something went wrong");
                            }


                        } else {
                            // A non-200 status gives no message; the screen simply switches to the
                            // "no product" state.
                            txt_no_product_found.setVisibility(View.VISIBLE);
                            result_recycler.setVisibility(View.GONE);


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }


            @Override
            public void onFailed(int requestcode) {
                // Connectivity is checked at failure time to choose the message; the previous
                // results stay on screen.
                boolean isConnected = ConnectionDetector.isConnected(mContext);
                if (isConnected) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }

        });
        wse.execute();

    }

    /**
     * Posts only the stored user "ID" and fills the category suggestion grid from the response.
     */
    private void getSearchSuggestions() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> hashMap = cmdFactory.getSearchSuggestions(AppData.getString(mContext, "ID"));

        final WebServiceExecutor wse = new WebServiceExecutor(mActivity);
        wse.setRequestParam(hashMap);
        wse.setHeader(cmdFactory.getHeader());
        wse.setUrl(METHOD_GET_SEARCH_SUGGESTIONS);
        wse.isProgressDialogShow(TRUE);
        wse.setRequestMethod(POST);
        wse.setRequestCode(REQUEST_CODE);
        wse.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestcode, int resultcode, String resultString) {
                if (requestcode == REQUEST_CODE) {

                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        int status = jsonObject.getInt("status");
                        // "message" is read before the status is checked, so a reply without it
                        // throws and shows "Something went wrong", even with a status of 200.
                        String message = jsonObject.getString("message");

                        if (status == 200) {
                            Gson gson = new Gson();
                            // The parsed object is turned back into a string and mapped by Gson
                            // onto SearchSuggestionsData, and getData().getCategory() supplies the
                            // adapter's items. Gson parse failures are unchecked exceptions, so
                            // the JSONException catch below does not handle them.
                            SearchSuggestionsData searchSuggestionsData_data = gson.fromJson(String.valueOf(jsonObject), SearchSuggestionsData.class);
                            SearchSuggestionsAdapter suggestionsAdapter = new SearchSuggestionsAdapter(searchSuggestionsData_data.getData().getCategory(), mContext, new ClickEventCallback() {
                                @Override
                                public void onClicked(String catId) {
                                    // Records the tapped category id, then loads that category's
                                    // products combined with whatever search text is currently
                                    // entered.
                                    str_cat_id = catId;
                                    getData(catId);

                                }
                            });
                            suggestions_recyclerView.setAdapter(suggestionsAdapter);
                            // Suggestions are laid out three per row, filling rows from top to
                            // bottom.
                            suggestions_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL));
                            suggestionsAdapter.notifyDataSetChanged();


                        } else {
                            // On a non-200 status the server's message is shown in an alert, and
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
            public void onFailed(int requestcode) {
                boolean isConnected = ConnectionDetector.isConnected(mContext);
                if (isConnected) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }

        });
        wse.execute();

    }

    /**
     * Free-text search, called from the button only after the blank check. It sends the command
     * "search", the trimmed text and the stored user "ID" to the same products URL as the category
     * load, and it handles the reply the same way.
     */
    private void getData() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> hashMap = cmdFactory.searchProduct("search", edit_search.getText().toString().trim(), AppData.getString(mContext, "ID"));

        final WebServiceExecutor wse = new WebServiceExecutor(mActivity);
        wse.setRequestParam(hashMap);
        wse.setHeader(cmdFactory.getHeader());
        wse.setUrl(METHOD_GET_ALL_PRODUCTS);
        wse.isProgressDialogShow(TRUE);
        wse.setRequestMethod(POST);
        wse.setRequestCode(REQUEST_CODE);
        wse.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestcode, int resultcode, String resultString) {
                if (requestcode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        int status = jsonObject.getInt("status");
                        ArrayList<TopSelling> list_data_items = new ArrayList<>();
                        if (status == 200) {
                            try {
                                // As in the category loader, a missing key or a non-integer
                                // "shipping_delivery" or "is_wish_list" in any item throws. The
                                // inner catch then shows "Something went wrong", and the results
                                // already on screen are not replaced.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objectItem = jsonArray.getJSONObject(i);
                                    String productId = objectItem.getString("id");
                                    String productName = objectItem.getString("name");
                                    String productPrice = objectItem.getString("selling_price");
                                    String productRegularPrice = objectItem.getString("regular_price");
                                    String productImageUrl = objectItem.getString("product_image");
                                    String productRange = objectItem.getString("product_range");
                                    String productDescription = objectItem.getString("product_description");
                                    String productSKU_code = objectItem.getString("sku_code");
                                    String overall_review = objectItem.getString("overall_review");
                                    String brand_name = objectItem.getString("brand_name");
                                    String discount_value = objectItem.getString("discount_value");
                                    String total_amount = objectItem.getString("total_amount");
                                    String percentage = objectItem.getString("percentage");
                                    String end_date = objectItem.getString("end_date");
                                    String requirement = objectItem.getString("requirement ");
                                    String title2 = objectItem.getString("title2");

                                    int shipping_delivery  = objectItem.getInt("shipping_delivery");
                                    int is_wish_list  = objectItem.getInt("is_wish_list");

                                    if (productSKU_code.equals("null")) {
                                        productSKU_code = "";
                                    }
                                    JSONArray objectItem_gallery = objectItem.getJSONArray("gallery");
                                    ArrayList<String> gallerList_items = new ArrayList<>();
                                    for (int k = 0; k < objectItem_gallery.length(); k++) {
                                        JSONObject obj = objectItem_gallery.getJSONObject(k);
                                        String prod_gallery = obj.getString("product_gallery");
                                        gallerList_items.add(prod_gallery);
                                    }
                                    String deal_end = objectItem.getString("deal_end");
                                    // bullet_points is not read on this path, so "" is passed in
                                    // its place.
                                    list_data_items.add(new TopSelling(productId, productName, productPrice, productImageUrl,
                                            productDescription, productRegularPrice, productSKU_code,
                                            gallerList_items, productRange, deal_end, "",
                                            overall_review, brand_name , shipping_delivery,is_wish_list,discount_value,total_amount,
                                            percentage,end_date,requirement ,title2));
                                }
                                result_recycler.removeAllViews();
                                // An empty "data" array shows the "no product" text and hides the
                                // recycler. Otherwise a new single-column adapter replaces the
                                // previous results.
                                if (jsonArray.length() == 0) {
                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    result_recycler.setVisibility(View.GONE);
                                } else {
                                    txt_no_product_found.setVisibility(View.GONE);
                                    result_recycler.setVisibility(View.VISIBLE);
                                    RelatedProductsAdapter rc = new RelatedProductsAdapter(list_data_items, mContext, null,mActivity);
                                    result_recycler.setAdapter(rc);
                                    result_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL));
                                    rc.notifyDataSetChanged();
                                    result_recycler.setNestedScrollingEnabled(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSnackBar("Something went wrong");
                            }
                        } else {
                            // A non-200 status switches to the "no product" state without any
                            // message.
                            txt_no_product_found.setVisibility(View.VISIBLE);
                            result_recycler.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestcode) {
                // Same failure handling as the other requests: the message depends on whether a
                // connection exists at the moment of failure.
                boolean isConnected = ConnectionDetector.isConnected(mContext);
                if (isConnected) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        wse.execute();
    }

    @Override
    protected void onResume() {
        // Runs every time the screen returns to the foreground, so the badge reflects cart changes
        // made on other screens. The database is opened only for this read and closed right after.
        // Example: a count of 3 shows "3", and a count of 0 hides the badge.
        super.onResume();
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int totalCartItemCount = dataBaseHelper.getTotalCartItems();
        if (totalCartItemCount == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText(""+totalCartItemCount);
        }
        dataBaseHelper.close();
    }

}
