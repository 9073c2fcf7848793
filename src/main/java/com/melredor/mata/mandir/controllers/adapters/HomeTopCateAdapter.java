/*
 * Binds home-screen BottomBannerCategory items into tiles with a name and a Glide-loaded image
 * behind a spinning placeholder. A tile tap routes on the item's vide_type: 1 opens
 * VideoListActivity with the id and name, and any other value opens ProductsList with only the id.
 * The Activity passed in serves only to measure the screen width.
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

public class HomeTopCateAdapter extends RecyclerView.Adapter<HomeTopCateAdapter.ViewHolder> {

    private List<HomeData.BottomBannerCategory> list;
    private Context mContext;
    /**
     * Used only by getScreenWidth, to reach the window manager.
     */
    private Activity mActivity;

    public HomeTopCateAdapter(List<HomeData.BottomBannerCategory> list, Context mContext, Activity mActivity) {
        this.list = list;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Constants.FALSE is passed as attachToRoot; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_category_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    /**
     * Returns the default display's width in pixels as filled in by Display.getSize, which follows
     * the current rotation.
     */
    int getScreenWidth() {
        Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());

        // A new spinning placeholder per bind, shown until Glide delivers the category image.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        // centerInside scales the image down to fit the tile without cropping;
        // DiskCacheStrategy.ALL caches source and transformed copies on disk.
        Glide.with(mContext).load(list.get(position).getCategoryImage()).
                centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.image);

        holder.layout.setOnClickListener(view -> {
            // Exact match on 1; any other value, 0 included, goes to the product list.
            if (list.get(position).getVide_type() == 1) {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
                // The id is converted with toString, so a null id throws NullPointerException.
                mContext.startActivity(new Intent(mContext, VideoListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", list.get(position).getId().toString()).putExtra("name", list.get(position).getName()));
            } else {
                // The product list gets only the id extra, no name.
                mContext.startActivity(new Intent(mContext, ProductsList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", list.get(position).getId().toString()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the tile's name, clickable layout and image once per inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout layout;
        ImageView image;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.testName);
            layout = itemView.findViewById(R.id.layout);
            image = itemView.findViewById(R.id.testImage);
        }
    }
}
