/*
 * Shows the products of the category id passed in the launching intent as a paged list that can be
 * sorted by price and searched, with a banner pager above it that turns by itself. getData and
 * loadMore post the same request, built from cat_id, price_filter, the search text and page_no.
 * getData also rebuilds the banners and, when its page has items, a new adapter; loadMore only
 * appends to productList and notifies the adapter already set. The price picker, pull-to-refresh,
 * the keyboard search key and the search icon each set page_no to 1 and clear productList before
 * calling getData. bottomReachedListener drives paging: a successful response arms it, and it
 * disarms itself before asking for the next page.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.RelatedProductsAdapter;
import com.melredor.mata.mandir.controllers.adapters.SliderAdapter;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.OptionPicker;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.util.TouchDetectableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class ProductsList extends BaseActivity {
    RecyclerView products_recycler;
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    TextView cart_badge, app_bar_header;
    Toolbar app_bar_toolbar;
    TextView txt_no_pro;
    RelatedProductsAdapter topSellingAdapter;
    private DataBaseHelper dataBaseHelper;
    /**
     * Filled only by getCategories, with category ids in the order the server lists them.
     */
    ArrayList<String> id_list = new ArrayList<>();
    /**
     * Backing list for the product rows; getData passes it to each adapter it builds, loadMore
     * appends to it, and every reset path clears it before asking for page 1.
     */
    ArrayList<TopSelling> productList = new ArrayList<>();
    private LinearLayout loader_layout_product;
    /**
     * price_filter stays empty until the picker sets it to "ASC" or "DESC", and it is sent as it
     * stands; cat_id is read from the intent in onCreate.
     */
    private String price_filter = "", cat_id = "";
    private SwipeRefreshLayout product_list_refresh;
    private int page = 1;
    boolean isLoading = false;
    /**
     * One-based page number sent with every request. It is raised only in onBottomReached and set
     * back to 1 by the filter, search and pull-to-refresh paths.
     */
    int page_no=1;
    /**
     * Index of the next banner page the timer shows; update wraps it to 0 once it equals the
     * banner count.
     */
    int currentPage = 0;
    TextView price_spinner;
    EditText edit_product_search;
    ImageView img_search;
    TouchDetectableScrollView scroller;
    ViewPager viewPager_top;
    /**
     * The one timer that turns the banner pager; getData cancels the previous one before it
     * schedules a new one.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);
        edit_product_search = findViewById(R.id.edit_product_search);
        img_search = findViewById(R.id.img_search);

        // Views must be bound before the listeners below and the first getData use them.
        bindViews();
        dataBaseHelper = new DataBaseHelper(mContext);
        app_bar_header.setText("Products");
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar back arrow goes straight to the superclass back handling, skipping any
                // override in this class.
                ProductsList.super.onBackPressed();
            }
        });
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        // getStringExtra returns null when the launcher set no "id" extra, and that value is then
        // used for every request.
        cat_id = getIntent().getStringExtra("id");
        // The first load asks for page 1 with no sort and an empty search.
        getData(cat_id);
        ArrayList<String> list = new ArrayList<>();
        list.add("Low to High");
        list.add("High to Low");

        // The picker opens with the current label as its selection. Any choice other than "Low to
        // High" maps to "DESC"; for example, picking "High to Low" sends DESC.
        price_spinner.setOnClickListener(view -> OptionPicker.newInstance(Objects.requireNonNull(price_spinner.getText()).toString().trim(), list, s -> {
            price_spinner.setText(s);

            if(s.equals("Low to High")){
                price_filter = "ASC";
            }else{
                price_filter = "DESC";
            }
            // Reset before reloading so the server returns page 1 and the new order is not
            // appended after the old rows.
            page_no=1;
            productList.clear();
            getData(cat_id);

        }).show(getSupportFragmentManager(), "TAG"));

        product_list_refresh.setOnRefreshListener(() -> {
            page_no=1;
            productList.clear();
            getData(cat_id);
            // The spinner is hidden as soon as the request is sent, not when it returns; the
            // executor's progress dialog covers the wait.
            product_list_refresh.setRefreshing(false);


        });
        edit_product_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page_no=1;
                    productList.clear();
                    getData(cat_id);
                    return true;
                }
                return false;
            }
        });
        // The search icon performs the same reset and reload as the keyboard search key.
        img_search.setOnClickListener(view -> {
            page_no=1;
            productList.clear();
            getData(cat_id);

        });

    }

    /**
     * Builds three banner models with empty titles, in the order they are added.
     */
    private static ArrayList<SliderModel> getSliderModels() {
        ArrayList<SliderModel> slider_list = new ArrayList<>();
        SliderModel slider = new SliderModel();
        slider.setImage("https://img.freepik.com/premium-vector/best-season-sale-banner-design-template_2239-1175.jpg");
        slider.setTitle("");
        SliderModel slider1 = new SliderModel();
        slider1.setImage("https://img.freepik.com/premium-vector/summer-fashion-sale-banner-design-template_2239-1174.jpg");
        slider1.setTitle("");
        SliderModel slider2 = new SliderModel();
        slider2.setImage("https://content.wepik.com/statics/38164489/preview-page1.jpg");
        slider2.setTitle("");

        slider_list.add(slider);
        slider_list.add(slider1);
        slider_list.add(slider2);
        return slider_list;
    }

    /**
     * Fetches the next page with the same category, sort and query, then notifies the existing
     * adapter, which an earlier getData created unless its first page was empty.
     */
    private void loadMore() {
        CmdFactory factory = new CmdFactory(mActivity);
        // page_no was raised by onBottomReached just before this call; for example, after the
        // first page the first bottom hit asks for page 2. The fourth argument is always empty.
        HashMap<String, String> params = factory.getProductsList(cat_id, price_filter, AppData.getString(mContext, "ID"), "", edit_product_search.getText().toString().trim(), String.valueOf(page_no));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(params);
        HashMap<String, String> header = factory.getHeader();
        webServiceExecutor.setHeader(header);
        webServiceExecutor.setUrl(METHOD_GET_ALL_PRODUCTS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        // set the request code to differentiate with other WS call
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String responseBody) {
                if (requestCode == REQUEST_CODE) {
                    // parsing the response in JSONObject
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int status = jsonObject.getInt("status");
                        // With any other status the scroll listener stays off, so no further page
                        // is asked for until a reset path calls getData.
                        if (status == 200) { // success status then

                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                JSONObject dataObject;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    dataObject = jsonArray.getJSONObject(i);
                                    String id = dataObject.getString("id");
                                    String name = dataObject.getString("name");
                                    String selling_price = dataObject.getString("selling_price");
                                    String regular_price = dataObject.getString("regular_price");
                                    String product_image = dataObject.getString("product_image");
                                    String product_range = dataObject.getString("product_range");
                                    String product_description = dataObject.getString("product_description");
                                    String sku_code = dataObject.getString("sku_code");
                                    String bullet_points = dataObject.getString("bullet_points");
                                    String overall_review = dataObject.getString("overall_review");
                                    String brand_name = dataObject.getString("brand_name");
                                    String discount_value = dataObject.getString("discount_value");
                                    String total_amount = dataObject.getString("total_amount");
                                    String percentage = dataObject.getString("percentage");
                                    String end_date = dataObject.getString("end_date");
                                    String requirement_ = dataObject.getString("requirement ");
                                    String title2 = dataObject.getString("title2");

                                    // getInt throws if the field is missing or not numeric. That
                                    // ends the loop, so items parsed before it stay in productList but
                                    // the adapter is not notified.
                                    int shipping = dataObject.getInt("shipping_delivery");
                                    int is_whishlist = dataObject.getInt("is_wish_list");
                                    // org.json's getString returns a JSON null as the text "null",
                                    // so it is mapped to an empty SKU here.
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }

                                    // Each gallery element is an object whose "product_gallery"
                                    // string is collected in server order.
                                    JSONArray gallery_array = dataObject.getJSONArray("gallery");
                                    ArrayList<String> gallery = new ArrayList<>();

                                    for (int k = 0; k < gallery_array.length(); k++) {
                                        JSONObject o = gallery_array.getJSONObject(k);
                                        String gallery_images = o.getString("product_gallery");
                                        gallery.add(gallery_images);
                                    }
                                    String deal_end_ = dataObject.getString("deal_end");


                                    TopSelling selling = new TopSelling(id, name, selling_price, product_image, product_description, regular_price, sku_code, gallery, product_range, deal_end_, bullet_points, overall_review, brand_name,shipping,is_whishlist,discount_value,total_amount,percentage,end_date,requirement_,title2);
                                    productList.add(selling);
                                }

                                // The adapter is null when no earlier getData page had items, and
                                // then the appended rows are not shown.
                                if (topSellingAdapter != null) topSellingAdapter.notifyDataSetChanged();
                                // Re-armed only after the rows are in, so the next bottom hit asks
                                // for the page after this one.
                                scroller.setMyScrollChangeListener(bottomReachedListener);



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // Connectivity is checked only after a failure, to pick between the two messages.
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();

    }

    /**
     * Only onBottomReached acts; the scroll-direction callbacks do nothing.
     */
    public TouchDetectableScrollView.OnMyScrollChangeListener bottomReachedListener = new TouchDetectableScrollView.OnMyScrollChangeListener() {
        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }

        @Override
        public void onBottomReached() {
            // Disarming first keeps repeated bottom callbacks, while this page loads, from raising
            // page_no again and sending duplicate requests.
            scroller.setMyScrollChangeListener(null);
            // Incremented before loadMore reads it, so the request asks for the page after the
            // last one loaded.
            page_no++;
            loadMore();

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // A new helper is opened and closed on every resume, only to read the cart count.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int getcnt = dataBaseHelper.getTotalCartItems();
        // A count of 0 hides the badge; any other count is shown as text, for example 3 becomes
        // "3".
        if (getcnt == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + getcnt);

        }
        dataBaseHelper.close();
    }

    @Override
    protected void onDestroy() {
        // The banner timer's thread would otherwise go on turning the pager of a closed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Loads page page_no and rebuilds the banner slider from "topbanner". On success it creates a
     * new adapter over productList and arms paging.
     */
    private void getData(String cat_id) {
        // The caller has just emptied productList: the adapter shown says so while the page loads, and
        // paging waits for this page, as the list shrinking to the scroll's end would ask for more.
        if (topSellingAdapter != null) topSellingAdapter.notifyDataSetChanged();
        // Paging is re-armed only after this response is parsed.
        scroller.setMyScrollChangeListener(null);
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getProductsList(cat_id, price_filter, AppData.getString(mContext, "ID"), "", edit_product_search.getText().toString().trim(), String.valueOf(page_no));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(params);
        HashMap<String, String> header = factory.getHeader();
        webServiceExecutor.setHeader(header);
        webServiceExecutor.setUrl(METHOD_GET_ALL_PRODUCTS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        // set the request code to differentiate with other WS call
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String responseBody) {
                if (requestCode == REQUEST_CODE) {
                    // parsing the response in JSONObject
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int status = jsonObject.getInt("status");
                        if (status == 200) { // success status then
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // getJSONArray throws when "topbanner" is missing, which skips the
                                // product loop too; the inner catch only prints it and the scroll
                                // listener stays off.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("topbanner");
                                ArrayList<SliderModel> sliderImg = new ArrayList<>();
                                for (int m = 0; m < jsonArray1.length(); m++) {
                                    SliderModel sliderItem = new SliderModel();
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(m);

                                    String top_banner = jsonObject1.getString("top_banner");
                                    sliderItem.setImage(top_banner);
                                    sliderItem.setTitle("");
                                    sliderImg.add(sliderItem);
                                }
                                // The banner pager is rebuilt on every getData, including each
                                // reset, from the banners in this response.
                                DotsIndicator dotsIndicator_top = findViewById(R.id.indicator_top);
                                SliderAdapter adapter = new SliderAdapter(sliderImg, mContext);
                                viewPager_top.setAdapter(adapter);

                                dotsIndicator_top.attachViewPager(viewPager_top);
                                // new Handler() binds to the looper of the thread running this
                                // callback, so the timer thread only posts and setCurrentItem runs
                                // on that thread.
                                final Handler handler = new Handler();
                                final Runnable update = () -> {
                                    // With three banners the pager shows pages 0, 1 and 2; when
                                    // currentPage reaches 3 it wraps back to 0.
                                    if (currentPage == sliderImg.size()) {
                                        currentPage = 0;
                                    }
                                    // Post-increment shows currentPage first and then moves to the
                                    // next index.
                                    viewPager_top.setCurrentItem(currentPage++, true);
                                };

                                // Cancelling the earlier timer keeps reloads from stacking several
                                // timers on the same pager.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer(); // This will create a new Thread
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(update);
                                    }
                                }, 3000, 3000);

                                JSONObject dataObject;
                                // Items are appended to productList, which every caller of getData
                                // has just cleared.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    dataObject = jsonArray.getJSONObject(i);
                                    String id = dataObject.getString("id");
                                    String name = dataObject.getString("name");
                                    String selling_price = dataObject.getString("selling_price");
                                    String regular_price = dataObject.getString("regular_price");
                                    String product_image = dataObject.getString("product_image");
                                    String product_range = dataObject.getString("product_range");
                                    String product_description = dataObject.getString("product_description");
                                    String sku_code = dataObject.getString("sku_code");
                                    String bullet_points = dataObject.getString("bullet_points");
                                    String overall_review = dataObject.getString("overall_review");
                                    String brand_name = dataObject.getString("brand_name");
                                    String discount_value = dataObject.getString("discount_value");
                                    String total_amount = dataObject.getString("total_amount");
                                    String percentage = dataObject.getString("percentage");
                                    String end_date = dataObject.getString("end_date");
                                    String requirement_ = dataObject.getString("requirement ");
                                    String title2 = dataObject.getString("title2");
                                    int shipping = dataObject.getInt("shipping_delivery");
                                    int is_whishlist = dataObject.getInt("is_wish_list");
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }

                                    JSONArray gallery_array = dataObject.getJSONArray("gallery");
                                    ArrayList<String> gallery = new ArrayList<>();

                                    for (int k = 0; k < gallery_array.length(); k++) {
                                        JSONObject o = gallery_array.getJSONObject(k);
                                        String gallery_images = o.getString("product_gallery");
                                        gallery.add(gallery_images);
                                    }
                                    String deal_end_ = dataObject.getString("deal_end");


                                    TopSelling selling = new TopSelling(id, name, selling_price, product_image, product_description, regular_price, sku_code, gallery, product_range, deal_end_, bullet_points, overall_review,brand_name,shipping,is_whishlist, discount_value,total_amount,percentage,end_date,requirement_,title2);
                                    productList.add(selling);
                                }
                                // An empty page only shows the no-products text. The recycler's
                                // visibility and productList are left as they were.
                                if (jsonArray.length() == 0) {
                                    txt_no_pro.setVisibility(View.VISIBLE);
                                } else {
                                    txt_no_pro.setVisibility(View.GONE);
                                    products_recycler.setVisibility(View.VISIBLE);

                                    // A new adapter is built for each non-empty first page and is
                                    // also given the product loader layout.
                                    topSellingAdapter = new RelatedProductsAdapter(productList, mContext, loader_layout_product, mActivity);
                                    products_recycler.setAdapter(topSellingAdapter);
                                    // One span, vertical: the staggered grid lays the products out
                                    // as a single column.
                                    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                                    products_recycler.setLayoutManager(gridLayoutManager);
                                    topSellingAdapter.notifyDataSetChanged();
                                    // The recycler does not scroll on its own, so scrolling goes
                                    // through the outer scroller, whose bottom event drives
                                    // paging.
                                    products_recycler.setNestedScrollingEnabled(false);
                                }

                                // Armed even when the page was empty, so reaching the bottom still
                                // asks for the next page number.
                                scroller.setMyScrollChangeListener(bottomReachedListener);



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            // A non-200 status, unlike an empty success page, also hides the
                            // recycler.
                            txt_no_pro.setVisibility(View.VISIBLE);
                            products_recycler.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // Connectivity decides which of the two messages is shown.
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();


    }


    /**
     * Looks up the views of activity_products_list, so it must run after setContentView.
     */
    private void bindViews() {

        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);

        products_recycler = findViewById(R.id.products_recycler);
        txt_no_pro = findViewById(R.id.txt_no_pro);
        loader_layout_product = findViewById(R.id.loader_layout_product);
        price_spinner = findViewById(R.id.price_spinner);
        product_list_refresh = findViewById(R.id.product_list_refresh);
        scroller = findViewById(R.id.scroller_product);
        viewPager_top = findViewById(R.id.viewPager_top);
    }

    private void getCategories() {
        CmdFactory factory = new CmdFactory(mActivity);
        // The request carries the stored access token, device id and user id.
        HashMap<String, String> params = factory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        HashMap<String, String> header = factory.getHeader();
        webServiceExecutor.setHeader(header);
        webServiceExecutor.setRequestParam(params);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setUrl(METHOD_CATEGORY);
        webServiceExecutor.setRequestMethod(POST);
        // set the request code to differentiate with other WS call
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String responseBody) {
                if (requestCode == REQUEST_CODE) {
                    // parsing the response in JSONObject
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int status = jsonObject.getInt("status");
                        if (status == 200) { // success status then
                            try {
                                ArrayList<String> category_arr = new ArrayList<>();
                                // "All" is put first, so category_arr index i + 1 pairs with
                                // id_list index i. For example, data with one item {id "7", name
                                // "Flowers"} gives ["All", "Flowers"] and ["7"].
                                category_arr.add("All");

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                                    category_arr.add(jsonObjectItem.getString("name"));
                                    id_list.add(jsonObjectItem.getString("id"));


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        webServiceExecutor.execute();


    }
}
