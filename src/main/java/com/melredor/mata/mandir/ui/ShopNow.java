/*
 * Lists product categories in a three-column grid below a banner, with an app-bar cart badge and
 * pull-to-refresh. onCreate binds views, loads the banner from the URL saved under "CAT_BANNER",
 * passes the app-bar views to setAppBarData and calls getCategories. A swipe re-fetches after 200
 * ms if the device is online. getCategories posts the stored token, device id and user id, maps
 * each "data" element to a SliderModel and installs a fresh CatAdapter. onResume recounts cart
 * rows in the database to update the badge.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.CatAdapter;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class ShopNow extends BaseActivity {
    RecyclerView shop_now_categories_recycler;
    private SwipeRefreshLayout refresh_layout;
    TextView cart_badge,app_bar_header;
    /**
     * Created in onCreate and created again in each onResume, where it is opened only to read the
     * cart count.
     */
    private DataBaseHelper dataBaseHelper;
    ImageView home_whatsapp_img,banner_cat;
    FrameLayout home_cart_icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_now);
        bindViews();
        dataBaseHelper = new DataBaseHelper(mContext);

        app_bar_header.setText("Shop Now");
        Toolbar toolbar = findViewById(R.id.app_bar_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualified ShopNow.super is needed inside the anonymous listener, where a
                // bare super would refer to the listener's own superclass.
                ShopNow.super.onBackPressed();
            }
        });

        // DiskCacheStrategy.ALL keeps both the original and the resized banner on disk, so later
        // visits can load it from cache.
        Glide.with(mContext).load(AppData.getString(mContext, "CAT_BANNER")).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).into(banner_cat);
        setAppBarData(home_whatsapp_img,home_cart_icon,cart_badge);
        getCategories();
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 200 ms the connection is checked. When online, the spinner stays on and
                // categories are re-fetched; when offline, a snackbar is shown and the spinner
                // stops.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ConnectionDetector.isConnected(mContext))
                        {
                            refresh_layout.setRefreshing(TRUE);
                            getCategories();
                        }
                        else {
                            showSnackBar("No internet connection.");
                            refresh_layout.setRefreshing(FALSE);
                        }
                    }
                },200);
            }
        });
    }
    private void getCategories() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // Token, device id and user id are read from AppData under fixed keys on every call, so a
        // refresh uses the latest stored values.
        HashMap<String, String> params = cmdFactory.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));
        WebServiceExecutor executer = new WebServiceExecutor(mActivity);

        executer.setHeader(cmdFactory.getHeader());
        executer.setRequestParam(params);
        executer.isProgressDialogShow(TRUE);
        executer.setUrl(METHOD_CATEGORY);
        executer.setRequestMethod(POST);
        executer.setRequestCode(REQUEST_CODE);

        executer.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int extra, String response) {
                if (requestCode == REQUEST_CODE) {

                    // Queued on the current thread's Looper, so it runs only after this callback,
                    // including the parsing below, has finished. It stops the spinner only while
                    // connected and otherwise leaves it on with a snackbar.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(refresh_layout.isRefreshing()) {
                                if (!ConnectionDetector.isConnected(mContext)) {
                                    showSnackBar(getString(R.string.no_internet_connection));
                                } else {
                                    refresh_layout.setRefreshing(FALSE);
                                }
                            }
                        }
                    },10);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any status other than 200 does nothing, so the grid keeps whatever
                        // adapter it had.
                        if (jsonObject.getInt("status") == 200) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                ArrayList<SliderModel> slider_items = new ArrayList<>();
                                // "name" and "category_image" are required, since getString throws
                                // and aborts the whole loop without replacing the adapter. "id" is
                                // optional because optString yields "" when it is missing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SliderModel sliderModel = new SliderModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    sliderModel.setTitle(object.getString("name"));
                                    sliderModel.setId(object.optString("id"));
                                    sliderModel.setImage(object.getString("category_image"));
                                    slider_items.add(sliderModel);
                                }

                                // A new adapter is built on every load, replacing the old one
                                // rather than updating it.
                                CatAdapter catAdapter = new CatAdapter(slider_items, mContext, mActivity);
                                shop_now_categories_recycler.setAdapter(catAdapter);
                                shop_now_categories_recycler.setItemAnimator(new DefaultItemAnimator());
                                LinearLayoutManager scrollableHorizontalManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, FALSE);
                                // Three vertical columns; this manager, not the horizontal one
                                // above, is the one installed.
                                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                                shop_now_categories_recycler.setLayoutManager(staggeredGridLayoutManager);
                                catAdapter.notifyDataSetChanged();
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
                // A failed request stops the spinner directly, without the delayed check used on
                // success.
                refresh_layout.setRefreshing(FALSE);
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");

                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executer.execute();
    }
    private void bindViews() {
        shop_now_categories_recycler = findViewById(R.id.shop_now_categories_recycler);
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        refresh_layout = findViewById(R.id.shop_now_refresh);
        banner_cat = findViewById(R.id.banner_cat);
    }

    /**
     * Runs each time the screen returns to the front, so the badge reflects cart changes made
     * elsewhere. A count of 0 hides the badge, while 3 shows "3".
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int total_cart_items = dataBaseHelper.getTotalCartItems();
        if (total_cart_items == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            // Joined with "" so setText gets a String rather than a resource id.
            cart_badge.setText(total_cart_items + "");
        }
        // The helper is opened and closed around this single read.
        dataBaseHelper.close();
    }
}
