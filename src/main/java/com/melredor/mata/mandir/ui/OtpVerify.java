/*
 * Screen where the user types a one-time code: the verify button checks it locally and then
 * verifyOtp sends it to METHOD_OTP_VERIFY. A 200 reply opens ChnagePassword with the id taken from
 * the reply, and any other status shows the server message in an alert.
 */
package com.melredor.mata.mandir.ui;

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

public class OtpVerify extends BaseActivity {
    EditText edit_otp;
    ImageView verify_back;
    Button btn_verify_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        edit_otp = findViewById(R.id.edit_otp);
        verify_back = findViewById(R.id.verify_back);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        verify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtpVerify.super.onBackPressed();
            }
        });
        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before both checks, so " 123456 " passes. This code checks only
                // the length, and no request is sent until the length is exactly six.
                if(edit_otp.getText().toString().trim().isEmpty()){
                    showSnackBar("Please enter the otp");
                }else if(edit_otp.getText().toString().trim().length() != 6){
                    showSnackBar("Please enter 6 digit otp");
                }else {
                    verifyOtp();
                }
            }
        });
    }

    private void verifyOtp() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // Only the trimmed code goes into the parameters; the request also carries the header from
        // cmdFactory.
        HashMap<String, String> request_param = cmdFactory.verifyOTP(edit_otp.getText().toString().trim());
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(request_param);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_OTP_VERIFY);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int request_code, int response_code, String response) {
                if (request_code == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status_code = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status_code == 200) {
                            String id = jsonObject.getString("id");
                            // The id from the reply is passed on as the id extra. No finish is
                            // called, so this screen stays on the back stack under ChnagePassword.
                            startActivity(new Intent(mContext, ChnagePassword.class).putExtra("id",id));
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
            public void onFailed(int error_code) {
                // On transport failure the message shown depends on whether the device currently
                // has a connection.
                if(ConnectionDetector.isConnected(mContext)){
                    showSnackBar("Something went wrong");
                }else{
                    showSnackBar("No internet connection");
                }
            }
        });
        webServiceExecutor.execute();
    }

    @Override
    public void hideSoftKeyboard(View v){
        // Hides the on-screen keyboard for the window that holds v, which must be attached because
        // its window token is used.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
