package com.melredor.mata.mandir.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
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
import androidx.annotation.NonNull;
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
import java.util.Date;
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
 * One activity renders the whole details page. It implements View.OnClickListener so that the buy,
 * add-to-cart, plus, minus, donate and review controls share the onClick switch keyed by view id.
 * Members used here without a declaration, such as mContext, mActivity, context, showSnackBar,
 * setAppBarData, REQUEST_CODE, POST, TRUE and the METHOD_ endpoint names, are inherited. The view
 * fields below stay null until bindViews runs in onCreate, so nothing may touch them before that
 * call.
 */
public class ProductDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Pager adapter for the product gallery; getData replaces it with a new ImageAdapter whenever
     * the reply carries at least one gallery image.
     */
    ImageAdapter adapter;
    ProductDetailsData productDetailsData;//the loaded product; its wishlist flag follows the heart
    CountDownTimer dealTimer;//the deal countdown, stopped when the screen is destroyed
    ProgressBar progress_bar_1_star;
    ProgressBar progress_bar_2_star;
    ProgressBar progress_bar_3_star;
    ProgressBar progress_bar_4_star;
    ProgressBar progress_bar_5_star;
    RecyclerView related_products_recyclerView;
    EditText edit_review_title, edit_review_desc;
    /**
     * Star input of the write-review form; onClick rejects a post while it reads zero.
     */
    private RatingBar rating_bar;
    TextView txt_overall_rating;
    TextView btn_read_now;
    ImageView img_main_image;
    CardView description_container;
    LinearLayout txt_requirement_container;
    CardView donation_button_container_1;
    CardView donation_button_container_2;
    CardView progress_container;
    CardView gallery_container;
    CardView location_container;
    CardView terms_conditions_container;
    TextView txt_date_time;
    AppCompatButton btn_view_location;
    LinearLayout cart_buttons_conatiner;
    AppCompatButton btn_donate_for_support_1;
    AppCompatButton btn_donate_for_support_2;
    AppCompatButton btn_your_cart_1;
    AppCompatButton btn_your_cart_2;
    AppCompatButton btn_join_volunteer_1;
    AppCompatButton btn_join_volunteer_2;
    ImageView btn_your_cart_111;
    ViewPager viewPager, viewPager_top;
    YouTubePlayerView youtube_player_view;
    LinearLayout parent_container;
    CardView more_attribute_container;
    CardView other_sepec_container;
    AppCompatRatingBar overall_rating_bar;
    TextView bp_6_desc;
    TextView bp_7_desc;
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    TextView cart_badge;
    TextView app_bar_header;
    Toolbar app_bar_toolbar;
    LinearLayout layout_share_whatsapp_01;
    Button buy_now_btn;
    Button btn_buy_now;
    TextView d_total_items;
    TextView d_total_price;
    TextView d_counter;
    ImageView d_minus_btn;
    ImageView d_plus_btn;
    LinearLayout counter_layout;
    TextView d_item_name;
    TextView d_item_price;
    TextView d_item_regular_price;
    WebView txt_description;
    RecyclerView product_size_recycler;
    RecyclerView product_color_recycler;
    TextView d_item_sku_code;
    TextView d_item_out_of_stock;
    WebView d_item_description;
    LinearLayout items_layout_counter;
    LinearLayout loader_layout1;
    ImageView p_banner_img;
    RecyclerView user_review_recyclerView;
    Button btn_post_review;
    TextView txt_write_review;
    LinearLayout write_review_layout;
    LinearLayout rating_layout;
    TextView txt_avg_star;
    TextView txt_total_reviews;
    TextView txt_5_star_count;
    TextView txt_4_star_count;
    TextView txt_3_star_count;
    TextView txt_2_star_count;
    TextView txt_1_star_count;
    TextView txt_no_review;
    TextView txt_related_product;
    TextView txt_load_all_review;
    SwipeRefreshLayout product_details_refresh;
    /**
     * Product id sent with the wishlist, share and user-review calls and written into cart rows by
     * the click handlers. It comes from the "id" extra or the saved "R_URL" value; when it is
     * still empty after that choice, getData is given an id cut from the link data instead and
     * this field is left as it is.
     */
    private String id = "";
    private String name = "";
    private String r_desc = "";
    /**
     * Regular price text, stored beside the selling price in cart rows and shown struck through;
     * it is set to "0" on a donation page.
     */
    private String r_price = "";
    /**
     * Unit selling price as text. The cart arithmetic runs it through Integer.parseInt, so it has
     * to be a whole number such as "150"; on a donation page getData replaces it with the first
     * payment-list price, or "0" when that list is empty.
     */
    private String price = "";
    /**
     * URL of the first gallery image, written into the cart rows that this screen creates.
     */
    private String image = "";
    /**
     * SKU text copied from the reply and stored in cart rows.
     */
    private String sku_code = "";
    /**
     * Tag text shown in the range badge; an empty value hides the badge.
     */
    private String product_range = "";
    private String bullet_points;
    /**
     * Image URLs to download when the product is shared. getData adds the image-type media URL
     * first and adds the main product image only while the list is still empty, so with an image
     * banner the list holds just that banner URL.
     */
    ArrayList<String> imageNoList = new ArrayList<>();

    /**
     * Local cart store. Callers open it, make their change and close it straight after;
     * changeItemCount swaps in a new helper instance before it reads the count.
     */
    private DataBaseHelper dataBaseHelper;
    /**
     * Fundraising progress bar, filled from the "percentage" key of the reply.
     */
    ProgressBar mf_progress_bar;
    private String TAG = "Home class";

    TextView bp_1_title,bp_2_title,bp_3_title,bp_4_title,bp_5_title;
    TextView bp_1_desc,bp_2_desc,bp_3_desc,bp_4_desc,bp_5_desc;

    TextView txt_discounted_value,txt_title_2,txt_title_3;
    ImageView img_discounted_image;

    private int share = 0;
    /**
     * Content URIs of images already saved to the media store for sharing. Once it holds one, the
     * share path sends its first entry directly instead of downloading again; getImageBitmap
     * compares its size with the number of requested downloads to know when the last one has
     * arrived.
     */
    ArrayList<Uri> imagesList = new ArrayList<>();
    /**
     * True when the reply's "attribute" array is non-empty. While true, buy now, add to cart and
     * plus refuse to go on if the saved "PRODUCT_SIZE" is empty and the size picker is on screen,
     * showing select_size_error instead.
     */
    private boolean attributeRequired;
    /**
     * Passed to the size and colour adapters; nothing in this class assigns it beyond the empty
     * start value.
     */
    String item_size = "";
    ImageView img_add_wishlist;
    ImageView img_share_product_details;
    CardView size_container;
    TextView select_size_error;
    LinearLayout hsn_code_container;
    LinearLayout weight_container;
    TextView txtViewDays, txtViewHours, txtViewMinutes, txtViewSecond;

    RelativeLayout tag_layout_001;
    TextView txt_product_range_001;

    ImageView tag_img;

    AndExoPlayerView video_new_top_banner;
    View video_new_top_bannerView, youtube_player_viewView;
    RecyclerView more_attribution_recyclerView;
    RecyclerView other_specification_recyclerView;
    RecyclerView other_specification_bottom_recyclerView;

    LinearLayout timer_layout,bp_layout_1,bp_layout_2,bp_layout_3,bp_layout_4,bp_layout_5;

    ImageView img_pd_top_banner;
    TextView txt_brand_name;

    RecyclerView documents_recyclerView;
    CardView documents_container;
    /**
     * Share link returned by the product-share request; the share text is the product name, a
     * blank line, then this link.
     */
    String url_p = "";
    String donation_type = "";
    String donation_amt = "0";
    /**
     * Payment options from the reply's "paymentlist". The donate handler charges the "price" of
     * its first entry and forwards the whole array as text to the next screen; it starts as an
     * empty array, so a donate tap before the reply arrives finds length 0 and uses a price of
     * "0".
     */
    JSONArray paymentlist = new JSONArray();

    /**
     * Fundraising texts: the needed amount, the percent complete, the closing date and the
     * requirement, each filled or hidden by getData.
     */
    TextView txt_need_amt,txt_progress_count,txt_last_date,txt_requirement;

    TextView label_details;
    /**
     * Builds the screen in a fixed order: the layout, then bindViews, then clickListeners, because
     * the listeners and the steps below use the bound fields. The refresh layout holding the page
     * body is hidden here and shown by getData once the product has been read, so a failed or
     * empty load leaves the body hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        bindViews();
        clickListeners();
        product_details_refresh.setVisibility(View.GONE);

        // The two cart buttons open the cart screen directly rather than going through onClick.
        btn_your_cart_1.setOnClickListener(view -> {
            startActivity(new Intent(mContext,Cart.class));//go to cart activity
        });

        btn_your_cart_2.setOnClickListener(view -> {
            startActivity(new Intent(mContext,Cart.class));//go to cart activity
        });

        // The volunteer buttons open a fixed web form in whatever app handles ACTION_VIEW; the
        // catch stops a device with no such app from crashing, since startActivity throws
        // ActivityNotFoundException then.
        btn_join_volunteer_1.setOnClickListener(view -> {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/volunteer-form")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        btn_join_volunteer_2.setOnClickListener(view -> {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/volunteer-form")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Created before getData so that the reply handler and the click handlers can open it.
        dataBaseHelper = new DataBaseHelper(mContext);


        // An explicit "id" extra wins; otherwise the id saved under "R_URL" is used. An empty
        // result sends the code below down the link-data path.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        } else {
            id = AppData.getString(getApplicationContext(), "R_URL");
        }
        // Data of the launching intent, read further down when no id was found.
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();

        app_bar_header.setText("Details");//set product details header

        // Looks at the first task returned; numActivities of 1 means this screen is alone in its
        // task. Up and back then open Dashboard before finishing, so that closing the details does
        // not leave the task empty.
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);//get activity manager
        //noinspection deprecation
        List<ActivityManager.RunningTaskInfo> taskInfo1 = am.getRunningTasks(10);//get list of tasks
        boolean isLastActivity = taskInfo1.get(0).numActivities == 1;//check if task is last

        if (isLastActivity) {//if tasks is 1
            Log.i(TAG, "This is last activity in the stack");//print logs
        } else {
            Log.i(TAG, "This is ");//print logs
        }

        // The toolbar up arrow and the system back press share the same rule on isLastActivity.
        app_bar_toolbar.setNavigationOnClickListener(view -> {
            if (isLastActivity) {//check if task is last
                startActivity(new Intent(mContext, Dashboard.class));//go to dashboard
                finish();//finish current activity
            } else {
                finish();//finish current activity
            }
        });

        // Registered with this activity as its lifecycle owner, so the callback is dropped when
        // the activity is destroyed; while enabled it replaces the default back behaviour.
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (isLastActivity) {//check if task is last
                            startActivity(new Intent(mContext, Dashboard.class));//go to dashboard
                            finish();//finish current activity
                        } else {
                            finish();//finish current activity
                        }
                    }
                }
        );//on back pressed

        // Fills the app bar icons and cart badge at creation; onResume repeats it after returning
        // from another screen.
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);


        // With no id, the id is taken as the second piece of the link data split on "=". For
        // example a data string ending in "?id=42" splits into the part before "=" and "42",
        // giving "42". Data without "=", or no data at all (String.valueOf then gives "null"), has
        // no second piece; the index error is caught and nothing loads.
        if (id.isEmpty()) {//if id is blank
            try {
                getData(String.valueOf(appLinkData).split("=")[1]);//get data
            } catch (Exception e) {
                e.printStackTrace();//print logs
            }
        } else {
            getData(id);//get data
        }


        // Both share controls request a fresh share link for the current id; the actual share
        // happens in that request's reply.
        img_share_product_details.setOnClickListener(view -> {
            getProductID(id);//generate product url with id
        });


        layout_share_whatsapp_01.setOnClickListener(view -> {
            getProductID(id);//generate product url with id

        });

        // Pull to refresh stops the spinner and recreates the activity, which runs onDestroy,
        // cancelling the deal timer, and then onCreate, loading the product again from scratch.
        product_details_refresh.setOnRefreshListener(() -> {
            product_details_refresh.setRefreshing(false);//hide progressbar
            recreate();//recreate activity
        });
    }

    /**
     * Recounts the app bar badge whenever the screen comes back to the front, for example after
     * the cart screen changed quantities.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);//set app bar data
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (dealTimer != null) dealTimer.cancel();//a refresh or leaving ends this screen's countdown
        super.onDestroy();
    }

    /**
     * Routes these controls to onClick(View). The cart and volunteer buttons are wired with
     * lambdas in onCreate instead, and the wishlist, brand, media and location taps are set inside
     * getData once the reply is known.
     */
    private void clickListeners() {
        buy_now_btn.setOnClickListener(this);//set click listeners
        btn_buy_now.setOnClickListener(this);//set click listeners
        d_minus_btn.setOnClickListener(this);//set click listeners
        d_plus_btn.setOnClickListener(this);//set click listeners
        btn_post_review.setOnClickListener(this);//set click listeners
        txt_write_review.setOnClickListener(this);//set click listeners
        txt_load_all_review.setOnClickListener(this);//set click listeners

        btn_donate_for_support_1.setOnClickListener(this);//set click listeners
        btn_donate_for_support_2.setOnClickListener(this);//set click listeners
    }

    /**
     * Looks up the views this screen uses. It has to run right after setContentView, since
     * findViewById returns null for ids that are not in the inflated layout and the later steps
     * dereference these fields without checks.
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
        img_discounted_image= findViewById(R.id.img_discounted_image);

        txtViewDays= findViewById(R.id.txtViewDays);
        txtViewHours= findViewById(R.id.txtViewHours);
        txtViewMinutes= findViewById(R.id.txtViewMinutes);
        txtViewSecond= findViewById(R.id.txtViewSecond);
        timer_layout = findViewById(R.id.timer_layout);
        video_new_top_banner= findViewById(R.id.video_new_top_banner);
        bp_layout_1 = findViewById(R.id.bp_layout_1);
        bp_layout_2 = findViewById(R.id.bp_layout_2);
        bp_layout_3 = findViewById(R.id.bp_layout_3);
        bp_layout_4 = findViewById(R.id.bp_layout_4);
        bp_layout_5 = findViewById(R.id.bp_layout_5);

        bp_1_title = findViewById(R.id.bp_1_title);
        bp_2_title = findViewById(R.id.bp_2_title);
        bp_3_title = findViewById(R.id.bp_3_title);
        bp_4_title = findViewById(R.id.bp_4_title);
        bp_5_title = findViewById(R.id.bp_5_title);

        bp_1_desc = findViewById(R.id.bp_1_desc);
        bp_2_desc = findViewById(R.id.bp_2_desc);
        bp_3_desc = findViewById(R.id.bp_3_desc);
        bp_4_desc = findViewById(R.id.bp_4_desc);
        bp_5_desc = findViewById(R.id.bp_5_desc);


        video_new_top_bannerView =findViewById(R.id.video_new_top_bannerView);
        youtube_player_viewView =findViewById(R.id.youtube_player_viewView);
        documents_container= findViewById(R.id.documents_container);

        mf_progress_bar = findViewById(R.id.mf_progress_bar);

        txt_need_amt = findViewById(R.id.txt_need_amt);
        txt_progress_count = findViewById(R.id.txt_progress_count);
        txt_last_date = findViewById(R.id.txt_last_date);
        txt_requirement = findViewById(R.id.txt_requirement);
        txt_title_2 = findViewById(R.id.txt_title_2);
        txt_title_3 = findViewById(R.id.txt_title_3);
    }

    /**
     * One switch on view id for the controls registered in clickListeners. The buy, add and plus
     * cases share a pattern: check the size rule, read the counter, multiply by the unit price,
     * update the labels, write one cart row and refresh the badge.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_post_review:
                // Checks run in order and the first failure shows its message and stops: stars,
                // then title, then description. The rating is cast to int, so a bar showing 3.5
                // stars is sent as 3.
                if (rating_bar.getRating() == 0) {
                    showSnackBar("Please fill stars");//show error message
                } else if (edit_review_title.getText().toString().trim().isEmpty()) {
                    showSnackBar("Please enter your review title");//show error message
                } else if (edit_review_desc.getText().toString().trim().isEmpty()) {
                    showSnackBar("Please enter your review description");//show error message
                } else {
                    writeReview((int) rating_bar.getRating());//write reviews
                }
                break;

            case R.id.btn_buy_now:
                // Buy now keeps this product alone in the cart: the cart is emptied here, before
                // the size check, and emptied again just before the row is written.
                dataBaseHelper.open();//open database

                dataBaseHelper.clearCartData();//clear cart data
                dataBaseHelper.close();//close database

                if (attributeRequired) {//if attribute required is true
                    // The size rule blocks only when no size is saved and the picker is visible; a
                    // product whose picker is hidden passes even with an empty size.
                    if (AppData.getString(mContext, "PRODUCT_SIZE").equals("") && size_container.getVisibility() == VISIBLE) {//show message if product size is null
                        select_size_error.setVisibility(VISIBLE);//show error message
                    } else {
                        counter_layout.setVisibility(VISIBLE);
                        // Buy now keeps the count as shown. With the counter at "2" and price
                        // "150", the row holds quantity 2 and total 300. Integer.parseInt throws
                        // NumberFormatException for a price such as "150.00", so the price text
                        // has to be a whole number.
                        int buy_item_count = Integer.parseInt(d_counter.getText().toString());
                        d_counter.setText("" + buy_item_count);
                        d_total_items.setText("Items : " + buy_item_count);
                        int price_item_count = buy_item_count * Integer.parseInt(price);//set new item price
                        d_total_price.setText("Total price : " + price_item_count + "₹");


                        dataBaseHelper.open();//open database
                        dataBaseHelper.clearCartData();//clear cart data
                        // Arguments in order: product id, name, unit price, quantity, line total,
                        // regular price, image URL, saved size and SKU.
                        dataBaseHelper.addItemToCard(id, name, price, String.valueOf(buy_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);

                        dataBaseHelper.close();//close database
                        changeItemCount();//increase item count
                        // Logged-in users go straight to booking details; others go to login with
                        // the "cart" extra set to 1.
                        if (AppData.getBoolean(getApplicationContext(), "login_status")) {//if login status is true
                            startActivity(new Intent(mContext, BookingDetails.class));//go to booking details activity
                        }else{
                            startActivity(new Intent(mContext, Login.class).putExtra("cart",1));//go to login activity
                        }
                    }
                } else {
                    // Same as the branch above for a product with no size to choose.
                    counter_layout.setVisibility(VISIBLE);
                    int buy_item_count = Integer.parseInt(d_counter.getText().toString());
                    d_counter.setText("" + buy_item_count);
                    d_total_items.setText("Items : " + buy_item_count);
                    int price_item_count = buy_item_count * Integer.parseInt(price);//set new item price
                    d_total_price.setText("Total price : " + price_item_count + "₹");
                    dataBaseHelper.open();//open database
                    dataBaseHelper.clearCartData();//clear cart data
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(buy_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);

                    dataBaseHelper.close();
                    changeItemCount();//increase item count
                    if (AppData.getBoolean(getApplicationContext(), "login_status")) {//if login status is true
                        startActivity(new Intent(mContext, BookingDetails.class));//go to booking details activity
                    }else{
                        startActivity(new Intent(mContext, Login.class).putExtra("cart",1));//go to login activity
                    }
                }


                break;
            case R.id.buy_now_btn:
                // Add to cart writes this product with the current count beside what the cart
                // holds, and then opens the cart whatever the login state.
                if (attributeRequired) {//if attribute required is true
                    if (AppData.getString(mContext, "PRODUCT_SIZE").equals("") && size_container.getVisibility() == VISIBLE) {//show message if product size is null
                        select_size_error.setVisibility(VISIBLE);//show error message
                    } else {
                        // Clears a size error left from an earlier tap once the size rule passes.
                        select_size_error.setVisibility(View.GONE);
                        counter_layout.setVisibility(VISIBLE);
                        int buy_item_count = Integer.parseInt(d_counter.getText().toString());
                        d_counter.setText("" + buy_item_count);
                        d_total_items.setText("Items : " + buy_item_count);
                        int price_item_count = buy_item_count * Integer.parseInt(price);//set new item price
                        d_total_price.setText("Total price : " + price_item_count + "₹");
                        dataBaseHelper.open();//open database
                        dataBaseHelper.addItemToCard(id, name, price, String.valueOf(buy_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                        dataBaseHelper.close();//close database
                        changeItemCount();//increase item count
                        startActivity(new Intent(mContext, Cart.class));//go to cart activity
                    }
                } else {
                    select_size_error.setVisibility(View.GONE);
                    counter_layout.setVisibility(VISIBLE);
                    int buy_item_count = Integer.parseInt(d_counter.getText().toString());
                    d_counter.setText("" + buy_item_count);
                    d_total_items.setText("Items : " + buy_item_count);
                    int price_item_count = buy_item_count * Integer.parseInt(price);//set new item price
                    d_total_price.setText("Total price : " + price_item_count + "₹");
                    dataBaseHelper.open();//open database
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(buy_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                    dataBaseHelper.close();//close database
                    changeItemCount();//increase item count
                    startActivity(new Intent(mContext, Cart.class));//go to cart activity
                }

                break;
            // Plus adds one before writing: with the counter at "2" and price "150", the counter
            // becomes 3 and the total 450. The row is written at once and the screen stays where
            // it is.
            case R.id.d_plus_btn:
                if (attributeRequired) {//if attribute required is true
                    if (AppData.getString(mContext, "PRODUCT_SIZE").equals("") && size_container.getVisibility() == VISIBLE) {//show message if product size is null
                        select_size_error.setVisibility(VISIBLE);//show error message
                    } else {
                        select_size_error.setVisibility(View.GONE);
                        counter_layout.setVisibility(VISIBLE);
                        int buy_item_count = Integer.parseInt(d_counter.getText().toString()) + 1;
                        d_counter.setText("" + buy_item_count);
                        d_total_items.setText("Items : " + buy_item_count);
                        int price_item_count = buy_item_count * Integer.parseInt(price);//set new item price
                        d_total_price.setText("Total price : " + price_item_count + "₹");
                        dataBaseHelper.open();//open database
                        dataBaseHelper.addItemToCard(id, name, price, String.valueOf(buy_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);

                        dataBaseHelper.close();//close database
                        changeItemCount();//increase item count
                    }
                } else {
                    select_size_error.setVisibility(View.GONE);
                    counter_layout.setVisibility(VISIBLE);
                    int buy_item_count = Integer.parseInt(d_counter.getText().toString()) + 1;
                    d_counter.setText("" + buy_item_count);
                    d_total_items.setText("Items : " + buy_item_count);
                    int price_item_count = buy_item_count * Integer.parseInt(price);//set new item price
                    d_total_price.setText("Total price : " + price_item_count + "₹");
                    dataBaseHelper.open();//open database
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(buy_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);

                    dataBaseHelper.close();//close database
                    changeItemCount();//increase item count
                }

                break;
            // Minus compares the counter text. At "1" the cart row is removed, the counter becomes
            // "0" and is hidden, the badge is hidden without a recount and the saved size is
            // cleared. At "0" nothing happens. Above that it subtracts one and rewrites the row,
            // for example 3 at price 150 becomes 2 with a total of 300.
            case R.id.d_minus_btn:
                if (d_counter.getText().toString().equals("1")) {
                    dataBaseHelper.open();//open database
                    dataBaseHelper.removeItemFromCard(id);//remove item from cart
                    dataBaseHelper.close();//close database
                    counter_layout.setVisibility(View.GONE);
                    int minus_item_count = Integer.parseInt(d_counter.getText().toString()) - 1;
                    d_counter.setText("" + minus_item_count);
                    cart_badge.setVisibility(View.GONE);//hide counter bage
                    AppData.Save(mContext,"PRODUCT_SIZE","");//remove size data
                } else if (d_counter.getText().toString().equals("0")) {
                    // nothing left to remove
                } else {
                    int minus_item_count = Integer.parseInt(d_counter.getText().toString()) - 1;
                    d_counter.setText("" + minus_item_count);
                    d_total_items.setText("Items : " + minus_item_count);
                    int price_item_count = minus_item_count * Integer.parseInt(price);//set new item price
                    d_total_price.setText("Total price : " + price_item_count + "₹");
                    dataBaseHelper.open();//open database
                    dataBaseHelper.addItemToCard(id, name, price, String.valueOf(minus_item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);

                    dataBaseHelper.close();//close database
                    changeItemCount();//update item count
                }

                break;

            // Both donate buttons charge the "price" of the first payment-list entry, or "0" when
            // the list is empty. The cart is emptied and one row with quantity 1 is written, that
            // price standing for unit price, total and regular price. A first entry without
            // "price" raises JSONException, which is rethrown unchecked.
            case R.id.btn_donate_for_support_1:
            case R.id.btn_donate_for_support_2:
                try {
                    String d_price = "0";

                    if(paymentlist.length() != 0){
                        d_price = paymentlist.getJSONObject(0).getString("price");//get price

                    }
                    dataBaseHelper.open();//open database
                    dataBaseHelper.clearCartData();//clear cart data
                    dataBaseHelper.addItemToCard(id, name,  d_price,String.valueOf(1), String.valueOf(d_price), d_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);

                    dataBaseHelper.close();//close database
                    // Logged-in users open donation details with the payment list as JSON text
                    // under "data"; others pass through login with the same extras.
                    if (AppData.getBoolean(getApplicationContext(), "login_status")) {//if login status is true
                        startActivity(new Intent(mContext, DonationDetails.class).putExtra("data", paymentlist.toString()));//go to donation details activity
                    }else{
                        startActivity(new Intent(mContext, Login.class).putExtra("cart",1).putExtra("data", paymentlist.toString()));//go to login activity, which comes back to donation details
                    }
                }catch (JSONException e){
                    throw new RuntimeException(e);//throw exception
                }
                break;
            // Toggles the write-review form between shown and hidden.
            case R.id.txt_write_review:
                if (write_review_layout.getVisibility() == VISIBLE) {
                    write_review_layout.setVisibility(View.GONE);
                } else {
                    write_review_layout.setVisibility(VISIBLE);
                }
                break;
            // Hides the link first, so it cannot be tapped again while the full list loads; the
            // full list then replaces the five shown.
            case R.id.txt_load_all_review:
                txt_load_all_review.setVisibility(View.GONE);
                getAllUserReviews(id);//get all reviews
                break;

        }
    }

    /**
     * Asks the server for a share link for the product id. On status 200 it stores data[0].url in
     * url_p and shares: with a saved image URI it opens the chooser at once; without one it shows
     * the loader and downloads the images in imageNoList, and getImageBitmap opens the chooser
     * when they are saved. Other statuses do nothing on screen, and a reply that is not JSON or
     * lacks "status" shows a snackbar.
     */
    private void getProductID(String id) {
        CmdFactory factory = new CmdFactory(mActivity);//get http services object

        HashMap<String, String> map = factory.getPtoken(id);//send product id in data
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object

        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_PRODUCT_SHARE_LINK);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                // Matches the request code set above, so a reply carrying another code is ignored.
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {

                                try {
                                    JSONObject j2 = jsonObject.getJSONArray("data").getJSONObject(0);
                                    url_p = j2.getString("url");
                                    // Android 13 and later take this path with no storage
                                    // permission; older versions need read or write storage
                                    // permission granted first.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//check if android 13 and above
                                        //no need storage permission
                                        if (!imagesList.isEmpty()) {
                                            // The share text is the product name, a blank line,
                                            // then the link.
                                            String link = name + "\n\n" + url_p;

                                            // The intent carries the text and the first image URI
                                            // as EXTRA_STREAM, with read access granted to the
                                            // receiving app so it can open the content URI.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.putExtra(Intent.EXTRA_TEXT, link);
                                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                            intent.setType("image/*");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(Intent.createChooser(intent, "send"));
                                        } else {
                                            loader_layout1.setVisibility(VISIBLE);
                                            shareImages(imageNoList,"");//share image from url
                                        }


                                    } else {
                                        //storage permission
                                        if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {

                                            if (!imagesList.isEmpty()) {
                                                String link = name + "\n\n" + url_p;

                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_SEND);
                                                intent.putExtra(Intent.EXTRA_TEXT, link);
                                                intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                                intent.setType("image/*");
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                startActivity(Intent.createChooser(intent, "send"));
                                            } else {
                                                loader_layout1.setVisibility(VISIBLE);
                                                shareImages(imageNoList,"");//share image from url
                                            }

                                        } else {
                                            // Without permission the user sees a toast and both
                                            // permission prompts are raised; this method does not
                                            // resume the share after the answer, so sharing starts
                                            // over from a later tap.
                                            Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                            isWriteStoragePermissionGranted();
                                            isReadStoragePermissionGranted();
                                        }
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

            // Network failure: the message depends on whether the device has a connection at that
            // moment.
            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Posts the review with the saved user "ID" and "USER_NAME", the product id, the star count
     * and the trimmed title and description. On status 200 the server message appears in a dialog;
     * dismissing it hides the form and reloads the first page of reviews, which also recomputes
     * the star bars. A reply with another status changes nothing on screen.
     */
    private void writeReview(int stars) {
        CmdFactory factory = new CmdFactory(mActivity);//get http services object
        HashMap<String, String> map = factory.writeReview(AppData.getString(mContext, "ID"), AppData.getString(mContext, "USER_NAME"), id, String.valueOf(stars), edit_review_desc.getText().toString().trim(), edit_review_title.getText().toString().trim());
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object
        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_WRITE_REVIEW);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        if(status==200){
                            showDefaultAlert(mActivity, jsonObject.getString("message"), false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {

                                    write_review_layout.setVisibility(View.GONE);
                                    getUserReviews(id);//get product reviews from id
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");//show error message
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    showSnackBar("Something went wrong");//show error message
                } else {
                    showSnackBar("No internet connection");//show error message
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Refreshes the app bar badge from the total that the cart helper reports: 0 hides the badge,
     * and any other number is shown as text, for example 3 as "3". It opens its own helper
     * instance and closes it before returning.
     */
    private void changeItemCount() {
        dataBaseHelper = new DataBaseHelper(mContext);//get database instance
        dataBaseHelper.open();//open database instance
        int total_items = dataBaseHelper.getTotalCartItems();//get item count from database
        if (total_items == 0) {
            cart_badge.setVisibility(View.GONE);//hide item count badge
        } else {
            cart_badge.setVisibility(VISIBLE);//show item count badge
            cart_badge.setText("" + total_items);
        }
        dataBaseHelper.close();//close database
    }

    /**
     * Loads the product and fills the screen. The reply is read twice: Gson maps it to
     * productDetailsData for the wishlist flag, discount, media, banners, attributes,
     * specifications and deal timer; then org.json reads data[0] again for prices, texts, gallery,
     * payment list, cart state and sizes. The page body becomes visible only when that second pass
     * reaches its end. A status other than 200 leaves the page hidden.
     */
    private void getData(String product_id) {//api for product details with reviews and related products data
        CmdFactory factory = new CmdFactory(mActivity);//get http services object

        HashMap<String, String> map = factory.getId(product_id, AppData.getString(mContext, "ID"));//send data
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object


        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_PRODUCT_DETAILS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        ArrayList<TopSelling> topSellingArrayList = new ArrayList<>();
                        if (status == 200) {
                            try {
                                // String.valueOf turns the parsed JSONObject back into text for
                                // Gson; productDetailsData is kept in a field so the wishlist tap
                                // and the wishlist replies can read and update the flag later.
                                productDetailsData = new Gson().fromJson(String.valueOf(jsonObject), ProductDetailsData.class);//parse product details

                                // With an empty data list nothing is filled and the page stays
                                // hidden.
                                if(productDetailsData.getData().isEmpty()) return;//no product: the page stays hidden
                                if(!productDetailsData.getData().isEmpty()){

                                    if(productDetailsData.getData().get(0).getIs_wish_list() == 1){
                                        img_add_wishlist.setImageResource(R.drawable.wishlist_filled);//show wishlist filed image
                                    } else {
                                        img_add_wishlist.setImageResource(R.drawable.wishlist_outline);//show wishlist outline image
                                    }
                                }

                                // The discount badge shows when discount_value is present and
                                // non-empty; otherwise both badge views are hidden.
                                if(productDetailsData.getData().get(0).getDiscount_value() != null && !productDetailsData.getData().get(0).getDiscount_value().isEmpty()){
                                    txt_discounted_value.setVisibility(VISIBLE);
                                    img_discounted_image.setVisibility(VISIBLE);
                                    txt_discounted_value.setText(""+productDetailsData.getData().get(0).getDiscount_value());

                                }else{
                                    txt_discounted_value.setVisibility(GONE);
                                    img_discounted_image.setVisibility(GONE);
                                }

                                // The tap reads the flag at tap time, not at load time, and a
                                // successful add or remove reply updates it, so successive
                                // successful taps alternate between adding and removing.
                                img_add_wishlist.setOnClickListener(view->{
                                    if (productDetailsData.getData().get(0).getIs_wish_list() == 1) { //if wishlist is active to not active
                                        removeFromWishlist(id);//remove from wishlist
                                    } else { //if wishlist is not active to active
                                        addToWishlist(id);//add to wishlist
                                    }
                                });//add or remove item from wishlist



                                // Chooses the top media by the videoData type: "video" plays the
                                // URL in the inline player, "image" shows it as a picture that
                                // opens full screen, and any other type hands the URL to the
                                // YouTube player as a video id. Without videoData the players and
                                // the open-video button are hidden.
                                if(productDetailsData.getData().get(0).getVideoData() != null){
                                    if(productDetailsData.getData().get(0).getVideoData().getType().equals("video") && productDetailsData.getData().get(0).getVideoData().getVideourl() != null){


                                        Uri uri = Uri.parse(productDetailsData.getData().get(0).getVideoData().getVideourl());
                                        int width = getScreenWidth();
                                        // set banner video
                                        HashMap<String, String> headersMap = new HashMap<>();
                                        headersMap.put("foo", "bar");
                                        // setSource takes the URL with a header map; playback
                                        // starts from onExoReady below, and the overlay button
                                        // opens the same URL in VideoPlayer.
                                        video_new_top_banner.setSource(productDetailsData.getData().get(0).getVideoData().getVideourl(), headersMap);
                                        video_new_top_banner.setVisibility(VISIBLE);
                                        video_new_top_bannerView.setVisibility(VISIBLE);
                                        btn_your_cart_111.setVisibility(VISIBLE);
                                        youtube_player_view.setVisibility(GONE);
                                        youtube_player_viewView.setVisibility(GONE);

                                        img_main_image.setVisibility(View.GONE);

                                        video_new_top_banner.setAndExoPlayerListener(new AndExoPlayerListener() {
                                            @Override
                                            public void onExoPlayerError(String e) {

                                            }

                                            @Override
                                            public void onExoReady() {
                                                // Starts playback as soon as the player reports
                                                // ready; the other callbacks are left empty.
                                                video_new_top_banner.startPlayer();
                                            }

                                            @Override
                                            public void onExoEnded() {

                                            }

                                            @Override
                                            public void onExoBuffering() {

                                            }

                                            @Override
                                            public void onExoIdle() {

                                            }

                                            @Override
                                            public void onExoPlayerStart() {

                                            }

                                            @Override
                                            public void onExoPlayerLoading() {

                                            }

                                            @Override
                                            public void onExoPlayerFinished() {

                                            }
                                        });

                                        btn_your_cart_111.setOnClickListener(view -> {
                                            startActivity(new Intent(mContext, VideoPlayer.class).putExtra("data", productDetailsData.getData().get(0).getVideoData().getVideourl()));//open video player

                                        });

                                    }else if(productDetailsData.getData().get(0).getVideoData().getType().equals("image") && productDetailsData.getData().get(0).getVideoData().getVideourl() != null){
                                        // The image branch hides both players and the open-video
                                        // button and shows the still image, which opens FullImage
                                        // with the URL when tapped.
                                        video_new_top_banner.setVisibility(GONE);
                                        video_new_top_bannerView.setVisibility(GONE);
                                        btn_your_cart_111.setVisibility(GONE);
                                        youtube_player_view.setVisibility(GONE);
                                        youtube_player_viewView.setVisibility(GONE);

                                        img_main_image.setVisibility(VISIBLE);

                                        img_main_image.setOnClickListener(view->{
                                             startActivity(new Intent(mContext, FullImage.class).putExtra("url", productDetailsData.getData().get(0).getVideoData().getVideourl()));//go to full image screen
                                        });

                                        // The banner image is queued for sharing before the
                                        // product image, which is then skipped because the list is
                                        // no longer empty.
                                        imageNoList.add(productDetailsData.getData().get(0).getVideoData().getVideourl());//add image url for sharing

                                        Glide.with(mContext)
                                                .load(productDetailsData.getData().get(0).getVideoData().getVideourl())
                                                .into(img_main_image);


                                    }else{
                                        // The remaining branch shows the embedded YouTube player
                                        // with its companion view and hides the inline player and
                                        // the still image.
                                        video_new_top_banner.setVisibility(GONE);
                                        video_new_top_bannerView.setVisibility(GONE);
                                        btn_your_cart_111.setVisibility(GONE);
                                        youtube_player_view.setVisibility(VISIBLE);
                                        youtube_player_viewView.setVisibility(VISIBLE);

                                        img_main_image.setVisibility(GONE);

                                        // For the YouTube case the URL field is passed to
                                        // loadVideo as the video id, starting at second 0. An
                                        // empty or missing value hides the player instead.
                                        if(productDetailsData.getData().get(0).getVideoData().getVideourl() != null && !productDetailsData.getData().get(0).getVideoData().getVideourl().isEmpty()){
                                            //yt url
                                            getLifecycle().addObserver(youtube_player_view);
                                            // The player view was registered above as an observer
                                            // of this activity's lifecycle; these options turn on
                                            // the player controls and the fullscreen button.
                                            IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();
                                            youtube_player_view.initialize(new AbstractYouTubePlayerListener() {
                                                @Override
                                                public void onReady(YouTubePlayer youTubePlayer) {
                                                    youTubePlayer.loadVideo(productDetailsData.getData().get(0).getVideoData().getVideourl(), 0);


                                                    // Fullscreen is handed to another screen: entering
                                                    // fullscreen calls exitFullscreen at once, and
                                                    // onExitFullscreen pauses this player and opens
                                                    // VideoPlayerYoutube with the same id.
                                                    youtube_player_view.addFullscreenListener(new FullscreenListener() {
                                                        @Override
                                                        public void onEnterFullscreen(
                                                                @NonNull View view,
                                                                @NonNull Function0<Unit> exitFullscreen
                                                        ) {
                                                            exitFullscreen.invoke();
                                                        }

                                                        @Override
                                                        public void onExitFullscreen() {
                                                            youTubePlayer.pause();
                                                            startActivity(new Intent(mContext, VideoPlayerYoutube.class).putExtra("data", productDetailsData.getData().get(0).getVideoData().getVideourl()));//open youtube player

                                                        }
                                                    });

                                                }
                                            },false , iFramePlayerOptions);
                                        }else {
                                            youtube_player_view.setVisibility(GONE);
                                            youtube_player_viewView.setVisibility(GONE);
                                            btn_your_cart_111.setVisibility(GONE);


                                        }

                                    }
                                }else {
                                    // No media data: the inline player, the YouTube player and the
                                    // open-video button are hidden.
                                    video_new_top_banner.setVisibility(GONE);
                                    youtube_player_view.setVisibility(GONE);
                                    btn_your_cart_111.setVisibility(GONE);
                                }

                                // Each prodtopBanner entry becomes a SliderModel for the top
                                // pager, with dots attached to follow its pages. An empty list
                                // still sets an adapter, with zero pages.
                                ArrayList<SliderModel> topBanners = new ArrayList<>();

                                for(ProductDetailsData.ProdtopBanner x :productDetailsData.getData().get(0).getProdtopBanner()){
                                    SliderModel sliderModel = new SliderModel();
                                    sliderModel.setImage(x.getTopBanner());
                                    topBanners.add(sliderModel);
                                }


                                DotsIndicator dotsIndicator = findViewById(R.id.indicator_top);
                                SliderAdapter sliderAdapter = new SliderAdapter(topBanners, mContext);

                                viewPager_top.setAdapter(sliderAdapter);
                                dotsIndicator.attachViewPager(viewPager_top);

                                // The attribute items show in a horizontal list when
                                // getProductAttributer is non-empty; nested scrolling is turned
                                // off so the outer page scrolls them.
                                if(!productDetailsData.getData().get(0).getProductAttributer().isEmpty()){
                                    more_attribute_container.setVisibility(VISIBLE);
                                    MoreAtAdapter moreAtAdapter = new MoreAtAdapter(productDetailsData.getData().get(0).getProductAttributer(),mContext);
                                    more_attribution_recyclerView.setAdapter(moreAtAdapter);
                                    more_attribution_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    moreAtAdapter.notifyDataSetChanged();

                                    more_attribution_recyclerView.setNestedScrollingEnabled(false);

                                } else {
                                    more_attribute_container.setVisibility(GONE);
                                }

                                // The bottom-banner object feeds img_pd_top_banner; a null object
                                // hides that image.
                                if(productDetailsData.getData().get(0).getProdbottomBanner() != null){
                                    img_pd_top_banner.setVisibility(VISIBLE);
                                    Glide.with(mContext)
                                            .load(productDetailsData.getData().get(0).getProdbottomBanner().getBottomBanner())
                                            .into(img_pd_top_banner);
                                } else {
                                    img_pd_top_banner.setVisibility(GONE);
                                }

                                // Concatenating with "" makes a null brand show as the text
                                // "null". Tapping the brand opens BrandProductsList with the brand
                                // name under the "id" extra.
                                txt_brand_name.setText(""+productDetailsData.getData().get(0).getBrand_name());//set product brand name
                                txt_brand_name.setOnClickListener(view->{
                                    startActivity(new Intent(mContext, BrandProductsList.class).putExtra("id", productDetailsData.getData().get(0).getBrand_name()));//go to products by brand name
                                });

                                // The specification card shows when either list has entries, and
                                // both lists get adapters then, an empty one showing no rows; the
                                // lower list is laid out as a four-column grid.
                                if(!productDetailsData.getData().get(0).getOtherscepi().isEmpty() || !productDetailsData.getData().get(0).getOtherscepiBottom().isEmpty()) {
                                    other_sepec_container.setVisibility(View.VISIBLE);
                                    OtherSpecAdapter otherSpecAdapter = new OtherSpecAdapter(productDetailsData.getData().get(0).getOtherscepi(),mContext);
                                    other_specification_recyclerView.setAdapter(otherSpecAdapter);
                                    other_specification_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                    otherSpecAdapter.notifyDataSetChanged();
                                    other_specification_recyclerView.setNestedScrollingEnabled(false);

                                    OtherSpecBottomAdapter otherSpecBottomAdapter = new OtherSpecBottomAdapter(productDetailsData.getData().get(0).getOtherscepiBottom(),mContext);
                                    other_specification_bottom_recyclerView.setAdapter(otherSpecBottomAdapter);
                                    other_specification_bottom_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                                    otherSpecBottomAdapter.notifyDataSetChanged();
                                    other_specification_bottom_recyclerView.setNestedScrollingEnabled(false);
                                } else {
                                    other_sepec_container.setVisibility(View.GONE);
                                }


                                // Strict parsing: with setLenient(false) an out-of-range field
                                // such as a month of 13 is rejected instead of rolling into the
                                // next year, which leaves dealEnd at 0.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                dateFormat.setLenient(false);

                                String time = productDetailsData.getData().get(0).getDealEnd();

                                // The epoch-start text compared here marks a product with no deal
                                // and hides the timer row.
                                if(time.equals("1970-01-01 00:00:00")){
                                    timer_layout.setVisibility( View.GONE);

                                }else {
                                    timer_layout.setVisibility(VISIBLE);

                                    long dealEnd = 0;
                                    long currentTime = 0;
                                    // Both times are epoch milliseconds; dateFormat reads the deal
                                    // end in the device's default time zone.
                                    currentTime = System.currentTimeMillis();
                                    try {
                                        Date endDate = dateFormat.parse(time);
                                        dealEnd = Objects.requireNonNull(endDate).getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // The countdown starts only when the parsed deal end is later
                                    // than now. A deal end that fails the strict parse leaves dealEnd
                                    // at 0, so the timer layout is hidden instead.
                                    if (dealEnd - currentTime > 0) {
                                        // Counts down from the time left, ticking once a second;
                                        // the timer is kept in dealTimer so onDestroy can cancel
                                        // it.
                                        dealTimer = new CountDownTimer(dealEnd - currentTime, 1000) {

                                            public void onTick(long millisUntilFinished) {
                                                // millisUntilFinished is the time left to the deal
                                                // end, converted here to whole seconds.
                                                long secTemp = millisUntilFinished / 1000;
                                                // Splits whole seconds into days, hours, minutes and
                                                // seconds. For 93,784 seconds: 93784 / 86400 gives 1
                                                // day, the remainder 7384 / 3600 gives 2 hours, and
                                                // the remainder 184 gives 3 minutes and 4 seconds.
                                                String days = String.format("%d", secTemp / 86400);
                                                txtViewDays.setText(days);

                                                String hours = String.format("%d", (secTemp % 86400) / 3600);
                                                txtViewHours.setText(hours);

                                                String minutes = String.format("%d", ((secTemp % 86400) % 3600) / 60);
                                                txtViewMinutes.setText(minutes);

                                                String seconds = String.format("%d", ((secTemp % 86400) % 3600) % 60);
                                                txtViewSecond.setText(seconds);

                                            }

                                            // When the countdown reaches zero the timer row is
                                            // hidden.
                                            public void onFinish() {
                                                timer_layout.setVisibility(View.GONE);

                                            }

                                        }.start();
                                    } else {
                                        timer_layout.setVisibility( View.GONE);

                                    }


                                }

                            } catch (JsonSyntaxException e) {
                                    // A body Gson cannot map is logged and rethrown as an
                                    // unchecked exception, so nothing after this point runs.
                                    Log.e("JSON_ERROR", Objects.requireNonNull(e.getLocalizedMessage()));
                                    throw new RuntimeException(e);
                                }

                                // Second pass with org.json over data[0]. getString throws
                                // JSONException for a missing key, which lands in the catch at the
                                // end of this block and leaves the rest unfilled and the page
                                // hidden; for a JSON null it returns the text "null", hence the
                                // comparisons with "null" below.
                                try {

                                    JSONObject j2 = jsonObject.getJSONArray("data").getJSONObject(0);
                                    String product_id = j2.getString("id");//put all product details to their variables
                                    name = j2.getString("name");
                                    price = j2.getString("selling_price");
                                    r_price = j2.getString("regular_price");
                                    String product_image = j2.getString("product_image");

                                    if (imageNoList.isEmpty()) {
                                        imageNoList.add(product_image);//add image url for sharing
                                    }

                                    String description = j2.getString("product_description");
                                    product_range = j2.getString("product_range");
                                    String tagline_color_code = j2.getString("tagline_color_code");
                                    bullet_points = j2.getString("bullet_points");
                                    String sku = j2.getString("sku_code");
                                    String termsDesc = j2.getString("terms_desc");
                                    // The terms card hides when the value is empty or the text
                                    // "null".
                                    if (termsDesc.equals("null") || termsDesc.isEmpty()) {
                                        terms_conditions_container.setVisibility(GONE);
                                    }else{
                                        terms_conditions_container.setVisibility(VISIBLE);
                                    }

                                    // Both donate buttons take their label from the server.
                                    String btnDonate = j2.getString("donate_btn");//donate button name
                                    btn_donate_for_support_1.setText(btnDonate);//set donate button name
                                    btn_donate_for_support_2.setText(btnDonate);//set donate button name

                                    // Read now shows the terms text captured here in a dialog
                                    // whose dismiss does nothing further.
                                    btn_read_now.setOnClickListener(view -> {
                                        showDefaultAlertNew(mActivity,"Terms & Conditions",termsDesc,true, new DialogCallBack() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        });//show terms & conditions
                                    });

                                    // A missing, empty or "0" total hides the fundraising progress
                                    // card and the two views that accompany the players.
                                    String total_amount = j2.getString("total_amount");

                                    if(total_amount == null || j2.getString("total_amount").isEmpty() || j2.getString("total_amount").equals("0")){
                                        progress_container.setVisibility(GONE);
                                        video_new_top_bannerView.setVisibility(GONE);
                                        youtube_player_viewView.setVisibility(GONE);

                                    }else{
                                        progress_container.setVisibility(VISIBLE);
                                        // The amount is shown with a rupee sign and the percentage
                                        // as, for example, "45% Complete".
                                        txt_need_amt.setText("₹"+j2.getString("total_amount"));
                                        txt_progress_count.setText(j2.getString("percentage")+"% Complete");
                                        // percentage
                                        if (!j2.getString("percentage").isEmpty()) {
                                            try {
                                                // The percentage must be a whole number. "45" sets
                                                // the bar to 45, while "45.5" throws
                                                // NumberFormatException and the bar shows 0.
                                                mf_progress_bar.setProgress(Integer.parseInt(j2.getString("percentage")));
                                            } catch (NumberFormatException e) {
                                                mf_progress_bar.setProgress(0);
                                            }
                                        } else {
                                            mf_progress_bar.setProgress(0);
                                        }
                                    }

                                    // The key ends in a space, "requirement ", and has to match
                                    // the server's spelling exactly. The same rule, empty hides
                                    // the row, applies to end_date, title2 and title3 below.
                                    if(j2.getString("requirement ") == null || j2.getString("requirement ").isEmpty()){
                                        txt_requirement_container.setVisibility(GONE);

                                    }else{
                                        txt_requirement.setText(j2.getString("requirement "));
                                        txt_requirement_container.setVisibility(VISIBLE);
                                    }

                                    if(j2.getString("end_date") == null || j2.getString("end_date").isEmpty()){
                                        txt_last_date.setVisibility(GONE);

                                    }else{
                                        txt_last_date.setText("Last Date : "+j2.getString("end_date"));
                                        txt_last_date.setVisibility(VISIBLE);
                                    }

                                    if(j2.getString("title2") == null || j2.getString("title2").isEmpty()){
                                        txt_title_2.setVisibility(GONE);

                                    }else{
                                        txt_title_2.setText(j2.getString("title2"));
                                        txt_title_2.setVisibility(VISIBLE);
                                    }

                                    if(j2.getString("title3") == null || j2.getString("title3").isEmpty()){
                                        txt_title_3.setVisibility(GONE);

                                    }else{
                                        txt_title_3.setText(j2.getString("title3"));
                                        txt_title_3.setVisibility(VISIBLE);
                                    }


                                    // A non-empty time shows the location card; the "location" URL
                                    // is read only when the button is tapped and is opened with
                                    // ACTION_VIEW.
                                    if (!j2.getString("time").isEmpty()) {
                                        txt_date_time.setText(j2.getString("time"));
                                        location_container.setVisibility(VISIBLE);
                                        btn_view_location.setOnClickListener(view -> {
                                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                                            try {
                                                intent.setData(Uri.parse(j2.getString("location")));//get location from url
                                            } catch (JSONException e) {
                                                throw new RuntimeException(e);
                                            }
                                            startActivity(intent);
                                        });
                                    }else{
                                        location_container.setVisibility(GONE);
                                    }



                                    String product_hsn_code = j2.getString("hsn_code");
                                    String product_weight = j2.getString("Weight");

                                    // overall_review has to be empty or a decimal such as "4.5",
                                    // which sets the stars to 4.5; empty sets them to zero.
                                    String overall_rev = j2.getString("overall_review");
                                    txt_overall_rating.setText(overall_rev);

                                    if(!overall_rev.equals("")){
                                        overall_rating_bar.setRating(Float.parseFloat(overall_rev));
                                    }else{
                                        overall_rating_bar.setRating(0);
                                    }

                                    // The HSN code and weight rows hide for an empty value or "-",
                                    // and otherwise show the text.
                                    if (product_hsn_code.equals("") || product_hsn_code.equals("-")) {
                                        hsn_code_container.setVisibility(GONE);
                                    } else {
                                        bp_6_desc.setText("" + product_hsn_code);
                                    }

                                    if (product_weight.equals("") || product_weight.equals("-")) {
                                        weight_container.setVisibility(GONE);
                                    } else {
                                        bp_7_desc.setText("" + product_weight);
                                    }


                                    sku_code = sku;
                                    r_desc = description;
                                    String stock = j2.getString("product_quantity");
                                    // The range tag shows when product_range has text. Its tint
                                    // comes from tagline_color_code, which Color.parseColor
                                    // accepts in forms such as "#RRGGBB" and "#AARRGGBB"; an empty
                                    // code falls back to the primary colour.
                                    if (product_range == null || product_range.isEmpty()) {
                                        tag_layout_001.setVisibility(GONE);

                                    } else {
                                        tag_layout_001.setVisibility(VISIBLE);

                                        if (tagline_color_code == null || tagline_color_code.isEmpty()) {
                                            tag_img.setColorFilter(ContextCompat.getColor(mContext,R.color.colorPrimary));

                                        } else {
                                            tag_img.setColorFilter(Color.parseColor(tagline_color_code));//set tag image color
                                        }
                                        txt_product_range_001.setText(product_range);
                                    }
                                    // A quantity of exactly "0" hides the counter area and shows
                                    // the out-of-stock label.
                                    if (stock.equals("0")) {
                                        //out of stock
                                        items_layout_counter.setVisibility(GONE);
                                        d_item_out_of_stock.setVisibility(VISIBLE);
                                    }
                                    // A JSON null SKU hides the SKU row and blanks the local text
                                    // shown below.
                                    if (sku.equals("null")) {
                                        d_item_sku_code.setVisibility(GONE);
                                        sku = "";
                                    }
                                    d_item_name.setText(name);

                                    if (description == null || description.isEmpty()) {
                                        description_container.setVisibility(GONE);

                                    } else {
                                        // Wraps the description HTML in a minimal page and loads
                                        // it into both description web views with no base URL, as
                                        // UTF-8 text/html.
                                        String htmlText = "<html>\n" +
                                                "<head>\n" +
                                                "<title>Page Title</title>\n" +
                                                "</head>\n" +
                                                "<body>\n" +
                                                description +
                                                "</body>\n" +
                                                "</html>\n\n";

                                        d_item_description.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
                                        txt_description.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);//html text into system

                                    }

                                    d_item_price.setText("₹ " + price);
                                    d_item_regular_price.setText("₹ " + r_price);
                                    // OR-ing the strike-through flag into the existing paint flags
                                    // keeps the other flags set.
                                    d_item_regular_price.setPaintFlags(d_item_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//set price strike through
                                    d_item_sku_code.setText("SKU Code - " + sku);

                                    ArrayList<SliderModel> newImageList = new ArrayList<>();
                                    ArrayList<String> sizeList = new ArrayList<>();

                                    // Each gallery entry becomes a slide; index 0 also sets image,
                                    // the picture stored with cart rows.
                                    JSONArray jsonArray = j2.getJSONArray("product_gallery");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String product_gallery = jsonObject1.getString("product_gallery");
                                        SliderModel sliderModel = new SliderModel();
                                        sliderModel.setImage(product_gallery);
                                        newImageList.add(sliderModel);
                                        if (i == 0) {
                                            image = product_gallery;
                                        }
                                    }

                                    // No gallery images hides the gallery card; otherwise a new
                                    // ImageAdapter is set and its dots follow the pager.
                                    if(newImageList.isEmpty()){
                                        gallery_container.setVisibility(GONE);

                                    }else {
                                        gallery_container.setVisibility(VISIBLE);
                                        DotsIndicator dotsIndicator = findViewById(R.id.product_image_indicator);
                                        adapter = new ImageAdapter(newImageList, mContext);
                                        viewPager.setAdapter(adapter);
                                        dotsIndicator.attachViewPager(viewPager);
                                    }

                                    JSONArray documentsArray = j2.getJSONArray("documentimage");
                                    paymentlist = j2.getJSONArray("paymentlist");//get payment list

                                    // A label of "₹ null" means selling_price was JSON null, which
                                    // marks a donation page: the cart buttons hide, price becomes
                                    // the first payment-list price or "0" (hiding both donate
                                    // cards when the list is empty), and the regular price becomes
                                    // "0". Any other label is treated as a booking.
                                    if (d_item_price.getText().toString().trim().equals("₹ null")) {
                                        cart_buttons_conatiner.setVisibility(View.GONE);
                                        if(paymentlist.length() != 0){
                                            price = paymentlist.getJSONObject(0).getString("price");
                                        }else{
                                            price = "0";
                                            donation_button_container_1.setVisibility(View.GONE);
                                            donation_button_container_2.setVisibility(View.GONE);
                                        }
                                        r_price = "0";
                                        donation_type = "Donation";
                                    } else {
                                        cart_buttons_conatiner.setVisibility(View.VISIBLE);
                                        donation_type = "Booking";
                                    }

                                    // Documents show in a five-column grid when documentimage has
                                    // entries; otherwise their card is hidden.
                                    if (documentsArray.length() == 0) {
                                        documents_container.setVisibility(GONE);
                                    } else {
                                        documents_container.setVisibility(VISIBLE);
                                        DocumentsAdapter documentsAdapter = new DocumentsAdapter(documentsArray, mContext);
                                        documents_recyclerView.setAdapter(documentsAdapter);
                                        documents_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                                        documentsAdapter.notifyDataSetChanged();
                                        documents_recyclerView.setNestedScrollingEnabled(false);
                                    }


                                    // Restores cart state: the saved size is replaced with the
                                    // size the cart holds for this product. When the cart holds
                                    // it, the counter shows that count and the row is rewritten at
                                    // the current price, for example 2 items at 150 become a total
                                    // of 300, and the badge is recounted.
                                    dataBaseHelper.open();//open database
                                    int item_count = dataBaseHelper.check_item_in_cart(product_id);
                                    AppData.Save(mContext, "PRODUCT_SIZE", dataBaseHelper.getSize(product_id));
                                    dataBaseHelper.close();//close database
                                    if (item_count > 0) {//if there item in cart
                                        counter_layout.setVisibility(VISIBLE);
                                        d_counter.setText("" + item_count);
                                        d_total_items.setText("Items : " + item_count);
                                        int price_item_count = item_count * Integer.parseInt(price);//set new item price
                                        d_total_price.setText("Total price : " + price_item_count + "₹");
                                        dataBaseHelper.open();//open database

                                        dataBaseHelper.addItemToCard(product_id, name, price, String.valueOf(item_count), String.valueOf(price_item_count), r_price, image, AppData.getString(mContext, "PRODUCT_SIZE"), sku_code);
                                        dataBaseHelper.close();
                                        changeItemCount();//increase item count
                                    }


                                    // Each attribute entry adds one size choice; a non-empty list
                                    // turns on attributeRequired and shows the size picker.
                                    JSONArray attribute_array = j2.getJSONArray("attribute");
                                    for (int j = 0; j < attribute_array.length(); j++) {
                                        JSONObject jsonObject1 = attribute_array.getJSONObject(j);
                                        String attribute = jsonObject1.getString("attribute");
                                        sizeList.add(attribute);

                                    }
                                    if (attribute_array.length() > 0) {
                                        attributeRequired = true;

                                    } else {
                                        attributeRequired = false;

                                    }

                                    if (sizeList.isEmpty()) {
                                        size_container.setVisibility(GONE);
                                    } else {
                                        size_container.setVisibility(VISIBLE);
                                        AtAdapter atAdapter = new AtAdapter(sizeList, mContext, item_size, product_id, mActivity, product_id);
                                        product_size_recycler.setAdapter(atAdapter);
                                        product_size_recycler.setItemAnimator(new DefaultItemAnimator());
                                        product_size_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                        atAdapter.notifyDataSetChanged();
                                        product_size_recycler.setNestedScrollingEnabled(false);
                                    }

                                    // The colour list is set up even when the array is empty, in
                                    // which case it shows no items.
                                    JSONArray color_array = j2.getJSONArray("color");
                                    NewAtAdapter newAtAdapter = new NewAtAdapter(color_array, mContext, item_size, product_id);
                                    product_color_recycler.setAdapter(newAtAdapter);
                                    product_color_recycler.setItemAnimator(new DefaultItemAnimator());
                                    product_color_recycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                                    newAtAdapter.notifyDataSetChanged();
                                    product_color_recycler.setNestedScrollingEnabled(false);


                                    // product_banner has to be an object holding slider_image. A
                                    // grey spinning drawable is the placeholder until Glide
                                    // delivers the image, which Glide caches on disk.
                                    JSONObject bannerObject = j2.getJSONObject("product_banner");
                                    String slider_image = bannerObject.getString("slider_image");
                                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                                    circularProgressDrawable.setStrokeWidth(3f);
                                    circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                                    circularProgressDrawable.setCenterRadius(20f);
                                    circularProgressDrawable.start();


                                    Glide.with(mContext).load(slider_image).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable).into(p_banner_img);//set promo slider image

                                    // The related-products and review requests start only after
                                    // the fields above were read without error.
                                    getRelatedProducts(j2.getString("id"), j2.getString("category_id"));//get related products list
                                    getUserReviews(j2.getString("id"));//get reviews
                                    // Bullet points 1 to 5 follow one rule: a title that is empty
                                    // or "null" hides its row, otherwise the title and its
                                    // description are shown.
                                    if(!j2.getString("bullet_point_1").equals("null") && !j2.getString("bullet_point_1").equals("")){
                                        bp_layout_1.setVisibility(VISIBLE);
                                        bp_1_title.setText(j2.getString("bullet_point_1"));
                                        bp_1_desc.setText(j2.getString("bullet_description1"));
                                    } else {
                                        bp_layout_1.setVisibility(View.GONE);
                                    }

                                    if(!j2.getString("bullet_point_2").equals("null") && !j2.getString("bullet_point_2").equals("")){
                                        bp_layout_2.setVisibility(VISIBLE);
                                        bp_2_title.setText(j2.getString("bullet_point_2"));
                                        bp_2_desc.setText(j2.getString("bullet_description2"));
                                    } else {
                                        bp_layout_2.setVisibility(View.GONE);
                                    }

                                    if(!j2.getString("bullet_point_3").equals("null") && !j2.getString("bullet_point_3").equals("")){
                                        bp_layout_3.setVisibility(VISIBLE);
                                        bp_3_title.setText(j2.getString("bullet_point_3"));
                                        bp_3_desc.setText(j2.getString("bullet_description3"));
                                    } else {
                                        bp_layout_3.setVisibility(View.GONE);
                                    }

                                    if(!j2.getString("bullet_point_4").equals("null") && !j2.getString("bullet_point_4").equals("")){
                                        bp_layout_4.setVisibility(VISIBLE);
                                        bp_4_title.setText(j2.getString("bullet_point_4"));
                                        bp_4_desc.setText(j2.getString("bullet_description4"));
                                    } else {
                                        bp_layout_4.setVisibility(View.GONE);
                                    }

                                    if(!j2.getString("bullet_point_5").equals("null") && !j2.getString("bullet_point_5").equals("")){
                                        bp_layout_5.setVisibility(VISIBLE);
                                        bp_5_title.setText(j2.getString("bullet_point_5"));
                                        bp_5_desc.setText(j2.getString("bullet_description5"));
                                    } else {
                                        bp_layout_5.setVisibility(View.GONE);
                                    }
                                    // Last step of a complete read: label_details hides and the
                                    // page body appears.
                                    label_details.setVisibility(GONE);
                                    product_details_refresh.setVisibility(VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                    } catch (JSONException e) {
                            e.printStackTrace();
                            showSnackBar("Something went wrong");//show error message
                        }
                    }
                }

                // Network failure leaves the page hidden and picks the message by the current
                // connection state.
                @Override
                public void onFailed(int requestCode) {
                    if (ConnectionDetector.isConnected(mContext)) {//check net connection
                        showSnackBar("Something went wrong");//show error message
                    } else {
                        showSnackBar("No internet connection");//show error message
                    }
                }
            });
            webServiceExecutor.execute();

    }


    /**
     * Pager adapter that shows each SliderModel image in full_image_layout. sliderImg is static,
     * so constructing a new adapter replaces the list seen by all instances and by any code that
     * reads ImageAdapter.sliderImg.
     */
    public static class ImageAdapter extends PagerAdapter {
        private Context context;
        public static List<SliderModel> sliderImg;

        public ImageAdapter(List<SliderModel> sliderImg, Context context) {

            ImageAdapter.sliderImg = sliderImg;
            this.context = context;
        }

        /**
         * The page count is the size of the shared static list.
         */
        @Override
        public int getCount() {
            return sliderImg.size();
        }

        /**
         * Inflates one page, loads its image with a spinner placeholder and adds it at index 0 of
         * the container; the view itself is returned as the page key. A tap starts ImageFragment
         * with the page position under "img".
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.full_image_layout, null);
            }
            ImageView sliderImage = view.findViewById(R.id.sliderImage);
            LinearLayout sliderSlide = view.findViewById(R.id.sliderSlide);

            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();


            Glide.with(context).load(sliderImg.get(position).getImage()).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(circularProgressDrawable).into(sliderImage);

            sliderSlide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ImageFragment.class).putExtra("img", position));
                }
            });
            Objects.requireNonNull(container).addView(view, 0);

            return view;
        }

        /**
         * Removes the page view the pager hands back, which is the same view returned by
         * instantiateItem.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Objects.requireNonNull(container).removeView((View) object);
        }

        /**
         * Pages are keyed by their own view, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    /**
     * Returns the default display's width in pixels, read through Display.getSize.
     */
    int getScreenWidth() {
        Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    /**
     * Starts one download per URL and passes the total count, so the task that saves the last
     * image knows the set is complete.
     */
    private void shareImages(ArrayList<String> imageNo, String type) {
        for (int i = 0; i < imageNo.size(); i++) {
            String path = imageNo.get(i);
            getImageBitmap(path, imageNo.size(), type);
        }

    }

    // RETRIEVING IMAGE FOR SHARING


    private void getImageBitmap(final String url, final int ig_size, final String type) {

        // Downloads one image off the main thread and decodes it; back on the main thread it saves
        // the bitmap to the media store and adds the URI to imagesList. When imagesList reaches
        // ig_size and type is empty, it opens the share chooser with the first URI. With two URLs,
        // the first finished task sees size 1 and waits, the second sees 2 and shares. The lint
        // warning is suppressed because the anonymous task holds this activity while it runs.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<String, Integer, Bitmap> task = new AsyncTask<String, Integer, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... arg) {

                Bitmap bmp = null;

                try {
                    // An IOException from the connection leaves the bitmap null, which
                    // onPostExecute then handles.
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    //We make the connection and wait for response
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmp;

            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) { loader_layout1.setVisibility(View.GONE); return; }//download failed: nothing to store or share
                Uri imageUri = getLocalBitmapUri(bitmap);
                if (imageUri == null) { loader_layout1.setVisibility(View.GONE); return; }//the gallery did not take it: nothing to share
                imagesList.add(imageUri);
                // Counts saved images against the number requested; only the task that brings the
                // count level shares.
                if (imagesList.size() == ig_size) {//if image loop complete
                    loader_layout1.setVisibility(View.GONE);

                    try {
                        if (type.equals("")) {
                            String link = name + "\n\n" + url_p;

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, link);
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "send"));
                        }

                    } catch (Exception e) {
                        // A chooser that cannot be started is logged and reported with a toast.
                        Log.e("Error on sharing", e + " ");
                        Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        };
        task.execute();
    }

    /**
     * Saves the bitmap into the shared media store with a title made from "IMG_" and the current
     * time, and returns its content URI for sharing, or null when the store refuses it.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "IMG_" + Calendar.getInstance().getTime(), null);
        if (path != null) bmpUri = Uri.parse(path);
        return bmpUri;
    }


    /**
     * Saves a 200 by 200 copy of the bitmap as a JPEG in the app's private files directory under a
     * random name, then returns a FileProvider URI whose authority is the package name followed by
     * ".provider". Any exception on the way is logged and null is returned.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            File file = new File(getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            FileOutputStream out = this.openFileOutput(file.getName(), Context.MODE_PRIVATE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(options, 100, 100);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = Bitmap.createScaledBitmap(mBitmap, 200, 200, true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            String fileLoc = file.getAbsolutePath();
            File photoFile = new File(fileLoc);
            uri = FileProvider.getUriForFile(mContext,
                    getPackageName() + ".provider", photoFile);

        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it stay at or above the
     * requested sizes. With outHeight 800, outWidth 600 and 100 by 100 requested, the halves are
     * 400 and 300; sizes 1 and 2 pass, at 4 the check 300 / 4 = 75 fails, so 4 is returned.
     * Dimensions already within the request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int width = options.outHeight;
        int height = options.outWidth;
        int inSampleSize = 1;

        if (width > reqHeight || height > reqWidth) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while ((halfWidth / inSampleSize) >= reqHeight
                    && (halfHeight / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns whether read storage is granted. If not, it raises the permission prompt with
     * request code 3 and returns false at once, since the answer arrives later through the
     * activity's permission callback.
     */
    private boolean isReadStoragePermissionGranted() {
        if ((mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Log.v(TAG, "Permission is granted1");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked1");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }

    }

    /**
     * Same as the read check for write storage, using request code 2.
     */
    private boolean isWriteStoragePermissionGranted() {
        if ((mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Log.v(TAG, "Permission is granted2");
            return true;
        } else {
            Log.v(TAG, "Permission is revoked2");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

    /**
     * Adds the product to the wishlist for the saved user "ID" through the wishlist endpoint with
     * the action "add". On status 200 the heart fills; any other status shows the server message
     * as a toast.
     */
    private void addToWishlist(String prod_id) {//api for add item to wishlist
        CmdFactory factory = new CmdFactory(mActivity);//get http services object

        HashMap<String, String> map = factory.addToWishlist(AppData.getString(mContext,"ID"), prod_id,"add");//put user data
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object

        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_ADD_TO_WISHLIST);
        webServiceExecutor.isProgressDialogShow(Constants.TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            img_add_wishlist.setImageResource(R.drawable.wishlist_filled);//show wishlist filed image
                            productDetailsData.getData().get(0).setIs_wish_list(1);//the next tap removes it
                        } else {
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();//show error message
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();//show error message
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();//show error message
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Same factory call and endpoint as addToWishlist with the action "remove"; success empties
     * the heart and sets the flag back to 0.
     */
    private void removeFromWishlist(String prod_id) {//api for remove item from wishlist
        CmdFactory factory = new CmdFactory(mActivity);//get http services object

        HashMap<String, String> map = factory.addToWishlist(AppData.getString(mContext,"ID"), prod_id,"remove");//send item data
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object

        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_ADD_TO_WISHLIST);
        webServiceExecutor.isProgressDialogShow(Constants.TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            img_add_wishlist.setImageResource(R.drawable.wishlist_outline);//show wishlist outline image
                            productDetailsData.getData().get(0).setIs_wish_list(0);//the next tap adds it
                        } else {
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();//show error message
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();//show error message
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();//show error message
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();//show error message
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Fetches related products for the product id with the saved user "ID" and maps each entry to
     * a TopSelling. Each key read with getString or getInt has to be present; one missing key
     * aborts the loop, the inner catch logs it, and no list is set.
     */
    private void getRelatedProducts(String product_id, String category_id) {//api for get related products list from product id
        CmdFactory factory = new CmdFactory(mActivity);//get http services object
        HashMap<String, String> map = factory.getRelatedProducts(product_id, AppData.getString(mContext, "ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object
        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_RELATED_PRODUCTS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {

                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        ArrayList<TopSelling> topSellingArrayList = new ArrayList<>();
                        if (status == 200) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                    String related_product_id = jsonObject1.getString("id");
                                    String name = jsonObject1.getString("name");
                                    String selling_price = jsonObject1.getString("selling_price");
                                    String regular_price = jsonObject1.getString("regular_price");
                                    String product_image = jsonObject1.getString("product_image");
                                    String product_range = jsonObject1.getString("product_range");
                                    String product_description = jsonObject1.getString("product_description");
                                    String sku_code = jsonObject1.getString("sku_code");
                                    String bullet_points = jsonObject1.getString("bullet_points");
                                    String overall_review = jsonObject1.getString("overall_review");
                                    String brand_name = jsonObject1.getString("brand_name");
                                    String discountVal = jsonObject1.getString("discount_value");
                                    String total_amount = jsonObject1.getString("total_amount");
                                    String percentage = jsonObject1.getString("percentage");
                                    String endDate = jsonObject1.getString("end_date");
                                    String requirement = jsonObject1.getString("requirement ");
                                    String title2 = jsonObject1.getString("title2");
                                    // shipping_delivery and is_wish_list are read as integers, so
                                    // a non-numeric value also aborts the list.
                                    int shipping_delivery = jsonObject1.getInt("shipping_delivery");
                                    int is_wish_list = jsonObject1.getInt("is_wish_list");

                                    // A JSON null SKU becomes an empty string for the card.
                                    if (sku_code.equals("null")) {
                                        sku_code = "";
                                    }

                                    JSONArray w_jsonArray = jsonObject1.getJSONArray("gallery");
                                    ArrayList<String> product_gallery_array_list = new ArrayList<>();
                                    for (int i = 0; i < w_jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = w_jsonArray.getJSONObject(i);
                                        String product_gallery = jsonObject2.getString("product_gallery");
                                        product_gallery_array_list.add(product_gallery);
                                    }

                                    String deal_end = jsonObject1.getString("deal_end");

                                    TopSelling topSelling = new TopSelling(related_product_id, name, selling_price, product_image, product_description, regular_price, sku_code, product_gallery_array_list,product_range,deal_end,bullet_points,overall_review,brand_name,shipping_delivery,is_wish_list,discountVal,total_amount,percentage,endDate,requirement,title2);
                                    topSellingArrayList.add(topSelling);//TopSelling model
                                }
                                // Shown as a single-column staggered grid, with the page loader
                                // view passed to the adapter; an empty result hides the heading.
                                if (topSellingArrayList.size() != 0) {
                                    txt_related_product.setVisibility(VISIBLE);
                                    RelatedProductsAdapter relatedProductsAdapter = new RelatedProductsAdapter(topSellingArrayList, mContext, loader_layout1, mActivity);
                                    related_products_recyclerView.setAdapter(relatedProductsAdapter);
                                    related_products_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                    relatedProductsAdapter.notifyDataSetChanged();
                                    related_products_recyclerView.setNestedScrollingEnabled(false);
                                } else {
                                    txt_related_product.setVisibility(GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");//show error message
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Loads the review summary and up to five reviews. Star counts fill the labels and bars; each
     * bar is its star level's share of all reviews in whole percent, truncated. With counts 1, 0,
     * 1, 2 and 6 the total is 10 and the bars read 10, 0, 10, 20 and 60; 1 of 3 would read 33. The
     * load-all link appears when more than five exist.
     */
    private void getUserReviews(String product_id) {//api for get product reviews from its id
        CmdFactory factory = new CmdFactory(mActivity);//get http services object
        HashMap<String, String> map = factory.getProductReview(product_id, AppData.getString(mContext, "ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object
        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_REVIEWS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        ArrayList<ReviewListModel> ratingList = new ArrayList<>();
                        if (status == 200) {
                            try {
                                // data has to be an object holding review_status, avarge_review,
                                // the five star counts and review_list; a missing one skips the
                                // rest of the update.
                                JSONObject j2 = jsonObject.getJSONObject("data");
                                boolean review_status = j2.getBoolean("review_status");
                                // The average arrives as an integer; 0 hides the rating summary.
                                int avarge_review = j2.getInt("avarge_review");
                                txt_avg_star.setText(String.valueOf(avarge_review));//set average star count
                                if (avarge_review == 0) {
                                    rating_layout.setVisibility(GONE);

                                } else {
                                    rating_layout.setVisibility(VISIBLE);
                                }
                                txt_1_star_count.setText(String.valueOf(j2.getInt("one_star")));//set one star value
                                txt_2_star_count.setText(String.valueOf(j2.getInt("two_star")));//set two star value
                                txt_3_star_count.setText(String.valueOf(j2.getInt("three_star")));//set three star value
                                txt_4_star_count.setText(String.valueOf(j2.getInt("four_star")));//set four star value
                                txt_5_star_count.setText(String.valueOf(j2.getInt("five_star")));//set five star value
                                int review_count = j2.getInt("one_star") + j2.getInt("two_star") + j2.getInt("three_star") + j2.getInt("four_star") + j2.getInt("five_star");
                                txt_total_reviews.setText(review_count + " Reviews");
                                // A zero total skips the bars, which avoids dividing by zero and
                                // leaves their earlier values in place.
                                if (review_count != 0) {
                                    //for progress bar
                                    progress_bar_1_star.setProgress((j2.getInt("one_star") * 100) / review_count);
                                    progress_bar_2_star.setProgress((j2.getInt("two_star") * 100) / review_count);
                                    progress_bar_3_star.setProgress((j2.getInt("three_star") * 100) / review_count);
                                    progress_bar_4_star.setProgress((j2.getInt("four_star") * 100) / review_count);
                                    progress_bar_5_star.setProgress((j2.getInt("five_star") * 100) / review_count);
                                }
                                int len = 0;
                                JSONArray jsonArray = j2.getJSONArray("review_list");
                                // The write-review link follows review_status first, then hides
                                // when one of the listed reviews carries the saved user "ID".
                                if (review_status) {
                                    txt_write_review.setVisibility(VISIBLE);
                                } else {
                                    txt_write_review.setVisibility(GONE);

                                }

                                len = jsonArray.length();
                                String UserReviewId = "";
                                String UserID = "";
                                String UserReviewTitle = "";
                                String UserReviewDesc = "";
                                String UserName = "";
                                String UserReviewRating = "";
                                // More than five reviews: only the first five are listed and
                                // checked for the user's own id, and the load-all link is shown.
                                if (len > 5) {
                                    txt_load_all_review.setVisibility(VISIBLE);
                                    for (int i = 0; i < 5; i++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        // optString returns an empty string for a missing key, so
                                        // a review entry with gaps still gets listed.
                                        UserReviewId = jsonObject1.optString("id");
                                        UserID = jsonObject1.optString("user_id");//set user id
                                        UserName = jsonObject1.optString("name");
                                        UserReviewTitle = jsonObject1.optString("title");
                                        UserReviewDesc = jsonObject1.optString("review");
                                        UserReviewRating = jsonObject1.optString("star");
                                        ratingList.add(new ReviewListModel(UserReviewId, UserID, UserName, UserReviewTitle, UserReviewDesc, UserReviewRating));
                                        if (UserID.equals(AppData.getString(mContext, "ID"))) {
                                            txt_write_review.setVisibility(GONE);
                                        }

                                    }
                                } else {
                                    txt_load_all_review.setVisibility(GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        UserReviewId = jsonObject1.optString("id");
                                        UserID = jsonObject1.optString("user_id");//set user id
                                        UserName = jsonObject1.optString("name");
                                        UserReviewTitle = jsonObject1.optString("title");
                                        UserReviewDesc = jsonObject1.optString("review");
                                        UserReviewRating = jsonObject1.optString("star");
                                        ratingList.add(new ReviewListModel(UserReviewId, UserID, UserName, UserReviewTitle, UserReviewDesc, UserReviewRating));
                                        if (UserID.equals(AppData.getString(mContext, "ID"))) {
                                            txt_write_review.setVisibility(GONE);
                                        }

                                    }
                                }

                                // No reviews shows the empty message instead of the list.
                                if (ratingList.size() == 0) {

                                    txt_no_review.setVisibility(VISIBLE);
                                    user_review_recyclerView.setVisibility(GONE);
                                } else {
                                    txt_no_review.setVisibility(GONE);
                                    user_review_recyclerView.setVisibility(VISIBLE);
                                    ReviewsAdapter userReviewsAdapter = new ReviewsAdapter(ratingList, mContext);
                                    user_review_recyclerView.setAdapter(userReviewsAdapter);
                                    user_review_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, Constants.FALSE));
                                    userReviewsAdapter.notifyDataSetChanged();
                                    user_review_recyclerView.setNestedScrollingEnabled(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");//show error message
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    showSnackBar("Something went wrong");//show error message
                } else {
                    showSnackBar("No internet connection");//show error message
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * Same request and summary as getUserReviews, but lists the whole review_list, so the
     * own-review check covers every entry.
     */
    private void getAllUserReviews(String product_id) {//api for load all user reviews at one time
        CmdFactory factory = new CmdFactory(mActivity);//get http services object
        HashMap<String, String> map = factory.getProductReview(product_id, AppData.getString(mContext, "ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);//get http services object
        webServiceExecutor.setRequestParam(map);
        webServiceExecutor.setHeader(factory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_REVIEWS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int resultCode, String data) {
                if (requestCode == REQUEST_CODE) {//if code is 101
                    try {
                        ArrayList<ReviewListModel> userReviewArrayList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(data);
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            try {
                                JSONObject j2 = jsonObject.getJSONObject("data");
                                boolean review_status = j2.getBoolean("review_status");
                                int avarge_review = j2.getInt("avarge_review");
                                txt_avg_star.setText(String.valueOf(avarge_review));
                                if (avarge_review == 0) {
                                    rating_layout.setVisibility(GONE);

                                } else {
                                    rating_layout.setVisibility(VISIBLE);
                                }
                                txt_1_star_count.setText(String.valueOf(j2.getInt("one_star")));
                                txt_2_star_count.setText(String.valueOf(j2.getInt("two_star")));
                                txt_3_star_count.setText(String.valueOf(j2.getInt("three_star")));
                                txt_4_star_count.setText(String.valueOf(j2.getInt("four_star")));
                                txt_5_star_count.setText(String.valueOf(j2.getInt("five_star")));
                                int review_count = j2.getInt("one_star") + j2.getInt("two_star") + j2.getInt("three_star") + j2.getInt("four_star") + j2.getInt("five_star");
                                txt_total_reviews.setText(review_count + " Reviews");
                                if (review_count != 0) {
                                    //for progress bar
                                    progress_bar_1_star.setProgress((j2.getInt("one_star") * 100) / review_count);
                                    progress_bar_2_star.setProgress((j2.getInt("two_star") * 100) / review_count);
                                    progress_bar_3_star.setProgress((j2.getInt("three_star") * 100) / review_count);
                                    progress_bar_4_star.setProgress((j2.getInt("four_star") * 100) / review_count);
                                    progress_bar_5_star.setProgress((j2.getInt("five_star") * 100) / review_count);
                                }

                                JSONArray jsonArray = j2.getJSONArray("review_list");
                                if (review_status) {
                                    txt_write_review.setVisibility(VISIBLE);
                                } else {
                                    txt_write_review.setVisibility(GONE);

                                }

                                String UserReviewId = "";
                                String UserID = "";
                                String UserReviewTitle = "";
                                String UserReviewDesc = "";
                                String UserName = "";
                                String UserReviewRating = "";
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    UserReviewId = jsonObject1.optString("id");
                                    UserID = jsonObject1.optString("user_id");
                                    UserName = jsonObject1.optString("name");
                                    UserReviewTitle = jsonObject1.optString("title");
                                    UserReviewDesc = jsonObject1.optString("review");
                                    UserReviewRating = jsonObject1.optString("star");

                                    userReviewArrayList.add(new ReviewListModel(UserReviewId, UserID, UserName, UserReviewTitle, UserReviewDesc, UserReviewRating));
                                    if (UserID.equals(AppData.getString(mContext, "ID"))) {
                                        txt_write_review.setVisibility(GONE);
                                    }

                                }
                                if (userReviewArrayList.size() == 0) {

                                    txt_no_review.setVisibility(VISIBLE);
                                    user_review_recyclerView.setVisibility(GONE);
                                } else {
                                    txt_no_review.setVisibility(GONE);
                                    user_review_recyclerView.setVisibility(VISIBLE);
                                    ReviewsAdapter userReviewsAdapter = new ReviewsAdapter(userReviewArrayList, mContext);
                                    user_review_recyclerView.setAdapter(userReviewsAdapter);
                                    user_review_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, Constants.FALSE));
                                    userReviewsAdapter.notifyDataSetChanged();
                                    user_review_recyclerView.setNestedScrollingEnabled(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");//show error message
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (ConnectionDetector.isConnected(mContext)) {//check net connection
                    showSnackBar("Something went wrong");//show error message
                } else {
                    showSnackBar("No internet connection");//show error message
                }
            }
        });
        webServiceExecutor.execute();
    }

    /**
     * WebChromeClient that moves full-screen web content into parent: onShowCustomView adds the
     * supplied view at full size to parent and hides content, and onHideCustomView shows content
     * again and removes that view. customView keeps the view between the two calls so it can be
     * removed.
     */
    private class CustomWebView extends WebChromeClient {

        View customView;
        /**
         * Both dimensions are MATCH_PARENT, so the custom view fills parent.
         */
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup parent, content;

        public CustomWebView(ViewGroup parent, ViewGroup content) {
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
}
