/*
 * Lists top categories, each row showing an image loaded by Glide from a SliderModel. The row's
 * title is set, but its TextView is hidden on every bind. Tapping a row starts the ProductsList
 * screen with that entry's id under the extra "id". A null entry has its image load cleared and
 * its click listener removed, so a recycled row shows no earlier image and does nothing when
 * tapped.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductsList;

import java.util.List;

public class SubCatTopCateAdapter extends RecyclerView.Adapter<SubCatTopCateAdapter.ViewHolder> {
    private List<SliderModel> list;
    private Context mContext;
    private Activity mActivity;

    public SubCatTopCateAdapter(List<SliderModel> list, Context mContext, Activity mActivity) {
        this.list = list;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_category_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The label is hidden for every row, even though its text is still filled in below.
        holder.name.setVisibility(View.GONE);
        if (list.get(position) != null) {
            holder.name.setText(list.get(position).getTitle());
            // A new animated spinner is made for each bind and shown as the placeholder until the
            // image arrives.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();
            Glide.with(mContext).load(list.get(position).getImage())
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image);
            // FLAG_ACTIVITY_NEW_TASK is what lets startActivity work when mContext is not an
            // Activity. The id extra is read from the list when the tap happens, at the position
            // captured during this bind.
            holder.layout.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, ProductsList.class)
                    .putExtra("id", list.get(position).getId())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        } else {
            // clear cancels any pending load into this ImageView and empties it, so a reused
            // holder cannot finish showing the earlier row's image.
            Glide.with(mContext).clear(holder.image);
            holder.layout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, and null entries inside it count as rows.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        LinearLayout layout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.testName);
            layout = itemView.findViewById(R.id.layout);
            image = itemView.findViewById(R.id.testImage);
        }
    }
}
