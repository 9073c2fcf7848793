/*
 * Shows one order's line items, date, time, charges and total, and lets the user ask to cancel or
 * return it with a reason, a written explanation and up to four product photos. onCreate fills the
 * header from intent extras and binds the item list from MyOrderAdapter.order_final_list. It then
 * calls getOrderDetailsData, which loads the banner, the terms text and the reason list into the
 * spinner. A photo is picked through ImagePicker and comes back in onActivityResult, which stores
 * its file path in one of img_path_1 to img_path_4. The cancel button checks str_cancel_reason,
 * the explanation and img_path_1 before uploadFiles sends everything as one multipart request.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.controllers.adapters.MyOrderAdapter;
import com.melredor.mata.mandir.controllers.adapters.OrderDetailsAdapter;
import com.melredor.mata.mandir.data_model.OrderCancelData;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.MultipartRequest;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.UploadListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class OrderDetails extends BaseActivity {
    RecyclerView order_detail_recycler;
    Toolbar order_detail_toolBar;
    TextView od_date, od_time, od_charge, od_total;
    ImageView img_return_order_1, img_return_order_2, img_return_order_3, img_return_order_4;
    /**
     * Absolute file paths of the picked photos, one per slot; an empty string means the slot has
     * no photo, and that slot is left out of the upload.
     */
    String img_path_1 = "", img_path_2 = "", img_path_3 = "", img_path_4 = "";
    AppCompatSpinner od_cancel_reasons_spinner;
    private Button btn_cancel_order;
    EditText edit_cancel_order_explaination;
    /**
     * Zero-based index, as a string, of the chosen reason in the server's list, or empty while the
     * placeholder entry is selected; uploadFiles sends it as the status field.
     */
    String str_cancel_reason = "";
    private String o_status, order_id;
    ImageView img_od_top_banner;
    TextView txt_od_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        order_detail_recycler = findViewById(R.id.order_detail_recycler);
        order_detail_toolBar = findViewById(R.id.order_detail_toolBar);
        od_total = findViewById(R.id.od_total);
        od_charge = findViewById(R.id.od_charge);
        od_time = findViewById(R.id.od_time);
        od_date = findViewById(R.id.od_date);
        img_return_order_1 = findViewById(R.id.img_return_order_1);
        img_return_order_2 = findViewById(R.id.img_return_order_2);
        img_return_order_3 = findViewById(R.id.img_return_order_3);
        img_return_order_4 = findViewById(R.id.img_return_order_4);
        img_od_top_banner = findViewById(R.id.img_od_top_banner);
        txt_od_terms = findViewById(R.id.txt_od_terms);
        edit_cancel_order_explaination = findViewById(R.id.edit_cancel_order_explaination);
        od_cancel_reasons_spinner = findViewById(R.id.od_cancel_reasons_spinner);
        btn_cancel_order = findViewById(R.id.btn_cancel_order);
        // The launching intent must carry o_status and crg, because both are compared with equals
        // below and a missing extra would be null.
        o_status = getIntent().getStringExtra("o_status");
        String charge = getIntent().getStringExtra("crg");
        order_id = getIntent().getStringExtra("order_id");
        String o_charges;
        // The literal text "null" in crg is shown as Free; any other value is shown as sent, so
        // "40" gives "Other charges : 40".
        if (charge.equals("null")) {
            o_charges = "Free";
        } else {
            o_charges = charge;
        }
        od_date.setText("Date : " + getIntent().getStringExtra("date"));
        od_time.setText("Time : " + getIntent().getStringExtra("time"));
        od_charge.setText("Other charges : " + o_charges);
        od_total.setText("₹ " + getIntent().getStringExtra("total"));
        order_detail_toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetails.super.onBackPressed();
            }
        });
        // Orders that are already Completed or Cancelled cannot be cancelled again, so the button
        // is hidden; every other status, including unknown ones, shows it.
        if (o_status.equals("Completed") || o_status.equals("Cancelled")) {
            btn_cancel_order.setVisibility(View.GONE);
        } else {
            btn_cancel_order.setVisibility(View.VISIBLE);
        }
        // The adapter reads the static list shared with MyOrderAdapter, so this screen shows
        // whatever that list holds when it is created; the list has to be filled before this
        // activity opens.
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(MyOrderAdapter.order_final_list, mContext);
        order_detail_recycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, FALSE);
        order_detail_recycler.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        // The checks run in this order and stop at the first failure: a reason other than the
        // placeholder, an explanation that is not blank after trimming, and a photo in slot 1.
        // Slots 2 to 4 are optional.
        btn_cancel_order.setOnClickListener(view -> {
            if (str_cancel_reason.equals("")) {
                toast("Please select reason");
            } else if (edit_cancel_order_explaination.getText().toString().trim().isEmpty()) {
                toast("Please write explanation");
            } else if (img_path_1.isEmpty()) {
                toast("Please upload at least 1 image of product");
            } else {
                uploadFiles();
            }
        });
        img_return_order_1.setOnClickListener(view -> {
            // Each slot opens the picker with cropping, compression to about 1024 KB and at most
            // 1080 by 1080 pixels. The slot's own request code, 290 here, tells onActivityResult
            // which slot to fill.
            ImagePicker.with(this).crop().
                    compress(1024).maxResultSize(1080, 1080)
                    .start(290);
        });
        img_return_order_2.setOnClickListener(view -> {
            ImagePicker.with(this).crop().
                    compress(1024).maxResultSize(1080, 1080)
                    .start(291);
        });
        img_return_order_3.setOnClickListener(view -> {
            ImagePicker.with(this).crop().
                    compress(1024).maxResultSize(1080, 1080)
                    .start(292);
        });
        img_return_order_4.setOnClickListener(view -> {
            // Slot 4 uses 293, the last code handled in onActivityResult; adding a slot needs both
            // a new code here and a matching branch there.
            ImagePicker.with(this).crop().
                    compress(1024).maxResultSize(1080, 1080)
                    .start(293);
        });
        getOrderDetailsData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 290-293 belong to the four return image slots
        if (requestCode == 290 && resultCode == RESULT_OK) {
            // The RESULT_OK check skips cancelled picks. The Uri's path is read as a local file
            // path; if data, the Uri or its path is null, the exception is caught and the slot
            // keeps its earlier path and preview.
            try {
                Uri uri = data.getData();
                File myFile = new File(Objects.requireNonNull(uri.getPath()));
                Log.e("Compress", myFile.getAbsolutePath());
                img_path_1 = myFile.getAbsolutePath();
                // Glide loads the picked file into the slot's thumbnail so the user sees what will
                // be uploaded.
                Glide.with(getApplicationContext()).load(img_path_1).into(img_return_order_1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } if (requestCode == 291 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                File myFile = new File(Objects.requireNonNull(uri.getPath()));
                Log.e("Compress", myFile.getAbsolutePath());
                img_path_2 = myFile.getAbsolutePath();
                Glide.with(getApplicationContext()).load(img_path_2).into(img_return_order_2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } if (requestCode == 292 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                File myFile = new File(Objects.requireNonNull(uri.getPath()));
                Log.e("Compress", myFile.getAbsolutePath());
                img_path_3 = myFile.getAbsolutePath();
                Glide.with(getApplicationContext()).load(img_path_3).into(img_return_order_3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } if (requestCode == 293 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                File myFile = new File(Objects.requireNonNull(uri.getPath()));
                Log.e("Compress", myFile.getAbsolutePath());
                img_path_4 = myFile.getAbsolutePath();
                Glide.with(getApplicationContext()).load(img_path_4).into(img_return_order_4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the banner, terms and reason list with a POST to METHOD_GET_ORDER_CANCEL_DETAILS
     * while a progress dialog is shown. Its parameters are built by
     * cmdFactory.getSearchSuggestions from the stored ID.
     */
    private void getOrderDetailsData() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> request_param = cmdFactory.getSearchSuggestions(AppData.getString(mContext,"ID"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(request_param);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_GET_ORDER_CANCEL_DETAILS);
        webServiceExecutor.isProgressDialogShow(TRUE);
        webServiceExecutor.setRequestMethod(POST);
        webServiceExecutor.setRequestCode(REQUEST_CODE);
        webServiceExecutor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int request_code, int response_code, String response) {
                // Responses tagged with any other request code are ignored.
                if (request_code == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status_code = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status_code == 200) {
                            // Once the status is known to be 200, the same JSON is parsed a second
                            // time with Gson into OrderCancelData so the typed getters can be used
                            // below.
                            OrderCancelData cancelData = new Gson().fromJson(String.valueOf(jsonObject), OrderCancelData.class);
                            Glide.with(mContext).load(cancelData.getData().getBanner()).into(img_od_top_banner);
                            txt_od_terms.setText(Html.fromHtml(cancelData.getData().getTermsContent(), Html.FROM_HTML_MODE_COMPACT));
                            List<String> reasons = new ArrayList<>();
                            // The placeholder at position 0 shifts every server reason down by
                            // one; the selection listener subtracts that one again.
                            reasons.add("Select Reason");
                            reasons.addAll(cancelData.getData().getStatus());
                            // Creating Adapter For Spinner
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(OrderDetails.this,
                                    android.R.layout.simple_spinner_dropdown_item, reasons);
                            od_cancel_reasons_spinner.setAdapter(dataAdapter);
                            od_cancel_reasons_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // On selecting a spinner item
                                    if (position == 0) {
                                        str_cancel_reason = "";
                                    } else {
                                        // Choosing the third entry (position 2) stores "1", the
                                        // reason's index in the list from getStatus().
                                        str_cancel_reason = String.valueOf(position-1);
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } else {
                            // A status other than 200 shows the server message in an alert whose
                            // dismiss does nothing. The spinner then has no adapter, so
                            // str_cancel_reason stays empty and the cancel button keeps asking for
                            // a reason.
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or that lacks status or message, ends up here.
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

    /**
     * Sends the cancel or return request as one multipart POST to METHOD_CANCEL_ORDER. It carries
     * the order id, the stored user name and mobile, the reason index and each picked photo.
     */
    public void uploadFiles(){
        CmdFactory cmdFactory = new CmdFactory(mContext);
        HashMap<String, String> request_param;
        request_param = new HashMap<>();
        request_param.put("order_id",order_id);
        // The key reason carries the free-text explanation, while the chosen reason index goes
        // under status.
        request_param.put("reason",edit_cancel_order_explaination.getText().toString().trim());
        request_param.put("customer_name",AppData.getString(mContext,"USER_NAME"));
        request_param.put("phone",AppData.getString(mContext,"USER_MOBILE"));
        request_param.put("status",str_cancel_reason);

        MultipartRequest req = new MultipartRequest(mActivity);
        req.setHeader(cmdFactory.getHeader());
        // Each photo is added in its own try, so a failure on one file is logged and the others
        // are still attached. The fields image1 to image4 match the slots, and empty slots are
        // left out.
        try {
            if (!img_path_1.isEmpty()) {
                File file = new File(img_path_1);
                req.addFile("image1", file.getAbsolutePath(), file.getName());
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (!img_path_2.isEmpty()) {
                File file = new File(img_path_2);
                req.addFile("image2", file.getAbsolutePath(), file.getName());
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (!img_path_3.isEmpty()) {
                File file = new File(img_path_3);
                req.addFile("image3", file.getAbsolutePath(), file.getName());
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (!img_path_4.isEmpty()) {
                File file = new File(img_path_4);
                req.addFile("image4", file.getAbsolutePath(), file.getName());
            }
        } catch (Exception e) { e.printStackTrace(); }
        req.setRequestParam(request_param);
        req.execute(METHOD_CANCEL_ORDER);
        req.setListener(new UploadListener() {
            @Override
            public void onSuccess(int requestCode, int statusCode, String response) {
                Log.e("response : " + statusCode, response);
                // The code does not assume which thread delivers the upload callback, so parsing
                // and the toast are posted to the main looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status_code = jsonObject.getInt("status");
                            String status_message = jsonObject.getString("message");
                            // Only status 200 gives feedback, the server's message as a toast;
                            // other statuses and unparsable bodies show nothing and leave the form
                            // as filled.
                            if (status_code == 200) {
                                toast(status_message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
            @Override
            public void onFailed(String strResponse) {
                Log.e("response : ", strResponse);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // An empty failure body shows the generic error and a JSON body with
                        // status 201 shows the server's message. Other statuses show nothing, and
                        // bodies that are not JSON fall to the catch and show the generic error.
                        if(strResponse.equals("")){
                            Log.e("response : ", "blank");
                            showSnackBar(getString(R.string.something_went_wrong));
                        }
                        else{
                            try {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                int status_code = jsonObject.getInt("status");
                                String status_message = jsonObject.getString("message");
                                if(status_code == 201){
                                    showSnackBar(status_message);
                                }
                            } catch (JSONException e) {
                                Log.e("response : ", "catch");
                                showSnackBar(getString(R.string.something_went_wrong));
                                e.printStackTrace();
                            }
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        });
    }

    /**
     * Cancels the order through WebServiceExecutor with parameters from cmdFactory.cancelOrder,
     * combining the given reason with the stored user name and mobile. Status 200 shows the
     * message and hides the cancel button; any other status shows the server message in a
     * snackbar.
     */
    private void cancelOrder(String reason) {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> request_param = cmdFactory.cancelOrder(order_id, reason, AppData.getString(mContext,"USER_NAME"), AppData.getString(mContext,"USER_MOBILE"));
        WebServiceExecutor webServiceExecutor = new WebServiceExecutor(mActivity);
        webServiceExecutor.setRequestParam(request_param);
        webServiceExecutor.setHeader(cmdFactory.getHeader());
        webServiceExecutor.setUrl(METHOD_CANCEL_ORDER);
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
                            toast(message);
                            // INVISIBLE rather than GONE keeps the button's space in the layout.
                            btn_cancel_order.setVisibility(View.INVISIBLE);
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
            public void onFailed(int error_code) {
                if(ConnectionDetector.isConnected(mContext)){
                    showSnackBar("Something went wrong");
                }else{
                    showSnackBar("No internet connection");
                }
            }
        });
        webServiceExecutor.execute();
    }

    interface UploadCallback {
        void onFileUploaded(String filePath);
    }
}
