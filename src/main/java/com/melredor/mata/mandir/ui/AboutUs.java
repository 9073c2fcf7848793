/*
 * Shows about text fetched from the server and keeps the app-bar cart badge in step with the local
 * cart database. onCreate inflates the layout, wires the toolbar back arrow, hands the app-bar
 * views to the base class and sends one POST request whose listener renders the returned HTML or
 * shows a snackbar. onResume re-reads the cart count each time the screen comes to the front,
 * opening and closing the database around that single query.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class AboutUs extends BaseActivity {

    TextView about_us_text;
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    TextView   app_bar_header;
    Toolbar    app_bar_toolbar;
    TextView   cart_badge;
    private DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        dataBaseHelper    = new DataBaseHelper(mContext);

        about_us_text       = findViewById(R.id.about_us_text);
        home_whatsapp_img   = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon      = findViewById(R.id.app_bar_cart_icon);
        cart_badge          = findViewById(R.id.app_bar_cart_badge);
        app_bar_header      = findViewById(R.id.app_bar_header);
        app_bar_header.setText("About Us");
        app_bar_toolbar     = findViewById(R.id.app_bar_toolbar);
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call is needed inside the anonymous listener to reach the
                // activity's inherited back handling rather than the listener's own class.
                AboutUs.super.onBackPressed();
            }
        });
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        // The request is sent once per creation, not on every resume, so returning to this screen
        // does not refetch the text.
        getAboutData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on every return from another screen, so the badge picks up cart
        // changes made elsewhere.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int totalCartItems = dataBaseHelper.getTotalCartItems();
        // A zero count hides the badge entirely; a count of 3 shows it with the text "3".
        if(totalCartItems==0){
            cart_badge.setVisibility(View.GONE);
        }else {
            cart_badge.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int into text; passing the int straight
            // to setText would be read as a string resource id.
            cart_badge.setText(""+totalCartItems);
        }
        dataBaseHelper.close();
    }
    private void getAboutData() {
        CmdFactory cmd = new CmdFactory(mActivity);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmd.getHeader());
        executor.setUrl(METHOD_ABOUT_US);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int reqCode, int responseCode, String resp) {
                // Responses carrying any request code other than the one set on this executor are
                // ignored.
                if (reqCode == REQUEST_CODE) {
                    try {
                        JSONObject respObject = new JSONObject(resp);
                        // Success is judged by the status field in the JSON body, not by the HTTP
                        // responseCode; a missing field throws JSONException and falls into the
                        // catch below.
                        int status = respObject.getInt("status");
                        String message = respObject.getString("message");
                        if (status == 200) {
                            JSONObject object = respObject.getJSONObject("data");
                            String about = object.getString("value");
                            // The flags render the HTML compactly while still putting line breaks
                            // between list items.
                            about_us_text.setText(Html.fromHtml(about,Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            showSnackBar(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }
            @Override
            public void onFailed(int errCode) {
                // The failure message is chosen from connectivity at the moment of failure, so the
                // same errCode can yield either text.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }
}
