/*
 * Loads the privacy policy from the server once the view is ready and shows it as HTML in a single
 * text view. getPrivacyPolicy builds a POST request with headers from CmdFactory and shows a
 * progress dialog. Its response listener renders the policy on status 200, and otherwise shows the
 * server's message or a generic error in a snackbar.
 */
package com.melredor.mata.mandir.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class Privacy extends BaseFragment implements Constants {
    TextView txt_policy;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_order, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The text view is found before the request starts because the response handler writes
        // into it.
        txt_policy = Objects.requireNonNull(getView()).findViewById(R.id.txt_policy);
        getPrivacyPolicy();
    }

    private void getPrivacyPolicy() {


        CmdFactory factory = new CmdFactory(mActivity);
        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_PRIVACY_POLICY);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                // Only replies tagged with REQUEST_CODE are handled; any other code is ignored.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        int status = obj.getInt("status");
                        // message is read before status is checked, so a reply must carry it even
                        // with status 200, or the catch shows the generic error.
                        String message = obj.getString("message");
                        if (status == 200) {

                            // On success the policy text sits at data.value as an HTML string.
                            String value = obj.getJSONObject("data").
                                    getString("value");

                            // FROM_HTML_MODE_LEGACY is 0, so the OR gives compact mode, which
                            // separates block elements with single line breaks.
                            txt_policy.setText(Html.fromHtml(value,
                                    Html.FROM_HTML_MODE_COMPACT|Html.FROM_HTML_MODE_LEGACY));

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
            public void onFailed(int requestCode) {
                // A failed request is reported by connectivity: offline gives "No internet
                // connection", and online gives a generic error.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

}
