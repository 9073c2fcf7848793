/*
 * Binds a list of TopSelling products into cards with image, name, price, a struck-through regular
 * price and, when present, the SKU code. Tapping a card opens ProductDetails with the product's
 * fields as extras. The adapter only reads the list and never changes it.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductDetails;

import java.util.ArrayList;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    /**
     * Read only; getItemCount and onBindViewHolder index into it by adapter position.
     */
    ArrayList<TopSelling> list;
    Context mContext;

    public ItemsAdapter(ArrayList<TopSelling> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Constants.FALSE is passed as attachToRoot; the RecyclerView attaches the inflated view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemsAdapter.ViewHolder holder, int position) {

        // Spinning placeholder, built anew on every bind, that Glide shows while the product image
        // loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        // centerInside fits the whole image in the view without cropping; DiskCacheStrategy.ALL
        // caches both source and transformed copies.
        Glide.with(mContext).load(list.get(position).getImg()).
        centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.img);
        holder.name.setText(list.get(position).getName());
        holder.price.setText("Price : ₹ " + list.get(position).getPrice());
        // A SKU counts as present only if it is neither empty nor the literal text "null"; e.g.
        // "null" hides the SKU line just as "" does.
        if (!list.get(position).getSku_code().equals("") && !list.get(position).getSku_code().equals("null")) {
            holder.sku_code_p.setVisibility(View.VISIBLE);
            holder.sku_code_p.setText(list.get(position).getSku_code());
            // With the SKU line shown the name gets 2 lines, against 3 when hidden, so name plus
            // SKU still take 3 lines.
            holder.name.setMaxLines(2);
        } else {
            holder.sku_code_p.setVisibility(View.GONE);
            holder.name.setMaxLines(3);
        }
        holder.regular_price.setText("₹ " + list.get(position).getRegulerPrice());
        // OR-ing in STRIKE_THRU_TEXT_FLAG strikes out the regular price and keeps the view's other
        // paint flags.
        holder.regular_price.setPaintFlags(holder.regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends id, name, price, img, desc, r_price and sku_code as extras under those
                // keys for ProductDetails to read.
                mContext.startActivity(new Intent(mContext, ProductDetails.class)
                        .putExtra("id", list.get(position).getId())
                        .putExtra("name", list.get(position).getName())
                        .putExtra("price", list.get(position).getPrice())
                        .putExtra("img", list.get(position).getImg())
                        .putExtra("desc", list.get(position).getDesc())
                        .putExtra("r_price", list.get(position).getRegulerPrice())
                        .putExtra("sku_code", list.get(position).getSku_code())
                );

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each card's child views once per inflated view so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price, sku_code_p;
        TextView regular_price;
        LinearLayout item_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image_p);
            name = itemView.findViewById(R.id.name_p);
            price = itemView.findViewById(R.id.item_price_p);
            item_layout = itemView.findViewById(R.id.layout_p);
            regular_price = itemView.findViewById(R.id.regular_price_p);
            sku_code_p = itemView.findViewById(R.id.sku_code_p);
        }
    }
}
