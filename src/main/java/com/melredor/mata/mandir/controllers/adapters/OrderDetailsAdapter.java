/*
 * Lists the items of an order as rows with name, price with a rupee sign, quantity and a round
 * thumbnail, and opens ProductDetails when a row is tapped. The tap passes the item's id, both
 * prices, name, image, description and SKU code as extras, so the details screen receives these
 * values with the intent.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Implementing Constants brings FALSE into scope unqualified for the inflate call.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> implements Constants {

    ArrayList<TopSelling> order_final_list;
    Context mContext;

    public OrderDetailsAdapter(ArrayList<TopSelling> order_final_list, Context mContext) {

        this.order_final_list = order_final_list;
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_item_layout, parent, FALSE);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.od_list_name.setText(order_final_list.get(position).getName());
        holder.od_list_price.setText("\u20b9" + order_final_list.get(position).getPrice());
        holder.od_list_qty.setText(order_final_list.get(position).getQty());

        CircularProgressDrawable c = new CircularProgressDrawable(mContext);
        // Stroke 5 and radius 30, with no colour filter, so this spinner is larger than
        // the grey ones used elsewhere.
        c.setStrokeWidth(5f);
        c.setCenterRadius(30f);
        c.start();


        // The thumbnail loads into the CircleImageView with centerInside, is cached on disk in all
        // forms, and shows the spinner until the load is done.
        Glide.with(mContext).load(order_final_list.get(position).getImg()).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(c).into(holder.od_list_img);

        holder.ordered_items_layout.setOnClickListener(view -> {
            // The extras are "id", "price", "r_price" from getRegulerPrice, "name", "img", "desc"
            // and "sku_code", all read from the item at the position captured when the row was
            // bound.
            mContext.startActivity(new Intent(mContext, ProductDetails.class)
                    .putExtra("id", order_final_list.get(position).getId())
                    .putExtra("price", order_final_list.get(position).getPrice())
                    .putExtra("r_price", order_final_list.get(position).getRegulerPrice())
                    .putExtra("name", order_final_list.get(position).getName())
                    .putExtra("img", order_final_list.get(position).getImg())
                    .putExtra("desc", order_final_list.get(position).getDesc())
                    .putExtra("sku_code", order_final_list.get(position).getSku_code())

            );

        });

    }

    @Override
    public int getItemCount() {
        // The adapter reads the list it was given, so later changes to that list show only after
        // the adapter is notified.
        return order_final_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView od_list_qty, od_list_price, od_list_name;
        CircleImageView od_list_img;
        LinearLayout ordered_items_layout;

        public ViewHolder(View view) {
            super(view);
            od_list_qty = view.findViewById(R.id.od_list_qty);
            od_list_price = view.findViewById(R.id.od_list_price);
            od_list_name = view.findViewById(R.id.od_list_name);
            od_list_img = view.findViewById(R.id.od_list_img);
            ordered_items_layout = view.findViewById(R.id.ordered_items_layout);
        }

    }
}
