/*
 * Shows the fragment_pending_order layout and nothing more: no data is loaded, and
 * onActivityCreated only calls through to the superclass.
 */
package com.melredor.mata.mandir.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melredor.mata.mandir.R;

public class PendingOrders extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment's container attaches the view itself.
        return inflater.inflate(R.layout.fragment_pending_order, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }
}
