/*
 * Fetches the refund policy from the server and shows it as HTML in a single TextView.
 * onActivityCreated finds the text view first and only then starts getRefundPolicy, because the
 * response listener writes into that view.
 */
package com.melredor.mata.mandir.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class Refund extends BaseFragment implements Constants {
    TextView txt_policy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain a view with id txt_policy, because onActivityCreated
        // looks it up in the view returned here.
        return inflater.inflate(R.layout.fragment_past_order, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view inflated in onCreateView. The lookup has to run before
        // getRefundPolicy so that txt_policy is already set when a response arrives.
        txt_policy = getView().findViewById(R.id.txt_policy);
        getRefundPolicy();
    }

    /**
     * Builds a POST request with only the CmdFactory header and no body parameters, then runs it.
     * The listener below receives either the parsed answer or a failure.
     */
    private void getRefundPolicy() {
        CmdFactory cmdFactory = new CmdFactory(mActivity);
        WebServiceExecutor we = new WebServiceExecutor(mActivity);
        we.setHeader(cmdFactory.getHeader());
        we.setUrl(METHOD_REFUND_POLICY);
        we.isProgressDialogShow(TRUE);
        we.setRequestMethod(POST);
        we.setRequestCode(REQUEST_CODE);
        we.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int success, String response) {
                // Only answers tagged with the REQUEST_CODE set above are handled. Any other code
                // is ignored.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        final int status = obj.getInt("status");
                        final String msg = obj.getString("message");
                        // With status 200 the policy HTML is read from data.value and rendered in
                        // compact mode. Any other status shows the server's own message.
                        if (status == 200) {
                            JSONObject data = obj.getJSONObject("data");
                            String value = data.getString("value");
                            txt_policy.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            showSnackBar(msg);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int request) {
                // A failed request shows a different message depending on whether the device
                // currently has a connection.
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        we.execute();
    }
}
