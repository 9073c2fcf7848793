/*
 * Shows each slider entry in a RecyclerView row as either an image or a looping video, chosen by
 * the entry's type string. The adapter keeps the list by reference and reads it again both when
 * binding and when a tap fires. Tapping a row with a usable link opens it through an ACTION_VIEW
 * intent on the stored context. Otherwise the tap shows a short toast.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.network.Constants;

import java.util.List;

public class PagerSliderAdapter extends RecyclerView.Adapter<PagerSliderAdapter.ViewHolder> {
    private List<HomeData.PageSliderDatum> list;
    private Context mContext;
    private Activity mActivity;

    public PagerSliderAdapter(List<HomeData.PageSliderDatum> list, Context mContext, Activity mActivity){
        this.list = list;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_slider_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Null entries are skipped, and their row's views are left as they were.
        if (list.get(position)!=null) {


            // The comparison is exact and case-sensitive, so any type other than "image", such as
            // "Image" or "video", goes to the video branch.
            if (list.get(position).getType().equals("image")) {
                // Holders are recycled across both branches, so each branch sets the visibility of
                // both views and exactly one shows.
                holder.video_new_top_banner.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // A fresh spinner is built on each bind and shown as Glide's placeholder until the
                // image arrives.
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                circularProgressDrawable.setStrokeWidth(3f);
                circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                circularProgressDrawable.setCenterRadius(20f);
                circularProgressDrawable.start();
                // With DiskCacheStrategy.ALL, Glide caches both the downloaded file and the
                // resized result, so rebinding a scrolled-back row can load from disk.
                Glide.with(mContext).load(list.get(position).getFile())
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(circularProgressDrawable)
                        .into(holder.imageView);

                // The lambda captures the bound position and reads the list at tap time. An empty
                // link or exactly "#" counts as no link and shows the toast instead.
                holder.imageView.setOnClickListener(view -> {
                    if(!list.get(position).getLink().isEmpty() && !list.get(position).getLink().equals("#")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(list.get(position).getLink()));
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext, "No link found", Toast.LENGTH_SHORT).show();
                    }

                });
            } else {
                holder.video_new_top_banner.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                // The file string is used directly as the video URI.
                Uri uri = Uri.parse(list.get(position).getFile());
                holder.video_new_top_banner.setVideoURI(uri);
                holder.video_new_top_banner.start();
                // Looping is turned on once the player is prepared, so the banner restarts each
                // time it reaches its end.
                holder.video_new_top_banner.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));

                // Uses the same link rule as the image branch, with "#" or an empty link showing
                // the toast.
                holder.video_new_top_banner.setOnClickListener(view -> {
                    if(!list.get(position).getLink().isEmpty() && !list.get(position).getLink().equals("#")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(list.get(position).getLink()));
                        mContext.startActivity(intent);
                    } else{

                        Toast.makeText(mContext, "No link found", Toast.LENGTH_SHORT).show();
                    }


                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call.
        return list.size();
    }

    /**
     * Caches both child views once per inflated row, so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        VideoView video_new_top_banner;
        ImageView imageView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            video_new_top_banner = itemView.findViewById(R.id.video_new_top_banner);
            imageView = itemView.findViewById(R.id.sliderImages);
        }
    }
}
