/*
 * Base class for the app's fragments: it caches the host context and activity once the view exists
 * and offers two helpers, a date reformatter and a styled snackbar. Subclasses can read mContext
 * and mActivity from onViewCreated onward; calls made earlier see null.
 */
package com.melredor.mata.mandir.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.melredor.mata.mandir.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseFragment extends Fragment {

    public Activity mActivity;
    public Context mContext;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
    }

    /**
     * Parses a yyyy-MM-dd string and rewrites it as two-digit day, short month name in the default
     * locale, and year. Text that fails to parse is logged and gives an empty string.
     */
    public static String changeDateFromat(String dateToFormate)
    {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        String formattedDate = "";
        try {
            date = originalFormat.parse(dateToFormate);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * Needs mActivity, so it works only after onViewCreated has run. The snackbar is attached to
     * the activity's content view and gets a white background, dark primary text and a dismiss
     * action.
     */
    public void showSnackBar(String string)
    {
       final Snackbar snackBar = Snackbar.make(mActivity.findViewById(android.R.id.content),
                string, Snackbar.LENGTH_LONG);


        View snackbarView = snackBar.getView();
        TextView snackbar_text = snackbarView.findViewById(com.potyvideo.library.R.id.snackbar_text);
        snackbar_text.setTextColor( ContextCompat.getColor(mActivity, R.color.colorPrimaryDark) );
        snackbarView.setBackgroundColor(Color.WHITE);
        snackBar.setAction("dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               snackBar.dismiss();
            }
        });

        snackBar.setActionTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
        snackBar.show();
    }

}
