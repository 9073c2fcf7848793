/*
 * Shows the signed-in user's name, email and mobile, prefilled from AppData, and sends edits plus
 * an optional new profile picture to the update-profile endpoint. Tapping the picture starts
 * ImagePicker with request code 290, and onActivityResult stores the returned file path in picPath
 * and previews it. Tapping update checks that no field is empty, then submitProfile calls
 * uploadFiles, which builds a multipart request with the user id, the fields, the access token
 * and, if picPath is set, the image file. When the JSON reply has status 200, the returned values
 * are written to AppData and to the fields, and the server message is shown as a toast. A network
 * failure shows a generic toast instead.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.fragments.BaseFragment;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ChnagePassword;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import sg.syonokhttplibrary.MultipartRequest;
import sg.syonokhttplibrary.UploadListener;

public class ProfileFrag extends BaseFragment implements Constants {

    /**
     * Bound in bindViews, so these stay null until onViewCreated runs.
     */
    EditText u_email, u_name, u_mobile;
    Button update_profile, change_password;
    /**
     * Request code sent with the storage permission request made from getBuilder's dialog.
     */
    private int MY_PERMISSIONS_REQUEST_READ_STORAGE = 101;

    public static ProfileFrag newInstance() {
        return new ProfileFrag();
    }

    CircleImageView profile_pic;
    View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated root in mView, because bindViews looks up every child through it; the
        // assignment expression also returns the view. attachToRoot is false because the fragment
        // manager adds the view itself.
        return mView = inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first, because the setText calls and listeners below use the fields bound
        // here.
        bindViews();

        // Reads the same AppData keys that the success handler in uploadFiles writes, so after a
        // successful update the fields reopen with the server's values.
        u_email.setText(AppData.getString(mContext, "USER_EMAIL"));
        u_name.setText(AppData.getString(mContext, "USER_NAME"));
        u_mobile.setText(AppData.getString(mContext, "USER_MOBILE"));

        update_profile.setOnClickListener(v -> {
            // Checks name, then email, then phone, and stops at the first empty one. The check is
            // on the untrimmed text, so a field of only spaces passes here and is then sent as ""
            // after the trim in submitProfile.
            if (u_name.getText().toString().isEmpty())
                showSnackBar("Enter Name");
            else if (u_email.getText().toString().isEmpty())
                showSnackBar("Enter Email");
            else if (u_mobile.getText().toString().isEmpty())
                showSnackBar("Enter Phone No.");
            else
                submitProfile();
        });

        // Passes the user id stored under ID_GET to the password screen as the "id" extra.
        change_password.setOnClickListener(v -> startActivity(new Intent(mContext, ChnagePassword.class).putExtra("id", AppData.getString(mContext, ID_GET))));

        profile_pic.setOnClickListener(v -> pickImage());
    }


    /**
     * Only builds the dialog, so the caller must still call show(). Ok requests both
     * external-storage permissions with MY_PERMISSIONS_REQUEST_READ_STORAGE, and Cancel just
     * dismisses.
     */
    private AlertDialog.Builder getBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("You Need to give media permission.");
        builder.setPositiveButton("Ok", (dialog, which) -> {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, MY_PERMISSIONS_REQUEST_READ_STORAGE);
            dialog.dismiss();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        return builder;
    }


    /**
     * An empty string means no picture was picked, and uploadFiles attaches a file only when this
     * is non-empty. It is only ever assigned "" or an absolute path, so it is never null. A later
     * pick replaces it.
     */
    String picPath = "";
    /**
     * Gets one entry for each successful pick and one more (picPath, possibly "") for each submit.
     * It is never cleared while the fragment lives.
     */
    ArrayList<String> images = new ArrayList<>();

    private void pickImage() {
        // The request code 290 must match the one checked in onActivityResult, or the picked image
        // is ignored.
        ImagePicker.with(this)
                .crop()                    //Crop image(Optional)
                .compress(1024)            //Final image size will be less than 1 MB(Optional)
                .maxResultSize(1080, 1080)    //Final image resolution will be less than 1080 x 1080(Optional)
                .start(290);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or another request code leaves picPath and the preview as they were.
        if (requestCode == 290 && resultCode == Activity.RESULT_OK) {
            try {
                // A null data intent throws here, the exception is caught below, and picPath keeps
                // its previous value.
                Uri fileUri = data.getData();
                // picPath is built from the result Uri's path, and that path is what
                // uploadFiles later attaches.
                File photo = new File(fileUri.getPath());
                Log.e("Compress", photo.getAbsolutePath());
                picPath = photo.getAbsolutePath();
                images.add(photo.getAbsolutePath());
                // Only previews the local file. Nothing is uploaded until the user taps update.
                Glide.with(mContext).load(picPath).into(profile_pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires mView, which is set in onCreateView. The ids come from fragment_profile.
     */
    private void bindViews() {
        u_email = mView.findViewById(R.id.u_email);
        u_mobile = mView.findViewById(R.id.u_mobile);
        u_name = mView.findViewById(R.id.u_name);
        profile_pic = mView.findViewById(R.id.profile_pic);
        update_profile = mView.findViewById(R.id.update_profile);
        change_password = mView.findViewById(R.id.change_password);

    }


    private void submitProfile() {
        // With one pick followed by one submit, images ends up holding that same path twice.
        images.add(picPath);
        // The callback runs only on the status-200 path in uploadFiles, so it shows the server's
        // message only on success.
        uploadFiles(images, u_name.getText().toString().trim(), u_email.getText().toString().trim(), u_mobile.getText().toString().trim(), new UploadCallback() {
            @Override
            public void onFileUploaded(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends user_id, name, email, phone and token_id as form fields, plus the file under part name
     * "image", to METHOD_UPDATE_PROFILE.
     */
    public void uploadFiles(ArrayList<String> images, String strName, String strEmail, String strMobile, final UploadCallback uploadCallback) {
        CmdFactory cmdFactory = new CmdFactory(mContext);
        // getHeader returns an empty map, so the request carries no extra headers.
        HashMap<String, String> headerParams = cmdFactory.getHeader();
        HashMap<String, String> requestParams = new HashMap<>();
        // The user id and access token are read from AppData when the request is built, not when
        // the fragment opens.
        requestParams.put(USER_ID, AppData.getString(mContext, ID_GET));
        requestParams.put(USER_NAME, strName);
        requestParams.put(USER_EMAIL, strEmail);
        requestParams.put(PHONE, strMobile);
        requestParams.put(TOKEN_ID, AppData.getString(mContext, "ACCESS_TOKEN"));

        MultipartRequest multipartRequest = new MultipartRequest(mActivity);
        multipartRequest.setHeader(headerParams);
        //Add files to MultipartRequest using addFile
        try {
            // Skips the file part when no picture was picked, and sends only the text fields.
            if (!picPath.equals("")) {
                File file = new File(picPath);
                // The uploaded file name is the last segment of picPath.
                multipartRequest.addFile("image", file.getAbsolutePath(), file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Add request param using setRequestParam
        multipartRequest.setRequestParam(requestParams);
        //Call execute to start upload. Url is needed here
        multipartRequest.execute(METHOD_UPDATE_PROFILE);
        //Add listener to handle success and failed
        multipartRequest.setListener(new UploadListener() {

            @Override
            public void onSuccess(int id, int responseCode, final String response) {
                Log.e("response : " + responseCode, response);

                // Posting to the main looper runs the setText and Toast calls on the UI thread,
                // whatever thread delivers the response.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // A missing or non-numeric status throws and is caught below,
                                    // so nothing is shown. Any status other than 200 reads the
                                    // message but updates nothing and shows nothing.
                                    int status = object.getInt(STATUS);
                                    String msg = object.getString(MESSAGE);
                                    if (status == 200) {
                                        JSONObject dataObject = object.getJSONObject(DATA);
                                        // Saves the values from the response, not the typed ones,
                                        // so AppData and the fields show what the server accepted.
                                        // It saves before setText, so the stored and displayed
                                        // values match.
                                        AppData.Save(mContext, "USER_NAME", dataObject.getString(USER_NAME));
                                        AppData.Save(mContext, "USER_EMAIL", dataObject.getString(USER_EMAIL));
                                        AppData.Save(mContext, "USER_MOBILE", dataObject.getString(PHONE));
                                        u_email.setText(dataObject.getString(USER_EMAIL));
                                        u_name.setText(dataObject.getString(USER_NAME));
                                        u_mobile.setText(dataObject.getString(PHONE));
                                        // Runs last, so if any response field is missing, the
                                        // exception skips the toast even when earlier values were
                                        // already saved.
                                        uploadCallback.onFileUploaded(msg);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }

            @Override
            public void onFailed(String response) {
                // Ignores the failure text and shows a fixed message on the UI thread.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * Has a single method, so callers can also pass a lambda. It is package-private.
     */
    interface UploadCallback {
        void onFileUploaded(String msg);
    }
}
