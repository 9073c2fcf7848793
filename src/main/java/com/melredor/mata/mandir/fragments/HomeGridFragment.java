/*
 * Renders a list of TopSelling items in a vertical RecyclerView whose adapter also receives the
 * screen's loader layout. The list comes from the constructor or, after recreation, from the
 * "list" argument, and it is bound in onActivityCreated once the view exists.
 */
package com.melredor.mata.mandir.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.TopSellingAdapter;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows the top-selling list passed to the constructor as a vertical list. The arguments keep the
 * list for a fragment the system recreates through the no-argument constructor.
 */
public class HomeGridFragment extends BaseFragment implements Constants {

    RecyclerView top_selling_recycler;
    LinearLayout loader_layout;
    ArrayList<TopSelling> topSellingList;

    public HomeGridFragment(ArrayList<TopSelling> topSellingList) {
        this.topSellingList = topSellingList;
        setArguments(new Bundle());
        // Stores the list as JSON under "list", so that onActivityCreated can rebuild it when the
        // fragment comes back through the no-argument constructor.
        requireArguments().putString("list", new Gson().toJson(topSellingList));
    }

    public HomeGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_gridview, container, false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        if (topSellingList == null) {
            // The TypeToken supplies the generic ArrayList<TopSelling> type, which a plain class
            // literal cannot give Gson because of type erasure.
            topSellingList = new Gson().fromJson(requireArguments().getString("list"), new TypeToken<ArrayList<TopSelling>>() { }.getType());
        }

        // getView is non-null here because onCreateView returned the inflated layout;
        // requireNonNull fails at once if it did not.
        top_selling_recycler = Objects.requireNonNull(getView()).findViewById(R.id.top_selling_recycler);
        loader_layout = Objects.requireNonNull(getView()).findViewById(R.id.loader_layout);
        TopSellingAdapter topSellingAdapter = new TopSellingAdapter(topSellingList,
                mContext, loader_layout,mActivity);
        top_selling_recycler.setAdapter(topSellingAdapter);
        top_selling_recycler.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL,
                FALSE));
        topSellingAdapter.notifyDataSetChanged();
        // With nested scrolling off, the list stops sending nested scroll events to its parent.
        top_selling_recycler.setNestedScrollingEnabled(false);
    }

}
