/*
 * Shows the subcategories of the category whose id and name are read from AppData, fetched with a
 * POST request to the sub-category endpoint. getCategories sends the request, and its listener
 * parses two arrays from the reply: one fills a vertical list through the inner CatAdapter, the
 * other fills a horizontal strip through SubCatTopCateAdapter. Pull-to-refresh runs getCategories
 * again, and the response and failure callbacks are where the refresh spinner gets turned off.
 * Tapping a list row opens ProductsList with that row's id. onResume redraws the cart badge from
 * the local database.
 */
package com.melredor.mata.mandir.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.SubCatTopCateAdapter;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class SubCategory extends BaseActivity {
    RecyclerView shop_now_categories_recycler;
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    /**
     * no_sub_cat_txt is made visible only when the sub_category array comes back empty.
     */
    TextView cart_badge,app_bar_header,no_sub_cat_txt;
    private DataBaseHelper dataBaseHelper;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Holds the horizontal strip built from the slider_sub_category array of the same response.
     */
    RecyclerView top_home_cate_recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        bindViews();
        // This helper is replaced by a new instance in every onResume, and the database is opened
        // and closed there.
        dataBaseHelper = new DataBaseHelper( mContext );
        app_bar_header.setText( AppData.getString( mContext, "CAT_NAME" ) );

        Toolbar app_bar_toolbar = findViewById( R.id.app_bar_toolbar );
        app_bar_toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        setAppBarData( home_whatsapp_img, home_cart_icon, cart_badge );
        // The first load runs from onCreate, with the progress dialog shown.
        getCategories();
        refresh_layout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                final Handler handler = new Handler( );
                // After 200 ms the connection is checked. When online, the spinner stays on while
                // getCategories runs and the response callback turns it off. When offline, a
                // snackbar is shown and the spinner is turned off at once, so no request is sent.
                handler.postDelayed( new Runnable( ) {
                    @Override
                    public void run() {

                        if (ConnectionDetector.isConnected( mContext )) {
                            refresh_layout.setRefreshing( Constants.TRUE );
                            getCategories( );
                        } else {
                            showSnackBar( "No internet connection." );
                            refresh_layout.setRefreshing( Constants.FALSE );
                        }
                    }
                }, 200 );
            }
        } );
    }



    private void getCategories() {
        CmdFactory cmdFactory = new CmdFactory( mActivity );
        // The request body carries the category id stored under CAT_ID, built into a map by
        // CmdFactory.
        HashMap<String,String> postData = cmdFactory.getCatId(AppData.getString( mContext, "CAT_ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor( mActivity );
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setRequestParam(postData);
        // The progress dialog shows on every call, pull-to-refresh included.
        webServiceExecutor.isProgressDialogShow( true );
        webServiceExecutor.setUrl( METHOD_SUB_CATEGORY );
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String response) {
                // Any other request code is ignored.
                if (requestCode == REQUEST_CODE) {
                    final Handler handler = new Handler();
                    // After 10 ms, a running refresh spinner is turned off when online. When
                    // offline, a snackbar is shown and the spinner is left running.
                    handler.postDelayed( new Runnable( ) {
                        @Override
                        public void run() {
                            if (refresh_layout.isRefreshing()) {
                                if (!ConnectionDetector.isConnected( mContext )) {
                                    showSnackBar( getString( R.string.no_internet_connection ) );
                                }else {
                                    refresh_layout.setRefreshing( Constants.FALSE );
                                }
                            }
                        }
                    }, 10 );

                    try {
                        JSONObject jsonObject = new JSONObject( response );
                        // If status is missing or the response is not JSON, the outer catch shows
                        // "Something went wrong". A status other than 200 leaves the screen as it
                        // was, with no message.
                        int status = jsonObject.getInt( "status" );

                        if (status == 200) {
                            // Errors in the data part are only logged, without a message to the user
                            try {
                                // A missing data object or array, or a missing name or
                                // category_image in any item, stops the rest of this block. So a
                                // failure while reading sub_category also leaves the slider strip
                                // unfilled.
                                JSONObject object = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = object.getJSONArray("sub_category");
                                ArrayList<SliderModel> list = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    SliderModel model = new SliderModel();
                                    JSONObject object2 = jsonArray.getJSONObject(j);
                                    model.setTitle(object2.getString("name"));
                                    // optString gives an empty string when id is absent, while
                                    // name and category_image are required and throw.
                                    model.setId(object2.optString("id"));
                                    model.setImage(object2.getString("category_image"));
                                    list.add(model);
                                }
                            // An empty array hides the list and shows the no-subcategory text in
                            // its place.
                            if (list.size() == 0){
                                shop_now_categories_recycler.setVisibility( View.GONE );
                                no_sub_cat_txt.setVisibility( View.VISIBLE );
                            }else{
                                shop_now_categories_recycler.setVisibility( View.VISIBLE );

                                // A new adapter is built for every response, so a refresh replaces
                                // the whole list instead of appending to it.
                                CatAdapter catAdapter = new CatAdapter(list, mContext, mActivity );
                                shop_now_categories_recycler.setAdapter(catAdapter );
                                shop_now_categories_recycler.setItemAnimator(new DefaultItemAnimator());
                                // A staggered grid with a span count of 1, vertical, lays items
                                // out as a single-column list.
                                shop_now_categories_recycler.setLayoutManager(new StaggeredGridLayoutManager( 1, StaggeredGridLayoutManager.VERTICAL ));
                                catAdapter.notifyDataSetChanged();
                            }

                                List<SliderModel> sliderList = new ArrayList<>();
                                // jsonArray is reused for the second array, which is parsed with
                                // the same field rules as sub_category.
                                jsonArray = object.getJSONArray("slider_sub_category");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SliderModel home_slider_model = new SliderModel();
                                    JSONObject slider_object = jsonArray.getJSONObject(i);
                                    home_slider_model.setTitle(slider_object.getString("name"));
                                    home_slider_model.setId(slider_object.optString("id") );
                                    home_slider_model.setImage(slider_object.getString("category_image"));
                                    sliderList.add(home_slider_model);
                                }

                                SubCatTopCateAdapter homeSliderAdapter = new SubCatTopCateAdapter(sliderList, mContext, mActivity );
                                top_home_cate_recyclerview.setAdapter(homeSliderAdapter);
                                // horizontal, not reversed, so the strip scrolls left to right.
                                top_home_cate_recyclerview.setLayoutManager(new LinearLayoutManager( mContext, LinearLayoutManager.HORIZONTAL, false));
                                homeSliderAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar( "Something went wrong" );
                    }
                }

            }

            @Override
            public void onFailed(int i) {
                // On failure the spinner is turned off at once. The message depends on whether the
                // device is connected at that moment.
                refresh_layout.setRefreshing( Constants.FALSE );
                if (ConnectionDetector.isConnected( mContext )) {
                    showSnackBar( "Something went wrong" );
                }
                else{
                    showSnackBar( "No internet connection" );
                }

            }
        } );
        // The request is sent here, once the header, body, URL, method, code and listener have
        // been set.
        webServiceExecutor.execute( );
    }



    private void bindViews() {
        shop_now_categories_recycler =  findViewById(R.id.sub_cat_categories_recycler);
        home_whatsapp_img = (ImageView)findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = (FrameLayout)findViewById(R.id.app_bar_cart_icon);
        cart_badge = (TextView)findViewById(R.id.app_bar_cart_badge);
        app_bar_header = (TextView)findViewById(R.id.app_bar_header);
        refresh_layout = (SwipeRefreshLayout)findViewById( R.id.sub_cat_refresh );
        no_sub_cat_txt = (TextView)findViewById( R.id.no_sub_cat_txt );
        top_home_cate_recyclerview = (RecyclerView)findViewById(R.id.top_home_cate_recyclerview);
    }



    /**
     * Binds the parsed SliderModel list to rows that each hold an image and a title. It keeps the
     * list passed in rather than a copy made here.
     */
    class  CatAdapter extends RecyclerView.Adapter<CatAdapter.ViewHolder> {
        ArrayList<SliderModel> list;
        Context mContext;
        Activity mActivity;
        CatAdapter(ArrayList<SliderModel> categories, Context context, Activity mActivity) {
            this.list = categories;
            this.mContext = context;
            this.mActivity = mActivity;
        }

        @Override
        public CatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_layout_1, parent, Constants.FALSE);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;

        }

        /**
         * Returns the width in pixels of the default display, read through the WindowManager.
         */
        int getScreenWidth() {
            Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        }

        @Override
        public void onBindViewHolder(CatAdapter.ViewHolder holder, final int position) {
            int width = getScreenWidth();
            // Each image is as wide as the screen and half that width plus 60 px tall, using
            // integer division. For example, a 1080 px screen gives 1080 x 600, and 1081 px also
            // gives a height of 540 + 60 = 600.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( width, (width/2) +60);
            holder.image.setLayoutParams(param);

            holder.name.setText(list.get(position).getTitle());
            // A grey spinning placeholder with a 3 px stroke and a 20 px radius shows while Glide
            // loads the image. start() is needed for it to animate.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter( Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();

            // centerInside scales the image to fit inside the view without cropping.
            // DiskCacheStrategy.ALL caches both the downloaded and the resized versions.
            Glide.with( mContext ).load( list.get(position).getImage() )
                    .centerInside().diskCacheStrategy( DiskCacheStrategy.ALL )
                    .placeholder(circularProgressDrawable)
                    .into( holder.image );

            final String id = list.get( position ).getId();
            final String cat_name = list.get(position).getTitle();

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the item at the position captured when this row was bound
                    // and passes its id as the "id" extra to ProductsList.
                    mContext.startActivity(new Intent(mContext, ProductsList.class).putExtra("id",list.get(position).getId()));
                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            LinearLayout layout;
            ImageView image;

            ViewHolder(View v) {
                super(v);
                // These ids must exist in category_list_layout_1, which onCreateViewHolder
                // inflates.
                name = (TextView) v.findViewById(R.id.testName);
                layout = (LinearLayout) v.findViewById(R.id.layout);
                image = (ImageView) v.findViewById(R.id.testImage);
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database is opened, counted and closed on each resume, so the badge reflects cart
        // changes made on other screens.
        dataBaseHelper = new DataBaseHelper( mContext );
        dataBaseHelper.open();
        int cart_count=dataBaseHelper.getTotalCartItems();
        // A count of zero hides the badge. Otherwise the badge shows the number as text; for
        // example, 3 items shows "3".
        if (cart_count==0){
            cart_badge.setVisibility( View.GONE );
        }else {
            cart_badge.setVisibility( View.VISIBLE );
            cart_badge.setText(""+cart_count);
        }
        dataBaseHelper.close();
    }
}
