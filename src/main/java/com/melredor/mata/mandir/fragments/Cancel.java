/*
 * Loads the cancellation policy text from the server and shows it as HTML in one text view.
 * onActivityCreated binds that view first and then starts the request, so the response callback
 * has a view to write into. getCancelPolicy sends a POST request with the headers from CmdFactory
 * while a progress dialog shows. A response with status 200 renders data.value, and any other
 * status shows the server's message in a snackbar. Unparsable JSON or a failed call shows a
 * generic or no-connection snackbar instead.
 */
package com.melredor.mata.mandir.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class Cancel extends BaseFragment implements Constants {

    TextView txt_policy;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return  inflater.inflate(R.layout.fragment_past_order, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txt_policy = getView().findViewById(R.id.txt_policy);

        getCancelPolicy();
    }

    private void getCancelPolicy() {

        // mActivity is set in onViewCreated, which runs before onActivityCreated, so it is
        // available here.
        CmdFactory factory = new CmdFactory(mActivity);
        final WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(factory.getHeader());
        executor.setUrl(METHOD_CANCEL_POLICY);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {

            @Override
            public void onResponse(int requestCode, int errorCode, String response) {

                // Only responses tagged with this request's code are handled; others are ignored.
                if (requestCode == REQUEST_CODE) {
                    try {
                        JSONObject resObj=new JSONObject(response);
                        int status = resObj.getInt("status");
                        // message is read before the status check, so a body without a message
                        // field lands in the catch block even when status is 200.
                        String message = resObj.getString("message");
                        if(status == 200) {

                            JSONObject dataObj = resObj.getJSONObject("data");
                            String value = dataObj.getString("value");
                            // The two-argument Html.fromHtml form is available from API level 24.
                            txt_policy.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));

                        }
                        else
                        {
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

                // The connectivity check picks the snackbar text: a connected device gets the
                // generic error, an offline one the no-connection notice.
                boolean isInternetPresent = ConnectionDetector.isConnected(mContext);
                if (isInternetPresent)
                {
                    showSnackBar("Something went wrong");
                }
                else
                {
                    showSnackBar("No internet connection");
                }

            }
        });
        executor.execute();
    }

}
