package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.ProductDetailsData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductDetails;

import java.util.List;

/**
 * Strip of the product's other variants, one image each. A tap opens ProductDetails for that
 * variant, passing its id as the String extra "id".
 */
public class MoreAtAdapter extends RecyclerView.Adapter<MoreAtAdapter.ViewHolder> {
    private List<ProductDetailsData.ProductAttributer> list;
    private Context mContext;

    public MoreAtAdapter(List<ProductDetailsData.ProductAttributer> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_at_product_size_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Grey spinner shown as the placeholder while the variant image loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        Glide.with(mContext)
                .load(list.get(position).getImage())
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.image);

        // ProductDetails reads "id" with getStringExtra, so the Integer id is passed as text.
        holder.image.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, ProductDetails.class)
                .putExtra("id", String.valueOf(list.get(position).getId()))));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views of more_at_product_size_layout: the variant image, which also takes the tap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_pd_mat);
        }
    }
}
