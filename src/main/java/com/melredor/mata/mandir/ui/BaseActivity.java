/*
 * Base activity that app screens extend. onCreate fills the shared context fields and a database
 * helper, and the helpers below rely on them, so a subclass must call super.onCreate before using
 * any helper. Other helpers show dialogs, snackbars and toasts, hide the keyboard, request storage
 * permissions, reformat dates and read asset files. bindNavigationViews wires the toolbar and
 * navigation drawer of the subclass layout, shows drawer entries by the stored login state, and
 * sends each entry to a screen, a web page or a share action. setAppBarData fills the cart badge
 * from the database and wires the app-bar icons.
 */
package com.melredor.mata.mandir.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends AppCompatActivity implements Constants {

    /**
     * Both mContext and mActivity point to this activity once onCreate has run. They are null
     * before that, so helpers that use them fail if called earlier.
     */
    public Context mContext;
    public BaseActivity mActivity;
    private Toolbar toolbar;
    /**
     * The same request code is sent with both permission requests in checkStoragePremissions, so a
     * result handler cannot tell the two requests apart by code.
     */
    private int MY_PERMISSIONS_REQUEST_READ_STORAGE = 101;
    /**
     * Created in onCreate and opened and closed again on each setAppBarData call, so no connection
     * is held between calls.
     */
    private DataBaseHelper dataBaseHelper;
    /**
     * Static and overwritten by every BaseActivity's onCreate, so it holds whichever instance was
     * created most recently, not necessarily the one in front.
     */
    public static Context context;
    private static BaseActivity baseActivity;

    /**
     * Parses strDate as year-month-day and formats it as day, short month name and four-digit
     * year. A day of 5 comes out as 05, and the month name follows the default locale. If parsing
     * throws, the stack trace is printed and the empty initial value is returned, so callers get
     * "" instead of an exception.
     */
    public static String changeDateFromat(String strDate) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = "";
        Date originalDate = null;
        try {
            originalDate = inputFormat.parse(strDate);
            formattedDate = outputFormat.format(originalDate);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Reads the whole named asset into a buffer sized by available() and decodes it as UTF-8. An
     * IOException, such as a missing asset, returns null. mActivity must already be set by
     * onCreate.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;

        try {
            InputStream is = mActivity.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These assignments must run before any helper is used, because most of them reach the
        // activity through these fields and not through this.
        mContext = this;
        mActivity = this;
        context = this;
        dataBaseHelper = new DataBaseHelper(mContext);
    }

    /**
     * Uses the view that has focus, so nothing happens when no view holds focus. hideSoftKeyboard
     * below takes an explicit view instead.
     */
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Show Snackbar
     *
     * @param text
     */
    public void showSnackBar(String text) {
        // Attached to the window's root content view, so it works with any subclass layout.
        // LENGTH_LONG keeps it up until the timeout or until the action is tapped.
        final Snackbar snackBar = Snackbar.make(mActivity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        View snackbarView = snackBar.getView();
        TextView txtv = (TextView) snackbarView.findViewById(com.potyvideo.library.R.id.snackbar_text);
        txtv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        snackbarView.setBackgroundColor(Color.WHITE);
        // The action only dismisses the bar. snackBar is final so the listener can reach it.
        snackBar.setAction("dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        }).setActionTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        snackBar.show();
    }

    /**
     * matches() requires the whole string to fit the address pattern, so a valid address with
     * extra text around it is rejected.
     */
    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Show Default alert dialog
     *  @param mActivity
     * @param msg
     * @param isCancelable
     * @param callBack
     */
    public void showDefaultAlert(Activity mActivity, String msg, boolean isCancelable,final DialogCallBack callBack) {
        // The dialog is built on this activity, not on the mActivity argument, and the title is
        // always the app name.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BaseActivity.this);
        alertDialogBuilder.setTitle(this.getString(R.string.app_name));
        alertDialogBuilder.setCancelable(isCancelable);
        alertDialogBuilder.setMessage(msg);
        // A null listener still closes the dialog on tap, so OK, back and outside touches (when
        // cancelable) all end in the dismiss listener. The callback therefore runs once for any
        // way the dialog closes.
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null)
                    callBack.onDismiss();
            }
        });
        alertDialogBuilder.show();
    }

    public void showDefaultAlertNew(Activity mActivity,String title, String msg, boolean isCancelable,final DialogCallBack callBack) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BaseActivity.this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(isCancelable);
        // The message is parsed as HTML, so markup in msg is rendered rather than shown as text.
        // The title is taken from the caller here.
        alertDialogBuilder.setMessage(Html.fromHtml(msg,Html.FROM_HTML_MODE_COMPACT|Html.FROM_HTML_MODE_LEGACY));
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null)
                    callBack.onDismiss();
            }
        });
        alertDialogBuilder.show();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Show alert dialog for logout
     */
    public void showLogoutConfirmDialog() {
        androidx.appcompat.app.AlertDialog.Builder logOutDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        logOutDialog.setTitle(getString(R.string.app_name));
        logOutDialog.setMessage("Are you sure you want to logout?");
        logOutDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order matters. Stored values are cleared first, this activity is finished, and
                // Login is started last, so back navigation does not return to the signed-in
                // screen. startActivity still works here because finish() only schedules
                // destruction.
                AppData.clearAll(mContext);
                // A separate helper is opened and closed here. The field helper is not used.
                DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
                dataBaseHelper.open();
                dataBaseHelper.close();
                dialog.dismiss();
                finish();
                Intent login = new Intent(mActivity, Login.class);
                startActivity(login);
            }
        });
        logOutDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logOutDialog.show();
    }

    /**
     * Only one request can be pending: a second one made meanwhile is dropped. So write access is
     * asked for together with read access, and on its own only once read access is granted.
     */
    public void checkStoragePremissions() {
        // If read access is missing, both permissions are asked for in one request.
        if (ActivityCompat.checkSelfPermission(mContext,
                "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request the permission
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    MY_PERMISSIONS_REQUEST_READ_STORAGE);
        } else {
            ActivityCompat.checkSelfPermission(mContext,
                    "android.permission.READ_EXTERNAL_STORAGE");
        }

        // The second request runs only when write access is missing and read access is already
        // granted. Example: with both denied, the first block sends its request, but read is still
        // denied at this check because the grant comes later, so no second request is made. With
        // read granted and write denied, only this block requests.
        if (ActivityCompat.checkSelfPermission(mContext,
                "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request the permission
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    MY_PERMISSIONS_REQUEST_READ_STORAGE);
        } else {
            ActivityCompat.checkSelfPermission(mContext,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }


    /**
     * drawer_layout is the id of the DrawerLayout in the subclass layout. The toolbar and every
     * drawer entry are looked up by fixed ids, so that layout must contain all of them.
     */
    public void bindNavigationViews(int drawer_layout) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawer = (DrawerLayout) findViewById(drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState is called before the indicator is disabled. With the indicator off, the
        // toolbar navigation click goes to the listener below instead of toggling the drawer
        // itself.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before opening, so an open soft keyboard does not stay over
                // the drawer.
                hideSoftKeyboard(view);
                drawer.openDrawer(Gravity.START);
            }
        });
        LinearLayout myProfile = (LinearLayout) findViewById(R.id.myProfile);
        LinearLayout logout = (LinearLayout) findViewById(R.id.logout);
        LinearLayout aboutUs = (LinearLayout) findViewById(R.id.about_us);
        LinearLayout rewards = (LinearLayout) findViewById(R.id.rewards);
        LinearLayout termsPrivacy = (LinearLayout) findViewById(R.id.terms_privacy);
        LinearLayout cart = (LinearLayout) findViewById(R.id.cart);
        LinearLayout wallet = (LinearLayout) findViewById(R.id.wallet);
        LinearLayout mywishlist = (LinearLayout) findViewById(R.id.my_wishlist);
        LinearLayout myOrder = (LinearLayout) findViewById(R.id.my_orders);
        LinearLayout chat = (LinearLayout) findViewById(R.id.chat_with_us);
        LinearLayout shareWithFriends = (LinearLayout) findViewById(R.id.share_with_friends);
        LinearLayout shopNow = (LinearLayout) findViewById(R.id.shop_now);
        LinearLayout signIn = (LinearLayout) findViewById(R.id.sign_in);
        LinearLayout sellerRegistration = (LinearLayout) findViewById(R.id.seller_registration);
        LinearLayout influencerProgramme = (LinearLayout) findViewById(R.id.influencer_programme);
        LinearLayout franchisesApply = (LinearLayout) findViewById(R.id.franchises_apply);
        LinearLayout joinUs = (LinearLayout) findViewById(R.id.join_us);
        LinearLayout donateForNGO = (LinearLayout) findViewById(R.id.donate_for_ngo);

        // These external-link entries close the drawer first, then open their page with
        // ACTION_VIEW. Any exception, such as no app to handle the link, is only printed.
        sellerRegistration.setOnClickListener((v -> {
            drawer.closeDrawer(Gravity.START);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/seller-registration"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        influencerProgramme.setOnClickListener((v -> {
            drawer.closeDrawer(Gravity.START);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/influencer-program"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        franchisesApply.setOnClickListener((v -> {
            drawer.closeDrawer(Gravity.START);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/franchises-apply"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));

        joinUs.setOnClickListener((v -> {
            drawer.closeDrawer(Gravity.START);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/join-us"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        donateForNGO.setOnClickListener((v -> {
            drawer.closeDrawer(Gravity.START);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/donate-for-ngo"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));

        CircleImageView headerProfileImage = (CircleImageView) findViewById(R.id.nav_profile_img);
        TextView headerUserName = (TextView) findViewById(R.id.headerUserName);
        RelativeLayout profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
        ImageView facebook = findViewById(R.id.nav_icon_facebook);
        ImageView whatsapp = findViewById(R.id.nav_icon_whatsapp);
        ImageView instagram = findViewById(R.id.nav_icon_instagram);
        ImageView twitter = findViewById(R.id.nav_icon_twitter);

        // The name comes from stored app data each time the drawer is bound, so the header is only
        // refreshed by calling this method again.
        headerUserName.setText(AppData.getString(mContext, "USER_NAME"));
        // Login state is read each time the drawer is bound. Signed in hides sign-in and shows the
        // others again. Signed out hides the user name, logout, orders and profile entries.
        if (AppData.getBoolean(getApplicationContext(), "login_status")) {

            signIn.setVisibility(View.GONE);
            headerUserName.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            myOrder.setVisibility(View.VISIBLE);
            myProfile.setVisibility(View.VISIBLE);
        } else {
            headerUserName.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            myOrder.setVisibility(View.GONE);
            myProfile.setVisibility(View.GONE);

        }
        // From here on, each drawer entry closes the drawer before starting its screen, so the
        // drawer is closed when the user comes back.
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, Login.class));
            }
        });

        myProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, MyProfile.class));
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, AboutUs.class));
            }
        });

        mywishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, Wishlist.class));
            }
        });

        rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, Rewards.class));
            }
        });

        termsPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, TermsAndPrivacy.class));
            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, Cart.class));
            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, Wallet.class));
            }
        });

        myOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, MyOrders.class));
            }
        });


        shopNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(mContext, ShopNow.class));
            }
        });

        // Login state is read at tap time, not at bind time. A profile tap after signing in
        // elsewhere therefore opens MyProfile even if the drawer was bound while signed out.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppData.getBoolean(getApplicationContext(), "login_status")) {
                    drawer.closeDrawer(Gravity.START);
                    startActivity(new Intent(mContext, MyProfile.class));

                } else {
                    drawer.closeDrawer(Gravity.START);
                    startActivity(new Intent(mContext, Login.class));
                }

            }
        });

        shareWithFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                // Sent without a chooser, so the system picks or asks for the target app.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Shopping App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.shopping");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
        // Only opens the confirm dialog. Clearing data and leaving this screen happen in its Yes
        // handler.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
                showLogoutConfirmDialog();
            }
        });

        chat.setOnClickListener((View view) -> {
            drawer.closeDrawer(Gravity.START);
            startActivity(new Intent(mContext,ContactUs.class));
        });

        // Unlike the other social icons, this one catches and prints any exception from starting
        // the activity.
        facebook.setOnClickListener((View v) -> {
            drawer.closeDrawer(Gravity.START);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestore"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        whatsapp.setOnClickListener((View v) -> {
            drawer.closeDrawer(Gravity.START);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
            startActivity(intent);
        });

        instagram.setOnClickListener((View v) -> {
            drawer.closeDrawer(Gravity.START);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplestore/"));
            startActivity(intent);
        });

        twitter.setOnClickListener((View v) -> {
            drawer.closeDrawer(Gravity.START);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplestore"));
            startActivity(intent);
        });
    }

    /**
     * If the given package is installed, the share goes straight to it. Otherwise the store page
     * for that package is opened. The shared link is built from this app's own package name.
     */
    public void SharingToSocialMedia(String packageName) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Macau Taxi Driver App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="
                + mContext.getPackageName());
        sharingIntent.setType("text/plain");
        if (checkAppInstall(packageName)) {
            sharingIntent.setPackage(packageName);
            startActivity(sharingIntent);

        } else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is not known to the package
     * manager, and that exception is the false result.
     */
    private boolean checkAppInstall(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }


    /**
     * Takes the window token from the given view, so it works even when no view has focus.
     * hideKeyBoard above does nothing in that case.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void openWhatsappChat() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // Opened with ACTION_VIEW on a fixed chat link, so whichever installed app handles that
        // link receives it.
        browserIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=91 0000000000"));
        startActivity(browserIntent);
    }
    /**
     * dataBaseHelper is created in onCreate, so this method must be called after it. The database
     * is opened only for the count and closed before the listeners are set.
     */
    public void setAppBarData(ImageView chatContact, FrameLayout cartLayout, TextView cartCount) {
        dataBaseHelper.open();
       int cartItems =  dataBaseHelper.getTotalCartItems();
        // A count of 0 hides the badge. The text is still set, so 0 gives "0" on the hidden view
        // and 3 gives "3". The badge is not made visible here when the count is above 0.
        if (cartItems == 0)
        {
            cartCount.setVisibility(View.GONE);
        }
        cartCount.setText(""+cartItems);
        dataBaseHelper.close();
        // These icons open ContactUs and Cart without the login check used by the drawer profile
        // entry.
        chatContact.setOnClickListener((v) -> {
            startActivity(new Intent(mContext,ContactUs.class));

        });

        cartLayout.setOnClickListener((v) -> {
            startActivity(new Intent(mContext,Cart.class));

        });

    }

}
