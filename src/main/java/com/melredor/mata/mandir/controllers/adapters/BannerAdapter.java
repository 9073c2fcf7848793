/*
 * Shows a list of banner groups, one row for each inner list of BannerModel, by placing a
 * BannerFragment in each row's container. The ViewHolder gives every container a generated id when
 * it is created. On each bind, a transaction on the host activity's support fragment manager uses
 * that id to replace the container's content with a new fragment built from that position's group.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.BannerModel;
import com.melredor.mata.mandir.fragments.BannerFragment;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    private ArrayList<ArrayList<BannerModel>> mainList;

    public BannerAdapter(Context mContext, Activity mActivity, ArrayList<ArrayList<BannerModel>> mainList) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.mainList = mainList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_layout, parent, Constants.FALSE);

        return new BannerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerAdapter.ViewHolder holder, int position) {


        try {
            // mContext must be a FragmentActivity. Otherwise the cast throws, the catch below logs
            // it, and the row stays empty. Each bind replaces the fragment in this row's own
            // container.
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            // A new fragment is made on every bind, including a rebind after scrolling, so
            // whatever was in the container is replaced, not reused.
            BannerFragment fragment001 = new BannerFragment(mainList.get(position));
            transaction.replace(holder.frag_container_001.getId(), fragment001);
            // commit schedules the transaction instead of running it at once, so the fragment
            // shows up on a later pass of the main thread.
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the number of groups, not the total number of banners.
        return mainList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout frag_container_001;

        ViewHolder(View itemView) {
            super(itemView);
            frag_container_001 = itemView.findViewById(R.id.frag_container_001);
            // each row's container gets its own id, so a row's fragment lands in that row
            frag_container_001.setId(View.generateViewId());
        }

    }
}
