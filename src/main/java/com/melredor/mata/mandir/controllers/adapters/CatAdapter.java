/*
 * Shows a list of SliderModel items as category tiles, each with the item's title and an image
 * that Glide loads behind a spinning placeholder. The adapter only reads the list by position and
 * never changes it. A tap does not pass the category through intent extras but through AppData, so
 * both saves must happen before the next screen starts.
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
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.SubCategory;

import java.util.ArrayList;

/**
 * Category grid tiles (image and name). A tap stores the category's id and name under "CAT_ID" and
 * "CAT_NAME" and opens SubCategory, which reads them back.
 */
public class CatAdapter extends RecyclerView.Adapter<CatAdapter.ViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show only after the caller sends
     * a notify call to the adapter.
     */
    private ArrayList<SliderModel> list;
    /**
     * Used for Glide, the spinner and the AppData saves.
     */
    private Context mContext;
    /**
     * Starting SubCategory from an Activity keeps it in the current task without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Activity mActivity;

    public CatAdapter(ArrayList<SliderModel> list, Context mContext, Activity mActivity) {
        this.list = list;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the row's layout params, but the row must not be attached here,
        // because RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The same title is saved as CAT_NAME when the tile is tapped.
        holder.name.setText(list.get(position).getTitle());

        // Grey spinner shown as the placeholder while the category image loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        // centerInside shrinks the image to fit without cropping, and DiskCacheStrategy.ALL caches
        // both the source and the resized result, so rebinding a recycled row avoids a new
        // download.
        Glide.with(mContext)
                .load(list.get(position).getImage())
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.image);

        // The listener is set on every bind, so a recycled row gets a listener for its new
        // position and the old one is replaced.
        holder.layout.setOnClickListener(v -> {
            // Both keys are written before SubCategory starts, since it reads them in onCreate.
            AppData.Save(mContext, "CAT_ID", list.get(position).getId());
            AppData.Save(mContext, "CAT_NAME", list.get(position).getTitle());
            mActivity.startActivity(new Intent(mActivity, SubCategory.class));
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no tiles.
        return list.size();
    }

    /**
     * Views of category_list_layout. The whole layout_sn container takes the tap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout layout;
        ImageView image;

        /**
         * The views are looked up once per row, so each bind reuses them instead of calling
         * findViewById again.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_sn);
            layout = itemView.findViewById(R.id.layout_sn);
            image = itemView.findViewById(R.id.image_sn);
        }
    }
}
