/*
 * Collects a new user's name, email, mobile number and password, checks them, and posts them with
 * the Firebase messaging token to the registration endpoint. onCreate sets up Firebase, reads the
 * token once, keeps it in the token field and also saves it under "DEVICE_ID". The register button
 * runs an ordered chain of checks and calls register() only when all of them pass and a connection
 * exists. register() builds the request through CmdFactory and runs it with WebServiceExecutor. A
 * status of 200 shows the server message in an alert that opens Login when dismissed; any other
 * status shows the message as a snackbar.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.util.MyFirebaseMessagingService;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class Registration extends BaseActivity
{
    private String TAG = "Registration";
    TextInputEditText ediName,ediPassword,ediMobile,ediEmail,user_confirm_password;

    Button registerBtn;
    LinearLayout already_registered;
    ImageView register_back;
    /**
     * Captured once in onCreate and passed as the last argument of getRegister in register(), so a
     * registration sends whatever token was read when the screen was created.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regstration);
        bindViews();


        // Firebase is initialised before the token is read, because Firebase services need a
        // default app to exist.
        FirebaseApp.initializeApp(mContext);
        token= MyFirebaseMessagingService.getToken_2(mContext);
        Log.d(TAG,"Token:  "+token);

        // Persists the same token under the "DEVICE_ID" key through AppData, separately from the
        // field that register() sends.
        AppData.Save(mContext,"DEVICE_ID",token);

        register_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        already_registered.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Login is started without finishing this activity, so pressing back from Login
                // returns to this form.
                startActivity(new Intent(mContext,Login.class));
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first failure, which shows one snackbar
                // and sends nothing. The name is tested untrimmed, so a name of only spaces passes
                // here, while email and password emptiness are tested trimmed. Example: a mobile
                // of "98765" passes the emptiness check, then fails the length check (5 is not 10)
                // and shows "Enter Valid Mobile Number".
                if(ediName.getText().toString().isEmpty())
                {
                    showSnackBar("Enter Name");
                }
                else if(ediEmail.getText().toString().trim().isEmpty())
                {
                    showSnackBar("Enter Email");
                }
                else if(!isValidEmail(ediEmail.getText().toString().trim()))
                {
                    showSnackBar("Enter Valid Email Address");
                }
                else if(ediMobile.getText().toString().isEmpty())
                {
                    showSnackBar("Enter MobileNumber");
                }
                else if(ediMobile.getText().toString().length()!=10)
                {
                    showSnackBar("Enter Valid Mobile Number");
                }
                else if(ediMobile.getText().toString().length()>10)
                {
                    showSnackBar("Enter Valid Mobile Number");
                }
                else if(ediPassword.getText().toString().trim().isEmpty())
                {
                    showSnackBar("Enter Password");
                }
                else if(ediPassword.getText().toString().length()<6)
                {
                    showSnackBar("Enter Min. 6 Characters password");
                }
                else if(user_confirm_password.getText().toString().trim().isEmpty())
                {
                    showSnackBar("Enter Confirm Password");
                }
                else if(!ediPassword.getText().toString().trim().equals(user_confirm_password.getText().toString().trim()))
                {
                    showSnackBar("Enter Same Password");
                }
                else {
                    // Connectivity is checked only after every field is valid; when offline
                    // nothing is sent.
                    if(!ConnectionDetector.isConnected(mContext)){
                        showSnackBar("No Internet Connection");
                    }
                    else
                        {
                        register();
                    }
                }



            }
        });



    }




    /**
     * Must run after setContentView, because findViewById looks views up in the inflated layout;
     * onCreate calls it straight after.
     */
    private void bindViews(){

        ediName = findViewById(R.id.user_Name);
        ediPassword = findViewById(R.id.user_password);
        ediMobile = findViewById(R.id.mobileNumber);
        ediEmail = findViewById(R.id.email_register);
        registerBtn = findViewById(R.id.signUp_Button);
        already_registered = findViewById(R.id.already_registered);
        register_back = findViewById(R.id.register_back);
        user_confirm_password = findViewById(R.id.user_confirm_password);

    }

    /**
     * Reads the fields again instead of reusing the values from the checks, trimming each one, and
     * passes them in the order name, mobile, email, password, token. Objects.requireNonNull throws
     * a NullPointerException if a field's getText() returns null.
     */
    private void register() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> hashMap = cmdFactory.getRegister(Objects.requireNonNull(ediName.getText()).toString().trim(),Objects.requireNonNull(ediMobile.getText()).toString().trim(),
                Objects.requireNonNull(ediEmail.getText()).toString().trim(),Objects.requireNonNull(ediPassword.getText()).toString().trim(),token);

        final WebServiceExecutor wse = new WebServiceExecutor(mActivity);
        wse.setRequestParam(hashMap);
        wse.setHeader(cmdFactory.getHeader());
        // The executor shows a progress dialog while the POST is in flight.
        wse.isProgressDialogShow(TRUE);
        wse.setUrl(METHOD_REGISTER);
        wse.setRequestMethod(POST);
        wse.setRequestCode(REQUEST_CODE);
        wse.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestcode, int resultcode, String resultString) {
                // Only responses tagged with the request code set above are handled; others are
                // ignored.
                if (requestcode == REQUEST_CODE) {
                    try {
                        // A body that is not JSON, or that lacks an integer "status" or a
                        // "message", lands in the catch below and shows "Something went wrong".
                        JSONObject jsonObject = new JSONObject(resultString);
                        int status = jsonObject.getInt("status");
                        final String message = jsonObject.getString("message");


                        if (status == 200)
                        {

                            // On success the server's message is shown in an alert, and Login is
                            // opened only when that alert is dismissed.
                            showDefaultAlert(mActivity, message, false, new DialogCallBack()
                            {
                                @Override
                                public void onDismiss() {

                                    startActivity(new Intent(mContext, Login.class));
                                }
                            });

                        } else {
                            showSnackBar(message);
                        }

                    } catch (JSONException e) {
                        showSnackBar("Something went wrong");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int requestcode) {
                // Connectivity is checked again at failure time to choose between a generic error
                // and a no-internet message.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });

        wse.execute();
    }

    /**
     * Overrides the base version: it hides the soft keyboard for the window that holds the given
     * view, passing 0 for the flags.
     */
    @Override
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
