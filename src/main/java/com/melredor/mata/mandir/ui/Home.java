/*
 * Runs the app's home screen. On creation it binds views, shows the cart count from the local
 * database and registers for push messages. It may raise a forced-update dialog. It then sends two
 * POST requests, and their handlers fill the slider, the banners, the first product page, the ad,
 * the category rows, the top banner and the section fragments. More product pages load when the
 * scroll view reaches its bottom: loadMore appends a null placeholder, requests the next page and
 * swaps the placeholder for the products. Pull-to-refresh resets page, currentPage and
 * topSellingList, then repeats both requests.
 */
package com.melredor.mata.mandir.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.BannerAdapter;
import com.melredor.mata.mandir.controllers.adapters.CatAdapter;
import com.melredor.mata.mandir.controllers.adapters.HomeTopCateAdapter;
import com.melredor.mata.mandir.controllers.adapters.NewHomeTopCateAdapter;
import com.melredor.mata.mandir.controllers.adapters.SliderAdapter;
import com.melredor.mata.mandir.controllers.adapters.TopSellingAdapter;
import com.melredor.mata.mandir.data_model.BannerModel;
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.HomeDataFragment;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.util.MyFirebaseMessagingService;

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
 * One onClick serves every view registered in clickListeners and routes by view id. Implementing
 * Constants lets that interface's constants be used here without qualification.
 */
public class Home extends BaseActivity implements View.OnClickListener, Constants {
    // Slider
    ViewPager viewPager;
    final long DELAY_MS = 3000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 50000; // time in milliseconds between successive task executions.
    DataBaseHelper dataBaseHelper;
    /**
     * Read from the launch intent's "cart" extra. A value of 1 opens BookingDetails straight away
     * in onCreate.
     */
    private int cart = 0;
    ImageView home_top_banner, ad_image_;
    VideoView video_home_top_banner;
    private String TAG = "Home class";
    private int clear_list = 0;
    private int addFreg = 0;
    ImageView close_ad;
    /**
     * Page number appended to the slider URL. It starts at 1 for the first request. loadMore
     * raises it before each further request and lowers it again when that request fails.
     * Pull-to-refresh sets it back to 1.
     */
    private int page = 1;
    RelativeLayout ad_layout;
    /**
     * Category of the home banner from the last slider response, saved when banner_01 is tapped.
     * Both stay empty strings until a slider response has set them.
     */
    private String cat_name = "", cat_id = "";
    private Button load_more;
    // Categories
    RecyclerView categories_recycler, top_selling_recycler;
    //Layouts
    TextView cart_badge;
    LinearLayout frag_container, loader_layout, search_layout, loop_frag_container;
    FrameLayout home_cart_icon;
    SwipeRefreshLayout refresh_layout;
    private Button btn_scrollToTop;
    ImageView banner_01, home_whatsapp_img;
    RecyclerView banner_recycler_view;
    NestedScrollView scroller;
    CardView top_cate_card, bottom_cate_card;
    RecyclerView top_home_cate_recyclerview, top_home_cate_recyclerview_1;
    /**
     * Player handed over in the top video's onPrepared callback; it is used only to make the video
     * loop.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Rows shown by topSellingAdapter. getSliderImages fills the first page and loadMore appends
     * later pages. While a page is pending, the list ends with one null placeholder.
     * contains(null) is how loadMore tells whether a refresh has wiped the list in the meantime.
     */
    ArrayList<TopSelling> topSellingList = new ArrayList<>();
    TopSellingAdapter topSellingAdapter;
    /**
     * True from a bottom-of-scroll trigger until that page's result has been handled, so reaching
     * the bottom again does not queue a second request.
     */
    boolean isLoading = false;
    /**
     * Index of the next slider page the timer will show. It wraps to 0 once it equals the slide
     * count, and pull-to-refresh resets it to 0.
     */
    private int currentPage = 0;
    /** Turns the slider; the next slider response and onDestroy cancel it. */
    private Timer swipeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);


        // bindViews must run before clickListeners and the rest of onCreate, because both read the
        // view fields it fills.
        bindViews();
        clickListeners();

        // Asks for the notification permission, with request code 1, whenever it is currently
        // denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(Home.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }

        // onResume repeats this call with the same drawer layout id each time the screen comes
        // back.
        bindNavigationViews(R.id.home_drawer);

        // The database is opened only long enough to read the cart count and is closed again
        // below. onResume repeats the same open, read, close order.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();

        final int totalCartItems = dataBaseHelper.getTotalCartItems();
        // A count of 0 hides the badge. Otherwise the badge keeps the visibility the layout gives
        // it. The text is set in both cases.
        if (totalCartItems == 0) {
            cart_badge.setVisibility(View.GONE);
        }

        cart_badge.setText("" + totalCartItems);
        dataBaseHelper.close();

        // A caller can pass "cart" = 1 to land on Home and go straight on to BookingDetails, which
        // leaves Home beneath it in the back stack.
        cart = getIntent().getIntExtra("cart", 0);
        if (cart == 1) {
            startActivity(new Intent(mContext, BookingDetails.class));
        }

        // Firebase is initialized before the messaging instance is used. The token is saved under
        // DEVICE_ID in AppData, the key each request here reads when it builds its parameters. The
        // app also subscribes to the "bannaji_updates" topic, and the success listener does
        // nothing.
        FirebaseApp.initializeApp(mContext);
        String token = MyFirebaseMessagingService.getToken_2(getApplicationContext());
        FirebaseMessaging.getInstance().subscribeToTopic("bannaji_updates")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                });
        Log.d("FCM_TOKEN", "Token:  " + token);
        AppData.Save(getApplicationContext(), "DEVICE_ID", token);

        // The forced-update check needs the stored flag to be set and the stored NEW_VERSION_CODE
        // to parse to a float above 1.8. For example, "1.9" shows the dialog and "1.8" does not.
        // The dialog cannot be cancelled, and its button opens the store listing for this package
        // name.
        if (AppData.getBoolean(mContext, "ForceUpdate")) {
            if (Float.parseFloat(AppData.getString(mContext, "NEW_VERSION_CODE")) > Float.parseFloat("1.8")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setTitle("Update Available");
                builder.setMessage("Please update your app");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                builder.show();
            }
        }

        // Empties frag_container before the requests start filling the screen.
        frag_container.removeAllViews();

        // The two requests are sent one after the other. The slider response fills the slider,
        // banners, first product page and ad. The home-data response fills the category rows, the
        // top banner and the loop fragments.
        getSliderImages();
        getHomeData();

        // Nested scrolling is turned off on both lists, so the outer NestedScrollView scrolls them
        // as part of the page and receives the scroll changes that drive paging.
        ViewCompat.setNestedScrollingEnabled(top_selling_recycler, false);
        ViewCompat.setNestedScrollingEnabled(categories_recycler, false);

        // Each check asks for its storage permission when it is not yet held: read with request
        // code 3, write with request code 2.
        isReadStoragePermissionGranted();
        isWriteStoragePermissionGranted();

        // Pull-to-refresh waits 200 ms and then checks the connection. When online, it resets
        // paging and the slider index, empties the product list (which also drops a pending
        // placeholder), clears both containers and repeats both requests. When offline, it only
        // shows a snackbar.
        refresh_layout.setOnRefreshListener(() -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ConnectionDetector.isConnected(mContext)) {

                        refresh_layout.setRefreshing(TRUE);
                        page = 1;
                        currentPage = 0;
                        topSellingList.clear();
                        if (topSellingAdapter != null) topSellingAdapter.notifyDataSetChanged();
                        loop_frag_container.removeAllViews();
                        frag_container.removeAllViews();
                        getSliderImages();
                        getHomeData();
                        // The spinner is turned off as soon as the requests have been sent. Each
                        // response handler also turns it off if it is still showing and the device
                        // is online.
                        refresh_layout.setRefreshing(FALSE);

                    } else {
                        showSnackBar("No internet connection.");
                        refresh_layout.setRefreshing(FALSE);
                    }
                }
            }, 200);
        });

        scroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The scroll-to-top button shows only once the page is scrolled more than 4000 px
            // down.
            if (scrollY > 4000) {
                btn_scrollToTop.setVisibility(View.VISIBLE);
            } else {
                btn_scrollToTop.setVisibility(View.GONE);
            }
            // The bottom is reached when scrollY equals the content height minus the viewport
            // height. For example, with content 5000 px tall in an 1800 px viewport, the bottom is
            // at scrollY 3200.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // isLoading stops repeated bottom events from queuing more pages. A page parsed
                // with status 200 or a failed request sets it back to false. Paging needs the
                // adapter, which exists only once the first page has listed products.
                if (!isLoading && !topSellingList.isEmpty()) {
                    loadMore();
                    // The flag is set after loadMore returns. That still happens before any
                    // request is sent, because loadMore only posts its work with a 2000 ms delay.
                    isLoading = true;
                }
            }
        });

        top_home_cate_recyclerview = (RecyclerView) findViewById(R.id.top_home_cate_recyclerview);
        top_home_cate_recyclerview_1 = (RecyclerView) findViewById(R.id.top_home_cate_recyclerview_1);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the front, so the badge reflects items added on
        // other screens. Unlike onCreate, it also makes the badge visible again when the count is
        // above 0.
        super.onResume();
        bindNavigationViews(R.id.home_drawer);
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();

        final int totalCartItems = dataBaseHelper.getTotalCartItems();
        if (totalCartItems == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + totalCartItems);
        }
        dataBaseHelper.close();

        // Same forced-update check as in onCreate. It is repeated on every resume, so the dialog
        // appears again when the user comes back without updating.
        if (AppData.getBoolean(mContext, "ForceUpdate")) {
            if (Float.parseFloat(AppData.getString(mContext, "NEW_VERSION_CODE")) > Float.parseFloat("1.8")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setTitle("Update Available");
                builder.setMessage("Please update your app");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                builder.show();
            }
        }

        // Restarts the top video that onPause paused.
        video_home_top_banner.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the top video while the screen is not in front.
        video_home_top_banner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the slider timer so its thread stops posting page changes once the activity is
        // gone. The field stays null until the first slider response arrives.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    /**
     * Appends a null placeholder and notifies the adapter, then waits 2000 ms before asking for
     * the next page. With 10 products, the placeholder sits at index 10. When the page arrives,
     * the placeholder is removed from index 10 and the new products follow from there.
     * topSellingAdapter must exist; the scroll listener ensures this by calling only when the list
     * is not empty.
     */
    private void loadMore() {
        topSellingList.add(null);
        topSellingAdapter.notifyItemInserted(topSellingList.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pull-to-refresh in the meantime cleared the list and its placeholder: no page.
                if (!topSellingList.contains(null)) {
                    isLoading = false;
                    return;
                }
                // The page number rises before the request, so starting from page 1 the first call
                // asks for page 2. onFailed lowers it again so the same page is retried.
                page++;
                CmdFactory cmdFactory = new CmdFactory(mActivity);
                // The parameters carry the stored access token, the DEVICE_ID token saved in
                // onCreate and the stored ID, the same set the first load sends.
                HashMap<String, String> params = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
                WebServiceExecutor getHome = new WebServiceExecutor(mActivity);
                getHome.setHeader(cmdFactory.getHeader());
                // Unlike the first load, no progress dialog is shown for further pages.
                getHome.isProgressDialogShow(FALSE);
                getHome.setRequestParam(params);
                // Further pages use the slider URL with the page number appended, so page 2 is
                // requested at METHOD_SHOW_SLIDER_IMAGES followed by 2.
                getHome.setUrl(METHOD_SHOW_SLIDER_IMAGES + page);
                getHome.setRequestMethod(POST);
                getHome.setRequestCode(REQUEST_CODE);
                getHome.setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(int requestCode, int responseCode, String response) {
                        if (requestCode == REQUEST_CODE) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Ten milliseconds later, a still-running refresh spinner is
                                    // turned off when online. When offline, a no-connection
                                    // snackbar is shown instead and the spinner keeps running.
                                    if (refresh_layout.isRefreshing()) {
                                        if (!ConnectionDetector.isConnected(mContext)) {
                                            showSnackBar(getString(R.string.no_internet_connection));
                                        } else {
                                            refresh_layout.setRefreshing(FALSE);
                                        }
                                    }
                                }
                            }, 10);
                            // A pull-to-refresh while this page was pending cleared the list and
                            // its placeholder, so the page is dropped.
                            if (!topSellingList.contains(null)) {
                                isLoading = false;
                                return;
                            }
                            try {
                                // The placeholder is the element loadMore added last. After
                                // removal, its old index equals the new size, which is why
                                // scrollPosition is the size.
                                topSellingList.remove(topSellingList.size() - 1);
                                int scrollPosition = topSellingList.size();
                                topSellingAdapter.notifyItemRemoved(scrollPosition);

                                JSONObject jsonObject = new JSONObject(response);
                                // Here the status is read as a number, and only 200 lets the
                                // page's products be added.
                                if (jsonObject.getInt("status") == 200) {
                                    try {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        JSONArray gird_view_jsonArray = dataObj.getJSONArray("gird_view");
                                        for (int i = 0; i < gird_view_jsonArray.length(); ++i) {
                                            // Each grid entry holds its product under
                                            // "product_detials". getString and getInt throw on a
                                            // missing key, and the inner catch then drops the rest
                                            // of this page.
                                            JSONObject object = gird_view_jsonArray.getJSONObject(i).getJSONObject("product_detials");
                                            String product_id = object.getString("id");
                                            String product_name = object.getString("name");
                                            String product_price = object.getString("selling_price");
                                            String product_regular_price = object.getString("regular_price");
                                            String product_image = object.getString("product_image");
                                            String product_range = object.getString("product_range");
                                            String product_description = object.getString("product_description");
                                            String bullet_points = object.getString("bullet_points");
                                            String overall_review = object.getString("overall_review");
                                            String brand_name = object.getString("brand_name");
                                            int shipping_delivery = object.getInt("shipping_delivery");

                                            String sku_code = object.getString("sku_code");
                                            // org.json returns the text "null" for a JSON null
                                            // value, so that text is turned into an empty SKU.
                                            if (sku_code.equals("null"))
                                                sku_code = "";
                                            JSONArray array = object.getJSONArray("gallery");
                                            ArrayList<String> prod_img_list = new ArrayList<>();
                                            for (int j = 0; j < array.length(); ++j) {
                                                prod_img_list.add(array.getJSONObject(j).getString("product_gallery"));
                                            }
                                            String deal_end = object.getString("deal_end");
                                            // This TopSelling constructor takes no wishlist flag,
                                            // unlike the first page, which reads is_wish_list.
                                            TopSelling topSelling = new TopSelling(product_id, product_name, product_price, product_image, product_description, product_regular_price, sku_code, prod_img_list, product_range, deal_end, bullet_points, overall_review, brand_name, shipping_delivery);
                                            topSellingList.add(topSelling);
                                        }
                                        // An empty page is taken as the end of the list and shows
                                        // the load_more button, which opens GirdActivity. Any
                                        // non-empty page hides the button again.
                                        if (gird_view_jsonArray.length() == 0) {
                                            load_more.setVisibility(View.VISIBLE);
                                        } else {
                                            load_more.setVisibility(View.GONE);
                                        }
                                        // Clearing isLoading only after a parsed page lets the
                                        // next bottom event request the page after this one.
                                        topSellingAdapter.notifyDataSetChanged();
                                        isLoading = false;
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
                    public void onFailed(int requestCode) {
                        // The placeholder goes and the same page is asked for on the next bottom.
                        // Without a placeholder, a pull-to-refresh has reset the pages.
                        if (topSellingList.remove(null)) {
                            // The placeholder has just been removed from the end, so its old index
                            // equals the new size.
                            topSellingAdapter.notifyItemRemoved(topSellingList.size());
                            page--;
                        }
                        isLoading = false;
                        // The message depends on connectivity at the moment of failure, not on the
                        // request itself.
                        if (ConnectionDetector.isConnected(mContext)) {
                            showSnackBar("Something went wrong");
                        } else {
                            showSnackBar("No internet connection");
                        }
                    }
                });

                getHome.execute();

            }
        }, 2000);
    }


    /**
     * Looks up every view field the listeners and response handlers use, except the two
     * top-category lists, which onCreate looks up at its end before any home-data response can use
     * them.
     */
    private void bindViews() {
        home_whatsapp_img = (ImageView) findViewById(R.id.home_whatsapp_img);
        video_home_top_banner = (VideoView) findViewById(R.id.video_home_top_banner);
        home_top_banner = (ImageView) findViewById(R.id.home_top_banner);
        loop_frag_container = (LinearLayout) findViewById(R.id.loop_frag_container);
        home_cart_icon = (FrameLayout) findViewById(R.id.home_cart_icon);
        cart_badge = (TextView) findViewById(R.id.cart_badge);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        top_selling_recycler = (RecyclerView) findViewById(R.id.top_selling_recycler);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.home_refresh);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        categories_recycler = (RecyclerView) findViewById(R.id.categories_recycler);
        loader_layout = (LinearLayout) findViewById(R.id.loader_layout);
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        close_ad = (ImageView) findViewById(R.id.close_ad);
        ad_image_ = (ImageView) findViewById(R.id.ad_image_);
        load_more = (Button) findViewById(R.id.load_more);
        frag_container = (LinearLayout) findViewById(R.id.frag_container);
        banner_01 = (ImageView) findViewById(R.id.banner_01);
        banner_recycler_view = (RecyclerView) findViewById(R.id.banner_recycler_view);
        scroller = findViewById(R.id.myScroll);
        btn_scrollToTop = findViewById(R.id.btn_scrollToTop);
        top_cate_card = findViewById(R.id.top_cate_card);
        bottom_cate_card = findViewById(R.id.bottom_cate_card);
    }

    /**
     * Registers this activity as the click handler for each of these views; onClick then tells
     * them apart by id.
     */
    private void clickListeners() {
        home_whatsapp_img.setOnClickListener(this);
        home_cart_icon.setOnClickListener(this);
        search_layout.setOnClickListener(this);
        close_ad.setOnClickListener(this);
        load_more.setOnClickListener(this);
        banner_01.setOnClickListener(this);
        btn_scrollToTop.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise, an exit dialog offers two choices: Exit
        // brings up the device home screen and finishes this activity, and Rate Now opens the
        // store listing for this package.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.home_drawer);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage("Thanks for visiting.");
            alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // An ACTION_MAIN intent with CATEGORY_HOME starts the launcher's home screen.
                    // finish then removes Home, so returning to the app does not land here.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    finish();
                }
            });
            alertDialog.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_01:
                // Saves the home-banner category from the last slider response before SubCategory
                // starts. Before any response has arrived, both values are empty strings.
                AppData.Save(mContext, "CAT_ID", cat_id);
                AppData.Save(mContext, "CAT_NAME", cat_name);
                startActivity(new Intent(mContext, SubCategory.class));
                break;

            case R.id.home_whatsapp_img:
                startActivity(new Intent(mContext, ContactUs.class));
                break;

            case R.id.home_cart_icon:
                startActivity(new Intent(mContext, Cart.class));
                break;

            case R.id.search_layout:
                startActivity(new Intent(mContext, Search.class));
                break;

            case R.id.close_ad:
                ad_layout.setVisibility(View.GONE);
                break;

            case R.id.load_more:
                startActivity(new Intent(mContext, GirdActivity.class));
                break;

            case R.id.btn_scrollToTop:
                // ObjectAnimator drives the scroll view's "scrollY" property to 0 over 3000 ms by
                // calling setScrollY on each animation frame.
                ObjectAnimator anim = ObjectAnimator.ofInt(scroller, "scrollY", 0);
                anim.setDuration(3000).start();
                break;
        }
    }

    /**
     * Sends the first request, with a progress dialog, to the slider URL plus the current page.
     * From one response it fills the slider, banner rows, home banner, first product page and
     * one-time ad. Inside the status-200 block, the parts are read in order. A missing key or
     * empty array throws JSONException, and the inner catch then skips every part after it.
     */
    private void getSliderImages() {
        int REQUEST_FOR_SLIDER_IMAGE = 101;
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // The parameters carry the stored access token, the DEVICE_ID token and the stored ID.
        HashMap<String, String> params = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
        WebServiceExecutor getHome = new WebServiceExecutor(mActivity);
        getHome.setHeader(cmdFactory.getHeader());
        getHome.isProgressDialogShow(TRUE);
        getHome.setRequestParam(params);
        getHome.setUrl(METHOD_SHOW_SLIDER_IMAGES + page);
        getHome.setRequestMethod(POST);
        getHome.setRequestCode(REQUEST_FOR_SLIDER_IMAGE);
        getHome.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_FOR_SLIDER_IMAGE) {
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
                    Log.d("RESPONSE", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 200) {
                            try {
                                // Each part below comes from the "data" object of the response.
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = dataObj.getJSONArray("slider");
                                JSONArray jsonArrayBanner = dataObj.getJSONArray("banner");
                                // "banner" is an array of arrays. Each inner array becomes one
                                // list of BannerModel, and BannerAdapter receives the list of
                                // those lists, one entry per inner array.
                                ArrayList<ArrayList<BannerModel>> model = new ArrayList<>();
                                for (int i = 0; i < jsonArrayBanner.length(); i++) {
                                    ArrayList<BannerModel> modelArrayList = new ArrayList<>();
                                    JSONArray innerJsonArray = jsonArrayBanner.getJSONArray(i);
                                    for (int j = 0; j < innerJsonArray.length(); j++) {
                                        JSONObject object = innerJsonArray.getJSONObject(j);
                                        String id = object.getString("category_id");
                                        String image = object.getString("slider_image");
                                        String name = object.getString("category_name");
                                        modelArrayList.add(new BannerModel(id, image, name));
                                    }
                                    model.add(modelArrayList);
                                }
                                JSONArray home_banner_jsonArray = dataObj.getJSONArray("home_banner");
                                // Only the first home_banner entry is used. An empty array throws
                                // here, so the slider, products and ad are all skipped.
                                JSONObject home_banner_obj = home_banner_jsonArray.getJSONObject(0);
                                cat_id = home_banner_obj.getString("category_id");
                                String home_banner_image = home_banner_obj.getString("slider_image");
                                cat_name = home_banner_obj.getString("category_name");
                                // Spinner drawable used as the Glide placeholder while the banner
                                // loads. The ad image below reuses it.
                                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                                circularProgressDrawable.setStrokeWidth(3);
                                circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                                circularProgressDrawable.setCenterRadius(20f);
                                circularProgressDrawable.start();
                                Glide.with(mContext)
                                        .load(home_banner_image).centerInside()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable)
                                        .into(banner_01);
                                BannerAdapter bannerAdapter = new BannerAdapter(mContext, mActivity, model);
                                banner_recycler_view.setAdapter(bannerAdapter);
                                banner_recycler_view.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, FALSE));
                                bannerAdapter.notifyDataSetChanged();
                                banner_recycler_view.setNestedScrollingEnabled(false);
                                //Slider images
                                ArrayList<SliderModel> models = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    SliderModel model1 = new SliderModel();
                                    model1.setId(object.getString("id"));
                                    model1.setImage(object.getString("slider_image"));
                                    model1.setTitle(object.getString("slider_text"));
                                    models.add(model1);
                                }
                                // The slider models keep the order of the response. A new
                                // SliderAdapter replaces the old one, and the dots indicator is
                                // attached to the pager again.
                                DotsIndicator dotsIndicator = (DotsIndicator) findViewById(R.id.indicator);
                                SliderAdapter adapter = new SliderAdapter(models, mContext);
                                viewPager.setAdapter(adapter);
                                dotsIndicator.attachViewPager(viewPager);
                                final Handler handler = new Handler();
                                // With 3 slides, the timer shows pages 0, 1 and 2. currentPage
                                // then reaches 3, is reset to 0, and page 0 shows again.
                                // currentPage survives across responses, so refresh sets it back
                                // to 0 first.
                                final Runnable Update = () -> {
                                    if (currentPage == models.size()) {
                                        currentPage = 0;
                                    }
                                    viewPager.setCurrentItem(currentPage++, true);
                                };
                                // Each response replaces the timer of the one before it.
                                if (swipeTimer != null) swipeTimer.cancel();
                                swipeTimer = new Timer();
                                // Timer runs its task on its own thread, so the page change is
                                // posted to the Handler created in this callback instead of
                                // touching the pager from the timer thread. The first change comes
                                // after DELAY_MS, then one every PERIOD_MS.
                                swipeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(Update);
                                    }
                                }, DELAY_MS, PERIOD_MS);

                                // First product page. Its items are appended to topSellingList, so
                                // refresh must empty the list before resending; otherwise the
                                // products would appear twice.
                                JSONArray grid_view_array = dataObj.getJSONArray("gird_view");
                                for (int i = 0; i < grid_view_array.length(); i++) {
                                    JSONObject obj = grid_view_array.getJSONObject(i);
                                    JSONObject object = obj.getJSONObject("product_detials");
                                    String product_id = object.getString("id");
                                    String product_name = object.getString("name");
                                    String product_range = object.getString("product_range");
                                    String product_price = object.getString("selling_price");
                                    String product_regular_price = object.getString("regular_price");
                                    String product_image = object.getString("product_image");
                                    String product_description = object.getString("product_description");
                                    String overall_review = object.getString("overall_review");
                                    String brand_name = object.getString("brand_name");
                                    int shipping_delivery = object.getInt("shipping_delivery");
                                    // Only the first page reads is_wish_list and passes it to
                                    // TopSelling.
                                    int wishlist = object.getInt("is_wish_list");
                                    String bullet_points = object.getString("bullet_points");
                                    String sku_code = object.getString("sku_code");
                                    if (sku_code.equals("null"))
                                        sku_code = "";
                                    JSONArray array = object.getJSONArray("gallery");
                                    ArrayList<String> prod_img_list = new ArrayList<>();
                                    for (int j = 0; j < array.length(); ++j) {
                                        prod_img_list.add(array.getJSONObject(j).getString("product_gallery"));
                                    }
                                    String deal_end = object.getString("deal_end");
                                    TopSelling topSelling = new TopSelling(product_id, product_name, product_price, product_image, product_description, product_regular_price, sku_code, prod_img_list, product_range, deal_end, bullet_points, overall_review, brand_name, shipping_delivery, wishlist);
                                    topSellingList.add(topSelling);
                                }

                                // The adapter is created only when products exist. With none,
                                // there is no adapter, and the scroll listener's isEmpty check
                                // keeps loadMore from running.
                                if (topSellingList.size() == 0) {
                                    load_more.setVisibility(View.GONE);
                                } else {
                                    topSellingAdapter = new TopSellingAdapter(topSellingList, mContext, loader_layout, mActivity);
                                    top_selling_recycler.setAdapter(topSellingAdapter);
                                    top_selling_recycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, FALSE));
                                    topSellingAdapter.notifyDataSetChanged();
                                    top_selling_recycler.setNestedScrollingEnabled(false);
                                }
                                JSONArray jsonArray_ = dataObj.getJSONArray("ads");
                                JSONObject object = jsonArray_.getJSONObject(0);
                                String ad_image = object.getString("ads_image");

                                // The ad shows only when SHOW_AD is "1". The flag is set to "0" at
                                // once, so later responses, including refreshes, skip the ad. The
                                // layout hides itself after 10000 ms unless close_ad hides it
                                // sooner.
                                if (AppData.getString(mContext, "SHOW_AD").equals("1")) {
                                    ad_layout.setVisibility(View.VISIBLE);
                                    AppData.Save(getApplicationContext(), "SHOW_AD", "0");
                                    Glide.with(mContext)
                                            .load(ad_image).centerInside()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable)
                                            .into(ad_image_);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ad_layout.setVisibility(View.GONE);
                                        }
                                    }, 10000);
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
            public void onFailed(int requestCode) {
                // A failure only shows a message. Anything already on screen stays as it was.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });

        getHome.execute();
    }

    /**
     * Requests the category list with a progress dialog. It shows the result as a three-column
     * staggered grid in categories_recycler, the same list and layout that getHomeData fills from
     * its parent categories.
     */
    private void getCategories() {
        int REQUEST_FOR_CATEGORY = 101;
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> params = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
        WebServiceExecutor getCategories = new WebServiceExecutor(mActivity);
        getCategories.setHeader(cmdFactory.getHeader());
        getCategories.setRequestParam(params);
        getCategories.isProgressDialogShow(TRUE);
        getCategories.setUrl(METHOD_CATEGORY);
        getCategories.setRequestMethod(POST);
        getCategories.setRequestCode(REQUEST_FOR_CATEGORY);
        getCategories.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_FOR_CATEGORY) {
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
                        if (jsonObject.getInt("status") == 200) {
                            try {
                                // Here "data" is an array of categories, not an object as in the
                                // other responses.
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                ArrayList<SliderModel> categories = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    SliderModel model = new SliderModel();
                                    JSONObject object = dataArray.getJSONObject(i);
                                    model.setTitle(object.getString("name"));
                                    // optString gives an empty id when the key is missing, while
                                    // name and category_image use getString and throw.
                                    model.setId(object.optString("id"));
                                    model.setImage(object.getString("category_image"));
                                    categories.add(model);
                                }
                                CatAdapter catAdapter = new CatAdapter(categories, mContext, mActivity);
                                categories_recycler.setAdapter(catAdapter);
                                // Three columns, laid out vertically.
                                categories_recycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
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
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        getCategories.execute();
    }

    /**
     * Requests the layout data with a progress dialog and maps the response with Gson to HomeData.
     * Each section is shown or hidden by its own status flag, where 0 means shown. Here the status
     * is compared as the text "success", unlike the numeric 200 of the slider response.
     */
    private void getHomeData() {
        int REQUEST_FOR_HOME_DATA = 101;
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> params = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
        WebServiceExecutor getHomeData = new WebServiceExecutor(mActivity);
        getHomeData.setHeader(cmdFactory.getHeader());
        getHomeData.setRequestParam(params);
        getHomeData.isProgressDialogShow(TRUE);
        getHomeData.setUrl(METHOD_HOME_DATA);
        getHomeData.setRequestMethod(POST);
        getHomeData.setRequestCode(REQUEST_FOR_HOME_DATA);
        getHomeData.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_FOR_HOME_DATA) {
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
                        // Only a "success" status touches the sections; any other status leaves
                        // them as they were.
                        if (jsonObject.getString("status").equals("success")) {
                            // Gson maps the response text again, this time into HomeData, whose
                            // getters supply every section below.
                            HomeData homeData = new Gson().fromJson(String.valueOf(jsonObject), HomeData.class);
                            //Get Top Banner Categories
                            if (homeData.getData().getTopCategoryStatus() == 0) {
                                // Top categories go to a horizontal list through
                                // NewHomeTopCateAdapter. A status other than 0 hides their card.
                                NewHomeTopCateAdapter newHomeTopCateAdapter = new NewHomeTopCateAdapter(homeData.getData().getTopCategory(), mContext, mActivity);
                                top_home_cate_recyclerview.setAdapter(newHomeTopCateAdapter);
                                top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                newHomeTopCateAdapter.notifyDataSetChanged();
                                top_cate_card.setVisibility(View.VISIBLE);
                            } else {
                                top_cate_card.setVisibility(View.GONE);
                            }

                            //Get Bottom Banner Categories
                            if (homeData.getData().getBottomBannerCategoryStatus() == 0) {
                                // Bottom banner categories use HomeTopCateAdapter in the second
                                // horizontal list. A status other than 0 hides their card.
                                HomeTopCateAdapter homeTopCateAdapter = new HomeTopCateAdapter(homeData.getData().getBottomBannerCategory(), mContext, mActivity);
                                top_home_cate_recyclerview_1.setAdapter(homeTopCateAdapter);
                                top_home_cate_recyclerview_1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                homeTopCateAdapter.notifyDataSetChanged();
                                bottom_cate_card.setVisibility(View.VISIBLE);
                            } else {
                                bottom_cate_card.setVisibility(View.GONE);
                            }

                            //Get Parent Categories
                            if (homeData.getData().getParentCategoryStatus() == 0) {
                                // Parent categories are copied into SliderModel objects so that
                                // CatAdapter can show them in a three-column grid, the same way as
                                // getCategories does.
                                ArrayList<SliderModel> categories = new ArrayList<>();
                                for (int i = 0; i < homeData.getData().getParentCategory().size(); i++) {
                                    SliderModel model = new SliderModel();
                                    model.setTitle(homeData.getData().getParentCategory().get(i).getName());
                                    model.setId(homeData.getData().getParentCategory().get(i).getId().toString());
                                    model.setImage(homeData.getData().getParentCategory().get(i).getCategoryImage());
                                    categories.add(model);
                                }
                                CatAdapter catAdapter = new CatAdapter(categories, mContext, mActivity);
                                categories_recycler.setAdapter(catAdapter);
                                categories_recycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                                catAdapter.notifyDataSetChanged();
                                categories_recycler.setNestedScrollingEnabled(false);
                                categories_recycler.setVisibility(View.VISIBLE);
                            } else {
                                categories_recycler.setVisibility(View.GONE);
                            }

                            // Spinner drawable used as the Glide placeholder while the top banner
                            // image loads.
                            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                            circularProgressDrawable.setStrokeWidth(3);
                            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                            circularProgressDrawable.setCenterRadius(20f);
                            circularProgressDrawable.start();

                            //Get Top Banner
                            if (homeData.getData().getTopBannerStatus() == 0) {
                                // A top banner of type "Video" plays in the VideoView, and the
                                // player is set to loop once it is prepared. Any other type is
                                // loaded as an image by Glide. Each case hides the view it does
                                // not use.
                                if (homeData.getData().getTopBanner().getType().equals("Video")) {
                                    Uri videoUri = Uri.parse(homeData.getData().getTopBanner().getFile());
                                    video_home_top_banner.setVideoURI(videoUri);
                                    video_home_top_banner.start();
                                    video_home_top_banner.requestFocus();
                                    video_home_top_banner.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        public void onPrepared(MediaPlayer mp) {
                                            mMediaPlayer = mp;
                                            mMediaPlayer.setLooping(true);
                                        }
                                    });
                                    video_home_top_banner.setVisibility(View.VISIBLE);
                                    home_top_banner.setVisibility(View.GONE);
                                } else {
                                    Glide.with(mContext)
                                            .load(homeData.getData().getTopBanner().getFile()).centerInside()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable)
                                            .into(home_top_banner);
                                    video_home_top_banner.setVisibility(View.GONE);
                                    home_top_banner.setVisibility(View.VISIBLE);
                                }
                                // Both views open the banner link in a browser when the link is
                                // not null. With a null link, a tap does nothing.
                                home_top_banner.setOnClickListener(view -> {
                                    if (homeData.getData().getTopBanner().getLink() != null) {
                                        Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
                                        launchbrowser.setData(Uri.parse(homeData.getData().getTopBanner().getLink()));
                                        startActivity(launchbrowser);
                                    }
                                });
                                video_home_top_banner.setOnClickListener(view -> {
                                    if (homeData.getData().getTopBanner().getLink() != null) {
                                        Intent launchbrowser = new Intent(Intent.ACTION_VIEW);
                                        launchbrowser.setData(Uri.parse(homeData.getData().getTopBanner().getLink()));
                                        startActivity(launchbrowser);
                                    }
                                });
                            } else {
                                video_home_top_banner.setVisibility(View.GONE);
                                home_top_banner.setVisibility(View.GONE);
                            }

                            //Get Loop Data
                            if (homeData.getData().getLoopData().size() != 0) {
                                // Each loop entry becomes one HomeDataFragment in
                                // loop_frag_container. All of them are added in a single
                                // transaction that is committed once.
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                for (HomeData.LoopDatum loopDatum : homeData.getData().getLoopData()) {
                                    transaction.add(R.id.loop_frag_container, new HomeDataFragment(loopDatum));
                                }
                                transaction.commit();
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
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        getHomeData.execute();
    }

    /**
     * Returns true when the read storage permission is held. Otherwise it asks for it with request
     * code 3 and returns false without waiting for the answer.
     */
    public boolean isReadStoragePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted1");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked1");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    /**
     * Returns true when the write storage permission is held. Otherwise it asks for it with
     * request code 2 and returns false without waiting for the answer.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted2");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked2");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

}
