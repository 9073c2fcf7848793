/*
 * Collects a delivery address on a form, checks it, posts it to the server and, on success, stores
 * the receiver details in AppData and closes the screen. Saved receiver name, mobile and email
 * prefill the form, and the state spinner is filled from the states.json asset. The fields area
 * and state are set before the request is sent and read again inside the success listener, so both
 * tie the click handler, the spinner listener and the response handler together.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.DialogCallBack;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class AddDeliveryAddress extends BaseActivity {

    Toolbar delivery_address_tool_bar;
    Button  save_delivery_address;
    EditText add_f_name,add_l_name,add_house_no,add_area,add_pin_code,add_mobile,add_email,add_landMark,add_city;
    AppCompatSpinner add_state;
    String area="";
    ArrayList<String> stateNamesList = new ArrayList<>();
    private String state ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        bindViews();
        add_f_name.setText(AppData.getString(mContext,"RECEIVER_F_NAME"));
        add_l_name.setText(AppData.getString(mContext,"RECEIVER_L_NAME"));
        // The mobile field is only prefilled when the saved value is not a single space.
        if (!AppData.getString(mContext,"RECEIVER_MOBILE").equals(" ")){
            add_mobile.setText(AppData.getString(mContext,"RECEIVER_MOBILE"));
        }
        add_email.setText(AppData.getString(mContext,"RECEIVER_EMAIL"));
        delivery_address_tool_bar.setNavigationOnClickListener(v -> { finish();});
        
        save_delivery_address.setOnClickListener(v -> {
            // Area is captured into the field here so the success callback later builds the stored
            // address strings from this same value.
            area = add_area.getText().toString().trim();
            // Checks run top to bottom and only the first failing field is reported; the request
            // is sent only when every check passes.
            if (add_f_name.getText().toString().isEmpty()){
                showSnackBar("Enter First Name");
            }else if (add_l_name.getText().toString().isEmpty()){
                showSnackBar("Enter Last Name");
            }else if (add_email.getText().toString().isEmpty()){
                showSnackBar("Enter Email");
            }else if (add_house_no.getText().toString().trim().isEmpty()){
                showSnackBar("Enter House No.");
            }else if (area.equals("")){
                showSnackBar("Enter Area");
            }else if (add_city.getText().toString().trim().isEmpty()){
                showSnackBar("Enter City");
            }else if (state.equals("")){
                showSnackBar("Select state");
            }else if (add_pin_code.getText().toString().trim().isEmpty()){
                showSnackBar("Enter Pin code");
            }else if (add_mobile.getText().toString().trim().isEmpty()){
                showSnackBar("Enter Mobile Number");
            }else if (add_mobile.getText().toString().trim().length()!=10){
                showSnackBar("Enter Valid Mobile Number");
            }else {
                addDeliveryAddress();
            }
            
        });
        try {
            // The asset must hold an object with a "states" array whose items each have a "name";
            // if parsing fails no adapter is set, state stays empty and saving is blocked at
            // "Select state".
            JSONObject obj = new JSONObject(loadJSONFromAsset("states.json"));
            JSONArray statesArray = obj.getJSONArray("states");
            for (int i = 0; i < statesArray.length(); i++) {
                JSONObject stateObject = statesArray.getJSONObject(i);
                stateNamesList.add(stateObject.getString("name"));
            }
            // The adapter is built from stateNamesList itself, so a spinner position is also a
            // valid index into that list.
            ArrayAdapter ad = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, stateNamesList);
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            add_state.setAdapter(ad);
            
        }catch (JSONException e){
            e.printStackTrace();
        }
        add_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry counts as no state selected
                if (position > 0){
                    state = stateNamesList.get(position);
                }else {
                    state = "";
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the selection resets state so validation again reports that no state is
                // chosen.
                state = "";
            }
        });
    }

    private void addDeliveryAddress() {
        CmdFactory cmd = new CmdFactory(mActivity);
        // Values are passed positionally, so their order must match the CmdFactory method; the
        // user id comes from AppData under "ID".
        HashMap<String,String> hashMap = cmd.addDeliveryAddress(add_f_name.getText().toString().trim(),add_l_name.getText().toString().trim(),add_email.getText().toString().trim(),
                add_house_no.getText().toString().trim(),add_area.getText().toString().trim(),add_city.getText().toString().trim(),
                state,add_pin_code.getText().toString().trim(),add_landMark.getText().toString().trim(),
                add_mobile.getText().toString().trim(),AppData.getString(mContext,"ID"));
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setRequestParam(hashMap);
        executor.setHeader(cmd.getHeader());
        executor.setUrl(METHOD_ADD_DELIVERY_ADDRESS);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int reqCode, int responseCode, String resp) {
                if (reqCode == REQUEST_CODE) {
                    try {
                        JSONObject respObject = new JSONObject(resp);
                        int status = respObject.getInt("status");
                        String message = respObject.getString("message");
                        if (status == 200) {
                             toast(message);
                        // The display address joins name, area details and mobile on three lines;
                        // house "12", area "Main Road", city "Pune" and an empty landmark give
                        // "Area : 12 ,  Main Road , Pune , ".
                        String name = "Receiver Name : "+add_f_name.getText().toString().trim()+" "+add_l_name.getText().toString().trim();
                        String mob = "Mobile No. : "+add_mobile.getText().toString().trim();
                        String area_details = "Area : "+add_house_no.getText().toString().trim()+" ,  "+area+" , "+
                                add_city.getText().toString().trim()+" , "+add_landMark.getText().toString().trim();
                        String user_details = name+"\n"+area_details+"\n"+mob;
                        // The country is fixed rather than taken from the form.
                        String country = "India";
                            // These keys are written only after the server accepts the address, so
                            // a rejected request leaves the previously stored receiver values
                            // unchanged.
                            AppData.Save(mContext,"DELIVERY_STATE",state);
                            AppData.Save(mContext,"DELIVERY_COUNTRY",country);
                            AppData.Save(mContext,"DELIVERY_ADDRESS",user_details);
                            AppData.Save(mContext,"RECEIVER_ADDRESS",add_house_no.getText().toString().trim()+" ,  "+area+" ,  "+add_city.getText().toString().trim()+" , "+add_landMark.getText().toString().trim());
                            AppData.Save(mContext,"RECEIVER_F_NAME",add_f_name.getText().toString().trim());
                            AppData.Save(mContext,"RECEIVER_L_NAME",add_l_name.getText().toString().trim());
                            AppData.Save(mContext,"RECEIVER_NAME",add_f_name.getText().toString().trim() +" "+add_l_name.getText().toString().trim());
                            AppData.Save(mContext,"RECEIVER_HOUSE_NO",add_house_no.getText().toString());
                            AppData.Save(mContext,"RECEIVER_AREA",area);
                            AppData.Save(mContext,"RECEIVER_CITY",add_city.getText().toString().trim());
                            AppData.Save(mContext,"RECEIVER_EMAIL",add_email.getText().toString().trim());
                            AppData.Save(mContext,"RECEIVER_PIN_CODE",add_pin_code.getText().toString());
                            AppData.Save(mContext,"RECEIVER_MOBILE",add_mobile.getText().toString());
                            // Closing here returns to the screen that opened the form, which can
                            // read the freshly saved keys.
                            finish();
                        } else {
                            // On rejection the server message is shown in an alert whose dismiss
                            // callback does nothing, so the user stays on the filled form to
                            // correct it.
                            showDefaultAlert(mActivity, message, false, new DialogCallBack() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON leaves the form open and stores nothing.
                        showSnackBar("Something went wrong");
                    }
                }
            }
            @Override
            public void onFailed(int errCode) {
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

    private void bindViews() {
        delivery_address_tool_bar   = findViewById(R.id.delivery_address_tool_bar);
        save_delivery_address       = findViewById(R.id.save_delivery_address);
        add_f_name                  = findViewById(R.id.add_f_name);
        add_l_name                  = findViewById(R.id.add_l_name);
        add_house_no                = findViewById(R.id.add_house_no);
        add_area                    = findViewById(R.id.add_area);
        add_pin_code                = findViewById(R.id.add_pin_code);
        add_mobile                  = findViewById(R.id.add_mobile);
        add_email                   = findViewById(R.id.add_email);
        add_landMark                = findViewById(R.id.add_landMark);
        add_state                   = findViewById(R.id.add_state);
        add_city                    = findViewById(R.id.add_city);
    }
    @Override
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
