/*
 * Shows category tiles from HomeData.Datum entries, each with a name, an offer text and an image.
 * Glide loads the image into a square whose side comes from the screen width. mActivity is used
 * only to read that width, while mContext inflates nothing itself but drives Glide and starts
 * activities. A tap opens VideoListActivity with "id" and "name" extras when the entry's video
 * type is 1. Otherwise it opens ProductsList with only "id".
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductsList;
import com.melredor.mata.mandir.ui.VideoListActivity;

import java.util.List;

public class BestOfClothAdapter extends RecyclerView.Adapter<BestOfClothAdapter.ViewHolder> {

    private List<HomeData.Datum> list;
    private Context mContext;
    private Activity mActivity;

    public BestOfClothAdapter(List<HomeData.Datum> list, Context mContext, Activity mActivity) {

        this.list = list;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_of_cloth_list_layout, parent, Constants.FALSE);
        return new BestOfClothAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BestOfClothAdapter.ViewHolder holder, int position) {


        holder.boc_title.setText(list.get(position).getName());
        holder.boc_discount.setText(list.get(position).getOfferText());

        // Each side is (screen width − 150) / 2 in pixels, using integer division. On a
        // 1080-pixel-wide screen, width is 930 and the image is 465 × 465.
        int width = getScreenWidth() - 150;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2, width / 2);
        holder.boc_image.setLayoutParams(layoutParams);

        // A new grey spinner is built on each bind and shown as Glide's placeholder until the
        // image loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result on disk,
        // so a rebind of the same tile can skip the network.
        Glide.with(mContext)
                .load(list.get(position).getCategoryImage())
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.boc_image);

        holder.boc_layout.setOnClickListener(v -> {
            // Only a video type of exactly 1 opens the video list. Any other value goes to
            // ProductsList.
            if (list.get(position).getVide_type()==1) {
                // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity, because
                // Android requires it to start an activity from such a context.
                mContext.startActivity(new Intent(mContext, VideoListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", list.get(position).getId().toString()).putExtra("name", list.get(position).getName()));
            } else {
                mContext.startActivity(new Intent(mContext, ProductsList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", list.get(position).getId().toString()));
            }
        });
    }

    /**
     * Returns the width in pixels of the default display, looked up through mActivity, so
     * mActivity must be non-null before any row is bound.
     */
    int getScreenWidth() {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView boc_image;
        CardView boc_layout;
        TextView boc_title;
        TextView boc_discount;

        ViewHolder(View itemView) {
            super(itemView);
            boc_image = itemView.findViewById(R.id.boc_image);
            boc_layout = itemView.findViewById(R.id.boc_layout);
            boc_title = itemView.findViewById(R.id.boc_title);
            boc_discount = itemView.findViewById(R.id.boc_discount);
        }

    }

}
