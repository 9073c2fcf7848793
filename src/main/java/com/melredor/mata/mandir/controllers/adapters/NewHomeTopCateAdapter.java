/*
 * Binds a list of top categories into RecyclerView rows that show a name and a Glide-loaded image
 * and, on tap, open one of two screens. Rows whose getVide_type() is 1 open VideoListActivity with
 * the category id and name, and every other value opens ProductsList with only the id. Both
 * intents are started from the stored Context with FLAG_ACTIVITY_NEW_TASK.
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
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductsList;
import com.melredor.mata.mandir.ui.VideoListActivity;

import java.util.List;

public class NewHomeTopCateAdapter extends RecyclerView.Adapter<NewHomeTopCateAdapter.ViewHolder> {
    private List<HomeData.TopCategory> list;
    private Context mContext;
    private Activity mActivity;

    public NewHomeTopCateAdapter(List<HomeData.TopCategory> list, Context mContext,
                                 Activity mActivity) {
        this.list = list;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so that the row's layout parameters resolve against the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_category_list_layout, parent, Constants.FALSE);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A null entry is skipped, so this call sets no text, image or click listener on its row.
        if (list.get(position) != null) {

            holder.name.setText(list.get(position).getName());

            CircularProgressDrawable c = new CircularProgressDrawable(mContext);
            // The spinner stays grey until the image loads.
            c.setStrokeWidth(3f);
            c.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            c.setCenterRadius(20f);
            c.start();

            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and
            // the spinner shows until the load finishes.
            Glide.with(mContext).load(list.get(position).getCategoryImage())
                    .centerInside().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(c).into(holder.image);


            holder.layout.setOnClickListener(v -> {

                // For example, a vide_type of 1 goes to the video list, while 0, 2 or any other
                // value goes to the product list.
                if (list.get(position).getVide_type()==1) {
                    // getId() returns an object that is turned into a String for the "id" extra,
                    // and the "name" extra is sent only on this path.
                    mContext.startActivity(new Intent(mContext, VideoListActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("id", list.get(position).getId().toString())
                            .putExtra("name", list.get(position).getName()));
                } else {
                    mContext.startActivity(new Intent(mContext, ProductsList.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("id", list.get(position).getId().toString()));
                }


            });
        }

    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, so they still occupy rows that onBindViewHolder leaves
        // unbound.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView image;
        LinearLayout layout;

        ViewHolder(View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.testName);
            layout = itemView.findViewById(R.id.layout);
            image=itemView.findViewById(R.id.testImage);
        }
    }
}
