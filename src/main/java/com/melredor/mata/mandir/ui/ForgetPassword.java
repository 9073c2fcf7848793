/*
 * Asks for an email address and requests a password reset from the server. The submit button runs
 * local checks in order: non-empty, valid format, network available. Only then does it call
 * getSendEmail, which builds the request parameters through CmdFactory and posts them with
 * WebServiceExecutor. The response's status and message decide the follow-up. A status of 200
 * shows the message and opens OtpVerify once the alert is dismissed; any other status shows the
 * message alone.
 */
package com.melredor.mata.mandir.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.network.CmdFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class ForgetPassword extends BaseActivity {

    ImageView forget_back;
    Button btn_submit_forget_pass;
    EditText forget_pass_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        forget_back =  findViewById(R.id.forget_back);
        forget_pass_email = findViewById(R.id.forget_pass_email);
        btn_submit_forget_pass = findViewById(R.id.btn_submit_forget_pass);

        forget_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPassword.super.onBackPressed();
            }
        });
        
        btn_submit_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is tested first, so isValidEmail only receives a non-empty trimmed
                // string.
                if (forget_pass_email.getText().toString().trim().isEmpty()){
                    showSnackBar("Enter Email");
                }else if (!isValidEmail(forget_pass_email.getText().toString().trim())){
                    showSnackBar("Enter Valid Email Address");
                }else if (!ConnectionDetector.isConnected(mContext)){
                    showSnackBar("No Internet Connection");
                }else {
                    getSendEmail();
                }
            }
        });
    }

    /**
     * Reads the email field again at call time and trims it, so the address sent is the one that
     * passed validation in the click handler.
     */
    private void getSendEmail() {
        CmdFactory factory = new CmdFactory(mActivity);
        HashMap<String, String> hashMap = factory.getForgetPassword(forget_pass_email.getText().toString().trim());
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(hashMap);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_FORGET_PASSWORD);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String responseString) {
                // Responses carrying any other request code are ignored.
                if (requestCode == REQUEST_CODE){
                    try {
                        // A body that is not JSON or lacks "status" or "message" throws
                        // JSONException and ends in the generic snackbar below.
                        JSONObject jsonObject = new JSONObject(responseString);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
                                    // This screen is not finished, so backing out of OtpVerify
                                    // returns here.
                                    startActivity(new Intent(mContext, OtpVerify.class));
                                }
                            });
                        } else {
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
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
                // Connectivity is checked again at failure time to tell a server or transport
                // error apart from a lost connection.
                if (ConnectionDetector.isConnected(mContext)){
                    showSnackBar("Something went wrong");
                }else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

    @Override
    public void hideSoftKeyboard(View view) {
        // Hides the keyboard for whatever window the given view is attached to; flag 0 requests no
        // special hide behaviour.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
