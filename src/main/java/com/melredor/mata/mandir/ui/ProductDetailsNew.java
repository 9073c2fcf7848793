/*
 * Shows one item's detail page, found from a token in the launching intent's data URI, and lets
 * the user add it to the local cart, buy or donate at once, post reviews, toggle a wishlist mark
 * and share it. onCreate binds views and listeners, then getProductTokenID turns the token into a
 * product id, stores it in id and calls getData, which fills the page and then starts
 * getRelatedProducts and getUserReviews. The page stays hidden until getData has read every field
 * it needs. Fields such as id, name, price, r_price, image, sku_code and paymentlist are written
 * by those network callbacks and read later by onClick, the cart helpers and the share code, so
 * those buttons depend on getData having run first. Sharing chains getProductID, shareImages,
 * getImageBitmap and getLocalBitmapUri, collecting saved image URIs in imagesList so later shares
 * can reuse them.
 */
package com.melredor.mata.mandir.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.controllers.adapters.AtAdapter;
import com.melredor.mata.mandir.controllers.adapters.DocumentsAdapter;
import com.melredor.mata.mandir.controllers.adapters.MoreAtAdapter;
import com.melredor.mata.mandir.controllers.adapters.NewAtAdapter;
import com.melredor.mata.mandir.controllers.adapters.OtherSpecAdapter;
import com.melredor.mata.mandir.controllers.adapters.OtherSpecBottomAdapter;
import com.melredor.mata.mandir.controllers.adapters.RelatedProductsAdapter;
import com.melredor.mata.mandir.controllers.adapters.ReviewsAdapter;
import com.melredor.mata.mandir.controllers.adapters.SliderAdapter;
import com.melredor.mata.mandir.data_model.ProductDetailsData;
import com.melredor.mata.mandir.data_model.ReviewListModel;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.ImageFragment;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Extends BaseActivity, from which it inherits mContext, mActivity, context, the request constants
 * such as POST, REQUEST_CODE and the METHOD_ endpoints, and helpers like showSnackBar,
 * showDefaultAlert, showDefaultAlertNew and setAppBarData, since none of them is declared or
 * imported here. Most button clicks arrive through onClick below; a few buttons get their own
 * lambdas instead.
 */
public class ProductDetailsNew extends BaseActivity implements View.OnClickListener {

    /**
     * Product values filled by getData and read by the cart, donation and share code. id starts
     * empty and is set by the token lookup; price and r_price hold the selling and regular price
     * as text, and price must parse as a whole number because every cart total uses
     * Integer.parseInt; image is the first gallery URL, stored as the cart thumbnail; r_desc is
     * the raw description placed in shared text.
     */
    private String id = "", name = "", r_desc = "", r_price = "", price = "", image = "", sku_code = "", product_range = "";
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    TextView cart_badge, app_bar_header;
    Toolbar app_bar_toolbar;
    LinearLayout layout_share_whatsapp_01;
    Button buy_now_btn, btn_buy_now;
    TextView d_total_items, d_total_price, d_counter;
    ImageView d_minus_btn, d_plus_btn;
    LinearLayout counter_layout;
    TextView d_item_name, d_item_price, d_item_regular_price, btn_read_now;
    WebView txt_description, d_item_description;
    RecyclerView product_size_recycler;
    TextView d_item_sku_code, d_item_out_of_stock;
    LinearLayout items_layout_counter, loader_layout1, cart_buttons_conatiner, rating_layout,
            txt_requirement_container;
    ImageView p_banner_img, img_pd_top_banner, img_main_image;
    RecyclerView related_products_recyclerView, product_color_recycler, user_review_recyclerView, documents_recyclerView,
            other_specification_recyclerView, other_specification_bottom_recyclerView, more_attribution_recyclerView;
    TextView txt_write_review, txt_load_all_review;
    LinearLayout write_review_layout;
    EditText edit_review_title, edit_review_desc;
    CardView documents_container, donation_button_container_1, donation_button_container_2, progress_container,
            terms_conditions_container, location_container, description_container, more_attribute_container, other_sepec_container,
            gallery_container;
    Button btn_post_review;
    TextView txt_avg_star, txt_total_reviews, txt_no_review, select_size_error;
    TextView txt_5_star_count, txt_4_star_count, txt_3_star_count, txt_2_star_count, txt_1_star_count, txt_related_product,
            txt_last_date, txt_title_2, txt_title_3, txt_need_amt, txt_progress_count, txt_date_time, txt_overall_rating, txt_requirement;
    ProgressBar progress_bar_5_star, progress_bar_4_star, progress_bar_3_star, progress_bar_2_star, progress_bar_1_star, mf_progress_bar;
    AppCompatButton btn_donate_for_support_1, btn_donate_for_support_2, btn_your_cart_1, btn_your_cart_2,
            btn_join_volunteer_1, btn_join_volunteer_2, btn_view_location;
    ImageView btn_your_cart_111;
    RelativeLayout tag_layout_001;
    ImageView tag_img;
    TextView txt_product_range_001,txt_brand_name;
    SwipeRefreshLayout product_details_refresh;
    private DataBaseHelper dataBaseHelper;
    /**
     * Remote image URLs to download when sharing: an image-type header URL if the product has one,
     * then product_image. getData appends to this list and nothing here clears it, so it starts
     * empty again only when the activity is recreated.
     */
    ArrayList<String> imageNoList = new ArrayList<>();
    private String TAG = "Home class";
    private int share=0;
    /**
     * Pager adapter for the product gallery, created in getData from the product_gallery URLs.
     */
    ProductDetails.ImageAdapter adapter;
    ProductDetailsData productDetailsData;//the loaded product; its wishlist flag follows the heart
    CountDownTimer dealTimer;//the deal countdown, stopped when the screen is destroyed
    /**
     * Content URIs of images already saved for sharing. When it is non-empty the share code reuses
     * these URIs instead of downloading again; getImageBitmap appends one URI for each download it
     * manages to store.
     */
    ArrayList<Uri> imagesList=new ArrayList<>();
    /**
     * Stays empty in this class; it is passed as is to the size and colour adapters when getData
     * builds them.
     */
    String item_size= "";
    private RatingBar rating_bar;
    AppCompatRatingBar overall_rating_bar;
    /**
     * url_p holds the share link from getProductID and is appended to the shared text;
     * donation_type is set to Donation or Booking by getData depending on whether the item has a
     * selling price.
     */
    String url_p = "",donation_type="";
    TextView label_details;
    ViewPager viewPager, viewPager_top;
    TextView bp_6_desc,bp_7_desc;
    ImageView img_discounted_image,img_add_wishlist,img_share_product_details;
    LinearLayout hsn_code_container,weight_container;
    CardView size_container;
    TextView txt_discounted_value;
    TextView txtViewDays;
    TextView txtViewHours;
    TextView txtViewMinutes;
    TextView txtViewSecond;
    LinearLayout timer_layout;
    /**
     * True when the product response lists at least one attribute. While it is true, the add, buy
     * now and plus actions refuse to proceed if the saved size is empty and the size list is on
     * screen.
     */
    private boolean attributeRequired;
    String donation_amt = "0";
    /**
     * Payment options from the product response. Its first entry's price becomes the donation
     * price, and also the price used for totals when the item has no selling price; the whole
     * array is forwarded as a JSON string to the donation or login screen.
     */
    JSONArray paymentlist = new JSONArray();
    YouTubePlayerView youtube_player_view;
    /**
     * Raw bullet_points text from the product response, placed right after the name in the text
     * that shareOnWhatsapp sends.
     */
    private String bullet_points;
    AndExoPlayerView video_new_top_banner;
    TextView bp_1_title,bp_2_title,bp_3_title,bp_4_title,bp_5_title;
    TextView bp_1_desc,bp_2_desc,bp_3_desc,bp_4_desc,bp_5_desc;
    LinearLayout bp_layout_1,bp_layout_2,bp_layout_3,bp_layout_4,bp_layout_5;
    /**
     * Views shown alongside the ExoPlayer and YouTube player; getData toggles them together with
     * their players, and also hides both when the item has no fundraising total.
     */
    View video_new_top_bannerView,youtube_player_viewView;
    LinearLayout  parent_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setContentView must come before bindViews so the lookups find the
        // views, and bindViews before clickListeners and every setter below, which would otherwise
        // call methods on null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        bindViews();
        clickListeners();
        // The whole page stays hidden until getData finishes reading the product and makes it
        // visible as its final step, so a failed lookup, an empty data list or a missing key
        // leaves the page hidden.
        product_details_refresh.setVisibility(View.GONE);
        btn_your_cart_1.setOnClickListener(view -> {
            startActivity(new Intent(mContext, Cart.class));
        });
        btn_your_cart_2.setOnClickListener(view -> {
            startActivity(new Intent(mContext, Cart.class));
        });
        // Both volunteer buttons open the same external form with ACTION_VIEW. If no installed app
        // can handle the link, startActivity throws ActivityNotFoundException, which is printed
        // and otherwise ignored.
        btn_join_volunteer_1.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-store.example/volunteer-form")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        btn_join_volunteer_2.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-store.example/volunteer-form")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Shared helper for cart reads and writes; each use in this class opens it right before
        // the call and closes it right after. changeItemCount replaces this instance with a new
        // one.
        dataBaseHelper = new DataBaseHelper(mContext);


        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // The data URI text is split on '=' and the second segment is taken as the token. For
        // example a URI ending in ?p=ab12 gives ab12, and one with two '=' signs keeps only the
        // part between them. With no data, String.valueOf gives the text null, the split yields
        // one element, arr[1] throws, the exception is printed and no request is made, so the page
        // stays hidden.
        try {
            String uri = String.valueOf(data);
            Log.d("DATA_RECEIVE", uri);
            String[] arr = uri.split("=");
            getProductTokenID(arr[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        app_bar_header.setText("Details");
        // The task list is read once here, not when back is pressed. numActivities of 1 means this
        // screen is the only activity in its task, for example when it was launched on its own, so
        // leaving it opens Dashboard first instead of closing the app's last screen.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
        if (taskList.get(0).numActivities == 1) {
            Log.i(TAG, "This is last activity in the stack");
        } else {
            Log.i(TAG, "This is ");
        }
        // Up and back follow one rule: with a single activity in the task, start Dashboard and
        // then finish; otherwise just finish and return to the screen underneath.
        app_bar_toolbar.setNavigationOnClickListener(view -> {
            if (taskList.get(0).numActivities == 1) {
                startActivity(new Intent(mContext, Dashboard.class));
                finish();
            } else {
                finish();
            }
        });

        // Registered with this activity as its lifecycle owner, so it is removed when the activity
        // is destroyed; the true argument enables it from the start.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (taskList.get(0).numActivities == 1) {
                    startActivity(new Intent(mContext, Dashboard.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Fills the app bar's icon, cart frame and badge through the inherited helper; onResume
        // repeats this call.
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);

        // Both share entry points pass the current id. Until the token lookup has finished, id is
        // still empty and that empty value is what gets sent to the share link request.
        img_share_product_details.setOnClickListener(view -> getProductID(id));

        layout_share_whatsapp_01.setOnClickListener(view -> getProductID(id));

        // Stops the spinner and recreates the activity, which runs onDestroy, cancelling the deal
        // timer, and then onCreate again, repeating the whole token and detail lookup from the
        // same intent.
        product_details_refresh.setOnRefreshListener(() -> {
            product_details_refresh.setRefreshing(false);
            recreate();
        });
    }

    /**
     * Builds a fixed list of three remote banner slides with empty titles, in the order they are
     * added.
     */
    private static ArrayList<SliderModel> getSliderModels() {
        ArrayList<SliderModel>sliderModelArrayList=new ArrayList<>();
        SliderModel sliderModel =new SliderModel();
        sliderModel.setImage("https://img.freepik.com/premium-vector/best-season-sale-banner-design-template_2239-1175.jpg");
        sliderModel.setTitle("");
        SliderModel sliderModel1 =new SliderModel();
        sliderModel1.setImage("https://img.freepik.com/premium-vector/summer-fashion-sale-banner-design-template_2239-1174.jpg");
        sliderModel1.setTitle("");
        SliderModel sliderModel2 =new SliderModel();
        sliderModel2.setImage("https://content.wepik.com/statics/38164489/preview-page1.jpg");
        sliderModel2.setTitle("");
        sliderModelArrayList.add(sliderModel);
        sliderModelArrayList.add(sliderModel1);
        sliderModelArrayList.add(sliderModel2);
        return sliderModelArrayList;
    }

    /**
     * Shows a two-choice dialog whose actions both target the app with the given package name: one
     * sends the product images, the other sends a text summary. Neither choice dismisses the
     * dialog.
     */
    private void shareOnWhatsapp(String packageName) {
        Dialog dialog;
        dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_layout);
        LinearLayout images_layout, desc_layout;
        images_layout = dialog.findViewById(R.id.images_layout);
        desc_layout = dialog.findViewById(R.id.desc_layout);
        images_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 33 no storage permission is checked. If saved image URIs exist, all of
                // them go out in one ACTION_SEND_MULTIPLE; otherwise the loader is shown and
                // downloading starts. With a non-empty package name, getImageBitmap only stores
                // the downloads and hides the loader, so the images are sent on a later tap once
                // imagesList is filled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    if (imagesList.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/jpeg");
                        intent.setPackage(packageName);
                        // EXTRA_STREAM gets the whole ArrayList of URIs, which
                        // ACTION_SEND_MULTIPLE reads as a list. Because setPackage limits the
                        // target to one app, startActivity throws ActivityNotFoundException if
                        // that package is not installed, and nothing here catches it.
                        intent.putExtra(Intent.EXTRA_STREAM, imagesList);
                        mContext.startActivity(intent);
                    } else {
                        loader_layout1.setVisibility(View.VISIBLE);
                        shareImages(imageNoList, packageName);
                    }

                } else {
                    // Below API 33 the toast shows only when both read and write are denied. Each
                    // check call also fires a permission request when its permission is missing,
                    // so a denial triggers requests in the condition and again in the branch; the
                    // answer arrives later and the user has to tap again.
                    if (!isReadStoragePermissionGranted() && !isWriteStoragePermissionGranted()) {
                        Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                        isWriteStoragePermissionGranted();
                        isReadStoragePermissionGranted();
                    } else {

                        if (imagesList.size() > 0) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/jpeg");
                            intent.setPackage(packageName);
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList);
                            mContext.startActivity(intent);
                        } else {
                            loader_layout1.setVisibility(View.VISIBLE);
                            shareImages(imageNoList, packageName);
                        }
                    }
                }
            }
        });
        desc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text share: the name, the bullet points, then the description followed by
                // the price with a rupee sign, the SKU code and a store link built from this app's
                // package name. That tail goes through Html.fromHtml, so tags in the description
                // are interpreted as markup rather than shown as text.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(packageName);
                intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + bullet_points + "\n" + Html.fromHtml(r_desc + "\nPrice - " + price + "\u20b9\nSKU-Code - " + sku_code + "\nDownload the app click on link\nhttp://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                mContext.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Returns true when the package manager has info for the package and false when it throws
     * NameNotFoundException; flag 0 asks for no extra details.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the app bar setup again each time the screen comes back to the foreground, so the
        // views it fills are refreshed after visits to other screens such as the cart.
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A refresh (recreate) or leaving ends this screen's deal countdown.
        if (dealTimer != null) {
            dealTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reads the default display's size into a Point and returns its x value, the width in pixels.
     */
    int getScreenWidth() {
        Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Routes these nine buttons and links to onClick below; the cart, volunteer and view-location
     * buttons get their own lambdas elsewhere. Must run after bindViews, or these calls hit null
     * fields.
     */
    private void clickListeners() {
        buy_now_btn.setOnClickListener(this);
        btn_buy_now.setOnClickListener(this);
        d_minus_btn.setOnClickListener(this);
        d_plus_btn.setOnClickListener(this);
        btn_post_review.setOnClickListener(this);
        txt_write_review.setOnClickListener(this);
        txt_load_all_review.setOnClickListener(this);
        btn_donate_for_support_1.setOnClickListener(this);
        btn_donate_for_support_2.setOnClickListener(this);
    }

    /**
     * Looks up every view field by id; until this runs all of them are null. findViewById returns
     * null for an id missing from the inflated layout, and such a field would only fail when it is
     * first used.
     */
    private void bindViews() {
        btn_read_now = findViewById(R.id.btn_read_now);
        img_main_image = findViewById(R.id.img_main_image);
        description_container = findViewById(R.id.description_container);
        txt_requirement_container = findViewById(R.id.txt_requirement_container);
        donation_button_container_1 = findViewById(R.id.donation_button_container_1);
        donation_button_container_2 = findViewById(R.id.donation_button_container_2);
        progress_container = findViewById(R.id.progress_container);
        gallery_container = findViewById(R.id.gallery_container);
        location_container = findViewById(R.id.location_container);
        terms_conditions_container = findViewById(R.id.terms_conditions_container);
        txt_date_time = findViewById(R.id.txt_date_time);
        cart_buttons_conatiner = findViewById(R.id.cart_buttons_conatiner);
        btn_view_location = findViewById(R.id.btn_view_location);
        btn_donate_for_support_1 = findViewById(R.id.btn_donate_for_support_1);
        btn_donate_for_support_2 = findViewById(R.id.btn_donate_for_support_2);
        btn_your_cart_1 = findViewById(R.id.btn_your_cart_1);
        btn_your_cart_2 = findViewById(R.id.btn_your_cart_2);
        btn_join_volunteer_1 = findViewById(R.id.btn_join_volunteer_1);
        btn_join_volunteer_2 = findViewById(R.id.btn_join_volunteer_2);
        btn_your_cart_111 = findViewById(R.id.btn_your_cart_111);
        label_details = findViewById(R.id.label_details);
        viewPager = findViewById(R.id.product_image_viewPager);
        viewPager_top = findViewById(R.id.viewPager_top);
        youtube_player_view = findViewById(R.id.youtube_player_view);
        parent_container = findViewById(R.id.parent_container);
        more_attribute_container = findViewById(R.id.more_attribute_container);
        other_sepec_container = findViewById(R.id.other_sepec_container);
        overall_rating_bar = findViewById(R.id.overall_rating_bar);
        txt_overall_rating = findViewById(R.id.txt_overall_rating);
        bp_6_desc = findViewById(R.id.bp_6_desc);
        bp_7_desc = findViewById(R.id.bp_7_desc);
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        layout_share_whatsapp_01 = findViewById(R.id.layout_share_whatsapp_01);
        buy_now_btn = findViewById(R.id.buy_now_btn);
        btn_buy_now = findViewById(R.id.btn_buy_now);
        d_total_items = findViewById(R.id.d_total_items);
        d_total_price = findViewById(R.id.d_total_price);
        d_counter = findViewById(R.id.d_counter);
        d_minus_btn = findViewById(R.id.d_minus_btn);
        d_plus_btn = findViewById(R.id.d_plus_btn);
        counter_layout = findViewById(R.id.counter_layout);
        d_item_name = findViewById(R.id.d_item_name);
        d_item_price = findViewById(R.id.d_item_price);
        d_item_description = findViewById(R.id.d_item_description);
        d_item_regular_price = findViewById(R.id.d_item_regular_price);
        txt_description = findViewById(R.id.txt_description);
        product_size_recycler = findViewById(R.id.product_size_recycler);
        product_color_recycler = findViewById(R.id.product_color_recycler);
        d_item_sku_code = findViewById(R.id.d_item_sku_code);
        items_layout_counter = findViewById(R.id.items_layout_counter);
        d_item_out_of_stock = findViewById(R.id.d_item_out_of_stock);
        loader_layout1 = findViewById(R.id.loader_layout1);
        p_banner_img = findViewById(R.id.p_banner_img);
        related_products_recyclerView = findViewById(R.id.related_products_recyclerView);
        user_review_recyclerView = findViewById(R.id.user_review_recyclerView);
        btn_post_review = findViewById(R.id.btn_post_review);
        txt_write_review = findViewById(R.id.txt_write_review);
        write_review_layout = findViewById(R.id.write_review_layout);
        rating_bar = findViewById(R.id.rating_bar);
        edit_review_title = findViewById(R.id.edit_review_title);
        edit_review_desc = findViewById(R.id.edit_review_desc);
        rating_layout = findViewById(R.id.rating_layout);
        txt_avg_star = findViewById(R.id.txt_avg_star);
        txt_total_reviews = findViewById(R.id.txt_total_reviews);
        txt_5_star_count = findViewById(R.id.txt_5_star_count);
        txt_4_star_count = findViewById(R.id.txt_4_star_count);
        txt_3_star_count = findViewById(R.id.txt_3_star_count);
        txt_2_star_count = findViewById(R.id.txt_2_star_count);
        txt_1_star_count = findViewById(R.id.txt_1_star_count);
        progress_bar_1_star = findViewById(R.id.progress_bar_1_star);
        progress_bar_2_star = findViewById(R.id.progress_bar_2_star);
        progress_bar_3_star = findViewById(R.id.progress_bar_3_star);
        progress_bar_4_star = findViewById(R.id.progress_bar_4_star);
        progress_bar_5_star = findViewById(R.id.progress_bar_5_star);
        txt_no_review = findViewById(R.id.txt_no_review);
        txt_related_product = findViewById(R.id.txt_related_product);
        tag_layout_001 = findViewById(R.id.tag_layout_001);
        tag_img = findViewById(R.id.tag_img);
        txt_product_range_001 = findViewById(R.id.txt_product_range_001);
        txt_load_all_review = findViewById(R.id.txt_load_all_review);
        product_details_refresh = findViewById(R.id.product_details_refresh);
        select_size_error = findViewById(R.id.select_size_error);
        more_attribution_recyclerView = findViewById(R.id.more_attribution_recyclerView);
        other_specification_recyclerView = findViewById(R.id.other_specification_recyclerView);
        other_specification_bottom_recyclerView = findViewById(R.id.other_specification_bottom_recyclerView);
        documents_recyclerView = findViewById(R.id.documents_recyclerView);
        img_pd_top_banner = findViewById(R.id.img_pd_top_banner);
        txt_brand_name = findViewById(R.id.txt_brand_name);
        hsn_code_container = findViewById(R.id.hsn_code_container);
        weight_container = findViewById(R.id.weight_container);
        img_add_wishlist = findViewById(R.id.img_add_wishlist);
        img_share_product_details = findViewById(R.id.img_share_product_details);
        size_container = findViewById(R.id.size_container);
        txt_discounted_value = findViewById(R.id.txt_discounted_value);
        img_discounted_image = findViewById(R.id.img_discounted_image);
        txtViewDays = findViewById(R.id.txtViewDays);
        txtViewHours = findViewById(R.id.txtViewHours);
        txtViewMinutes = findViewById(R.id.txtViewMinutes);
        txtViewSecond = findViewById(R.id.txtViewSecond);
        timer_layout = findViewById(R.id.timer_layout);
        video_new_top_banner=findViewById(R.id.video_new_top_banner);
        bp_layout_1=findViewById(R.id.bp_layout_1);
        bp_layout_2=findViewById(R.id.bp_layout_2);
        bp_layout_3=findViewById(R.id.bp_layout_3);
        bp_layout_4=findViewById(R.id.bp_layout_4);
        bp_layout_5=findViewById(R.id.bp_layout_5);

        bp_1_title=findViewById(R.id.bp_1_title);
        bp_2_title=findViewById(R.id.bp_2_title);
        bp_3_title=findViewById(R.id.bp_3_title);
        bp_4_title=findViewById(R.id.bp_4_title);
        bp_5_title=findViewById(R.id.bp_5_title);

        bp_1_desc=findViewById(R.id.bp_1_desc);
        bp_2_desc=findViewById(R.id.bp_2_desc);
        bp_3_desc=findViewById(R.id.bp_3_desc);
        bp_4_desc=findViewById(R.id.bp_4_desc);
        bp_5_desc=findViewById(R.id.bp_5_desc);
        video_new_top_bannerView=findViewById(R.id.video_new_top_bannerView);
        youtube_player_viewView=findViewById(R.id.youtube_player_viewView);

        documents_container=findViewById(R.id.documents_container);

        mf_progress_bar = findViewById(R.id.mf_progress_bar);
        txt_need_amt = findViewById(R.id.txt_need_amt);
        txt_progress_count = findViewById(R.id.txt_progress_count);
        txt_last_date = findViewById(R.id.txt_last_date);
        txt_requirement = findViewById(R.id.txt_requirement);
        txt_title_2 = findViewById(R.id.txt_title_2);
        txt_title_3 = findViewById(R.id.txt_title_3);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The cart actions all work from the counter text,
        // the price string and the size saved under PRODUCT_SIZE, so they assume getData has
        // already filled those.
        switch (view.getId()) {
            case R.id.buy_now_btn:
                // This button adds this product to what the cart holds.
                if (attributeRequired) {
                    // The size rule blocks only when no size is saved and the size list is on
                    // screen; if the size list is hidden, an empty size is let through.
                    if(AppData.getString(mContext,"PRODUCT_SIZE").equals("")&&(size_container.getVisibility()==View.VISIBLE)){
                        select_size_error.setVisibility(View.VISIBLE);
                    }else{
                        select_size_error.setVisibility(View.GONE);
                        counter_layout.setVisibility(View.VISIBLE);
                        // The count is the counter text as it stands, not incremented. With the
                        // counter at 2 and price 150, the total is 300, the labels read Items : 2
                        // and Total price : 300 with a rupee sign, and that row is written to the
                        // cart. A price with decimals such as 150.50, or any text that is not a
                        // whole number, makes Integer.parseInt throw.
                        int count = Integer.parseInt(d_counter.getText().toString());
                        d_counter.setText("" + count);
                        d_total_items.setText("Items : " + count);
                        int total_price = Integer.parseInt(price) * count;
                        d_total_price.setText("Total price : " + total_price + "\u20b9");
                        dataBaseHelper.open();
                        dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                                r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                        dataBaseHelper.close();
                        // Refreshes the badge from the database total before the cart screen
                        // opens.
                        changeItemCount();
                        startActivity(new Intent(mContext, Cart.class));
                    }
                } else {
                    // Without attributes the size check is skipped, the error text is hidden and
                    // the same add runs directly.
                    select_size_error.setVisibility(View.GONE);
                    counter_layout.setVisibility(View.VISIBLE);
                    int count = Integer.parseInt(d_counter.getText().toString());
                    d_counter.setText("" + count);
                    d_total_items.setText("Items : " + count);
                    int total_price = Integer.parseInt(price) * count;
                    d_total_price.setText("Total price : " + total_price + "\u20b9");
                    dataBaseHelper.open();
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                            r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                    dataBaseHelper.close();
                    changeItemCount();
                    startActivity(new Intent(mContext, Cart.class));
                }
                break;
            // This is like the button above, except that the cart is emptied before the size check
            // and again right before the add, and after saving the cart it goes to checkout
            // instead of the cart screen.
            case R.id.btn_buy_now:
                dataBaseHelper.open();
                dataBaseHelper.clearCartData();
                dataBaseHelper.close();
                if (attributeRequired) {
                    // Because the cart was already emptied above, a click that the size rule
                    // blocks still leaves the cart empty.
                    if (AppData.getString(mContext, "PRODUCT_SIZE").equals("") && (size_container.getVisibility() == View.VISIBLE)) {
                        select_size_error.setVisibility(View.VISIBLE);
                    } else {
                        counter_layout.setVisibility(View.VISIBLE);
                        int count = Integer.parseInt(d_counter.getText().toString());
                        d_counter.setText("" + count);
                        d_total_items.setText("Items : " + count);
                        int total_price = Integer.parseInt(price) * count;
                        d_total_price.setText("Total price : " + total_price + "\u20b9");
                        dataBaseHelper.open();
                        dataBaseHelper.clearCartData();
                        dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                                r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"),sku_code);
                        dataBaseHelper.close();
                        changeItemCount();
                        // Logged-in users go straight to BookingDetails; others go to Login with
                        // cart set to 1.
                        if(AppData.getBoolean(getApplicationContext(),"login_status")){
                            startActivity(new Intent(mContext, BookingDetails.class));
                        }else {
                            startActivity(new Intent(mContext, Login.class).putExtra("cart",1));
                        }
                    }
                } else {
                    counter_layout.setVisibility(View.VISIBLE);
                    int count = Integer.parseInt(d_counter.getText().toString());
                    d_counter.setText("" + count);
                    d_total_items.setText("Items : " + count);
                    int total_price = Integer.parseInt(price) * count;
                    d_total_price.setText("Total price : " + total_price + "\u20b9");
                    dataBaseHelper.open();
                    dataBaseHelper.clearCartData();
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                            r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"),sku_code);
                    dataBaseHelper.close();
                    changeItemCount();
                    if(AppData.getBoolean(getApplicationContext(),"login_status")){
                        startActivity(new Intent(mContext, BookingDetails.class));
                    }else {
                        startActivity(new Intent(mContext, Login.class).putExtra("cart",1));
                    }
                }
                break;
            case R.id.d_minus_btn:
                // Minus compares the counter text. At 1 it deletes this product's cart row, hides
                // the counter, shows 0, hides the badge and clears the saved size, so a later add
                // must pick a size again when the size list shows. At 0 it does nothing.
                // Otherwise, for example from 3, it shows 2, recomputes the total as price times 2
                // and writes the row again.
                if (d_counter.getText().toString().equals("1")) {
                    dataBaseHelper.open();
                    dataBaseHelper.removeItemFromCard(id);
                    dataBaseHelper.close();
                    counter_layout.setVisibility(View.GONE);
                    int count = Integer.parseInt(d_counter.getText().toString()) - 1;
                    d_counter.setText("" + count);
                    cart_badge.setVisibility(View.GONE);
                    AppData.Save(mContext, "PRODUCT_SIZE", "");
                } else if (d_counter.getText().toString().equals("0")) {

                } else {
                    int count = Integer.parseInt(d_counter.getText().toString()) - 1;
                    d_counter.setText("" + count);
                    d_total_items.setText("Items : " + count);
                    int total_price = Integer.parseInt(price) * count;
                    d_total_price.setText("Total price : " + total_price + "\u20b9");
                    dataBaseHelper.open();
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                            r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"),sku_code);
                    dataBaseHelper.close();
                    changeItemCount();
                }
                break;
            // Plus adds one to the counter text and rewrites the row: from 0 with price 150 it
            // shows 1 and a total of 150; from 1 it shows 2 and 300. It follows the same size rule
            // as the add button.
            case R.id.d_plus_btn:
                if(attributeRequired){
                    if(AppData.getString(mContext,"PRODUCT_SIZE").equals("")&&(size_container.getVisibility()==View.VISIBLE)){
                        select_size_error.setVisibility(View.VISIBLE);
                    }else{
                        select_size_error.setVisibility(View.GONE);
                        counter_layout.setVisibility(View.VISIBLE);
                        int count = Integer.parseInt(d_counter.getText().toString()) + 1;
                        d_counter.setText("" + count);
                        d_total_items.setText("Items : " + count);
                        int total_price = Integer.parseInt(price) * count;
                        d_total_price.setText("Total price : " + total_price + "\u20b9");
                        dataBaseHelper.open();
                        dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                                r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                        dataBaseHelper.close();
                        changeItemCount();
                    }
                }else{
                    select_size_error.setVisibility(View.GONE);
                    counter_layout.setVisibility(View.VISIBLE);
                    int count = Integer.parseInt(d_counter.getText().toString()) + 1;
                    d_counter.setText("" + count);
                    d_total_items.setText("Items : " + count);
                    int total_price = Integer.parseInt(price) * count;
                    d_total_price.setText("Total price : " + total_price + "\u20b9");
                    dataBaseHelper.open();
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(count), String.valueOf(total_price),
                            r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                    dataBaseHelper.close();
                    changeItemCount();
                }
                break;
            case R.id.btn_post_review:
                // Checks in order a star rating above zero, then a non-blank title, then a
                // non-blank description, and shows the message for the first one missing. The
                // rating is cast to int, so a rating of 3.5 would be sent as 3.
                if (rating_bar.getRating() == 0) {
                    showSnackBar("Please fill stars");
                } else if (edit_review_title.getText().toString().trim().isEmpty()) {
                    showSnackBar("Please enter your review title");
                } else if (edit_review_desc.getText().toString().trim().isEmpty()) {
                    showSnackBar("Please enter your review description");
                } else {
                    writeReview((int) rating_bar.getRating());
                }
                break;
            case R.id.txt_write_review:
                // Toggles the review form between shown and hidden.
                if (write_review_layout.getVisibility() == View.VISIBLE) {
                    write_review_layout.setVisibility(View.GONE);
                } else {
                    write_review_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_load_all_review:
                // The link hides itself, and the full review list then replaces the first five.
                txt_load_all_review.setVisibility(View.GONE);
                getAllUserReviews(id);
                break;
            case R.id.btn_donate_for_support_1:
            case R.id.btn_donate_for_support_2:
                try {
                    String donation_price = "0";
                    // The donation price is the first payment option's price, or 0 when there are
                    // no options. The cart is emptied and gets one row with quantity 1 whose
                    // price, total and regular price all equal that price; for example a first
                    // option priced 501 gives one row of 501. A first entry without a price key
                    // throws JSONException, rethrown here as RuntimeException.
                    if (paymentlist.length() != 0) {
                        donation_price = paymentlist.getJSONObject(0).getString("price");
                    } else {
                        donation_price = "0";
                    }
                    dataBaseHelper.open();
                    dataBaseHelper.clearCartData();
                    dataBaseHelper.addItemToCard(id, name, donation_price, "1", donation_price,
                            donation_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                    dataBaseHelper.close();
                    // Logged-in users open DonationDetails; others go to Login with cart set to 1.
                    // Both receive the payment options as a JSON string under data.
                    if(AppData.getBoolean(getApplicationContext(),"login_status")) {
                        startActivity(new Intent(mContext, DonationDetails.class).putExtra("data", paymentlist.toString()));
                    }else {
                        startActivity(new Intent(mContext, Login.class).putExtra("cart",1).putExtra("data", paymentlist.toString()));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a review for the current id with the stored user ID and user name, the star count and
     * the trimmed description and title, in the order CmdFactory.writeReview takes them. On status
     * 200 the server message is shown in an alert, and dismissing it hides the form and reloads
     * the first page of reviews. Any other status shows nothing, and the form fields are not
     * cleared.
     */
    private void writeReview(int rating) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.writeReview(AppData.getString(mContext, "ID"), AppData.getString(mContext, "USER_NAME"), id,
                String.valueOf(rating), edit_review_desc.getText().toString().trim(), edit_review_title.getText().toString().trim());
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_WRITE_REVIEW);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                // Every request in this class uses the same REQUEST_CODE, so this check only
                // filters out other codes; it does not tell these requests apart.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message;
                        if (status == 200) {
                            message = jsonObject.getString("message");
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
                                    write_review_layout.setVisibility(View.GONE);
                                    getUserReviews(id);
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
            public void onFailed(int requestCode) {
                // On failure the message depends on connectivity: with a connection a generic
                // error is shown, without one the user is told there is no internet.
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
     * Counts the items across the whole cart, not just this product, and shows that number on the
     * badge, or hides the badge at 0. It first replaces the shared helper with a new instance.
     */
    private void changeItemCount() {
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int count = dataBaseHelper.getTotalCartItems();
        if (count == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + count);
        }

        dataBaseHelper.close();
    }

    /**
     * Fetches the share link for the given product and stores it in url_p, then shares the first
     * saved image with the product name, a blank line and the link through a chooser. If the data
     * array or its url key is missing, the share stops silently. When no image is saved yet, it
     * downloads every URL in imageNoList with an empty package name, which makes getImageBitmap
     * send the share once the last download is stored.
     */
    private void getProductID(String product_id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getPtoken(product_id);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_GET_PRODUCT_SHARE_LINK);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");

                        if (status == 200) {
                            try {
                                JSONArray json = jsonObject.getJSONArray("data");
                                JSONObject j = json.getJSONObject(0);
                                url_p = j.getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            // From API 33 the storage permission is skipped; below it, the same
                            // steps run only when read or write access is granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (imagesList.isEmpty()) {
                                    loader_layout1.setVisibility(View.VISIBLE);
                                    shareImages(imageNoList, "");
                                } else {
                                    // The text is the name, a blank line and the share link;
                                    // EXTRA_STREAM carries only the first saved image, and the
                                    // read-URI flag lets the receiving app open that content URI.
                                    String m = name + "\n\n" + url_p;
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, m);
                                    intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                    intent.setType("image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "send"));
                                }
                            } else {
                                if (!isReadStoragePermissionGranted() && !isWriteStoragePermissionGranted()) {
                                    Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                    isWriteStoragePermissionGranted();
                                    isReadStoragePermissionGranted();
                                } else {
                                    if (imagesList.isEmpty()) {
                                        loader_layout1.setVisibility(View.VISIBLE);
                                        shareImages(imageNoList, "");
                                    } else {
                                        String m = name + "\n\n" + url_p;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, m);
                                        intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                        intent.setType("image/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(Intent.createChooser(intent, "send"));
                                    }
                                }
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
        executor.execute();
    }

    /**
     * Resolves the link token into a product id. On status 200 it stores the first data entry's
     * product_id in id, which the share, wishlist, review and cart code use later, then loads the
     * details. A missing data array or key is printed and stops the chain; a non-200 status does
     * nothing.
     */
    private void getProductTokenID(String token) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getPId(token);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_GET_PRODUCT_ID);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        ArrayList<ProductDetailsData.Datum> list = new ArrayList<>();
                        if (status == 200) {
                            JSONArray json = null;
                            try {
                                json = jsonObject.getJSONArray("data");
                                JSONObject jsonObject1 = json.getJSONObject(0);
                                String product_id = jsonObject1.getString("product_id");
                                id = product_id;
                                getData(product_id);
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
        executor.execute();
    }

    /**
     * Loads the full record for a product id and the stored user ID, then fills the page in two
     * passes over the same response: Gson maps it into productDetailsData for the wishlist flag,
     * discount, header media, banners, attributes, specifications and deal timer, and org.json
     * then reads the remaining keys one by one. Any missing key in the second pass throws
     * JSONException, which skips every later step, including showing the page.
     */
    private void getData(String product_id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getId(product_id, AppData.getString(mContext, "ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_PRODUCT_DETAILS);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        ArrayList<ProductDetailsData.Datum> list = new ArrayList<>();
                        if (status == 200) {
                            try {
                                // The whole response, not just its data array, is mapped, so the
                                // typed list is read through getData(). A response of the wrong
                                // shape throws JsonSyntaxException, which is logged and rethrown
                                // below as a RuntimeException that nothing here catches.
                                productDetailsData = new Gson().fromJson(String.valueOf(jsonObject), ProductDetailsData.class);
                                if(productDetailsData.getData().isEmpty()) return;//no product: the page stays hidden
                                if(!productDetailsData.getData().isEmpty()) {
                                    // The heart starts filled when the wishlist flag is 1 and
                                    // outlined for any other value.
                                    if (productDetailsData.getData().get(0).getIs_wish_list() == 1) {
                                        img_add_wishlist.setImageResource(R.drawable.wishlist_filled);
                                    } else {
                                        img_add_wishlist.setImageResource(R.drawable.wishlist_outline);
                                    }
                                }

                                // A non-null, non-empty discount_value shows the badge text and
                                // its image; otherwise both are hidden.
                                if (productDetailsData.getData().get(0).getDiscount_value()!=null&&!productDetailsData.getData().get(0).getDiscount_value().isEmpty()){
                                    txt_discounted_value.setVisibility(View.VISIBLE);
                                    img_discounted_image.setVisibility(View.VISIBLE);
                                    txt_discounted_value.setText(""+productDetailsData.getData().get(0).getDiscount_value());
                                }else {
                                    txt_discounted_value.setVisibility(View.GONE);
                                    img_discounted_image.setVisibility(View.GONE);
                                }

                                // The listener reads the flag at tap time, and the add and remove
                                // callbacks flip it on success, so successive taps alternate
                                // between adding and removing.
                                img_add_wishlist.setOnClickListener(view -> {
                                    if (productDetailsData.getData().get(0).getIs_wish_list() == 1) {
                                        removeFromWishlist(id);
                                    } else {
                                        addToWishlist(id);
                                    }
                                });

                                // The header media depends on the video data's type: video plays
                                // the URL in the ExoPlayer view, image shows a tappable still, and
                                // any other type treats the URL as a YouTube video id. With no
                                // video data at all, the two players and the full-screen button
                                // are hidden.
                                if(productDetailsData.getData().get(0).getVideoData()!=null) {
                                    if (productDetailsData.getData().get(0).getVideoData().getType().equals("video") && productDetailsData.getData().get(0).getVideoData().getVideourl() != null) {

                                        Uri uri = Uri.parse(productDetailsData.getData().get(0).getVideoData().getVideourl());
                                        getScreenWidth();
                                        HashMap<String,String> data = new HashMap<>();
                                        data.put("foo","bar");
                                        video_new_top_banner.setSource(productDetailsData.getData().get(0).getVideoData().getVideourl(),data);
                                        video_new_top_banner.setVisibility(View.VISIBLE);
                                        video_new_top_bannerView.setVisibility(View.VISIBLE);
                                        btn_your_cart_111.setVisibility(View.VISIBLE);
                                        youtube_player_view.setVisibility(View.GONE);
                                        youtube_player_viewView.setVisibility(View.GONE);
                                        img_main_image.setVisibility(View.GONE);
                                        // Only onExoReady acts: playback starts as soon as the
                                        // player is ready, without a tap; the other callbacks are
                                        // left empty.
                                        video_new_top_banner.setAndExoPlayerListener(new AndExoPlayerListener() {
                                            @Override
                                            public void onExoPlayerStart() {

                                            }

                                            @Override
                                            public void onExoPlayerLoading() {

                                            }

                                            @Override
                                            public void onExoReady() {
                                                video_new_top_banner.startPlayer();
                                            }

                                            @Override
                                            public void onExoPlayerFinished() {

                                            }

                                            @Override
                                            public void onExoPlayerError(String message) {

                                            }

                                            @Override
                                            public void onExoEnded() {

                                            }

                                            @Override
                                            public void onExoIdle() {

                                            }

                                            @Override
                                            public void onExoBuffering() {

                                            }
                                        });

                                        // The full-screen button opens VideoPlayer with the same
                                        // URL under data.
                                        btn_your_cart_111.setOnClickListener(view -> {
                                            startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data",productDetailsData.getData().get(0).getVideoData().getVideourl()));
                                        });
                                    } else if(productDetailsData.getData().get(0).getVideoData().getType().equals("image") && productDetailsData.getData().get(0).getVideoData().getVideourl() != null) {
                                        video_new_top_banner.setVisibility(View.GONE);
                                        video_new_top_bannerView.setVisibility(View.GONE);
                                        btn_your_cart_111.setVisibility(View.GONE);
                                        youtube_player_view.setVisibility(View.GONE);
                                        youtube_player_viewView.setVisibility(View.GONE);
                                        // An image-type header shows the URL in img_main_image,
                                        // opens FullImage with it on tap, and adds it to
                                        // imageNoList so it is shared ahead of product_image.
                                        img_main_image.setVisibility(View.VISIBLE);
                                        img_main_image.setOnClickListener(view -> {
                                            startActivity(new Intent(mContext, FullImage.class).putExtra("url",productDetailsData.getData().get(0).getVideoData().getVideourl()));
                                        });
                                        imageNoList.add(productDetailsData.getData().get(0).getVideoData().getVideourl());

                                        Glide.with(mContext).load(productDetailsData.getData().get(0).getVideoData().getVideourl()).into(img_main_image);
                                    }else {
                                        video_new_top_banner.setVisibility(View.GONE);
                                        video_new_top_bannerView.setVisibility(View.GONE);
                                        btn_your_cart_111.setVisibility(View.GONE);
                                        youtube_player_view.setVisibility(View.VISIBLE);
                                        youtube_player_viewView.setVisibility(View.VISIBLE);
                                        img_main_image.setVisibility(View.GONE);

                                        // An empty or missing id hides the player and skips
                                        // initialization.
                                        if(productDetailsData.getData().get(0).getVideoData().getVideourl() != null && !productDetailsData.getData().get(0).getVideoData().getVideourl().isEmpty()) {
                                            // Adding the view as a lifecycle observer lets the
                                            // library follow this activity's lifecycle. The
                                            // options turn on the player controls and the
                                            // full-screen button.
                                            getLifecycle().addObserver(youtube_player_view);
                                            IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                                                    .controls(1)
                                                    .fullscreen(1)
                                                    .build();
                                            youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                                                @Override
                                                public void onReady(YouTubePlayer youTubePlayer) {
                                                    // The URL field is used as the video id, and
                                                    // playback starts at 0 seconds.
                                                    youTubePlayer.loadVideo(productDetailsData.getData().get(0).getVideoData().getVideourl(), 0);
                                                    // Entering full screen is undone at once through the
                                                    // supplied exit callback; the exit handler then
                                                    // pauses the inline player and opens
                                                    // VideoPlayerYoutube with the id under data, so the
                                                    // full-screen button leads to a separate screen.
                                                    youtube_player_view.addFullscreenListener(new FullscreenListener() {
                                                        @Override
                                                        public void onEnterFullscreen(View view, Function0<Unit> exitFullscreen) {
                                                            exitFullscreen.invoke();
                                                        }

                                                        @Override
                                                        public void onExitFullscreen() {
                                                            youTubePlayer.pause();
                                                            startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data",productDetailsData.getData().get(0).getVideoData().getVideourl()));
                                                        }
                                                    });
                                                }
                                            }, false, options);
                                        }else {
                                            youtube_player_view.setVisibility(View.GONE);
                                            youtube_player_viewView.setVisibility(View.GONE);
                                            btn_your_cart_111.setVisibility(View.GONE);
                                        }
                                    }
                                }else {
                                    video_new_top_banner.setVisibility(View.GONE);
                                    youtube_player_view.setVisibility(View.GONE);
                                    btn_your_cart_111.setVisibility(View.GONE);
                                }

                                // Top banner slides come from the ProdtopBanner entries, one slide
                                // per entry with only the image set; an empty list leaves the top
                                // pager with no pages.
                                ArrayList<SliderModel> slideModals=new ArrayList<>();
                                for(ProductDetailsData.ProdtopBanner prodtopBanner:productDetailsData.getData().get(0).getProdtopBanner()){
                                    SliderModel sliderModel =new SliderModel();
                                    sliderModel.setImage(prodtopBanner.getTopBanner());
                                    slideModals.add(sliderModel);
                                }

                                // The dots indicator is attached after the adapter has been set on
                                // the pager.
                                DotsIndicator dotsIndicator = findViewById(R.id.indicator_top);
                                SliderAdapter sliderAdapter = new SliderAdapter(slideModals,mContext);
                                viewPager_top.setAdapter(sliderAdapter);
                                dotsIndicator.attachViewPager(viewPager_top);

                                // Extra attributes show in a horizontal list when there are any;
                                // the section is hidden when the list is empty.
                                if(!productDetailsData.getData().get(0).getProductAttributer().isEmpty()){
                                    more_attribute_container.setVisibility(View.VISIBLE);
                                    MoreAtAdapter mAdapter = new MoreAtAdapter(productDetailsData.getData().get(0).getProductAttributer(),mContext);
                                    more_attribution_recyclerView.setAdapter(mAdapter);
                                    more_attribution_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    mAdapter.notifyDataSetChanged();
                                    more_attribution_recyclerView.setNestedScrollingEnabled(false);
                                }else {
                                    more_attribute_container.setVisibility(View.GONE);
                                }

                                // When the bottom banner object is present its image is loaded
                                // into img_pd_top_banner; without it that view is hidden.
                                if(productDetailsData.getData().get(0).getProdbottomBanner()!=null){
                                    img_pd_top_banner.setVisibility(View.VISIBLE);
                                    Glide.with(mContext).load(productDetailsData.getData().get(0).getProdbottomBanner().getBottomBanner()).into(img_pd_top_banner);
                                }else{
                                    img_pd_top_banner.setVisibility(View.GONE);
                                }

                                // String concatenation turns a null brand into the text null.
                                // Tapping the brand opens BrandProductsList with the brand name
                                // passed under the id extra.
                                txt_brand_name.setText(""+productDetailsData.getData().get(0).getBrand_name());

                                txt_brand_name.setOnClickListener(view -> {
                                    startActivity(new Intent(mContext, BrandProductsList.class).putExtra("id",productDetailsData.getData().get(0).getBrand_name()));
                                });

                                // The specification card is hidden only when both lists are empty;
                                // if either has entries, both adapters are set. The top list is
                                // vertical and the bottom list is a four-column staggered grid.
                                if(productDetailsData.getData().get(0).getOtherscepi().isEmpty()&&productDetailsData.getData().get(0).getOtherscepiBottom().isEmpty()){
                                    other_sepec_container.setVisibility(View.GONE);
                                }else {
                                    other_sepec_container.setVisibility(View.VISIBLE);
                                    OtherSpecAdapter otherSpecAdapter = new OtherSpecAdapter(productDetailsData.getData().get(0).getOtherscepi(),mContext);
                                    other_specification_recyclerView.setAdapter(otherSpecAdapter);
                                    other_specification_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                    otherSpecAdapter.notifyDataSetChanged();
                                    other_specification_recyclerView.setNestedScrollingEnabled(false);

                                    OtherSpecBottomAdapter otherSpecBottomAdapter = new OtherSpecBottomAdapter(productDetailsData.getData().get(0).getOtherscepiBottom(),mContext);
                                    other_specification_bottom_recyclerView.setAdapter(otherSpecBottomAdapter);
                                    other_specification_bottom_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, LinearLayoutManager.VERTICAL));
                                    otherSpecBottomAdapter.notifyDataSetChanged();
                                    other_specification_bottom_recyclerView.setNestedScrollingEnabled(false);
                                }
                                // The deal end must match yyyy-MM-dd HH:mm:ss exactly, since
                                // leniency is off, and it is read in the device's default time
                                // zone.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formatter.setLenient(false);

                                String endDateString;
                                endDateString = productDetailsData.getData().get(0).getDealEnd();
                                // That exact text hides the timer without any parsing.
                                if(endDateString.equals("1970-01-01 00:00:00")){
                                    timer_layout.setVisibility(View.GONE);
                                }else {
                                    timer_layout.setVisibility(View.VISIBLE);
                                    long dealEnd = 0;

                                    // The time now, read once below.
                                    long startTime = 0;

                                    try {
                                        // If parsing fails, dealEnd stays 0, the difference
                                        // below is negative and the timer is hidden.
                                        dealEnd = Objects.requireNonNull(formatter.parse(endDateString)).getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // diff is the milliseconds left. For a deal ending 90061
                                    // seconds from now, diff is 90061000 and the labels start near
                                    // 1, 1, 1 and 1; a deal already past gives a negative diff and
                                    // hides the timer.
                                    startTime = System.currentTimeMillis();
                                    long diff = dealEnd - startTime;
                                    if (diff > 0) {
                                        // The timer is kept in dealTimer so onDestroy can cancel
                                        // it when the screen is refreshed or left.
                                        dealTimer = new CountDownTimer(diff, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                // The seconds left to the deal end are split into
                                                // days, hours, minutes and seconds. For example,
                                                // 93784 seconds shows 1, 2, 3 and 4.
                                                long seconds = millisUntilFinished / 1000;

                                                // Days
                                                long days = seconds / (60 * 60 * 24);
                                                String daysString = String.format("%d", days );
                                                txtViewDays.setText(daysString);

                                                // Hours
                                                long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
                                                String hoursString = String.format("%d", hours);
                                                txtViewHours.setText(hoursString);

                                                // Minutes
                                                long minutes = ((seconds % (60 * 60 * 24)) %
                                                        (60 * 60)) / 60;
                                                String minutesString = String.format("%d", minutes);
                                                txtViewMinutes.setText(minutesString);

                                                // Seconds
                                                long sec = ((seconds % (60 * 60 * 24)) %
                                                        (60 * 60)) % 60;
                                                String secString = String.format("%d", sec);
                                                txtViewSecond.setText(secString);
                                            }

                                            // When the countdown reaches zero the timer row is
                                            // hidden.
                                            public void onFinish() {
                                                timer_layout.setVisibility(View.GONE);
                                            }
                                        }.start();
                                    }else {
                                        timer_layout.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Logs the parser message and rethrows, so the org.json pass below
                                // does not run.
                                Log.e("JSON_ERROR", Objects.requireNonNull(e.getLocalizedMessage()));
                                throw new RuntimeException(e);

                            }

                            // Second pass over the first data entry with org.json. getString
                            // returns a JSON null as the text null, which is why several checks
                            // below compare against that text.
                            try {
                                JSONArray json = jsonObject.getJSONArray("data");
                                JSONObject j = json.getJSONObject(0);
                                String p_id = j.getString("id");
                                name = j.getString("name");
                                price = j.getString("selling_price");
                                r_price = j.getString("regular_price");
                                String img = j.getString("product_image");
                                // product_image is added after any image-type header URL, so the
                                // share list keeps that order.
                                imageNoList.add(img);
                                String description = j.getString("product_description");
                                product_range = j.getString("product_range");
                                String tagline_color_code = j.getString("tagline_color_code");
                                bullet_points = j.getString("bullet_points");
                                String sku = j.getString("sku_code");
                                String terms_desc = j.getString("terms_desc");

                                // The terms card is hidden for an empty terms_desc or the text
                                // null; the Read button shows the captured text in an alert titled
                                // Terms & Conditions.
                                if(terms_desc.equals("null")||terms_desc.isEmpty()){
                                    terms_conditions_container.setVisibility(View.GONE);
                                }else{
                                    terms_conditions_container.setVisibility(View.VISIBLE);
                                }

                                // Both donate buttons show the server's donate_btn text.
                                String btn_donate_text = j.getString("donate_btn");
                                btn_donate_for_support_1.setText(btn_donate_text);
                                btn_donate_for_support_2.setText(btn_donate_text);

                                btn_read_now.setOnClickListener(view ->
                                        showDefaultAlertNew(mActivity, "Terms & Conditions", terms_desc, true, new DialogCallBack() {
                                            @Override
                                            public void onDismiss() {
                                            }
                                        }));
                                String total_amount = j.getString("total_amount");
                                // The fundraising card shows only when total_amount is non-empty
                                // and not 0, with the amount after a rupee sign and the percentage
                                // as, for example, 45% Complete. Otherwise the card and both
                                // player companion views are hidden.
                                if(total_amount!=null&&!j.getString("total_amount").isEmpty()&& !j.getString("total_amount").equals("0")){
                                    progress_container.setVisibility(View.VISIBLE);
                                    txt_need_amt.setText("\u20b9"+j.getString("total_amount"));
                                    txt_progress_count.setText(j.getString("percentage") + "% Complete");

                                    // The percentage must be an integer string such as "45". An
                                    // empty or other value shows 0.
                                    if(!j.getString("percentage").isEmpty()) {
                                        try {
                                            mf_progress_bar.setProgress(Integer.parseInt(j.getString("percentage")));
                                        } catch(NumberFormatException e) {
                                            mf_progress_bar.setProgress(0);
                                        }
                                    }else {
                                        mf_progress_bar.setProgress(0);
                                    }
                                }else{
                                    progress_container.setVisibility(View.GONE);
                                    video_new_top_bannerView.setVisibility(View.GONE);
                                    youtube_player_viewView.setVisibility(View.GONE);
                                }

                                // The key is read exactly as written, including its trailing
                                // space; a non-empty value fills and shows the requirement card,
                                // and an empty one hides it.
                                if(j.getString("requirement ")!=null && !j.getString("requirement ").isEmpty()){
                                    txt_requirement.setText(j.getString("requirement "));
                                    txt_requirement_container.setVisibility(View.VISIBLE);
                                }else {
                                    txt_requirement_container.setVisibility(View.GONE);
                                }

                                // A non-empty end_date is shown after the prefix Last Date :, and
                                // an empty one hides the line.
                                if(j.getString("end_date")!=null && !j.getString("end_date").isEmpty()) {
                                    txt_last_date.setText("Last Date : "+j.getString("end_date"));
                                    txt_last_date.setVisibility(View.VISIBLE);
                                }else {
                                    txt_last_date.setVisibility(View.GONE);
                                }

                                // title2 and title3 each show their text when non-empty and are
                                // hidden otherwise.
                                if(j.getString("title2")!=null && !j.getString("title2").isEmpty()) {
                                    txt_title_2.setText(j.getString("title2"));
                                    txt_title_2.setVisibility(View.VISIBLE);
                                }else {
                                    txt_title_2.setVisibility(View.GONE);
                                }

                                if(j.getString("title3")!=null && !j.getString("title3").isEmpty()) {
                                    txt_title_3.setText(j.getString("title3"));
                                    txt_title_3.setVisibility(View.VISIBLE);
                                }else {
                                    txt_title_3.setVisibility(View.GONE);
                                }

                                // A non-empty time shows the location card. The location key is
                                // read only when View location is tapped; if it is missing then,
                                // the JSONException is rethrown as RuntimeException. The value is
                                // opened with ACTION_VIEW, so it must be a URI that some installed
                                // app handles.
                                if(!j.getString("time").isEmpty()) {
                                    txt_date_time.setText(j.getString("time"));
                                    location_container.setVisibility(View.VISIBLE);

                                    btn_view_location.setOnClickListener(view -> {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        try {
                                            intent.setData(Uri.parse(j.getString("location")));
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                        startActivity(intent);
                                    });
                                }else {
                                    location_container.setVisibility(View.GONE);
                                }

                                String hsn_code = j.getString("hsn_code");
                                String Weight = j.getString("Weight");

                                // overall_review fills both the text and the rating bar. It must
                                // parse as a float, for example 4.5; an empty value sets 0, and
                                // other text such as null makes Float.parseFloat throw
                                // NumberFormatException, which the JSONException handlers here do
                                // not catch.
                                String overall_review = j.getString("overall_review");

                                txt_overall_rating.setText(overall_review);
                                if(!overall_review.equals("")) {
                                    overall_rating_bar.setRating(Float.parseFloat(overall_review));
                                }else {
                                    overall_rating_bar.setRating(0);
                                }

                                // The HSN code and weight rows are filled unless the value is
                                // empty or a single dash, in which case the row is hidden.
                                if(!hsn_code.equals("")&&!hsn_code.equals("-")) {
                                    bp_6_desc.setText(""+hsn_code);
                                }else {
                                    hsn_code_container.setVisibility(View.GONE);
                                }

                                if(!Weight.equals("")&&!Weight.equals("-")) {
                                    bp_7_desc.setText(""+Weight);
                                }else {
                                    weight_container.setVisibility(View.GONE);
                                }

                                // sku_code keeps the value as received, including the text null,
                                // while the local sku is blanked further down for the label only.
                                sku_code = sku;
                                r_desc = description;
                                String product_quantity = j.getString("product_quantity");

                                // A non-empty product_range shows the tag. Its tint is
                                // colorPrimary when tagline_color_code is empty; otherwise the
                                // code goes to Color.parseColor, so it must be a colour string
                                // such as #FF5722, and anything else, including the text null,
                                // throws IllegalArgumentException, which is not caught here.
                                if(product_range!=null&&!product_range.isEmpty()) {
                                    tag_layout_001.setVisibility(View.VISIBLE);
                                    if(tagline_color_code==null||tagline_color_code.isEmpty()) {
                                        tag_img.setColorFilter(ContextCompat.getColor(mContext,R.color.colorPrimary));
                                    }else{
                                        tag_img.setColorFilter(Color.parseColor(tagline_color_code));
                                    }
                                    txt_product_range_001.setText(""+product_range);
                                }else{
                                    tag_layout_001.setVisibility(View.GONE);
                                }
                                // A quantity of exactly 0 hides the counter and shows the
                                // out-of-stock text; other values leave both as laid out.
                                if (product_quantity.equals("0")) {
                                    items_layout_counter.setVisibility(View.GONE);
                                    d_item_out_of_stock.setVisibility(View.VISIBLE);
                                }

                                if (sku.equals("null")) {
                                    d_item_sku_code.setVisibility(View.GONE);
                                    sku = "";
                                }

                                d_item_name.setText(name);

                                // A non-empty description is wrapped in a minimal HTML page and
                                // loaded into both web views as UTF-8 with no base URL, so
                                // relative links in it have nothing to resolve against; an empty
                                // description hides the description card.
                                if(description!=null&&!description.isEmpty()){
                                    String htmlContent = "<html>\n" +
                                            "<head>\n" +
                                            "<title>Page Title</title>\n" +
                                            "</head>\n" +
                                            "<body>\n" +
                                            description +
                                            "</body>\n" +
                                            "</html>\n\n";
                                    d_item_description.loadDataWithBaseURL(null, htmlContent,
                                            "text/html",  "UTF-8", null);

                                    txt_description.loadDataWithBaseURL(null, htmlContent,
                                            "text/html", "UTF-8", null);
                                }else {
                                    description_container.setVisibility(View.GONE);
                                }


                                d_item_price.setText("\u20b9 " + price);
                                d_item_regular_price.setText("\u20b9 " + r_price);
                                // OR-ing the strike-through flag keeps the view's other paint
                                // flags.
                                d_item_regular_price.setPaintFlags(d_item_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                d_item_sku_code.setText("SKU Code - " + sku);
                                ArrayList<SliderModel> slideModels = new ArrayList<>();
                                ArrayList<String> sizeList = new ArrayList<>();
                                // Each gallery entry's product_gallery URL becomes a slide, and
                                // the first also becomes image, the cart thumbnail. With no
                                // entries the gallery card is hidden and image keeps its previous
                                // value.
                                JSONArray product_gallery = j.getJSONArray("product_gallery");
                                for (int h = 0; h < product_gallery.length(); h++) {
                                    String product_gallery_images = product_gallery.getJSONObject(h).getString("product_gallery");
                                    SliderModel sliderModel = new SliderModel();
                                    sliderModel.setImage(product_gallery_images);
                                    slideModels.add(sliderModel);
                                    if (h == 0) {
                                        image = product_gallery_images;
                                    }
                                }
                                if(slideModels.isEmpty()){
                                    gallery_container.setVisibility(View.GONE);
                                }else {
                                    gallery_container.setVisibility(View.VISIBLE);
                                    DotsIndicator dotsIndicator = findViewById(R.id.product_image_indicator);
                                    adapter = new ProductDetails.ImageAdapter(slideModels, mContext);
                                    viewPager.setAdapter(adapter);
                                    dotsIndicator.attachViewPager(viewPager);
                                }

                                JSONArray documentimage = j.getJSONArray("documentimage");
                                paymentlist = j.getJSONArray("paymentlist");
                                // An item with no selling price is treated as a donation: a JSON
                                // null makes the price label read a rupee sign followed by null.
                                // The cart buttons then hide, price becomes the first payment
                                // option's price or 0 (with both donation buttons hidden when
                                // there are no options), r_price becomes 0 and donation_type
                                // becomes Donation. Any other label keeps the cart buttons and
                                // marks the item Booking.
                                if (d_item_price.getText().toString().trim().equals("\u20b9 null")){
                                    cart_buttons_conatiner.setVisibility(View.GONE);
                                    if(paymentlist.length()!=0) {
                                        price = paymentlist.getJSONObject(0).getString("price");
                                    }else {
                                        price = "0";
                                        donation_button_container_1.setVisibility(View.GONE);
                                        donation_button_container_2.setVisibility(View.GONE);
                                    }
                                    r_price = "0";
                                    donation_type = "Donation";
                                }else {
                                    cart_buttons_conatiner.setVisibility(View.VISIBLE);
                                    donation_type = "Booking";
                                }

                                // Documents show in a five-column staggered grid when the array is
                                // non-empty; otherwise their card is hidden.
                                if(documentimage.length()!=0) {
                                    documents_container.setVisibility(View.VISIBLE);
                                DocumentsAdapter documentsAdapter = new DocumentsAdapter(documentimage,mContext);
                                documents_recyclerView.setAdapter(documentsAdapter);
                                documents_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, LinearLayoutManager.VERTICAL));
                                documentsAdapter.notifyDataSetChanged();
                                documents_recyclerView.setNestedScrollingEnabled(false);
                                }else{
                                    documents_container.setVisibility(View.GONE);
                                }

                                // Looks up this product in the local cart: the stored count, and
                                // the stored size, which is saved under PRODUCT_SIZE and replaces
                                // whatever was saved before, so the size rule follows the cart
                                // row.
                                dataBaseHelper.open();
                                int item_count = dataBaseHelper.check_item_in_cart(p_id);
                                AppData.Save(mContext,"PRODUCT_SIZE",dataBaseHelper.getSize(p_id));
                                dataBaseHelper.close();

                                // If the product is already in the cart, the counter shows that
                                // count and the row is written again with the current price; for
                                // example 2 items at 150 show a total of 300. The price must be a
                                // whole number here as well.
                                if (item_count > 0) {
                                    counter_layout.setVisibility(View.VISIBLE);
                                    d_counter.setText("" + item_count);
                                    d_total_items.setText("Items : " + item_count);
                                    int total_price = Integer.parseInt(price) * item_count;
                                    d_total_price.setText("Total price : " + total_price + "\u20b9");
                                    dataBaseHelper.open();
                                    dataBaseHelper.addItemToCard(p_id, name, price, String.valueOf(item_count), String.valueOf(total_price),
                                            r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                                    dataBaseHelper.close();
                                    changeItemCount();
                                }

                                // Attribute names fill the size list. Any attribute makes
                                // attributeRequired true; the size card shows only when the list
                                // is non-empty, using a horizontal AtAdapter that receives the
                                // product id twice and the activity.
                                JSONArray attribute = j.getJSONArray("attribute");

                                for (int h = 0; h < attribute.length(); h++) {
                                    sizeList.add(attribute.getJSONObject(h).getString("attribute"));
                                }

                                if(attribute.length()>0){
                                    attributeRequired = true;
                                }else{
                                    attributeRequired = false;
                                }

                                if(sizeList.isEmpty()){
                                    size_container.setVisibility(View.GONE);
                                }else {
                                    size_container.setVisibility(View.VISIBLE);
                                    AtAdapter mAdapter = new AtAdapter(sizeList, mContext, item_size, p_id, mActivity, p_id);
                                    product_size_recycler.setAdapter(mAdapter);
                                    product_size_recycler.setItemAnimator(new DefaultItemAnimator());
                                    product_size_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    mAdapter.notifyDataSetChanged();
                                    product_size_recycler.setNestedScrollingEnabled(false);
                                }


                                // Colours go to NewAtAdapter as the raw JSON array in a
                                // three-column grid; the adapter is set even when the array is
                                // empty.
                                JSONArray color = j.getJSONArray("color");
                                NewAtAdapter mAdapter = new NewAtAdapter(color, mContext, item_size, p_id);
                                product_color_recycler.setAdapter(mAdapter);
                                product_color_recycler.setItemAnimator(new DefaultItemAnimator());
                                product_color_recycler.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL));
                                mAdapter.notifyDataSetChanged();
                                product_color_recycler.setNestedScrollingEnabled(false);

                                // The product banner is loaded centred inside its view, cached on
                                // disk in both original and transformed form, with a grey spinning
                                // placeholder until it arrives.
                                JSONObject object = j.getJSONObject("product_banner");
                                String product_banner = object.getString("slider_image");
                                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                                circularProgressDrawable.setStrokeWidth(3f);
                                circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                                circularProgressDrawable.setCenterRadius(20f);
                                circularProgressDrawable.start();
                                Glide.with(mContext).load(product_banner).centerInside()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable).into(p_banner_img);

                                // Related products and the first page of reviews are requested
                                // only after every field above was read without error.
                                getRelatedProducts(j.getString("id"),j.getString("category_id"));
                                getUserReviews(j.getString("id"));

                                // Bullet points 1 to 5 each show their title and matching
                                // description when the title is neither empty nor the text null;
                                // otherwise that row is hidden.
                                if(!j.getString("bullet_point_1").equals("null")&&!j.getString("bullet_point_1").equals("")){
                                    bp_layout_1.setVisibility(View.VISIBLE);
                                    bp_1_title.setText(j.getString("bullet_point_1"));
                                    bp_1_desc.setText(j.getString("bullet_description1"));
                                }else{
                                    bp_layout_1.setVisibility(View.GONE);
                                }
                                if(!j.getString("bullet_point_2").equals("null")&&!j.getString("bullet_point_2").equals("")){
                                    bp_layout_2.setVisibility(View.VISIBLE);
                                    bp_2_title.setText(j.getString("bullet_point_2"));
                                    bp_2_desc.setText(j.getString("bullet_description2"));
                                }else{
                                    bp_layout_2.setVisibility(View.GONE);
                                }
                                if(!j.getString("bullet_point_3").equals("null")&&!j.getString("bullet_point_3").equals("")){
                                    bp_layout_3.setVisibility(View.VISIBLE);
                                    bp_3_title.setText(j.getString("bullet_point_3"));
                                    bp_3_desc.setText(j.getString("bullet_description3"));
                                }else{
                                    bp_layout_3.setVisibility(View.GONE);
                                }
                                if(!j.getString("bullet_point_4").equals("null")&&!j.getString("bullet_point_4").equals("")){
                                    bp_layout_4.setVisibility(View.VISIBLE);
                                    bp_4_title.setText(j.getString("bullet_point_4"));
                                    bp_4_desc.setText(j.getString("bullet_description4"));
                                }else{
                                    bp_layout_4.setVisibility(View.GONE);
                                }
                                if(!j.getString("bullet_point_5").equals("null")&&!j.getString("bullet_point_5").equals("")){
                                    bp_layout_5.setVisibility(View.VISIBLE);
                                    bp_5_title.setText(j.getString("bullet_point_5"));
                                    bp_5_desc.setText(j.getString("bullet_description5"));
                                }else{
                                    bp_layout_5.setVisibility(View.GONE);
                                }

                                // Final step: swap the placeholder label for the page. Reaching it
                                // means every key read above was present.
                                label_details.setVisibility(View.GONE);
                                product_details_refresh.setVisibility(View.VISIBLE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (JSONException e) {
                        // A response that is not JSON or has no status ends here with a snack bar.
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
        executor.execute();
    }

    /**
     * Starts one download per URL, passing the total count so that the last stored image can
     * trigger the share. AsyncTask.execute runs its tasks one after another on a shared background
     * executor, so the downloads finish in list order.
     */
    private void shareImages(ArrayList<String> allImages, String packageName) {
        for (int i = 0; i < allImages.size(); i++) {
            getImageBitmap(allImages.get(i), allImages.size(),packageName);
        }
    }

    /**
     * Downloads and decodes one image in the background, then on the main thread stores it with
     * getLocalBitmapUri and appends the URI to imagesList. Once imagesList holds size entries the
     * loader hides, and only when packageName is empty is the first image shared with the name and
     * url_p through a chooser.
     */
    private void getImageBitmap(String url, int size, String packageName) {

        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                Bitmap bitmap = null;
                try {
                    // An IOException from a bad URL or a network error leaves the bitmap null;
                    // decodeStream also returns null when the response is not an image.
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {

                if (bitmap == null) { loader_layout1.setVisibility(View.GONE); return; }//download failed: nothing to store or share
                Uri saved = getLocalBitmapUri(bitmap);
                if (saved == null) { loader_layout1.setVisibility(View.GONE); return; }//the gallery did not take it: nothing to share
                imagesList.add(saved);
                // Completion is judged by list size: with two URLs the share fires after the
                // second URI is added. A failed download returns early, so that round falls short
                // of size unless earlier images are already in the list.
                if (imagesList.size() == size) {
                    loader_layout1.setVisibility(View.GONE);
                    try {
                        if(packageName.equals("")) {
                            String m = name + "\n\n" + url_p;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, m);
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "send"));
                        }
                    }catch (Exception e) {
                        Log.e("Error on sharing", e + " ");
                        Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }.execute();
    }

    // Method that return Bitmap URI
    private Uri getLocalBitmapUri(Bitmap bmp) {
        // Saves the bitmap to the device's shared image collection and returns its content URI.
        // Every call adds a new public copy. A gallery that refuses it gives no URI.
        Uri bmpUri = null;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The image is titled IMG_ followed by the current time in Date text form; insertImage
        // returns the new entry's URI as a string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                bmp,"IMG_" + Calendar.getInstance().getTime(), null);

        if (path != null) bmpUri = Uri.parse(path);

        return bmpUri;

    }

    /**
     * Scales the bitmap to 200 by 200 pixels, writes it as a quality-100 JPEG named Image plus a
     * random int into the app's private files directory, and returns a FileProvider URI under the
     * authority packageName.provider. Any exception is logged and null is returned. The options
     * object is not decoded into, so its outHeight and outWidth are 0 and calculateInSampleSize
     * returns 1.
     */
    public Uri bitmapToUriConverter(Bitmap mybitmap) {
        Uri uri = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(options, 100, 100);
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mybitmap, 200, 200, true);
            File file = new File(getFilesDir(), "Image"
                    + new Random().nextInt() + ".jpeg");
            FileOutputStream out = this.openFileOutput(file.getName(),
                    Context.MODE_PRIVATE);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            String currentPhotoPath = file.getAbsolutePath();
            File imageFile = new File(currentPhotoPath);
            uri = FileProvider.getUriForFile(mContext, getPackageName()
                            + ".provider", imageFile);

        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it stay at or above the
     * request. For 1000 by 800 with a 100 by 100 request, the halves are 500 and 400; sizes 1, 2
     * and 4 pass, while 8 gives 62, below 100, so the result is 8. Images already within the
     * request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Chrome client that shows a web view's full-screen content: it adds the custom view to parent
     * at full size and hides content, and on hide shows content again and removes the view. parent
     * and content are supplied by the code that creates it.
     */
    private class CustomWebView extends WebChromeClient {
        View customView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ViewGroup parent;
        ViewGroup content;

        public CustomWebView(ViewGroup parent, ViewGroup content) {
            super();
            this.parent = parent;
            this.content = content;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            customView = view;
            view.setLayoutParams(layoutParams);
            parent.addView(view);
            content.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            content.setVisibility(View.VISIBLE);
            parent.removeView(customView);
            customView = null;

        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts an asynchronous
     * request with code 3 and returns false at once, so the caller cannot go on during this tap.
     * Context.checkSelfPermission needs API 23 or newer.
     */
    private boolean isReadStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted1");
            return true;
        }
        Log.v(TAG, "Permission is revoked1");
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        return false;
    }

    /**
     * Same pattern for write access, with request code 2.
     */
    private boolean isWriteStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted2");
            return true;
        }
        Log.v(TAG, "Permission is revoked2");
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }

    /**
     * Marks the product as wished for through the wishlist endpoint with action add. On status 200
     * the heart fills and the stored flag becomes 1; other statuses toast the server message. The
     * message key is read before the status is checked, so a reply without it is handled as a
     * parse error and shows Something went wrong.
     */
    private void addToWishlist(String product_id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.addToWishlist(AppData.getString(mContext, "ID"), product_id,"add");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_ADD_TO_WISHLIST);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            img_add_wishlist.setImageResource(R.drawable.wishlist_filled);
                            productDetailsData.getData().get(0).setIs_wish_list(1);//the next tap removes it
                        } else {
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        executor.execute();
    }

    /**
     * Same endpoint and factory call with action remove; success outlines the heart and sets the
     * stored flag to 0.
     */
    private void removeFromWishlist(String product_id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.addToWishlist(AppData.getString(mContext, "ID"), product_id,"remove");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_ADD_TO_WISHLIST);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            img_add_wishlist.setImageResource(R.drawable.wishlist_outline);
                            productDetailsData.getData().get(0).setIs_wish_list(0);//the next tap adds it
                        } else {
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        executor.execute();
    }

    /**
     * Loads related items for the product id and the stored user ID. Each data entry must carry
     * every key read below; one missing key throws, is caught below and leaves the related list
     * unset. An empty result hides the heading; otherwise a one-column staggered list is built,
     * with the shared loader and the activity passed to the adapter.
     */
    private void getRelatedProducts(String id, String category_id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getRelatedProducts(id, AppData.getString(mContext, "ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_RELATED_PRODUCTS);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        ArrayList<TopSelling> list = new ArrayList<>();
                        if (status == 200) {
                            JSONArray json = null;
                            try {
                                json = jsonObject.getJSONArray("data");
                                for(int k=0;k<json.length();k++){
                                    JSONObject jsonObject1 = json.getJSONObject(k);
                                    String id = jsonObject1.getString("id");
                                    String name = jsonObject1.getString("name");
                                    String selling_price = jsonObject1.getString("selling_price");
                                    String regular_price = jsonObject1.getString("regular_price");
                                    String product_image = jsonObject1.getString("product_image");
                                    String product_range = jsonObject1.getString("product_range");
                                    String product_description = jsonObject1.getString("product_description");
                                    String sku_code = jsonObject1.getString("sku_code");
                                    String bullet_points = jsonObject1.getString("bullet_points");

                                    String avg_review = jsonObject1.getString("overall_review");
                                    String brand_name = jsonObject1.getString("brand_name");
                                    String donate_discount_value = jsonObject1.getString("discount_value");
                                    String total_amount = jsonObject1.getString("total_amount");
                                    String percentage = jsonObject1.getString("percentage");
                                    String end_date = jsonObject1.getString("end_date");
                                    String requirement = jsonObject1.getString("requirement ");
                                    String title2 = jsonObject1.getString("title2");

                                    // shipping_delivery and is_wish_list must be numbers; getInt
                                    // throws for other text, which aborts the whole list.
                                    int shipping_delivery = jsonObject1.getInt("shipping_delivery");
                                    int is_wish_list = jsonObject1.getInt("is_wish_list");

                                    // The text null from a JSON null SKU becomes an empty string.
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }

                                    JSONArray gallery = jsonObject1.getJSONArray("gallery");
                                    ArrayList<String> all_images = new ArrayList<>();
                                    for (int h = 0; h < gallery.length(); h++) {
                                        all_images.add(gallery.getJSONObject(h).getString("product_gallery"));
                                    }
                                    String deal_end = jsonObject1.getString("deal_end");
                                    // The TopSelling constructor is called positionally, so any
                                    // new value must be passed in its matching position.
                                    list.add(new TopSelling(id, name, selling_price, product_image, product_description, regular_price,
                                            sku_code, all_images, product_range,deal_end,bullet_points,avg_review,brand_name,shipping_delivery, is_wish_list ,donate_discount_value,total_amount,percentage,end_date,requirement,title2));
                                }

                                if (list.size() != 0) {
                                    txt_related_product.setVisibility(View.VISIBLE);
                                    RelatedProductsAdapter mAdapter = new RelatedProductsAdapter(list, mContext, loader_layout1, mActivity);
                                    related_products_recyclerView.setAdapter(mAdapter);
                                    related_products_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL));
                                    mAdapter.notifyDataSetChanged();
                                    related_products_recyclerView.setNestedScrollingEnabled(false);

                                } else {
                                    txt_related_product.setVisibility(View.GONE);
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
     * Loads review stats and up to five reviews for the product. The average is read as an int,
     * and a zero average hides the rating summary. Each bar shows its star count as a whole
     * percentage of the total by integer division; for example 3 five-star reviews out of 7 give
     * 300 / 7 = 42. With no reviews the bars are left as they were, which also avoids dividing by
     * zero.
     */
    private void getUserReviews(String id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getProductReview(id, AppData.getString(mContext, "ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_GET_REVIEWS);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        ArrayList<ReviewListModel> list = new ArrayList<>();
                        if (status == 200) {
                            JSONObject json = null;
                            try {
                                json = jsonObject.getJSONObject("data");
                                boolean review_status = json.getBoolean("review_status");
                                int avarge_review = json.getInt("avarge_review");
                                txt_avg_star.setText(String.valueOf(avarge_review));
                                if (avarge_review == 0) {
                                    rating_layout.setVisibility(View.GONE);
                                } else {
                                    rating_layout.setVisibility(View.VISIBLE);
                                }
                                txt_1_star_count.setText(String.valueOf(json.getInt("one_star")));
                                txt_2_star_count.setText(String.valueOf(json.getInt("two_star")));
                                txt_3_star_count.setText(String.valueOf(json.getInt("three_star")));
                                txt_4_star_count.setText(String.valueOf(json.getInt("four_star")));
                                txt_5_star_count.setText(String.valueOf(json.getInt("five_star")));
                                int total_reviews = json.getInt("one_star") + json.getInt("two_star") +
                                        json.getInt("three_star") + json.getInt("four_star") + json.getInt("five_star");
                                txt_total_reviews.setText(total_reviews + " Reviews");

                                if (total_reviews != 0) {
                                    progress_bar_1_star.setProgress((json.getInt("one_star") * 100) / total_reviews);
                                    progress_bar_2_star.setProgress((json.getInt("two_star") * 100) / total_reviews);
                                    progress_bar_3_star.setProgress((json.getInt("three_star") * 100) / total_reviews);
                                    progress_bar_4_star.setProgress((json.getInt("four_star") * 100) / total_reviews);
                                    progress_bar_5_star.setProgress((json.getInt("five_star") * 100) / total_reviews);
                                }


                                JSONArray review_list = json.getJSONArray("review_list");

                                // The write link follows review_status, but is hidden again when a
                                // listed review's user_id equals the stored user ID; with more
                                // than five reviews, only the first five are checked.
                                if(review_status){
                                    txt_write_review.setVisibility(View.VISIBLE);
                                }else {
                                    txt_write_review.setVisibility(View.GONE);
                                }

                                // More than five reviews shows the load-all link and lists just
                                // the first five; five or fewer lists all of them. Missing review
                                // fields become empty text through optString.
                                if (review_list.length() > 5) {
                                    txt_load_all_review.setVisibility(View.VISIBLE);
                                    for (int k = 0; k < 5; k++) {
                                        JSONObject j = review_list.getJSONObject(k);
                                        String review_id = j.optString("id");
                                        String user_id = j.optString("user_id");
                                        String name = j.optString("name");
                                        String title = j.optString("title");
                                        String review = j.optString("review");
                                        String star = j.optString("star");
                                        list.add(new ReviewListModel(review_id, user_id, name, title, review, star));
                                        if(user_id.equals(AppData.getString(mContext,"ID"))){
                                            txt_write_review.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    txt_load_all_review.setVisibility(View.GONE);
                                    for (int k = 0; k < review_list.length(); k++) {
                                        JSONObject j = review_list.getJSONObject(k);
                                        String review_id = j.optString("id");
                                        String user_id = j.optString("user_id");
                                        String name = j.optString("name");
                                        String title = j.optString("title");
                                        String review = j.optString("review");
                                        String star = j.optString("star");
                                        list.add(new ReviewListModel(review_id, user_id, name, title, review, star));
                                        if(user_id.equals(AppData.getString(mContext,"ID"))){
                                            txt_write_review.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // An empty list shows the no-review text; otherwise a new adapter
                                // replaces any earlier one.
                                if (list.size() == 0) {
                                    txt_no_review.setVisibility(View.VISIBLE);
                                    user_review_recyclerView.setVisibility(View.GONE);
                                } else {
                                    txt_no_review.setVisibility(View.GONE);
                                    user_review_recyclerView.setVisibility(View.VISIBLE);
                                    ReviewsAdapter mAdapter = new ReviewsAdapter(list, mContext);
                                    user_review_recyclerView.setAdapter(mAdapter);
                                    user_review_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, Constants.FALSE));
                                    mAdapter.notifyDataSetChanged();
                                    user_review_recyclerView.setNestedScrollingEnabled(false);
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
     * Same request and summary as getUserReviews, but it lists every review and checks each one
     * against the stored user ID.
     */
    private void getAllUserReviews(String id) {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> params = factory.getProductReview(id, AppData.getString(mContext, "ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(params);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_GET_REVIEWS);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        ArrayList<ReviewListModel> list = new ArrayList<>();
                        if (status == 200) {
                            JSONObject json = null;
                            try {
                                json = jsonObject.getJSONObject("data");
                                boolean review_status = json.getBoolean("review_status");
                                int avarge_review = json.getInt("avarge_review");
                                txt_avg_star.setText(String.valueOf(avarge_review));
                                if (avarge_review == 0) {
                                    rating_layout.setVisibility(View.GONE);
                                } else {
                                    rating_layout.setVisibility(View.VISIBLE);
                                }
                                txt_1_star_count.setText(String.valueOf(json.getInt("one_star")));
                                txt_2_star_count.setText(String.valueOf(json.getInt("two_star")));
                                txt_3_star_count.setText(String.valueOf(json.getInt("three_star")));
                                txt_4_star_count.setText(String.valueOf(json.getInt("four_star")));
                                txt_5_star_count.setText(String.valueOf(json.getInt("five_star")));
                                int total_reviews = json.getInt("one_star") + json.getInt("two_star") +
                                        json.getInt("three_star") + json.getInt("four_star") + json.getInt("five_star");
                                txt_total_reviews.setText(total_reviews + " Reviews");

                                if (total_reviews != 0) {
                                    progress_bar_1_star.setProgress((json.getInt("one_star") * 100) / total_reviews);
                                    progress_bar_2_star.setProgress((json.getInt("two_star") * 100) / total_reviews);
                                    progress_bar_3_star.setProgress((json.getInt("three_star") * 100) / total_reviews);
                                    progress_bar_4_star.setProgress((json.getInt("four_star") * 100) / total_reviews);
                                    progress_bar_5_star.setProgress((json.getInt("five_star") * 100) / total_reviews);
                                }

                                JSONArray review_list = json.getJSONArray("review_list");

                                if(review_status){
                                    txt_write_review.setVisibility(View.VISIBLE);
                                }else {
                                    txt_write_review.setVisibility(View.GONE);
                                }

                                for (int k = 0; k < review_list.length(); k++) {
                                    JSONObject j = review_list.getJSONObject(k);
                                    String review_id = j.optString("id");
                                    String user_id = j.optString("user_id");
                                    String name = j.optString("name");
                                    String title = j.optString("title");
                                    String review = j.optString("review");
                                    String star = j.optString("star");
                                    list.add(new ReviewListModel(review_id, user_id, name, title, review, star));
                                    if(user_id.equals(AppData.getString(mContext,"ID"))){
                                        txt_write_review.setVisibility(View.GONE);
                                    }
                                }

                                if (list.size() == 0) {
                                    txt_no_review.setVisibility(View.VISIBLE);
                                    user_review_recyclerView.setVisibility(View.GONE);
                                } else {
                                    txt_no_review.setVisibility(View.GONE);
                                    user_review_recyclerView.setVisibility(View.VISIBLE);
                                    ReviewsAdapter mAdapter = new ReviewsAdapter(list, mContext);
                                    user_review_recyclerView.setAdapter(mAdapter);
                                    user_review_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, Constants.FALSE));
                                    mAdapter.notifyDataSetChanged();
                                    user_review_recyclerView.setNestedScrollingEnabled(false);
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
     * Gallery pager adapter. The slide list is a static field, so constructing any instance
     * replaces the list that every instance reads.
     */
    public static class ImageAdapter extends PagerAdapter {

        public static List<SliderModel> sliderImg;
        private Context context;

        public ImageAdapter(List<SliderModel> sliderImg, Context context) {
            this.sliderImg = sliderImg;
            this.context = context;
        }

        @Override
        public int getCount() {
            return sliderImg.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so identity decides the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates one page with no parent, loads the slide image centred with a spinning
            // placeholder and full disk caching, and adds it at index 0. A tap opens ImageFragment
            // with the page position under img.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.full_image_layout, null);
            }

            ImageView imageView = view.findViewById(R.id.sliderImage);
            LinearLayout sliderSlide = view.findViewById(R.id.sliderSlide);

            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();

            Glide.with(context).load(sliderImg.get(position).getImage()).centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable).into(imageView);

            sliderSlide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ImageFragment.class).putExtra("img", position));
                }
            });

            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((View) object);
        }

    }
}
