/*
 * Signs a user in with a phone number and password. onCreate binds the form, reads the "cart"
 * extra (0 when absent), obtains a push token through MyFirebaseMessagingService and stores it
 * under DEVICE_ID before any login is attempted. The login button validates the fields, and when
 * the device is online getLoginData posts phone, password and that token. A status of 201 stores
 * the returned profile and access token in AppData and sends the user on according to cart and the
 * "data" extra. Any other status shows the server's message.
 */
package com.melredor.mata.mandir.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.util.MyFirebaseMessagingService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class Login extends BaseActivity implements View.OnClickListener, Constants {
    EditText phone, password;
    Button login_Button;
    TextView txt_forget_pasword, txt_new_user;
    LinearLayout forgetPassword;
    ImageView loginBack_back;
    /**
     * Used only as the log tag.
     */
    private String TAG = "Registration";
    /**
     * Push token fetched in onCreate and sent with every login request from this screen.
     */
    private String token;

    /**
     * Routing flag from the caller. A value of 1 sends a successful login on to BookingDetails or
     * DonationDetails; any other value goes to Dashboard.
     */
    int cart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        bindViews();

        clickListeners();

        cart = getIntent().getIntExtra("cart",0);

        //Firebase Code
        FirebaseApp.initializeApp(this);
        token = MyFirebaseMessagingService.getToken_2(mContext);

        Log.d(TAG, "Token received");
        // Saved before any login, so DEVICE_ID is written whenever this screen is created.
        AppData.Save(mContext, "DEVICE_ID", token);

        loginBack_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login.super.onBackPressed();
            }
        });
    }

    private void clickListeners() {
        login_Button.setOnClickListener(this);
        txt_new_user.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        txt_forget_pasword.setOnClickListener(this);
    }

    private void bindViews() {
        phone = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login_Button = findViewById(R.id.login_Button);
        txt_forget_pasword = findViewById(R.id.txt_forget_pasword);
        txt_new_user = findViewById(R.id.txt_new_user);
        forgetPassword = findViewById(R.id.forgetPassword);
        loginBack_back = findViewById(R.id.loginBack_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.forgetPassword:
            // Both the container and the text link open the same reset screen.
            case R.id.txt_forget_pasword:
                startActivity(new Intent(mContext,ForgetPassword.class));
                break;

            case R.id.login_Button:
                // After the empty checks the phone number must be
                // exactly 10 characters once trimmed.
                if (phone.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter Phone no");
                } else if (password.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter Password");
                } else if (phone.getText().toString().trim().length() != 10) {
                    showSnackBar("Enter Valid Phone no");
                } else if (!ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("No Internet Connection");
                } else {
                    getLoginData();
                }
                break;

            case R.id.txt_new_user:
                startActivity(new Intent(mContext,Registration.class));
                break;
        }
    }

    private void getLoginData() {
        CmdFactory factory = new CmdFactory(mActivity);
        // Both fields are trimmed again here, so leading or trailing spaces in the password are
        // not sent.
        HashMap<String, String> hashMap = factory.getLogin(phone.getText().toString().trim(), password.getText().toString().trim(), token);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(hashMap);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_LOGIN);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String responseString) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        // Success is signalled by 201 here, unlike the 200 that the reset request
                        // checks.
                        if (status == 201) {
                            toast(message);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Values are saved one by one. If a later key such as "phone" is
                            // missing, the earlier ones stay saved, login_status is not set, and
                            // the JSONException path shows the generic snackbar.
                            AppData.Save(mContext, "ID", data.getString("id"));
                            AppData.Save(mContext, "USER_NAME", data.getString("name"));
                            AppData.Save(mContext, "USER_EMAIL", data.getString("email"));
                            AppData.Save(mContext, "USER_MOBILE", data.getString("phone"));
                            AppData.Save(mContext, "ACCESS_TOKEN", data.getString("api_token"));
                            AppData.Save(mContext, "login_status", true);
                            if (cart == 1 && getIntent().hasExtra("data")){
                                // A guest's donation ("data" = its amounts) goes back to DonationDetails.
                                startActivity(new Intent(mContext,DonationDetails.class).putExtra("login",1).putExtra("data",getIntent().getStringExtra("data")));
                            }else if (cart == 1){
                                startActivity(new Intent(mContext,BookingDetails.class).putExtra("login",1));
                            }else {
                                // The flags clear the task so Dashboard becomes its only activity
                                // and back does not return to login. cart is forwarded, and on
                                // this branch it is not 1.
                                startActivity(new Intent(mContext, Dashboard.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("cart", cart));
                            }
                            // Closes login on all three success branches so it is not left under
                            // the next screen.
                            finish();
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
            public void onFailed(int requestCode) {
                // Connectivity is rechecked at failure time to choose between the two messages.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void hideSoftKeyboard(View view) {
        // Hides the keyboard for the window the given view is attached to.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
