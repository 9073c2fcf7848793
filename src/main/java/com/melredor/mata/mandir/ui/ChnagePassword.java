/*
 * Lets the user set a new password for the account whose id arrives in the intent extra "id". The
 * update button checks both fields, and once they agree, updatePassword builds parameters and
 * header with CmdFactory and posts them through WebServiceExecutor under a progress dialog. The
 * JSON reply decides what follows. Status 200 shows the message, then either closes this screen
 * for a logged-in user or opens Login otherwise; any other status only shows the message.
 * Transport failures show a snackbar chosen by the current connection state.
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
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class ChnagePassword extends BaseActivity {

    EditText new_password, confirm_new_password;
    Button update_Button;
    ImageView change_pass_back;
    /**
     * Read once in onCreate. getStringExtra yields null when the extra is absent, and that value
     * is passed to CmdFactory as is.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chnage_password);
        bindViews();
        user_id = getIntent().getStringExtra("id");

        change_pass_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        update_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure. The length check counts
                // the trimmed text that is sent, so "  abcd" is refused.
                if (new_password.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter Password");
                } else if (new_password.getText().toString().trim().length() < 6) {
                    showSnackBar("Enter Min. 6 Characters password");
                } else if (confirm_new_password.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter Confirm Password");
                } else if (!new_password.getText().toString().trim().equals(confirm_new_password.getText().toString().trim())) {
                    showSnackBar("Enter Same Password");
                } else {
                    updatePassword();
                }
            }
        });

    }

    private void updatePassword() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // The trimmed password is sent, the same text the checks measured.
        HashMap<String, String> request = cmdFactory.updatePassword(user_id, new_password.getText().toString().trim());

        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(request);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_UPDATE_PASSWORD);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                // Responses are handled only for the request code this method set.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "status" or "message" key throws JSONException and ends in the
                        // generic snackbar, as does a body that is not JSON.
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        // This is the status field inside the body; the HTTP statusCode argument
                        // is not consulted.
                        if (status == 200) {
                            if (AppData.getBoolean(mContext, "login_status")) {
                                showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                    @Override
                                    public void onDismiss() {
                                        // Dismissing the alert closes this screen and returns to
                                        // the one below it.
                                        finish();
                                    }
                                });
                            } else {
                                showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                    @Override
                                    public void onDismiss() {
                                        // Login is started without finishing this screen, so back
                                        // returns here.
                                        startActivity(new Intent(mContext, Login.class));
                                    }
                                });
                            }
                        } else {
                            // Any other status only shows the server's message and leaves the form
                            // as entered.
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
                // Connectivity is checked when the failure arrives, to choose between a generic
                // and an offline message.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        webServiceExecutor.execute();

    }

    private void bindViews() {
        new_password = findViewById(R.id.new_password);
        confirm_new_password = findViewById(R.id.confirm_new_password);
        update_Button = findViewById(R.id.update_Button);
        change_pass_back = findViewById(R.id.change_pass_back);
    }

    /**
     * Hides the soft keyboard for the window holding v; flag 0 asks for no special hide mode.
     */
    @Override
    public void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
