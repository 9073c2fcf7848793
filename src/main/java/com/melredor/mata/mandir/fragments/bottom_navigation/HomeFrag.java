/*
 * Builds the shop's home tab from two requests started when the view is created. One reply fills
 * the banner rows, the single home banner, the first page of products and a one-time ad. The other
 * reply is mapped through Gson and fills the marquee line, the category strips and grids, the
 * per-section child fragments and two image pagers that advance on their own. More products load
 * one page at a time when the NestedScrollView reaches its exact bottom; a null placeholder in
 * topSellingList and the isLoading flag keep a single page request in flight. Pull-to-refresh
 * resets the counters, empties the list and containers and runs both loads again, and the pager
 * Timers are replaced on each reload and cancelled in onDestroyView.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.BannerAdapter;
import com.melredor.mata.mandir.controllers.adapters.CatAdapter;
import com.melredor.mata.mandir.controllers.adapters.HomeTopCateAdapter;
import com.melredor.mata.mandir.controllers.adapters.NewHomeSliderAdapter;
import com.melredor.mata.mandir.controllers.adapters.NewHomeTopCateAdapter;
import com.melredor.mata.mandir.controllers.adapters.PagerSliderAdapter;
import com.melredor.mata.mandir.controllers.adapters.TopSellingAdapter;
import com.melredor.mata.mandir.data_model.BannerModel;
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.BaseFragment;
import com.melredor.mata.mandir.fragments.HomeDataFragment;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.GirdActivity;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.ShopNow;
import com.melredor.mata.mandir.ui.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * The Constants interface is implemented so its URLs, REQUEST_CODE, POST, TRUE and FALSE can be
 * used here without qualification. The View.OnClickListener side handles only the four views that
 * clickListeners registers.
 */
public class HomeFrag extends BaseFragment implements View.OnClickListener, Constants {
    /**
     * Root view inflated in onCreateView. bindViews and the home-data reply both look up children
     * through it, so it must be set before either of them runs.
     */
    View mView;
    RecyclerView pagerSliderRecyclerView, top_home_cate_recyclerview, top_home_cate_recyclerview_1, top_selling_recycler, banner_recycler_view, categories_recycler;
    LinearLayout loader_layout, loop_frag_container, frag_container;
    RelativeLayout ad_layout;
    ImageView ad_image_, close_ad, banner_01, home_top_banner;
    SwipeRefreshLayout refresh_layout;
    private Button load_more, shop_by_categories;
    ViewPager viewPager, viewPager_1;
    Button btn_donate_now, btn_view_all_case;
    TextView txt_marquee, txt_bottom_title;
    MediaPlayer mMediaPlayer;
    final long DELAY_MS = 3000;
    final long PERIOD_MS = 50000;
    private  int cart = 0;
    private  String TAG = "Home class";
    VideoView video_home_top_banner;
    DataBaseHelper dataBaseHelper;
    private  int clear_list = 0, addFreg = 0;
    /**
     * Category of the home banner, read from the first home_banner entry of the slider reply. Both
     * stay empty until that reply arrives, and the banner_01 click saves them under CAT_ID and
     * CAT_NAME before it opens SubCategory.
     */
    private String cat_name = "", cat_id = "";
    TopSellingAdapter topSellingAdapter;
    /**
     * List shared with topSellingAdapter. While a page is loading, its last element is the null
     * placeholder that loadMore appended, and the paging code uses contains(null) to tell whether
     * a refresh has cleared the list in the meantime.
     */
    ArrayList<TopSelling> topSellingList = new ArrayList<>();
    /**
     * Set when a bottom scroll starts loadMore. It is cleared by that page's reply, by its
     * failure, or by the check that finds the placeholder gone, and while it is set no further
     * page is requested.
     */
    boolean isLoading = false;
    /**
     * page is the number appended to the product URL: 1 for the first load and after a refresh,
     * then incremented by loadMore. currentPage and currentPage_1 are the next slide indexes for
     * the bottom pager (viewPager) and the top pager (viewPager_1).
     */
    private int page = 1, currentPage = 0, currentPage_1 = 0;
    CardView top_cate_card, bottom_cate_card;
    private Button btn_scrollToTop;
    NestedScrollView scroller;
    /**
     * swipeTimer turns viewPager_1 and swipeTimer_1 turns viewPager. Each home-data reply cancels
     * the pair from the previous load before it schedules new ones, so only one timer drives each
     * pager.
     */
    Timer swipeTimer, swipeTimer_1;

    /**
     * Takes no arguments and stores nothing, so it gives the same result as calling the
     * constructor.
     */
    public static HomeFrag newInstance() {
        return new HomeFrag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view field used below is looked up here, so this call must stay first: the click
        // listeners, both loads and the scroll listener all use those fields.
        bindViews();
        clickListeners();
        frag_container.removeAllViews();
        // The two loads are started one after the other without waiting for each other. Each fills
        // only its own sections when its reply comes back, so the order in which they finish does
        // not matter.
        getSliderImages();
        getHomeData();
        // With nested scrolling off, these lists do not scroll by themselves; the outer
        // NestedScrollView moves them. That is what lets its scroll listener see when the product
        // list reaches its bottom.
        ViewCompat.setNestedScrollingEnabled(top_selling_recycler, false);
        ViewCompat.setNestedScrollingEnabled(categories_recycler, false);
        // The reload runs 200 ms after the gesture rather than at once. When offline, the
        // indicator is stopped and nothing is cleared, so the content already shown stays in
        // place.
        refresh_layout.setOnRefreshListener(() -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ConnectionDetector.isConnected(mContext)) {
                        refresh_layout.setRefreshing(TRUE);
                        // Goes back to the first product page and to the first slide of the bottom
                        // pager, so the reload starts from the same state as the first load.
                        page =1;
                        currentPage =0;
                        // The adapter is notified at once because it holds this same list object,
                        // and without the notice it would keep positions that no longer exist. The
                        // adapter is null when the first load found no products, because no
                        // adapter was created then.
                        topSellingList.clear();
                        if (topSellingAdapter != null) topSellingAdapter.notifyDataSetChanged();
                        // Removes the views of the per-section child fragments, so the reload does
                        // not stack a second set under the first.
                        loop_frag_container.removeAllViews();
                        frag_container.removeAllViews();
                        getSliderImages();
                        getHomeData();
                        // The indicator is turned off right after the loads start. Each reply's
                        // posted check also turns it off if it is still on.
                        refresh_layout.setRefreshing(FALSE);
                    } else {
                        showSnackBar("No internet connection.");
                        refresh_layout.setRefreshing(FALSE);
                    }

                }
            }, 200);
        });

        // The cast selects the NestedScrollView listener type for this lambda. scrollY is in
        // pixels from the top of the content.
        scroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // show the scroll-to-top button once the user has scrolled far enough down
            if (scrollY > 4000) {
                btn_scrollToTop.setVisibility(View.VISIBLE);
            } else {
                btn_scrollToTop.setVisibility(View.GONE);
            }

            // reached the bottom: load the next page of products
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // isLoading blocks a second page request until the reply or failure of the
                // current one has arrived.
                if (!isLoading){
                    // An empty list means the first load found no products and created no adapter,
                    // so there is nothing to page.
                    if (!topSellingList.isEmpty()) {
                        loadMore();
                        // Set after the call returns. That is soon enough, because loadMore only
                        // posts its request to run 2 s later.
                        isLoading = true;
                    }

                }
            }
        });

        // These two are bound here, after bindViews, and only the home-data reply fills them.
        top_home_cate_recyclerview = mView.findViewById(R.id.top_home_cate_recyclerview);
        top_home_cate_recyclerview_1 = mView.findViewById(R.id.top_home_cate_recyclerview_1);

        // Opens ShopNow directly through its own lambda rather than through onClick.
        shop_by_categories.setOnClickListener(v -> {
            startActivity(new Intent(mContext, ShopNow.class));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The video banner plays only while the fragment is resumed; onPause pauses it where it
        // is.
        video_home_top_banner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        video_home_top_banner.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sliders' timers end with the view they turn; a new view loads and starts its own.
        if (swipeTimer != null) swipeTimer.cancel();
        if (swipeTimer_1 != null) swipeTimer_1.cancel();
    }

    /**
     * Appends a null placeholder, waits 2 s, then requests the next page from the same URL as the
     * first load with the new page number appended. A reply replaces the placeholder with that
     * page's gird_view products, and a failure removes the placeholder and rolls the page number
     * back. The caller must check that topSellingList is not empty and must set isLoading, because
     * this method uses topSellingAdapter directly.
     */
    private void loadMore() {
        topSellingList.add(null);
        // The placeholder is the last element, so its position is size - 1. For example, with 10
        // products it sits at position 10.
        topSellingAdapter.notifyItemInserted(topSellingList.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pull-to-refresh in the meantime cleared the list and its placeholder: no page.
                if (!topSellingList.contains(null)) {
                    isLoading = false;
                    return;
                }
                // The page number is incremented only after the refresh check, so an attempt that
                // gets cancelled does not move the counter. For example, after the first load
                // (page 1) this asks for page 2.
                page++;
                CmdFactory cmdFactory = new CmdFactory(mActivity);
                // Uses the same credentials as the first load: the access token, device id and
                // user id stored in AppData.
                HashMap<String, String> map = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));

                WebServiceExecutor executor = new WebServiceExecutor(mActivity);
                executor.setHeader(cmdFactory.getHeader());
                // Passes FALSE here, while the first load passes TRUE: during paging the
                // placeholder row in the list shows that a page is loading.
                executor.isProgressDialogShow(FALSE);
                executor.setRequestParam(map);
                // The page number is appended to the URL as text, so page 3 ends the URL with 3.
                executor.setUrl(METHOD_SHOW_SLIDER_IMAGES + page);
                executor.setRequestMethod(POST);
                executor.setRequestCode(REQUEST_CODE);
                executor.setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(int req_code, int status_code, String response) {
                        if (req_code == REQUEST_CODE) {
                            // Posted 10 ms later so that it runs after this callback has returned.
                            // It stops a pull-to-refresh indicator that is still on, or tells the
                            // user they are offline.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (refresh_layout.isRefreshing()) {
                                        if (!ConnectionDetector.isConnected(mContext)) {
                                            showSnackBar(getString(R.string.no_internet_connection));
                                        } else {
                                            refresh_layout.setRefreshing(FALSE);
                                        }
                                    }
                                }
                            }, 10);
                            // Cleared before any parsing, so an exception further down cannot
                            // leave paging blocked.
                            isLoading = false;
                            // A pull-to-refresh while this page was pending cleared the list and
                            // its placeholder, so the page is dropped.
                            if (!topSellingList.contains(null)) {
                                return;
                            }
                            try {
                                // The placeholder is taken off the end before any product is
                                // added, and its old index, now equal to the size, is what gets
                                // reported as removed. For example, 10 products plus the
                                // placeholder make 11 elements; the removal leaves 10, so position
                                // 10 is reported.
                                topSellingList.remove(topSellingList.size() - 1);
                                int scrollPosition = topSellingList.size();
                                topSellingAdapter.notifyItemRemoved(scrollPosition);
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                // With any other status the method stops here: the placeholder is
                                // already gone and nothing is appended. Because page was already
                                // incremented, the next bottom scroll increments it again.
                                if (status == 200) {
                                    try {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        JSONArray gird_view = jsonObject1.getJSONArray("gird_view");
                                        for (int i = 0; i < gird_view.length(); i++) {
                                            JSONObject obj = gird_view.getJSONObject(i);
                                            // The reply uses the keys gird_view and
                                            // product_detials spelled exactly as written here. A
                                            // key that differs makes getJSONObject throw, and
                                            // parsing stops at that entry.
                                            JSONObject jsonObject2 = obj.getJSONObject("product_detials");
                                            String id = jsonObject2.getString("id");
                                            String name = jsonObject2.getString("name");
                                            String selling_price = jsonObject2.getString("selling_price");
                                            String regular_price = jsonObject2.getString("regular_price");
                                            String product_image = jsonObject2.getString("product_image");
                                            String product_range = jsonObject2.getString("product_range");
                                            String product_description = jsonObject2.getString("product_description");
                                            String bullet_points = jsonObject2.getString("bullet_points");
                                            String overall_review = jsonObject2.getString("overall_review");
                                            String sku_code = jsonObject2.getString("sku_code");
                                            // org.json's getString returns the text "null" for a
                                            // JSON null, so that text is mapped to an empty SKU
                                            // here.
                                            if (sku_code.equals("null")) {
                                                sku_code = "";
                                            }
                                            JSONArray gallery = jsonObject2.getJSONArray("gallery");
                                            ArrayList<String> list = new ArrayList<>();
                                            for (int j = 0; j < gallery.length(); j++) {
                                                JSONObject gallery_obj = gallery.getJSONObject(j);
                                                String product_gallery = gallery_obj.getString("product_gallery");
                                                list.add(product_gallery);
                                            }
                                            String deal_end = jsonObject2.getString("deal_end");
                                            // This constructor takes no wish-list value. The page
                                            // reply is not read for is_wish_list, while the first
                                            // load is.
                                            TopSelling topSelling = new TopSelling(id, name, selling_price, product_image, product_description, regular_price,
                                                    sku_code, list, product_range, deal_end, bullet_points, overall_review, "null", 1);
                                            topSellingList.add(topSelling);
                                        }
                                        // An empty page means no further products, so the
                                        // load_more button appears, and a tap on it opens
                                        // GirdActivity through onClick. Any non-empty page hides
                                        // the button again.
                                        if (gird_view.length() == 0) {
                                            load_more.setVisibility(View.VISIBLE);
                                        } else {
                                            load_more.setVisibility(View.GONE);
                                        }
                                        // The whole list is redrawn because the range of appended
                                        // items is not reported separately.
                                        topSellingAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        // Products parsed before the failing entry stay in the
                                        // list, but the load_more toggle and the adapter notice
                                        // above are skipped.
                                        e.printStackTrace();
                                    }

                                }

                            } catch (JSONException e) {
                                // Reached when the reply is not JSON or has no integer status. By
                                // this point the placeholder has already been removed and
                                // reported.
                                e.printStackTrace();
                                showSnackBar("Something went wrong");
                            }

                        }
                    }

                    @Override
                    public void onFailed(int req_code) {
                        // The placeholder goes, and the next scroll to the bottom asks for this
                        // page again. Without a placeholder, a pull-to-refresh has reset the pages.
                        if (topSellingList.remove(null)) {
                            // After the removal, the size equals the placeholder's old index. For
                            // example, if page 2 fails, page goes back to 1, so the next loadMore
                            // asks for page 2 again.
                            topSellingAdapter.notifyItemRemoved(topSellingList.size());
                            page--;
                        }
                        isLoading = false;
                        // Connectivity is checked after the failure only to choose between the two
                        // messages; nothing is retried automatically.
                        if (ConnectionDetector.isConnected(mContext)) {
                            showSnackBar("Something went wrong");
                        } else {
                            showSnackBar("No internet connection");
                        }

                    }
                });
                executor.execute();
            }
        }, 2000);

    }

    /**
     * Looks up, through mView, every view that the other methods use, so it must run after
     * onCreateView and before anything else touches those fields.
     */
    private void bindViews() {
        video_home_top_banner = mView.findViewById(R.id.video_home_top_banner);
        txt_bottom_title = mView.findViewById(R.id.txt_bottom_title);
        btn_view_all_case = mView.findViewById(R.id.btn_view_all_case);
        pagerSliderRecyclerView = mView.findViewById(R.id.pagerSliderRecyclerView);
        txt_marquee = mView.findViewById(R.id.txt_marquee);
        home_top_banner = mView.findViewById(R.id.home_top_banner);
        loop_frag_container = mView.findViewById(R.id.loop_frag_container);
        top_selling_recycler = mView.findViewById(R.id.top_selling_recycler);
        refresh_layout = mView.findViewById(R.id.home_refresh);
        btn_donate_now = mView.findViewById(R.id.btn_donate_now);
        viewPager = mView.findViewById(R.id.viewPager);
        viewPager_1 = mView.findViewById(R.id.viewPager_1);
        categories_recycler = mView.findViewById(R.id.categories_recycler);
        loader_layout = mView.findViewById(R.id.loader_layout);
        ad_layout = mView.findViewById(R.id.ad_layout);
        close_ad = mView.findViewById(R.id.close_ad);
        ad_image_ = mView.findViewById(R.id.ad_image_);
        load_more = mView.findViewById(R.id.load_more);
        frag_container = mView.findViewById(R.id.frag_container);
        banner_01 = mView.findViewById(R.id.banner_01);
        banner_recycler_view = mView.findViewById(R.id.banner_recycler_view);
        scroller = mView.findViewById(R.id.myScroll);
        btn_scrollToTop = mView.findViewById(R.id.btn_scrollToTop);
        top_cate_card = mView.findViewById(R.id.top_cate_card);
        bottom_cate_card = mView.findViewById(R.id.bottom_cate_card);
        shop_by_categories = mView.findViewById(R.id.shop_by_categories);
    }

    /**
     * Only these four views go through onClick. shop_by_categories and btn_donate_now get their
     * own lambdas elsewhere.
     */
    private void clickListeners() {
        close_ad.setOnClickListener(this);
        load_more.setOnClickListener(this);
        banner_01.setOnClickListener(this);
        btn_scrollToTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_ad:
                ad_layout.setVisibility(View.GONE);
                break;
            case R.id.load_more:
                startActivity(new Intent(mContext, GirdActivity.class));
                break;
            case R.id.banner_01:
                // cat_id and cat_name stay empty until the slider reply has read home_banner, so a
                // tap before then saves empty values.
                AppData.Save(mContext, "CAT_ID", cat_id);
                AppData.Save(mContext, "CAT_NAME", cat_name);
                startActivity(new Intent(mContext, SubCategory.class));
                break;
            case R.id.btn_scrollToTop:
                // "scrollY" names the View property, so the animator calls setScrollY on each
                // frame and moves the scroller from its current offset to 0 over 3 s.
                ObjectAnimator anim = ObjectAnimator.ofInt(scroller, "scrollY", 0);
                anim.setDuration(3000).start();
                break;
        }
    }

    /**
     * Requests the page whose number is in page (1 on the first load and after a refresh). A reply
     * with integer status 200 fills the banner rows, the home banner, the first products and the
     * ad, in that order. For each non-empty product result it creates a new TopSellingAdapter over
     * the shared topSellingList, which loadMore later appends to.
     */
    private void getSliderImages() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> map = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));

        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        // TRUE here, where paging passes FALSE: only the initial loads use the executor's progress
        // display.
        executor.isProgressDialogShow(TRUE);
        executor.setRequestParam(map);
        executor.setUrl(METHOD_SHOW_SLIDER_IMAGES + page);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int req_code, int status_code, String response) {
                // A reply that comes after Home has left is dropped: after a rotation its
                // activity is destroyed, and Glide refuses to load for it.
                if (req_code == REQUEST_CODE && isAdded()) {
                    // Same posted refresh check as in the paging reply: it either stops the
                    // indicator or reports that the device is offline.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refresh_layout.isRefreshing()) {
                                if (!ConnectionDetector.isConnected(mContext)) {
                                    showSnackBar(getString(R.string.no_internet_connection));
                                } else {
                                    refresh_layout.setRefreshing(FALSE);
                                }
                            }
                        }
                    }, 10);
                    // Logs the whole reply text under the tag RESPONSE.
                    Log.d("RESPONSE", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {

                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                JSONArray slider = jsonObject1.getJSONArray("slider");
                                // banner is an array of arrays, and each inner array becomes one
                                // row of BannerModel in bannerRows. For example, [[a, b], [c]]
                                // gives two rows: one with two banners and one with one.
                                JSONArray banner = jsonObject1.getJSONArray("banner");
                                ArrayList<ArrayList<BannerModel>> bannerRows = new ArrayList<>();
                                for (int j = 0; j < banner.length(); j++) {
                                    ArrayList<BannerModel> datumList = new ArrayList<>();
                                    JSONArray jsonArray = banner.getJSONArray(j);
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject object = jsonArray.getJSONObject(k);
                                        String categoryId = object.getString("category_id");
                                        String bannerImage = object.getString("slider_image");
                                        String categoryName = object.getString("category_name");
                                        BannerModel bannerModel = new BannerModel(categoryId, bannerImage, categoryName);
                                        datumList.add(bannerModel);
                                    }
                                    bannerRows.add(datumList);
                                }
                                JSONArray home_banner = jsonObject1.getJSONArray("home_banner");
                                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                                // Only index 0 of home_banner is read. An empty array throws
                                // JSONException here, which the inner catch handles, and the
                                // banner rows, products and ad that follow are then not shown.
                                for (int k = 0; k < 1; k++) {
                                    JSONObject object = home_banner.getJSONObject(k);
                                    cat_id = object.getString("category_id");
                                    String cat_im = object.getString("slider_image");
                                    cat_name = object.getString("category_name");
                                    // The same progress drawable serves as the placeholder for
                                    // this banner and for the ad image below: a grey ring with a
                                    // stroke width of 3 and a center radius of 20.
                                    circularProgressDrawable.setStrokeWidth(3);
                                    circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                                    circularProgressDrawable.setCenterRadius(20);
                                    circularProgressDrawable.start();
                                    Glide
                                            .with(mContext)
                                            .load(cat_im)
                                            .centerInside()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(circularProgressDrawable)
                                            .into(banner_01);

                                }
                                BannerAdapter bannerAdapter = new BannerAdapter(mContext, mActivity, bannerRows);
                                banner_recycler_view.setAdapter(bannerAdapter);
                                // A vertical list, one entry per banner row. Its nested scrolling
                                // is switched off so that the outer scroller moves it.
                                banner_recycler_view.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, FALSE));
                                bannerAdapter.notifyDataSetChanged();
                                banner_recycler_view.setNestedScrollingEnabled(false);

                                // Parsed the same way as a loadMore page, but here is_wish_list is
                                // also read as an int. getInt throws if the key is missing, and
                                // that ends the product loop.
                                JSONArray gird_view = jsonObject1.getJSONArray("gird_view");
                                for (int j = 0; j < gird_view.length(); j++) {
                                    JSONObject obj = gird_view.getJSONObject(j);
                                    JSONObject jsonObject2 = obj.getJSONObject("product_detials");
                                    String id = jsonObject2.getString("id");
                                    String name = jsonObject2.getString("name");
                                    String product_range = jsonObject2.getString("product_range");
                                    String selling_price = jsonObject2.getString("selling_price");
                                    String regular_price = jsonObject2.getString("regular_price");
                                    String product_image = jsonObject2.getString("product_image");
                                    String product_description = jsonObject2.getString("product_description");
                                    String overall_review = jsonObject2.getString("overall_review");
                                    String bullet_points = jsonObject2.getString("bullet_points");
                                    int is_wish_list = jsonObject2.getInt("is_wish_list");
                                    String sku_code = jsonObject2.getString("sku_code");
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }
                                    JSONArray gallery = jsonObject2.getJSONArray("gallery");
                                    ArrayList<String> list = new ArrayList<>();
                                    for (int k = 0; k < gallery.length(); k++) {
                                        JSONObject gallery_obj = gallery.getJSONObject(k);
                                        String product_gallery = gallery_obj.getString("product_gallery");
                                        list.add(product_gallery);
                                    }
                                    String deal_end = jsonObject2.getString("deal_end");
                                    TopSelling topSelling = new TopSelling(id, name, selling_price, product_image, product_description,
                                            regular_price, sku_code, list, product_range, deal_end, bullet_points, overall_review, "null"
                                            , 1, is_wish_list);
                                    topSellingList.add(topSelling);
                                }
                                // With no products, no adapter is created and load_more is hidden;
                                // loadMore then stays off, because the scroll listener requires a
                                // non-empty list. Otherwise a fresh adapter is bound over the
                                // shared list, which also receives loader_layout.
                                if (topSellingList.size() == 0) {
                                    load_more.setVisibility(View.GONE);
                                } else {
                                    topSellingAdapter = new TopSellingAdapter(topSellingList, mContext, loader_layout, mActivity);
                                    top_selling_recycler.setAdapter(topSellingAdapter);
                                    top_selling_recycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, FALSE));
                                    topSellingAdapter.notifyDataSetChanged();
                                    top_selling_recycler.setNestedScrollingEnabled(false);
                                }

                                /*****************           Ads                 *****************/

                                JSONArray ads = jsonObject1.getJSONArray("ads");
                                // Only the first ad is read. An empty ads array throws
                                // JSONException, which the catch below handles, after the products
                                // are already shown.
                                JSONObject ads_obj = ads.getJSONObject(0);
                                String ads_image = ads_obj.getString("ads_image");
                                // Shown once: the stored SHOW_AD flag must be "1", and it is set
                                // to "0" immediately. Later loads and refreshes skip the ad until
                                // something else stores "1" again.
                                if (AppData.getString(mContext, "SHOW_AD").equals("1")) {
                                    ad_layout.setVisibility(View.VISIBLE);
                                    AppData.Save(mContext,"SHOW_AD","0");
                                    Glide
                                            .with(mContext)
                                            .load(ads_image)
                                            .centerInside()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(circularProgressDrawable)
                                            .into(ad_image_);

                                    // The ad hides itself 10 s after it appears, unless close_ad
                                    // has already hidden it through onClick.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ad_layout.setVisibility(View.GONE);
                                        }
                                    },10000);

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
            public void onFailed(int req_code) {
                // Only shows a message; the sections keep whatever they showed before.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();

    }

    /**
     * Fills categories_recycler from the category URL, turning each entry's name, id and image
     * into a SliderModel laid out in a three-column staggered grid. getHomeData fills the same
     * recycler from its parent categories, so whichever reply is applied later is what the user
     * sees.
     */
    private void getCategories() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> map = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));

        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        executor.setRequestParam(map);
        executor.isProgressDialogShow(TRUE);
        executor.setUrl(METHOD_CATEGORY);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int req_code, int status_code, String response) {
                // Same posted refresh check as the other replies; it runs 10 ms after this
                // callback.
                if (req_code == REQUEST_CODE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refresh_layout.isRefreshing()) {
                                if (!ConnectionDetector.isConnected(mContext)) {
                                    showSnackBar(getString(R.string.no_internet_connection));
                                } else {
                                    refresh_layout.setRefreshing(FALSE);
                                }
                            }
                        }
                    }, 10);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                ArrayList<SliderModel> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SliderModel sliderModel = new SliderModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String name = object.getString("name");
                                    // optString returns an empty id when the key is missing, while
                                    // getString would throw; name and category_image are still
                                    // required.
                                    String id = object.optString("id");
                                    String category_image = object.getString("category_image");
                                    sliderModel.setTitle(name);
                                    sliderModel.setId(id);
                                    sliderModel.setImage(category_image);
                                    list.add(sliderModel);
                                }
                                CatAdapter catAdapter = new CatAdapter(list, mContext, mActivity);
                                categories_recycler.setAdapter(catAdapter);
                                // Three columns, laid out top to bottom, with each item taking its
                                // own height.
                                categories_recycler.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
                                catAdapter.notifyDataSetChanged();
                                categories_recycler.setNestedScrollingEnabled(false);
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
            public void onFailed(int req_code) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }

            }
        });
        executor.execute();
    }

    /**
     * Requests the home layout. A reply whose status text is "success" is mapped to HomeData and
     * shows or hides each optional section according to its status flag or its list. It then adds
     * one child fragment per loop section and builds the two auto-advancing pagers from the raw
     * JSON. The loop sections use this fragment's child fragment manager.
     */
    private void getHomeData() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> map = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));

        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmdFactory.getHeader());
        executor.setRequestParam(map);
        executor.isProgressDialogShow(TRUE);
        executor.setUrl(METHOD_HOME_DATA);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int req_code, int status_code, String response) {
                // A reply that comes after Home has left (another tab) is dropped: its sections
                // need this fragment's child fragment manager.
                if (req_code == REQUEST_CODE && isAdded()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refresh_layout.isRefreshing()) {
                                if (!ConnectionDetector.isConnected(mContext)) {
                                    showSnackBar(getString(R.string.no_internet_connection));
                                } else {
                                    refresh_layout.setRefreshing(FALSE);
                                }
                            }
                        }
                    }, 10);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Here status is read as a string and must equal "success", while the
                        // other replies check for the integer 200. Any other value leaves every
                        // section as it was.
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto HomeData, so the getters below read
                            // the same data that the raw JSONObject reads further down.
                            HomeData homeData = gson.fromJson(String.valueOf(jsonObject), HomeData.class);
                            // A null or empty text_line hides the marquee. Otherwise it scrolls on
                            // a single line, and it moves only while selected; a repeat limit of
                            // -1 keeps it scrolling without end.
                            if (homeData.getData().getText_line() != null && !homeData.getData().getText_line().isEmpty()) {
                                txt_marquee.setVisibility(View.VISIBLE);
                                txt_marquee.setText(homeData.getData().getText_line());
                                txt_marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                txt_marquee.setMarqueeRepeatLimit(-1);
                                txt_marquee.setSingleLine(true);
                                txt_marquee.setSelected(true);
                            } else {
                                txt_marquee.setVisibility(View.GONE);
                            }

                            // A status of 0 shows the top category strip in a horizontal list; any
                            // other value hides its whole card.
                            if (homeData.getData().getTopCategoryStatus() == 0) {
                                NewHomeTopCateAdapter newHomeTopCateAdaper = new NewHomeTopCateAdapter(homeData.getData().getTopCategory(), mContext, mActivity);
                                top_home_cate_recyclerview.setAdapter(newHomeTopCateAdaper);
                                top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                newHomeTopCateAdaper.notifyDataSetChanged();
                                top_cate_card.setVisibility(View.VISIBLE);
                            } else {
                                top_cate_card.setVisibility(View.GONE);
                            }
                            // Same rule for the bottom banner strip: a status of 0 shows
                            // bottom_cate_card, and any other value hides it.
                            if (homeData.getData().getBottomBannerCategoryStatus() == 0) {
                                HomeTopCateAdapter homeTopCateAdapter = new HomeTopCateAdapter(homeData.getData().getBottomBannerCategory(), mContext, mActivity);
                                top_home_cate_recyclerview_1.setAdapter(homeTopCateAdapter);
                                top_home_cate_recyclerview_1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                homeTopCateAdapter.notifyDataSetChanged();
                                bottom_cate_card.setVisibility(View.VISIBLE);
                            } else {
                                bottom_cate_card.setVisibility(View.GONE);
                            }

                            // The page slider shows in a three-column staggered grid whenever its
                            // list has entries, and it is hidden when the list is empty.
                            if (!homeData.getData().getPageSlider().isEmpty()) {
                                PagerSliderAdapter pagerSliderAdapter = new PagerSliderAdapter(homeData.getData().getPageSlider(), mContext, mActivity);
                                pagerSliderRecyclerView.setAdapter(pagerSliderAdapter);
                                pagerSliderRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
                                pagerSliderAdapter.notifyDataSetChanged();
                                pagerSliderRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                pagerSliderRecyclerView.setVisibility(View.GONE);
                            }

                            // A status of 0 shows the parent categories; the list index i fetches
                            // each entry three times, once each for name, id and image.
                            if (homeData.getData().getParentCategoryStatus() == 0) {
                                ArrayList<SliderModel> list = new ArrayList<>();
                                for (int i = 0; i < homeData.getData().getParentCategory().size(); i++) {
                                    SliderModel sliderModel = new SliderModel();
                                    sliderModel.setTitle(homeData.getData().getParentCategory().get(i).getName());
                                    // The id is turned into text with toString because SliderModel
                                    // takes string ids.
                                    sliderModel.setId(homeData.getData().getParentCategory().get(i).getId().toString());
                                    sliderModel.setImage(homeData.getData().getParentCategory().get(i).getCategoryImage());
                                    list.add(sliderModel);
                                }
                                CatAdapter catAdapter = new CatAdapter(list, mContext, mActivity);
                                categories_recycler.setAdapter(catAdapter);
                                categories_recycler.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
                                catAdapter.notifyDataSetChanged();
                                categories_recycler.setNestedScrollingEnabled(false);
                                categories_recycler.setVisibility(View.VISIBLE);
                            } else {
                                categories_recycler.setVisibility(View.GONE);
                            }

                            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                            circularProgressDrawable.setStrokeWidth(3);
                            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                            circularProgressDrawable.setCenterRadius(20);
                            circularProgressDrawable.start();

                            // Each loop section becomes a HomeDataFragment added to
                            // loop_frag_container, and all of them are committed in one
                            // transaction. An empty loop list adds nothing, and the refresh
                            // handler empties the container's views before a reload.
                            if (homeData.getData().getLoopData().size() != 0) {
                                FragmentTransaction frag = getChildFragmentManager().beginTransaction();
                                for (HomeData.LoopDatum datum : homeData.getData().getLoopData()) {
                                    frag.add(R.id.loop_frag_container, new HomeDataFragment(datum));
                                }
                                frag.commit();
                            }

                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            // The pagers read their slides from the raw JSON rather than from
                            // HomeData.
                            JSONArray slider = jsonObject1.getJSONArray("home_slider");

                            int width = getScreenWidth();
                            // Both pagers share these layout params: the full screen width, and
                            // half of it plus 100 px in height. For example, a width of 1080 gives
                            // 1080 × 640.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 2 + 100);
                            viewPager_1.setLayoutParams(layoutParams);

                            DotsIndicator dotsIndicator = mView.findViewById(R.id.indicator_1);
                            NewHomeSliderAdapter sliderAdapter = new NewHomeSliderAdapter(slider, mContext);
                            viewPager_1.setAdapter(sliderAdapter);
                            // The dots indicator follows viewPager_1 and marks the current slide.
                            dotsIndicator.attachViewPager(viewPager_1);

                            final Handler handler = new Handler();
                            final Runnable Update = new Runnable() {
                                public void run() {
                                    // Wrap-around: with 3 slides the ticks select 0, 1 and 2, then
                                    // the counter reaches 3 and is reset, so the next tick selects
                                    // 0 again. The first tick selects slide 0, which is already
                                    // showing.
                                    if (currentPage_1 == slider.length()) {
                                        currentPage_1 = 0;
                                    }
                                    viewPager_1.setCurrentItem(currentPage_1++, true);
                                }
                            };
                            // TimerTask runs on the Timer's own thread, so page changes are posted
                            // through a Handler created on this callback's thread rather than made
                            // directly. The first tick fires after 5 s, then every 5 s.
                            // A reload replaces the timer of the previous load.
                            if (swipeTimer != null) swipeTimer.cancel();
                            swipeTimer = new Timer();
                            swipeTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(Update);
                                }
                            }, 5000, 5000);

                            JSONArray bottom_slider = jsonObject1.getJSONArray("bottom_slider");
                            String bottom_slider_title = jsonObject1.getString("bottom_slider_title");
                            String bottom_slider_button_title = jsonObject1.getString("bottom_slider_button_title");

                            // The section title and the button label come straight from the reply.
                            txt_bottom_title.setText(bottom_slider_title);
                            btn_view_all_case.setText(bottom_slider_button_title);

                            // Reuses the params built above, so both pagers have the same size.
                            viewPager.setLayoutParams(layoutParams);

                            DotsIndicator dotsIndicator_1 = mView.findViewById(R.id.indicator);
                            NewHomeSliderAdapter sliderAdapter_1 = new NewHomeSliderAdapter(bottom_slider, mContext);
                            viewPager.setAdapter(sliderAdapter_1);
                            dotsIndicator_1.attachViewPager(viewPager);

                            final Handler handler_1 = new Handler();
                            final Runnable Update_1 = new Runnable() {
                                public void run() {
                                    // The bottom pager wraps the same way, using currentPage,
                                    // which the refresh handler resets to 0.
                                    if (currentPage == bottom_slider.length()) {
                                        currentPage = 0;
                                    }
                                    viewPager.setCurrentItem(currentPage++, true);
                                    // The listener is set again on every tick, so btn_donate_now
                                    // gets no action from this code until the first tick at 5 s. A
                                    // tap reads the slide showing at that moment and opens
                                    // ProductDetails with that slide's product_id as a string
                                    // extra; a slide without product_id makes the tap throw a
                                    // RuntimeException.
                                    btn_donate_now.setOnClickListener(v -> {
                                        try {
                                            startActivity(new Intent(mContext, ProductDetails.class).putExtra("id", String.valueOf(bottom_slider.getJSONObject(viewPager.getCurrentItem()).getInt("product_id"))));
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    });
                                }
                            };
                            if (swipeTimer_1 != null) swipeTimer_1.cancel();
                            swipeTimer_1 = new Timer();
                            // Scheduled the same way as the top pager: 5 s before the first tick,
                            // then every 5 s, with each tick posted through handler_1.
                            swipeTimer_1.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler_1.post(Update_1);
                                }
                            }, 5000, 5000);
                            // After a successful load, the scroller returns to the top over 1 s.
                            ObjectAnimator anim = ObjectAnimator.ofInt(scroller, "scrollY", 0);
                            anim.setDuration(1000).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Logs only the exception's message, under the tag ERROR_JSON, and then
                        // shows the generic message.
                        Log.e("ERROR_JSON", e.getLocalizedMessage());
                        showSnackBar("Something went wrong");
                    }
                }

            }

            @Override
            public void onFailed(int req_code) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

    /**
     * Width in pixels of the default display, taken from WindowManager. Display.getSize reports
     * the area available to the app, so it can be smaller than the physical screen. mActivity must
     * be set when this is called.
     */
    int getScreenWidth() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
