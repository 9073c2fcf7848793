/*
 * Shows a paged two-column grid of products for the category id passed in the launching intent,
 * plus a banner slider built from the same response. onCreate binds the views and loads page 1
 * through getData. The sort picker, pull-to-refresh, the search key and the search icon each set
 * page_no back to 1, clear productList and call getData again. Reaching the bottom of the scroll
 * view increments page_no and calls loadMore, which appends to the same list. Both requests send
 * price_filter, the stored user ID, cat_id, the trimmed search text and page_no, so those fields
 * define the current query. onResume refreshes the cart badge from the local database.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class BrandProductsList extends BaseActivity {
    TextView app_bar_header;
    Toolbar app_bar_toolbar;
    /**
     * Filled only by getCategories with category ids in response order. Its matching name list
     * there starts with "All" and this list does not, so the same entry sits one position lower
     * here than in the name list.
     */
    ArrayList<String> id_list = new ArrayList<>();
    /**
     * The single list behind the product grid. Each reset path clears it before getData, loadMore
     * appends to it, and every RelatedProductsAdapter built in getData wraps this same instance.
     */
    ArrayList<TopSelling> productList = new ArrayList<>();
    EditText edit_product_search;
    ImageView home_whatsapp_img;
    ImageView img_search;
    FrameLayout home_cart_icon;
    RecyclerView products_recycler;
    RelatedProductsAdapter topSellingAdapter;
    private LinearLayout loader_layout_product;
    TextView price_spinner;
    NestedScrollView scroller;
    ViewPager viewPager_top;
    private SwipeRefreshLayout product_list_refresh;
    TextView cart_badge;
    TextView txt_no_pro;
    private DataBaseHelper dataBaseHelper;
    /**
     * Empty until the user picks a sort option, then "ASC" or "DESC". It is passed to
     * getProductsList unchanged on every page request.
     */
    private String price_filter = "";
    /**
     * Taken from the intent extra "id". If the extra is absent, getStringExtra yields null, and
     * that null is what getData and loadMore send as the category.
     */
    private String cat_id = "";
    private int page = 1;
    boolean isLoading = false;
    /**
     * A 1-based page number, sent as a string. Reset paths set it to 1, and only the scroll
     * listener raises it.
     */
    int page_no = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);

        // Must run before setAppBarData and the listener setup below, because they read the fields
        // it assigns. Unassigned fields would be null there.
        bindViews();
        // These two views are looked up here rather than in bindViews. They must be assigned
        // before getData, which reads the search text.
        edit_product_search = findViewById(R.id.edit_product_search);
        img_search = findViewById(R.id.img_search);
        dataBaseHelper = new DataBaseHelper(mContext);
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hands the bound app bar views to BaseActivity so it can set up the shared app bar.
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        Intent intent = getIntent();
        cat_id = intent.getStringExtra("id");
        // The first load runs with page_no 1, an empty productList, an empty price_filter and an
        // empty search box.
        getData(cat_id);
        // The header shows the category id itself. Concatenating with "" turns a null id into the
        // text "null" instead of throwing.
        app_bar_header.setText(cat_id + "");
        ArrayList<String> sortOptions = new ArrayList<>();
        sortOptions.add("Low to High");
        sortOptions.add("High to Low");
        price_spinner.setOnClickListener(view -> {
            // The picker gets the current label text as its first argument. requireNonNull throws
            // if getText returns null. The lambda runs with the chosen option string.
            OptionPicker optionPicker = OptionPicker.newInstance(Objects.requireNonNull(price_spinner.getText()).toString().trim(), sortOptions, s -> {
                // Handle selected option
                price_spinner.setText(s);
                // Only an exact "Low to High" maps to "ASC". Any other choice, including "High to
                // Low", maps to "DESC".
                if(s.equals("Low to High"))
                    price_filter = "ASC";
                else
                    price_filter = "DESC";
                // page_no is reset and productList cleared before getData, so the first-page
                // handler builds a new adapter over an empty list. Without this, the new sort
                // would be appended after the old results.
                page_no=1;
                productList.clear();
                getData(cat_id);
            });
            optionPicker.show(getSupportFragmentManager(), "TAG");
        });
        product_list_refresh.setOnRefreshListener(
                () -> {
                    page_no=1;
                    productList.clear();
                    getData(cat_id);
                    // The refresh spinner is hidden as soon as getData returns, not when the
                    // response arrives.
                    product_list_refresh.setRefreshing(false);
                });
        edit_product_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search IME action reloads. Any other action returns false, so the
                // widget's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    page_no=1;
                    productList.clear();
                    getData(cat_id);
                    return true;
                }
                return false;
            }
        });
            // Does the same reset-and-reload as the search key, so both ways of searching give
            // identical results.
            img_search.setOnClickListener(view ->{
                page_no=1;
                productList.clear();
                getData(cat_id);
        });
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // in this method we are incrementing page number
                    // and loading the next page.
                    page_no++;
                    // page_no is raised before loadMore reads it. For example, after page 1 is
                    // shown, the first hit of the bottom requests page 2. Each later exact hit
                    // asks for the next page.
                    loadMore();
                }
            }
        });
    }
    /**
     * Builds three fixed banner entries with empty titles.
     */
    private static ArrayList<SliderModel> getSliderModels() {
        ArrayList<SliderModel> sliderModelList = new ArrayList<>();
        SliderModel sliderModel = new SliderModel();
        sliderModel.setImage("https://img.freepik.com/premium-vector/best-season-sale-banner-design-template_2239-1175.jpg");
        sliderModel.setTitle("");
        SliderModel sliderModel1 = new SliderModel();
        sliderModel1.setImage("https://img.freepik.com/premium-vector/summer-fashion-sale-banner-design-template_2239-1174.jpg");
        sliderModel1.setTitle("");
        SliderModel sliderModel2 = new SliderModel();
        sliderModel2.setImage("https://content.wepik.com/statics/38164489/preview-page1.jpg");
        sliderModel2.setTitle("");
        sliderModelList.add(sliderModel);
        sliderModelList.add(sliderModel1);
        sliderModelList.add(sliderModel2);
        return sliderModelList;
    }
    /**
     * Fetches the next page with the same filter, category and search text as getData, but uses
     * the page_no already incremented by the scroll listener. Results are appended to productList
     * rather than replacing it.
     */
    private void loadMore() {
        CmdFactory cmd = new CmdFactory(mActivity);
        // The parameters are built exactly as in getData, including the empty first argument. The
        // only difference is that page_no is already past 1 here.
        HashMap<String, String> params = cmd.getProductsList("",price_filter, AppData.getString(mContext, "ID"), cat_id, edit_product_search.getText().toString().trim(), String.valueOf(page_no));
        WebServiceExecutor w = new WebServiceExecutor(mActivity);
        w.setRequestParam(params);
        w.setHeader(cmd.getHeader());
        w.setUrl(METHOD_GET_ALL_PRODUCTS);
        w.isProgressDialogShow(TRUE);
        w.setRequestMethod(POST);
        w.setRequestCode(REQUEST_CODE);
        w.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // A non-200 status here hides the whole recycler and shows the no-products
                        // text. That also hides pages loaded earlier, because productList is not
                        // cleared.
                        if (jsonObj.getInt("status") == 200) {
                            try {
                                JSONArray data = jsonObj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String name = jsonObject.getString("name");
                                    String selling_price = jsonObject.getString("selling_price");
                                    String regular_price = jsonObject.getString("regular_price");
                                    String product_image = jsonObject.getString("product_image");
                                    String product_range = jsonObject.getString("product_range");
                                    String product_description = jsonObject.getString("product_description");
                                    String sku_code = jsonObject.getString("sku_code");
                                    String bullet_points = jsonObject.getString("bullet_points");
                                    String overall_review = jsonObject.getString("overall_review");
                                    String brand_name = jsonObject.getString("brand_name");
                                    String discount_value = jsonObject.getString("discount_value");
                                    String total_amount = jsonObject.getString("total_amount");
                                    String percentage = jsonObject.getString("percentage");
                                    String end_date = jsonObject.getString("end_date");
                                    // The key read is "requirement " with a trailing space.
                                    // getString throws JSONException if a key is absent. The inner
                                    // catch then stops the loop, keeps the products already
                                    // appended and skips the adapter notification.
                                    String requirement = jsonObject.getString("requirement ");
                                    String title2 = jsonObject.getString("title2");
                                    int shipping_delivery = jsonObject.getInt("shipping_delivery");
                                    int is_wish_list = jsonObject.getInt("is_wish_list");
                                    // org.json returns a JSON null as the text "null" from
                                    // getString. That text is replaced with an empty string so it
                                    // does not reach TopSelling as a SKU.
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }
                                    // Flattens the gallery objects to their product_gallery
                                    // strings in array order. An empty gallery gives an empty
                                    // list.
                                    JSONArray jsonArray = jsonObject.getJSONArray("gallery");
                                    ArrayList<String> images_to_be_shown = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                        String image = jsonObject1.getString("product_gallery");
                                        images_to_be_shown.add(image);
                                    }
                                    String deal_end = jsonObject.getString("deal_end");
                                    TopSelling topSelling = new TopSelling(id, name, selling_price, product_image, product_description,
                                            regular_price, sku_code, images_to_be_shown, product_range, deal_end,bullet_points,
                                            overall_review,brand_name,shipping_delivery,is_wish_list,discount_value,total_amount,
                                            percentage,end_date,requirement,title2);

                                    // Products are added in server order, after any already in the
                                    // list, so the grid keeps page order.
                                    productList.add(topSelling);

                                }
                                // topSellingAdapter is set only by a getData call that returned
                                // at least one product; after an empty first page there is none.
                                if (topSellingAdapter != null) topSellingAdapter.notifyDataSetChanged();

                            } catch (JSONException json_e) {
                                // A parse error leaves the items appended so far in productList.
                                // They are not shown until some later notification.
                                json_e.printStackTrace();

                            }
                        } else {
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
            public void onFailed(int requestCode) {
                // Failures are split by current connectivity. Either way, productList and page_no
                // keep their values, including the page_no already raised by the scroll listener.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");

                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        w.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh helper is created and opened for each resume and closed after the count query.
        // The badge therefore reflects cart changes made in other screens.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int cart_items = dataBaseHelper.getTotalCartItems();
        // A count of 0 hides the badge. Otherwise it shows the number, for example "3" for three
        // items.
        if (cart_items == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + cart_items);
        }
        dataBaseHelper.close();
    }

    /**
     * Loads the page in page_no and rebuilds both the top banner slider and the product grid.
     * Every caller resets page_no to 1 and clears productList first, so results never mix with a
     * previous query or sort.
     */
    private void getData(String cat_id1) {
        // The caller has just emptied productList: the adapter shown says so while the page loads.
        if (topSellingAdapter != null) topSellingAdapter.notifyDataSetChanged();
        CmdFactory cmd = new CmdFactory(mActivity);
        // cat_id1 is the cat_id field at every call site. The other query values are read from
        // fields at call time, so the reset paths only need to change those fields first.
        HashMap<String, String> params = cmd.getProductsList("",price_filter, AppData.getString(mContext, "ID"), cat_id1, edit_product_search.getText().toString().trim(), String.valueOf(page_no));
        WebServiceExecutor w = new WebServiceExecutor(mActivity);
        w.setRequestParam(params);
        w.setHeader(cmd.getHeader());
        w.setUrl(METHOD_GET_ALL_PRODUCTS);
        w.isProgressDialogShow(TRUE);
        w.setRequestMethod(POST);
        w.setRequestCode(REQUEST_CODE);
        w.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.getInt("status") == 200) {
                            try {
                                JSONArray data = jsonObj.getJSONArray("data");
                                // The topbanner array is required. If it is missing, getJSONArray
                                // throws before any product is parsed, so the page adds nothing.
                                JSONArray top_data_array = jsonObj.getJSONArray("topbanner");
                                ArrayList<SliderModel> sliderModelList = new ArrayList<>();
                                for (int data_i = 0; data_i < top_data_array.length(); data_i++) {
                                    SliderModel sliderModel = new SliderModel();
                                    JSONObject banner = top_data_array.getJSONObject(data_i);
                                    sliderModel.setImage(banner.getString("top_banner"));
                                    sliderModel.setTitle("");
                                    sliderModelList.add(sliderModel);
                                }
                                // The slider gets a new SliderAdapter on every first-page
                                // response, and the dots are reattached so their count matches the
                                // new banner list.
                                DotsIndicator dotsIndicator = findViewById(R.id.indicator_top);
                                SliderAdapter sliderAdapter = new SliderAdapter(sliderModelList, mContext);
                                viewPager_top.setAdapter(sliderAdapter);
                                dotsIndicator.attachViewPager(viewPager_top);
                                // Parses each product with the same keys and rules as loadMore. A
                                // change to the product format must be made in both places.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String name = jsonObject.getString("name");
                                    String selling_price = jsonObject.getString("selling_price");
                                    String regular_price = jsonObject.getString("regular_price");
                                    String product_image = jsonObject.getString("product_image");
                                    String product_range = jsonObject.getString("product_range");
                                    String product_description = jsonObject.getString("product_description");
                                    String sku_code = jsonObject.getString("sku_code");
                                    String bullet_points = jsonObject.getString("bullet_points");
                                    String overall_review = jsonObject.getString("overall_review");
                                    String brand_name = jsonObject.getString("brand_name");
                                    String discount_value = jsonObject.getString("discount_value");
                                    String total_amount = jsonObject.getString("total_amount");
                                    String percentage = jsonObject.getString("percentage");
                                    String end_date = jsonObject.getString("end_date");
                                    String requirement = jsonObject.getString("requirement ");
                                    String title2 = jsonObject.getString("title2");
                                    int shipping_delivery = jsonObject.getInt("shipping_delivery");
                                    int is_wish_list = jsonObject.getInt("is_wish_list");
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }
                                    JSONArray jsonArray = jsonObject.getJSONArray("gallery");
                                    ArrayList<String> images_to_be_shown = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                        String image = jsonObject1.getString("product_gallery");
                                        images_to_be_shown.add(image);
                                    }
                                    String deal_end = jsonObject.getString("deal_end");
                                    TopSelling topSelling = new TopSelling(id, name, selling_price, product_image, product_description,
                                            regular_price, sku_code, images_to_be_shown, product_range, deal_end,bullet_points,
                                            overall_review,brand_name,shipping_delivery,is_wish_list,discount_value,total_amount,
                                            percentage,end_date,requirement,title2);
                                    productList.add(topSelling);

                                }
                                // Products have already been appended to productList before this check.
                                // On an empty page the method returns before an adapter is
                                // created, so the recycler keeps the one it had, over the emptied
                                // productList.
                                if(data.length() == 0){
                                    txt_no_pro.setVisibility(View.VISIBLE);
                                    return;
                                }else
                                    txt_no_pro.setVisibility(View.GONE);
                                products_recycler.setVisibility(View.VISIBLE);
                                // A new adapter is built on every first-page load, but it always
                                // wraps the shared productList. That is why loadMore can append to
                                // productList and then just call notifyDataSetChanged on this adapter.
                                topSellingAdapter = new RelatedProductsAdapter(productList, mContext,loader_layout_product,mActivity);
                                products_recycler.setAdapter(topSellingAdapter);
                                // A new two-span vertical staggered layout manager is set on each
                                // first-page load, placing products in two columns whose heights
                                // can differ.
                                products_recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                                topSellingAdapter.notifyDataSetChanged();
                                // With nested scrolling off, the outer NestedScrollView scrolls
                                // the grid. That is why its scroll listener is the one that
                                // detects the bottom for loadMore.
                                products_recycler.setNestedScrollingEnabled(false);

                            } catch (JSONException json_e) {
                                json_e.printStackTrace();

                            }
                        } else {
                            // A non-200 first page shows the no-products text and hides the grid.
                            // productList stays as the caller left it, already cleared.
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
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");

                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        w.execute();
    }

    /**
     * Binds the app bar, grid, loader, sort label, refresh layout, scroll view and top pager. The
     * loader layout is later handed to each RelatedProductsAdapter.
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

    /**
     * Requests the category list with the stored access token, device id and user id. Names go
     * into a local list that starts with "All", and ids go into id_list.
     */
    private void getCategories() {
        CmdFactory cmd = new CmdFactory(mActivity);
        HashMap<String, String> params;
        params = cmd.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"),
                AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
        WebServiceExecutor w = new WebServiceExecutor(mActivity);
        w.setHeader(cmd.getHeader());
        w.setRequestParam(params);
        w.isProgressDialogShow(TRUE);
        w.setUrl(METHOD_CATEGORY);
        w.setRequestMethod(POST);
        w.setRequestCode(REQUEST_CODE);
        w.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // There is no branch for a non-200 status, so nothing changes and no
                        // message is shown.
                        if (jsonObj.getInt("status") == 200) {
                            try {
                                ArrayList<String> category_list = new ArrayList<>();
                                category_list.add("All");
                                JSONArray data = jsonObj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    category_list.add(jsonObject.getString("name"));
                                    // id_list is appended to without being cleared, so each call
                                    // adds the full set of ids again after any from earlier calls.
                                    id_list.add(jsonObject.getString("id"));
                                }

                            } catch (JSONException json_e) {
                                json_e.printStackTrace();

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
                // Same failure handling as the product requests: the message depends on whether a
                // connection is present, and state is left unchanged.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");

                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        w.execute();
    }
}
