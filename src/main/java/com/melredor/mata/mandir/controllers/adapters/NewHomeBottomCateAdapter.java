/*
 * Shows home-screen category tiles, each with a name and an image that Glide loads behind a grey
 * spinning placeholder. A tap is routed by the item's getVide_type. A value of 1 opens
 * VideoListActivity with the category id and name, and any other value opens ProductsList with
 * only the id. Both intents add FLAG_ACTIVITY_NEW_TASK, which lets them start from a Context that
 * is not an Activity.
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

public class NewHomeBottomCateAdapter extends RecyclerView.Adapter<NewHomeBottomCateAdapter.ViewHolder>
{
    private List<HomeData.Datum__2> list;
    private Context mContext;
    private Activity mActivity;


    public NewHomeBottomCateAdapter(List<HomeData.Datum__2> list, Context context,Activity activity) {
        this.list = list;
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_bottom_category_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewHomeBottomCateAdapter.ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        // A new spinner is built for each bind so every image view gets its own placeholder
        // drawable. Stroke width and radius are in pixels, and the grey is blended in with ADD
        // mode.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        // start() makes the placeholder animate; without it the spinner would be drawn as a still
        // arc.
        circularProgressDrawable.start();
        Glide.with(mContext)
                .load(list.get(position).getCategoryImage())
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.image);

        holder.layout.setOnClickListener((View view)->{
            // Only the exact value 1 goes to videos; 0 or any other value opens the product list.
            // The id is converted to a String before it is put in the extras.
            if (list.get(position).getVide_type() == 1){
                mContext.startActivity(new Intent(mContext, VideoListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id",list.get(position).getId().toString()).putExtra("name",list.get(position).getName()));
            }else{
                mContext.startActivity(new Intent(mContext, ProductsList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id",list.get(position).getId().toString()));
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name ;
        ImageView image ;
        LinearLayout layout;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.testName);
            layout = view.findViewById(R.id.layout);
            image = view.findViewById(R.id.testImage);
        }
    }
}
