/*
 * Looks up one employee record from the server by a typed query and shows it, and on start
 * separately loads a record of account fields. onCreate binds the views, fires the profile request
 * at once, and wires the search button to getData with the trimmed text. Both requests build their
 * parameters through CmdFactory, post them with WebServiceExecutor under the same REQUEST_CODE,
 * and parse the JSON reply in a listener. That listener fills TextViews and switches three views
 * between states: the no-result text, the employee detail container and the info container. Only
 * the first element of the reply's "data" array is ever read.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.network.CmdFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class SearchEmployee extends BaseActivity {

    /**
     * Set in bindViews; edit_search supplies the query and btn_search starts the lookup.
     */
    EditText edit_search;
    Button btn_search;
    /**
     * Made visible whenever a reply has a non-200 status, an empty "data" array or a missing
     * field, in either request.
     */
    TextView txt_no_product_found;

    /**
     * Bound in onCreate rather than in bindViews. info_container is hidden on every reply path
     * that changes visibility, and employee_detail_container is shown only after a search returns
     * at least one record.
     */
    LinearLayout employee_detail_container,info_container;

    /**
     * The search result fields in order: emplyeid, name, dob, post, phone, address, adhar_number,
     * branch, tl_name, tl_number, working_responseblity.
     */
    TextView bp_1_desc,bp_2_desc,bp_3_desc,bp_4_desc,bp_5_desc,bp_6_desc,bp_7_desc,bp_8_desc,bp_9_desc,bp_10_desc,bp_11_desc;
    /**
     * Profile fields in order account_name, address, account_no, ifsc_code, account_type; the
     * second slot holds the address, not the account number.
     */
    TextView abp_1_desc,abp_2_desc,abp_3_desc,abp_4_desc,abp_5_desc;

    ImageView img_employee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_employee);

        // Must run before getProfileData and before the click listener, because both response
        // handlers write into the fields it assigns.
        bindViews();

        employee_detail_container = findViewById(R.id.employee_detail_container);
        info_container = findViewById(R.id.info_container);

        // Starts with no user input; its reply fills only the abp fields.
        getProfileData();

        btn_search.setOnClickListener(v -> {
            // Whitespace-only input counts as empty, so "   " shows the snackbar and sends
            // nothing, while " 42 " is sent as "42".
            if(edit_search.getText().toString().trim().isEmpty())
            {
                showSnackBar("Please enter search text");
            }
            else {
                getData(edit_search.getText().toString().trim());
            }
        });

    }

    /**
     * Resolves every TextView and the image from the layout; the containers are bound separately
     * in onCreate.
     */
    private void bindViews() {
        edit_search = findViewById(R.id.edit_search);
        btn_search = findViewById(R.id.btn_search);
        txt_no_product_found = findViewById(R.id.txt_no_product_found);

        bp_1_desc = findViewById(R.id.bp_1_desc);
        bp_2_desc = findViewById(R.id.bp_2_desc);
        bp_3_desc = findViewById(R.id.bp_3_desc);
        bp_4_desc = findViewById(R.id.bp_4_desc);
        bp_5_desc = findViewById(R.id.bp_5_desc);
        bp_6_desc = findViewById(R.id.bp_6_desc);
        bp_7_desc = findViewById(R.id.bp_7_desc);
        bp_8_desc = findViewById(R.id.bp_8_desc);
        bp_9_desc = findViewById(R.id.bp_9_desc);
        bp_10_desc = findViewById(R.id.bp_10_desc);
        bp_11_desc = findViewById(R.id.bp_11_desc);
        img_employee = findViewById(R.id.img_employee);

        abp_1_desc = findViewById(R.id.abp_1_desc);
        abp_2_desc = findViewById(R.id.abp_2_desc);
        abp_3_desc = findViewById(R.id.abp_3_desc);
        abp_4_desc = findViewById(R.id.abp_4_desc);
        abp_5_desc = findViewById(R.id.abp_5_desc);

    }

    /**
     * Posts the query to the employee-details URL and renders the first matching record, or the
     * no-result state.
     */
    private void getData(String search_query) {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> params = cmdFactory.getEmployeeDetails(search_query);
        WebServiceExecutor executer = new WebServiceExecutor(mActivity);
        executer.setRequestParam(params);
        executer.setHeader(cmdFactory.getHeader());
        executer.setUrl(METHOD_GET_EMPLOYEE_DETAILS);
        executer.isProgressDialogShow(TRUE);
        executer.setRequestMethod(POST);
        executer.setRequestCode(REQUEST_CODE);
        executer.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int extra, String response) {
                // Replies carrying any other request code are ignored.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or non-numeric "status" throws into the outer catch, which
                        // only shows a snackbar and leaves visibility unchanged; any status other
                        // than 200 shows the no-result state.
                        if (jsonObject.getInt("status") == 200) {

                            try {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // An empty array means no match, handled in the else branch.
                                if (array.length() != 0) {
                                    // Visibility switches before the fields are read, so a missing
                                    // key below triggers the inner catch, which switches back to
                                    // the no-result state.
                                    txt_no_product_found.setVisibility(View.GONE);
                                    employee_detail_container.setVisibility(View.VISIBLE);
                                    info_container.setVisibility(View.GONE);

                                    // Every getString throws JSONException if its key is absent.
                                    // All of them run before any view is written, so a missing key
                                    // leaves the previous texts in place.
                                    String name = array.getJSONObject(0).getString("name");
                                    String dob = array.getJSONObject(0).getString("dob");
                                    String post = array.getJSONObject(0).getString("post");
                                    String phone = array.getJSONObject(0).getString("phone");
                                    String address = array.getJSONObject(0).getString("address");
                                    String adhar_number = array.getJSONObject(0).getString("adhar_number");
                                    String branch = array.getJSONObject(0).getString("branch");
                                    String tl_name = array.getJSONObject(0).getString("tl_name");
                                    String tl_number = array.getJSONObject(0).getString("tl_number");
                                    String working_responseblity = array.getJSONObject(0).getString("working_responseblity");
                                    String image = array.getJSONObject(0).getString("image");

                                    // Glide loads the image URL asynchronously into img_employee.
                                    Glide.with(mContext).load(image).into(img_employee);

                                    // emplyeid is read as an int and joined with "" to form a
                                    // String. Passing the bare int would call the setText overload
                                    // that treats it as a string resource id. It is read after the
                                    // Glide call, so a missing or non-numeric id still lets the
                                    // image load.
                                    bp_1_desc.setText(""+array.getJSONObject(0).getInt("emplyeid"));
                                    bp_2_desc.setText(name);
                                    bp_3_desc.setText(dob);
                                    bp_4_desc.setText(post);
                                    bp_5_desc.setText(phone);
                                    bp_6_desc.setText(address);
                                    bp_7_desc.setText(adhar_number);
                                    bp_8_desc.setText(branch);
                                    bp_9_desc.setText(tl_name);
                                    bp_10_desc.setText(tl_number);
                                    bp_11_desc.setText(working_responseblity);
                                }
                                else {
                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    employee_detail_container.setVisibility(View.GONE);
                                    info_container.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                txt_no_product_found.setVisibility(View.VISIBLE);
                                employee_detail_container.setVisibility(View.GONE);
                                info_container.setVisibility(View.GONE);

                                e.printStackTrace();
                            }
                        } else {
                            txt_no_product_found.setVisibility(View.VISIBLE);
                            employee_detail_container.setVisibility(View.GONE);
                            info_container.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        // Reached when the response is not valid JSON or has no readable status.
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // A failure while connected gets a generic message; only a failure with no
                // connection reports missing internet.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");

                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executer.execute();

    }

    /**
     * Same request pipeline as getData, but with an empty query and the profile URL; on success it
     * fills the abp fields.
     */
    private void getProfileData() {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        // The parameters come from the employee-details builder with an empty string as the query.
        HashMap<String, String> params = cmdFactory.getEmployeeDetails("");
        WebServiceExecutor executer = new WebServiceExecutor(mActivity);
        executer.setRequestParam(params);
        executer.setHeader(cmdFactory.getHeader());
        executer.setUrl(METHOD_GET_PROFILE_DATA);
        executer.isProgressDialogShow(TRUE);
        executer.setRequestMethod(POST);
        executer.setRequestCode(REQUEST_CODE);
        executer.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int extra, String response) {
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 200) {

                            try {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // On success only texts change; visibility stays as it was.
                                if (array.length() != 0) {

                                    String account_name = array.getJSONObject(0).getString("account_name");
                                    String account_no = array.getJSONObject(0).getString("account_no");
                                    String ifsc_code = array.getJSONObject(0).getString("ifsc_code");
                                    String address = array.getJSONObject(0).getString("address");
                                    String account_type = array.getJSONObject(0).getString("account_type");

                                    abp_1_desc.setText(account_name);
                                    abp_2_desc.setText(address);
                                    abp_3_desc.setText(account_no);
                                    abp_4_desc.setText(ifsc_code);
                                    abp_5_desc.setText(account_type);

                                }
                                else {
                                    // Uses the same no-result switching as the search, so an empty
                                    // profile reply shows the no-result text before any search is
                                    // made.
                                    txt_no_product_found.setVisibility(View.VISIBLE);
                                    employee_detail_container.setVisibility(View.GONE);
                                    info_container.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                txt_no_product_found.setVisibility(View.VISIBLE);
                                employee_detail_container.setVisibility(View.GONE);
                                info_container.setVisibility(View.GONE);

                                e.printStackTrace();
                            }
                        } else {
                            txt_no_product_found.setVisibility(View.VISIBLE);
                            employee_detail_container.setVisibility(View.GONE);
                            info_container.setVisibility(View.GONE);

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
        executer.execute();

    }
}
