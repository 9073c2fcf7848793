/*
 * Lets the user view and edit their name, email and phone and pick a new profile picture, then
 * sends the changes as a multipart request to the update-profile endpoint. The fields start from
 * values saved in AppData. The picture comes from ImagePicker under request code 290, and
 * onActivityResult stores the chosen file's path in picPath and shows it. The update button checks
 * the fields and goes through submitProfile to uploadFiles. On status 200, the server's returned
 * values overwrite both AppData and the fields, and the server message is shown as a toast.
 * onResume redraws the cart badge from the local database.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class MyProfile extends BaseActivity {
    // Variable Views
    EditText u_name, u_email, u_mobile;
    Toolbar app_bar_toolbar;
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    TextView cart_badge, app_bar_header;
    Button update_profile, change_password;
    CircleImageView profile_pic;
    private DataBaseHelper dataBaseHelper;
    /**
     * An empty string means no picture was chosen in this session. uploadFiles attaches a file
     * only when this is non-empty.
     */
    String picPath = "";
    ArrayList<String> images = new ArrayList<>();
    private int MY_PERMISSIONS_REQUEST_READ_STORAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        bindViews();
        dataBaseHelper = new DataBaseHelper(mContext);

        // These AppData keys are the same ones that uploadFiles writes after a successful update,
        // so the form reopens with the last saved values.
        u_email.setText(AppData.getString(mContext, "USER_EMAIL"));
        u_name.setText(AppData.getString(mContext, "USER_NAME"));
        u_mobile.setText(AppData.getString(mContext, "USER_MOBILE"));

        app_bar_header.setText("My Profile");
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProfile.super.onBackPressed();
            }
        });
        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks use the untrimmed text. A field holding only spaces passes here and
                // is then sent as an empty string after submitProfile trims it.
                if (u_name.getText().toString().isEmpty()) {
                    showSnackBar("Enter Name");
                } else if (u_email.getText().toString().isEmpty()) {
                    showSnackBar("Enter Email");
                } else if (u_mobile.getText().toString().isEmpty()) {
                    showSnackBar("Enter Phone No.");
                } else {
                    submitProfile();
                }
            }
        });

        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored user ID to the password screen under the extra key "id".
                startActivity(new Intent(mContext, ChnagePassword.class).putExtra("id", AppData.getString(mContext, "ID")));
            }
        });
        profile_pic.setOnClickListener(view -> {
            pickImage();
        });
    }

    // Open Pick Image
    private void pickImage() {
        // The 290 passed to start must match the request code tested in onActivityResult, or the
        // picked image is ignored.
        ImagePicker.with(this)
                .crop()
                .compress(1024)         //Final image size will be less than 1 MB
                .maxResultSize(1080, 1080)      //Final image resolution will be less than 1080 x 1080
                .start(290);

    }


    //Override Method
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled pick leaves picPath and the shown picture
        // unchanged.
        if (requestCode == 290 && resultCode == RESULT_OK) {
            try {
                Uri fileUri = data.getData();
                // The URI's path is used directly as a file path. A null path throws here, the
                // catch below swallows it, and picPath keeps its previous value.
                File imagePath = new File(Objects.requireNonNull(fileUri.getPath()));
                Log.e("Compress", imagePath.getAbsolutePath());

                picPath = imagePath.getAbsolutePath();

                images.add(imagePath.getAbsolutePath());

                // The picture is shown from the local path right away, before any upload. It stays
                // on screen even if the later update fails.
                Glide.with(getApplicationContext())
                        .load(picPath)
                        .into(profile_pic);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Bind Views
    private void bindViews() {
        u_email = findViewById(R.id.u_email);
        u_mobile = findViewById(R.id.u_mobile);
        u_name = findViewById(R.id.u_name);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        profile_pic = findViewById(R.id.profile_pic);
        update_profile = findViewById(R.id.update_profile);
        change_password = findViewById(R.id.change_password);
    }

    //Methods
    private void submitProfile() {

        images.add(picPath);
        String name, email, mobile;
        name = u_name.getText().toString().trim();
        email = u_email.getText().toString().trim();
        mobile = u_mobile.getText().toString().trim();
        // The callback is only invoked on a status-200 response, so the toast appears only after a
        // successful update.
        uploadFiles(images, name, email, mobile, new UploadCallback() {
            @Override
            public void onFileUploaded(String message) {
                toast(message);
            }
        });
    }

    public void uploadFiles(ArrayList<String> images, String name, String email, String mobile, UploadCallback callback) {

        CmdFactory cmdFactory = new CmdFactory(mContext);
        HashMap<String, String> reqMap = new HashMap<>();
        // The user ID and access token come from AppData. Name, email and phone are the trimmed
        // values passed in by submitProfile.
        reqMap.put("user_id", AppData.getString(mContext, "ID"));   // required
        reqMap.put("name", name);     // required
        reqMap.put("email", email);    // required
        reqMap.put("phone", mobile);
        reqMap.put("token_id", AppData.getString(mContext, "ACCESS_TOKEN"));

        MultipartRequest request = new MultipartRequest(mActivity);
        request.setHeader(cmdFactory.getHeader());
        try {
            // With no picture chosen, the request carries only the text fields and no "image"
            // part. Any error while adding the file is logged, and the text fields are still sent.
            if (!picPath.equals("")) {
                File f = new File(picPath);
                request.addFile("image", f.getAbsolutePath(), f.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setRequestParam(reqMap);

        request.execute(METHOD_UPDATE_PROFILE);

        request.setListener(new UploadListener() {
            @Override
            public void onSuccess(int responseCode, int statusCode, String response) {
                Log.e("response : " + statusCode, response);

                // The response is handled through a Handler on the main looper, so the view
                // updates and the toast run on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(response);

                            int status = obj.getInt("status");
                            // "message" is read before the status is checked. A response without
                            // it throws, the exception is swallowed below, and nothing is shown,
                            // even if the status was 200.
                            String message = obj.getString("message");
                            // For any status other than 200, nothing is shown and the fields keep
                            // the user's edits.
                            if (status == 200) {
                                JSONObject data = obj.getJSONObject("data");

                                // The values the server returns, not the ones typed, become the
                                // saved profile and the text shown in the fields.
                                AppData.Save(mContext, "USER_NAME", data.getString("name"));
                                AppData.Save(mContext, "USER_EMAIL", data.getString("email"));
                                AppData.Save(mContext, "USER_MOBILE", data.getString("phone"));

                                u_email.setText(data.getString("email"));
                                u_name.setText(data.getString("name"));
                                u_mobile.setText(data.getString("phone"));
                                callback.onFileUploaded(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

            }

            @Override
            public void onFailed(String error) {
                // Every upload failure gets the same toast. Unlike the other screens' handlers,
                // the message does not vary with connectivity.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }

    /**
     * The only use here is submitProfile's callback, which receives the server's success message
     * and shows it as a toast.
     */
    interface UploadCallback {
        abstract void onFileUploaded(String result);
    }


    private void getProfileData() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> reqMap = cmdFactory.getProfileData(AppData.getString(mContext, "ID"), AppData.getString(mContext, "ACCESS_TOKEN"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(reqMap);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_MY_PROFILE);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int status = obj.getInt("status");
                        if (status == 200) {
                            JSONObject jsonObject = obj.getJSONObject("data");
                            AppData.Save(mContext, "USER_NAME", jsonObject.getString("name"));
                            AppData.Save(mContext, "USER_EMAIL", jsonObject.getString("email"));
                            AppData.Save(mContext, "USER_MOBILE", jsonObject.getString("phone"));

                            u_email.setText(jsonObject.getString("email"));
                            u_name.setText(jsonObject.getString("name"));
                            u_mobile.setText(jsonObject.getString("phone"));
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
        executor.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh helper is opened and closed on every resume, so the badge reflects cart changes
        // made on other screens. A count of 0 hides the badge; a count such as 3 shows the text
        // "3".
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int cart_items = dataBaseHelper.getTotalCartItems();
        if (cart_items == 0) {
            cart_badge.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + cart_items);
        }
        dataBaseHelper.close();
    }
}
