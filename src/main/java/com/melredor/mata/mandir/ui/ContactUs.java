/*
 * Collects a support query, with an optional picture, and posts it as a multipart request.
 * onCreate fills name, email and mobile from AppData when login_status is true, loads fixed issue
 * labels into the spinner, and wires the image view to ImagePicker. onActivityResult stores the
 * picked file's path in picPath. Submit checks the four text fields and issueName in order, then
 * submitQuery hands the trimmed fields to uploadFiles, which adds issueName and picPath itself.
 * Server replies are parsed on the main Looper, where status 200 clears the message and resets the
 * preview, and onResume keeps the app bar cart badge in step with the database.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.MultipartRequest;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.UploadListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class ContactUs extends BaseActivity {
    Button btn_contact_us_submit;
    EditText edit_msg, edit_uName, edit_uEmail, edit_uMobile;
    TextView cart_badge;
    FrameLayout home_cart_icon;
    ImageView home_whatsapp_img, img_issue;

    private DataBaseHelper dataBaseHelper;

    TextView app_bar_header;
    Toolbar app_bar_toolbar;
    AppCompatSpinner issue_spinner;

    private int MY_PERMISSIONS_REQUEST_READ_STORAGE = 101;
    /**
     * Empty until a pick succeeds. uploadFiles attaches a file only when this is non-empty, and
     * nothing here resets it after a send.
     */
    String picPath = "";
    ArrayList<String> images = new ArrayList<>();
    /**
     * Empty until the spinner reports a selection. Submit refuses an empty value, and uploadFiles
     * sends this as the issu field.
     */
    private String issueName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Created here and again in each onResume, which uses the newer instance for the badge
        // count.
        dataBaseHelper = new DataBaseHelper(mContext);

        btn_contact_us_submit = findViewById(R.id.btn_contact_us_submit);
        edit_msg = findViewById(R.id.edit_msg);
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        issue_spinner = findViewById(R.id.issue_spinner);
        edit_uName = findViewById(R.id.edit_uName);
        edit_uEmail = findViewById(R.id.edit_uEmail);
        edit_uMobile = findViewById(R.id.edit_uMobile);
        img_issue = findViewById(R.id.img_issue);

        app_bar_header.setText(R.string.contact_us);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);

        // Prefilled values stay editable; the submit path sends whatever the fields hold, not the
        // stored profile.
        if (AppData.getBoolean(mContext, "login_status")) {
            edit_uName.setText(AppData.getString(mContext, "USER_NAME"));
            edit_uEmail.setText(AppData.getString(mContext, "USER_EMAIL"));
            edit_uMobile.setText(AppData.getString(mContext, "USER_MOBILE"));
        }

        btn_contact_us_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure. Email and mobile are only tested for being
                // non-empty, with no format check.
                if (edit_uName.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter name");
                } else if (edit_uEmail.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter email");
                } else if (edit_uMobile.getText().toString().trim().isEmpty()) {
                    showSnackBar("Enter Mobile");
                } else if (edit_msg.getText().toString().trim().isEmpty()) {
                    showSnackBar("Type any message");
                } else if (issueName.isEmpty()) {
                    showSnackBar("Select issue");
                } else {
                    submitQuery();
                }
            }
        });


        // Spinner positions index straight into this list, so position 2 yields "Bhajan Query",
        // and reordering the adds changes what is sent.
        ArrayList<String> issueList = new ArrayList<>();
        issueList.add("Mandir query");
        issueList.add("Katha Query");
        issueList.add("Bhajan Query");
        issueList.add("Oran Parikrama");
        issueList.add("Other");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, issueList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        issue_spinner.setAdapter(spinnerAdapter);

        // Android reports the spinner's initial selection through onItemSelected after layout, so
        // issueName normally holds "Mandir query" before any tap.
        issue_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every position names an issue, the first included.
                if (i >= 0) {
                    issueName = issueList.get(i);
                } else {
                    issueName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                issueName = "";
            }
        });

        img_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    /**
     * The request code 290 passed to start must match the check in onActivityResult; with any
     * other code, the picked file would be ignored.
     */
    private void pickImage() {
        ImagePicker.with(this)
                .crop()
                .compress(1024)            //Final image size will be less than 1 MB
                .maxResultSize(1080, 1080) //Final image resolution will be less than 1080 x 1080
                .start(290);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 290 && resultCode == RESULT_OK) {
            try {

                // The returned Uri's path is used directly as a file path. A null intent or path
                // throws into the catch below and leaves picPath as it was.
                Uri uri = data.getData();
                File file = new File(Objects.requireNonNull(uri.getPath()));
                Log.e("Compress", file.getAbsolutePath());


                picPath = file.getAbsolutePath();
                images.add(file.getAbsolutePath());

                // The preview replaces the picture in the same view that opens the picker.
                Glide.with(getApplicationContext()).load(picPath).into(img_issue);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the app bar badge is refreshed here: hidden at zero, otherwise showing the raw count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int totalProduct = dataBaseHelper.getTotalCartItems();
        if (totalProduct == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + totalProduct);
        }
        dataBaseHelper.close();
    }

    /**
     * Unlike the multipart path, this posts the name, email and mobile stored in AppData rather
     * than the form fields, with an empty final argument. Status 200 clears the message, restores
     * the placeholder image and toasts the reply; other statuses show nothing.
     */
    private void submitData() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> request = cmdFactory.contactUs(AppData.getString(mContext, "USER_NAME"), AppData.getString(mContext, "USER_EMAIL"), edit_msg.getText().toString().trim(), AppData.getString(mContext, "USER_MOBILE"), "");

        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(request);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_CONTACT_US);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {

                            edit_msg.setText("");

                            Glide.with(getApplicationContext()).load(R.drawable.ic_image_black_24dp).into(img_issue);
                            toast(message);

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
        webServiceExecutor.execute();

    }

    /**
     * Hides the keyboard for v's window; flag 0 asks for no special hide mode.
     */
    @Override
    public void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Appends picPath to images before the upload. The callback type comes from MyProfile and
     * toasts the result it receives.
     */
    private void submitQuery() {
        images.add(picPath);
        uploadFiles(images, edit_uName.getText().toString().trim(), edit_uEmail.getText().toString().trim(), edit_uMobile.getText().toString().trim(), edit_msg.getText().toString().trim(), new MyProfile.UploadCallback() {
            @Override
            public void onFileUploaded(String result) {
                toast(result);
            }
        });
    }

    interface UploadCallback {
        void onFileUploaded(String result);
    }

    /**
     * Fields come from the arguments, except issu, read from issueName, and order_id, always
     * empty. The image part is taken from picPath, not from imageList.
     */
    public void uploadFiles(ArrayList<String> imageList, String name, String email, String mobile, String msg, MyProfile.UploadCallback callback) {
        CmdFactory cmdFactory = new CmdFactory(mContext);
        HashMap<String, String> request = new HashMap<>();
        request.put("name", name);
        request.put("email", email);
        request.put("phone", mobile);
        request.put("message", msg);
        request.put("issu", issueName);
        request.put("order_id", "");



        MultipartRequest multipartRequest = new MultipartRequest(mActivity);
        multipartRequest.setHeader(cmdFactory.getHeader());

        try {
            // With no picture, a "select image" toast appears, but the request still goes out
            // without a file part.
            if (picPath.equals("")) {
                toast("select image");
            } else {
                File file = new File(picPath);
                multipartRequest.addFile(
                        "image",
                        file.getAbsolutePath(),
                        file.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Form fields are set before execute so they travel with the request to METHOD_CONTACT_US.
        multipartRequest.setRequestParam(request);
        multipartRequest.execute(METHOD_CONTACT_US);
        multipartRequest.setListener(new UploadListener() {
            @Override
            public void onSuccess(int requestCode, int resultCode, String response) {

                Log.e("response : " + resultCode, response);

                // The listener touches views, toasts and snackbars only inside Runnables posted to
                // the main Looper.
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // Only status 200 acts. Any other status, or a body that fails to
                            // parse, is dropped after a stack trace with nothing shown.
                            if (status == 200) {

                                edit_msg.setText("");
                                toast(message);
                                Glide.with(getApplicationContext()).load(R.drawable.ic_image_black_24dp).into(img_issue);


                                // With the callback from submitQuery, the same message is
                                // shown as a toast a second time.
                                callback.onFileUploaded(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String strResponse) {
                Log.e("response : ", strResponse);

                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // An empty failure body gets the generic snackbar. A JSON body shows its
                        // message only when status is 201, and text that does not parse falls back
                        // to the generic snackbar.
                        if (strResponse.equals("")) {
                            Log.e("response : ", "blank");
                            showSnackBar(getString(R.string.something_went_wrong));

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                int status = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");
                                if (status == 201) {
                                    showSnackBar(message);
                                }
                            } catch (JSONException e) {
                                Log.e("response : ", "catch");

                                showSnackBar(getString(R.string.something_went_wrong));
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }


}
