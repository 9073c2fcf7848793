/*
 * Runs the app's main screen: a bottom bar that swaps five tab fragments into one container, a
 * side drawer whose rows open other screens or web pages, and a background audio track fetched
 * from the server. onCreate binds the views, wires the drawer through bindNavigationViews1, starts
 * the audio request and shows the home tab. onResume rebinds the drawer so the rows that depend on
 * login follow the stored login state. The fields mp and isPLAYING are shared by the audio toggle,
 * navigateUI, onPause and stopPlaying. Values read from AppData, such as login status, user name
 * and the update flags, decide what is shown.
 */
package com.melredor.mata.mandir.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonSyntaxException;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.bottom_navigation.AartiFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.BhajanFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.CategoryFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.HomeFrag;
import com.melredor.mata.mandir.fragments.bottom_navigation.ProfileFrag;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.util.MyFirebaseMessagingService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Uses mContext, mActivity, showSnackBar and showLogoutConfirmDialog from its supertypes without
 * declaring them. Implementing Constants brings METHOD_HOME_PAGE_AUDIO_FILE, REQUEST_CODE, POST
 * and TRUE into scope unqualified.
 */
public class Dashboard extends BaseActivity implements Constants {

    BottomNavigationView bottomNavigation;
    CardView support_icon;
    LinearLayout search_layout;
    ImageView img_play_music;
    LinearLayout header_container;
    private final String TAG = "Home class";
    /**
     * Bottom-bar positions in the order they were selected. onCreate seeds it with 2 for the home
     * tab, and navigateUI appends every later choice, including repeats.
     */
    ArrayList<Integer> backStackList = new ArrayList<>();
    /**
     * The current audio player, or null when nothing is loaded. stopPlaying releases and clears
     * it, so each start of playback builds a new instance.
     */
    MediaPlayer mp;
    /**
     * Drives the play/stop toggle. Every path that stops audio sets it false before calling
     * stopPlaying, so the next tap starts playback again.
     */
    boolean isPLAYING = false;
    DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because the lookups there return views only
        // from the inflated content.
        setContentView(R.layout.activity_dashboard);
        bindViews();

        search_layout.setOnClickListener(view -> {
            startActivity(new Intent(mContext, Search.class));
        });

        support_icon.setOnClickListener(view -> {
            startActivity(new Intent(mContext, ContactUs.class));
        });

        // Asks for notification permission with request code 1, only while it is denied; the
        // storage requests below use codes 3 and 2 so their results can be told apart.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            // Request permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }

        // Wires the drawer rows and header before the first fragment loads; onResume calls this
        // again to refresh the login-dependent rows.
        bindNavigationViews1(R.id.home_drawer);
        // Starts the network request for the background track. The play icon gets its click
        // handler only after a successful response.
        getHomeAudio();
        backStackList.add(2);
        // Position 2 is the home item; navigateUI uses the same position numbers, so the menu
        // order must match its switch cases.
        bottomNavigation.getMenu().getItem(2).setChecked(true);
        loadFragment(HomeFrag.newInstance(), 0);
        // Maps each menu item id to a bottom-bar position: 0 profile, 1 category, 2 home, 3 cart,
        // 4 my_order. The header with search and support shows only for the first three.
        bottomNavigation.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.btm_profile) {
                header_container.setVisibility(View.VISIBLE);
                navigateUI(0);
            }
            else if (item.getItemId() == R.id.btm_category) {
                header_container.setVisibility(View.VISIBLE);
                navigateUI(1);
            }
            else if (item.getItemId() == R.id.btm_home) {
                header_container.setVisibility(View.VISIBLE);
                navigateUI(2);
            }
            else if (item.getItemId() == R.id.btm_cart) {
                header_container.setVisibility(View.GONE);
                navigateUI(3);
            }
            else if (item.getItemId() == R.id.btm_my_order) {
                header_container.setVisibility(View.GONE);
                navigateUI(4);
            }
            // Returning false stops the view from marking the tapped item itself; navigateUI sets
            // the checked item instead. That way a tap on profile while logged out still checks
            // position 0, even though Login opens rather than a fragment.
            return false;
        });

        // Firebase is initialised before the messaging token is read and the topic subscription is
        // made.
        FirebaseApp.initializeApp(mContext);
        String token = MyFirebaseMessagingService.getToken_2(getApplicationContext());
        // Subscribes this device to a fixed topic so it receives messages sent to that topic; the
        // success listener is empty, and failure is not handled.
        FirebaseMessaging.getInstance().subscribeToTopic("melredor_mata_updates")
                .addOnSuccessListener(task -> {
                });
        Log.d("FCM_TOKEN", "Token:  " + token + "");
        // Stores the token under DEVICE_ID so other code can read it from AppData.
        AppData.Save(getApplicationContext(), "DEVICE_ID", token);

        // The forced-update check compares the stored server version with the built-in 1.8 as
        // floats. For example, a stored "1.9" shows the dialog, while "1.8" or "1.7" does not.
        if (AppData.getBoolean(mContext, "ForceUpdate")) {
            float new_version_code = Float.parseFloat(AppData.getString(mContext, "NEW_VERSION_CODE"));
            float current_version_code = Float.parseFloat("1.8");
            if (new_version_code > current_version_code) {
                // The builder is non-cancelable, so neither the back button nor an outside tap
                // closes the dialog; only its Ok button does.
                AlertDialog.Builder mBuilder = getBuilder1();
                mBuilder.create().setCanceledOnTouchOutside(false);
                mBuilder.show();
            }
        }

        // Each check only logs when the permission is held and otherwise requests it; neither
        // returns a result.
        this.isReadStoragePermissionGranted();
        this.isWriteStoragePermissionGranted();

        // Once registered and enabled, this callback takes over every back press on this screen,
        // so the activity is never finished by back alone. An open drawer is closed first, and
        // otherwise an exit/review prompt appears.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.home_drawer);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    // This uses the platform AlertDialog, not the AndroidX one used for the update
                    // prompt.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage("करणी माता ऐप अगर आपको अच्छी लगी है तो रिव्यू पे क्लिक करके फाइव स्टार जरूर दें |");
                    builder.setPositiveButton("Exit", (dialog, which) -> {
                        // Exit sends the user to the launcher home screen through the HOME
                        // category with a new-task flag, then finishes this activity.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        finish();
                    });
                    builder.setNegativeButton("Review now", (dialog, which) -> {
                        // The store link is built from the running package name, so it follows
                        // whatever application id the app is installed under.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));

                    });
                    builder.show();
                }
            }
        };

        // Registering on the dispatcher ties the callback to this activity's lifecycle.
        this.getOnBackPressedDispatcher().addCallback(callback);

    }

    /**
     * Loads the fragment for bottom-bar position id (0 to 4) and records the choice. The id also
     * indexes the menu, so a value outside 0 to 4 skips the switch and fails at getItem.
     */
    private void navigateUI(int id) {
        switch (id) {
            case 0:
                // The profile tab needs a stored login; without one, Login opens and the container
                // keeps its previous fragment.
                if (AppData.getBoolean(mContext, "login_status")) {
                    img_play_music.setVisibility(View.VISIBLE);
                    loadFragment(ProfileFrag.newInstance(), 0);
                }
                else {
                    // Not logged in: open the login screen
                    startActivity(new Intent(mContext, Login.class));
                }
                break;

            case 1:
                img_play_music.setVisibility(View.VISIBLE);
                loadFragment(CategoryFrag.newInstance(), 0);
                break;

            case 2:
                img_play_music.setVisibility(View.VISIBLE);
                loadFragment(HomeFrag.newInstance(), 0);
                break;

            case 3:
                // The null check is needed because stopPlaying dereferences mp. It is null before
                // the audio response arrives and after any earlier stop.
                if (mp != null) {
                    isPLAYING = false;
                    stopPlaying();
                }
                // The audio icon is hidden on the aarti and bhajan tabs. Cases 0 to 2 show it
                // again, and stopPlaying has already reset it to the play image.
                img_play_music.setVisibility(View.GONE);
                loadFragment(AartiFrag.newInstance(), 0);
                break;

            case 4:
                if (mp != null) {
                    isPLAYING = false;
                    stopPlaying();
                }
                img_play_music.setVisibility(View.GONE);
                loadFragment(BhajanFrag.newInstance(), 0);
                break;
        }

        // Appended after every switch, whichever branch ran, including the logged-out profile
        // case.
        backStackList.add(id);
        bottomNavigation.getMenu().getItem(id).setChecked(true);

    }

    /**
     * Swaps in a new fragment instance each time, so a tab's fragment state is not kept when
     * switching away and back. The int argument does not affect the transaction.
     */
    private void loadFragment(Fragment frag, int bTOfrag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace removes whatever fragment occupies the container, so only one tab fragment is
        // present at a time. The transaction is committed without being added to the fragment back
        // stack.
        ft.replace(R.id.frag_container_dashboard, frag);
        ft.commit();
    }

    /**
     * Builds the forced-update prompt for onCreate; getBuilder builds the same prompt for
     * onResume.
     */
    private AlertDialog.Builder getBuilder1()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so back presses cannot close the prompt while it is showing.
        builder.setCancelable(false);

        builder.setTitle("Update Available");
        builder.setMessage("Please update your app");

        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            }
        });
        return builder;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding reads login_status and USER_NAME again, so returning from Login or a logout
        // updates the drawer rows and header name.
        bindNavigationViews1(R.id.home_drawer);
        // Repeats the update check on every resume. The Ok button closes the dialog and opens the
        // store, so the prompt appears again when the user comes back while the stored version is
        // still above 1.8.
        if (AppData.getBoolean(mContext, "ForceUpdate")) {
            float new_version_code = Float.parseFloat(AppData.getString(mContext, "NEW_VERSION_CODE"));
            float current_version_code = Float.parseFloat("1.8");
            if (new_version_code > current_version_code) {
                AlertDialog.Builder mBuilder = getBuilder();
                mBuilder.create().setCanceledOnTouchOutside(false);
                mBuilder.show();
            }
        }
    }

    /**
     * Audio stops whenever the screen leaves the foreground. Since mp becomes null, a later tap on
     * the icon builds a new player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mp != null) {
            isPLAYING = false;
            stopPlaying();
        }
    }

    /**
     * Looks up the drawer and its rows by id and attaches click handlers, replacing any handlers
     * set by an earlier call. The layoutRes argument must be the DrawerLayout's id, because it is
     * cast to DrawerLayout.
     */
    public void bindNavigationViews1(int layoutRes){

        // Final, so the click lambdas below can close or open this same drawer.
        final DrawerLayout drawer = (DrawerLayout)findViewById(layoutRes);
        ImageView img_toggle_button = (ImageView)findViewById(R.id.img_toggle_button);
        // The toolbar toggle opens the drawer from the start edge, the same edge the back handler
        // checks.
        img_toggle_button.setOnClickListener(v -> { drawer.openDrawer(GravityCompat.START); });

        LinearLayout myProfile = (LinearLayout)findViewById(R.id.myProfile);
        LinearLayout logout = (LinearLayout)findViewById(R.id.logout);
        LinearLayout about_us = (LinearLayout)findViewById(R.id.about_us);
        LinearLayout rewards = (LinearLayout)findViewById(R.id.rewards);
        LinearLayout terms_privacy = (LinearLayout)findViewById(R.id.terms_privacy);
        LinearLayout cart = (LinearLayout)findViewById(R.id.cart);
        LinearLayout wallet = (LinearLayout)findViewById(R.id.wallet);
        LinearLayout my_wishlist = (LinearLayout)findViewById(R.id.my_wishlist);
        LinearLayout my_orders = (LinearLayout)findViewById(R.id.my_orders);
        LinearLayout chat_with_us = (LinearLayout)findViewById(R.id.chat_with_us);
        LinearLayout share_with_friends = (LinearLayout)findViewById(R.id.share_with_friends);
        LinearLayout shop_now = (LinearLayout)findViewById(R.id.shop_now);
        LinearLayout sign_in = (LinearLayout)findViewById(R.id.sign_in);
        LinearLayout seller_registration = (LinearLayout)findViewById(R.id.seller_registration);
        LinearLayout influencer_programme = (LinearLayout)findViewById(R.id.influencer_programme);
        LinearLayout franchises_apply = (LinearLayout)findViewById(R.id.franchises_apply);
        LinearLayout join_us = (LinearLayout)findViewById(R.id.join_us);
        LinearLayout donate_for_ngo = (LinearLayout)findViewById(R.id.donate_for_ngo);
        LinearLayout enquiry_form = (LinearLayout)findViewById(R.id.enquiry_form);
        LinearLayout volunteer_form = (LinearLayout)findViewById(R.id.volunteer_form);
        LinearLayout training_courses = (LinearLayout)findViewById(R.id.training_courses);
        LinearLayout search_employee_id = (LinearLayout)findViewById(R.id.search_employee_id);

        LinearLayout melredor_mata_live_darshan = (LinearLayout)findViewById(R.id.melredor_mata_live_darshan);
        LinearLayout melredor_mata_live_katha = (LinearLayout)findViewById(R.id.melredor_mata_live_katha);
        LinearLayout temde_rai_mata_temple = (LinearLayout)findViewById(R.id.temde_rai_mata_temple);
        LinearLayout shree_nehadi_temple = (LinearLayout)findViewById(R.id.shree_nehadi_temple);
        LinearLayout melredor_mata_meseum = (LinearLayout)findViewById(R.id.melredor_mata_meseum);
        LinearLayout oran_parikrama = (LinearLayout)findViewById(R.id.oran_parikrama);
        LinearLayout shree_melredor_mata_temple = (LinearLayout)findViewById(R.id.shree_melredor_mata_temple);
        LinearLayout blogs = (LinearLayout)findViewById(R.id.blogs);

        // Each web-link row closes the drawer first, then hands the URL to any app that handles
        // ACTION_VIEW. The try/catch prints the exception instead of crashing, for example when no
        // app can open the link.
        melredor_mata_live_darshan.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/melredor-mata-live-darshan-श्री-करणी-माता-लाइव-दर्शन"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        melredor_mata_live_katha.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/श्री-करणी-माता-कथा।shree-melredor-mata-katha"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        temde_rai_mata_temple.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                // The path holds escaped Unicode characters; Uri.parse keeps them as given, and
                // the receiving app resolves them.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/temde-rai-mandir-\u0936\u094d\u0930\u0940-\u0924\u0947\u092e\u0921\u093c\u093e-\u0930\u093e\u092f-\u092e\u0902\u0926\u093f\u0930"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        shree_nehadi_temple.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/\u0915\u0930\u0923\u0940-\u092e\u093e\u0924\u093e\u0928\u0947\u0939\u095c\u0940-\u091c\u0940-\u092e\u0902\u0926\u093f\u0930-kar"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        melredor_mata_meseum.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/श्री-करणी-माता-पेनोरमा-melredor-mata-museum"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        oran_parikrama.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/करणी-माता-ओरण-परिक्रमा"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        shree_melredor_mata_temple.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/श्री-करणी-माता-मंदिर-melredor-mata-temple"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        blogs.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/blog"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });


        // Unlike the web rows, this opens an in-app screen directly.
        search_employee_id.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            startActivity(new Intent(mContext, SearchEmployee.class));
        });

        training_courses.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/training-course"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        enquiry_form.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/enquiry-form"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });
        volunteer_form.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/volunteer-form"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        seller_registration.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/seller-registration"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        influencer_programme.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/influencer-program"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        franchises_apply.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/franchises-apply"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        join_us.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/join-us"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        donate_for_ngo.setOnClickListener(v -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shrine-portal.example/donate-for-ngo"));
                startActivity(browserIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The header views and social icons are looked up on every bind, like the rows above.
        final CircleImageView nav_profile_img = (CircleImageView) findViewById(R.id.nav_profile_img);
        final TextView txtUserName = (TextView) findViewById(R.id.headerUserName);
        final RelativeLayout profile_layout = (RelativeLayout)findViewById(R.id.profile_layout);
        final ImageView nav_icon_facebook = (ImageView)findViewById(R.id.nav_icon_facebook);
        final ImageView nav_icon_whatsapp = (ImageView)findViewById(R.id.nav_icon_whatsapp);
        final ImageView nav_icon_instagram = (ImageView)findViewById(R.id.nav_icon_instagram);
        final ImageView nav_icon_twitter = (ImageView)findViewById(R.id.nav_icon_twitter);

        // Reads the stored name on every bind; the login branch below then decides whether it is
        // visible.
        txtUserName.setText(AppData.getString(mContext, "USER_NAME"));


        // Logged-out users see sign-in and lose the name, logout, orders and profile rows. The
        // logged-in branch hides sign-in and shows the others again.
        if (AppData.getBoolean(getApplicationContext(), "login_status")) {
            sign_in.setVisibility(View.GONE);
            txtUserName.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            my_orders.setVisibility(View.VISIBLE);
            myProfile.setVisibility(View.VISIBLE);
        } else {
            txtUserName.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            my_orders.setVisibility(View.GONE);
            myProfile.setVisibility(View.GONE);
        }

        // The in-app rows below all close the drawer before starting their screen, so the drawer
        // is already shut when the user comes back.
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, Login.class));
            }
        });

        myProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, MyProfile.class));
            }
        });

        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, AboutUs.class));
            }
        });

        my_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, Wishlist.class));
            }
        });

        rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, Rewards.class));
            }
        });

        terms_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, TermsAndPrivacy.class));
            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, Cart.class));
            }
        });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, Wallet.class));
            }
        });

        my_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, MyOrders.class));
            }
        });

        shop_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, ShopNow.class));
            }
        });

        // Reads login_status when tapped rather than when bound, so the header sends users to the
        // right screen even if the state changed after the last rebind.
        profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppData.getBoolean(getApplicationContext(), "login_status")) {
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(new Intent(mContext, MyProfile.class));
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(new Intent(mContext, Login.class));
                }
            }
        });

        // Shares a plain-text store link through ACTION_SEND and passes the app name as the
        // subject.
        share_with_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // This link names a fixed package, unlike the store links elsewhere, which use
                // getPackageName().
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.melredor.mata.mandir");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        // Logout only closes the drawer and hands off to showLogoutConfirmDialog; clearing the
        // stored state is left to that method.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                showLogoutConfirmDialog();
            }
        });

        chat_with_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(mContext, ContactUs.class));
            }
        });
        // Only this social icon wraps startActivity in try/catch; the three below call it
        // directly.
        nav_icon_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/share/example-page/"));
                    startActivity(browserIntent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the channel URL given here in a viewing app, whatever the icon's name suggests.
        nav_icon_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/@example-channel"));
                startActivity(browserIntent);
            }
        });
        nav_icon_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account"));
                startActivity(browserIntent);
            }
        });
        nav_icon_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/in/example-profile"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Same prompt as getBuilder1; onResume uses it for its repeat of the update check.
     */
    private AlertDialog.Builder getBuilder()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);

        builder.setTitle("Update Available");
        builder.setMessage("Please update your app");

        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            }
        });
        return builder;
    }

    /**
     * Holds only the views used outside the drawer, so the click handlers and navigateUI can reach
     * them. It must run after setContentView.
     */
    private void bindViews() {
        bottomNavigation = findViewById(R.id.bottomNavigation);
        support_icon = findViewById(R.id.support_icon);
        search_layout = findViewById(R.id.search_layout);
        img_play_music = findViewById(R.id.img_play_music);
        header_container = findViewById(R.id.header_container);
    }

    /**
     * Posts a request for the home-page audio file with a progress dialog. On a 200 status it
     * starts streaming the returned URL and installs the play/stop toggle on the icon. Any other
     * status does nothing, and the icon then has no handler.
     */
    private void getHomeAudio() {
        CmdFactory cf = new CmdFactory(mActivity);
        // The request parameters come from CmdFactory with the fixed argument "161"; the request
        // headers come from the same factory.
        HashMap<String, String> param = cf.getVideosList("161");
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(param);
        executor.setHeader(cf.getHeader());
        executor.setUrl(METHOD_HOME_PAGE_AUDIO_FILE);
        // The progress dialog is shown while the request is in flight.
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int request_code, int status_code, String response) {

                // Guards against responses for other request codes, although this executor only
                // sends REQUEST_CODE.
                if (request_code == REQUEST_CODE){
                    try{
                        JSONObject json = new JSONObject(response);

                        // The body's own status field decides success, not the HTTP status_code
                        // argument. A missing field throws JSONException and ends in the snackbar
                        // below.
                        int status = json.getInt("status");
                        if (status == 200) {
                            try {
                                JSONObject jo = json.getJSONObject("data");
                                // A missing data object or audio_url key also throws JSONException
                                // and is caught by the outer handler. audio_url is captured by the
                                // toggle lambda below, so every replay uses this same URL.
                                String audio_url = jo.getString("audio_url");
                                // The flag and the stop icon are set before preparing. If
                                // preparing fails, the state still reads as playing, so the next
                                // tap takes the stop branch and releases the unprepared player.
                                isPLAYING = true;
                                img_play_music.setImageResource(R.drawable.stop_music);
                                mp = new MediaPlayer();
                                try {
                                    mp.setDataSource(audio_url);
                                    // The stream is prepared off the main thread and starts once
                                    // it is ready.
                                    mp.setOnPreparedListener(MediaPlayer::start);
                                    mp.prepareAsync();
                                }
                                catch (IOException e) {
                                    Log.e("LOG_TAG", "prepare() failed");
                                }

                                // Toggles the background audio on and off
                                img_play_music.setOnClickListener(view -> {

                                    // Starting builds a fresh player, because stopping always
                                    // releases and nulls the old one.
                                    if (!isPLAYING) {
                                        isPLAYING = true;
                                        img_play_music.setImageResource(R.drawable.stop_music);
                                        mp = new MediaPlayer();
                                        try {
                                            mp.setDataSource(audio_url);
                                            mp.setOnPreparedListener(MediaPlayer::start);
                                            mp.prepareAsync();
                                        }
                                        catch (IOException e) {
                                            Log.e("LOG_TAG", "prepare() failed");
                                        }
                                    }
                                    else {
                                        // The icon is switched back to play both here and inside
                                        // stopPlaying.
                                        img_play_music.setImageResource(R.drawable.play_music);
                                        isPLAYING = false;
                                        stopPlaying();
                                    }
                                });


                            } catch (JsonSyntaxException e) {
                                // Only Gson's JsonSyntaxException is caught here; org.json
                                // failures pass to the outer catch, which shows a snackbar.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    catch (JSONException e) {
                        // Malformed JSON, including a missing status, data or audio_url, reaches
                        // here and shows a generic message.
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            // Called when the request fails, for example on a network error. The message depends
            // on whether the device has a connection.
            @Override
            public void onFailed(int request_code) {

                if (ConnectionDetector.isConnected(mContext))
                    showSnackBar("Something went wrong");
                else
                    showSnackBar("No internet connection");
            }
        });
        // The callbacks above run only after this call and may arrive after later lifecycle events
        // such as onPause. In that case playback starts even though the screen has paused.
        executor.execute();
    }

    /**
     * Requires mp to be non-null; callers check that first. Releasing frees the player, and
     * clearing the field lets the null checks in navigateUI and onPause tell that nothing is
     * loaded.
     */
    private void stopPlaying() {
        mp.release();
        // Clearing the reference means a later start always builds a new player instead of reusing
        // a released one.
        mp = null;
        img_play_music.setImageResource(R.drawable.play_music);
    }

    /**
     * Requests read-storage access with code 3 when it is not held, and otherwise only logs.
     */
    public void isReadStoragePermissionGranted() {
        if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted1");
        } else {
            Log.v(TAG, "Permission is revoked1");
            // The code 3 request runs right after the notification request in onCreate.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }
    }

    /**
     * Requests write-storage access with code 2 when it is not held, and otherwise only logs.
     */
    public void isWriteStoragePermissionGranted() {
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted2");
        } else {
            Log.v(TAG, "Permission is revoked2");
            // Code 2 keeps this result separate from the notification (1) and read-storage (3)
            // requests.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

}
