/*
 * Binds the cart's TopSelling rows to cart_item_layout cards and lets the user raise, lower or
 * delete each row's quantity. Each plus, minus or delete tap first edits the in-memory list. It
 * then writes the change through DataBaseHelper between open and close calls, and calls
 * changeData, which re-reads the cart count and total from the database into summary views
 * supplied by the caller. Removing the last row hides the badge and list layout and shows the
 * empty-cart layout, and tapping a card opens ProductDetails with that row's fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductDetails;

import java.util.ArrayList;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {

    /**
     * Summary views owned by the hosting screen; after every change this adapter writes the item
     * count, cart total and badge count into them.
     */
    private TextView cart_items_txt, cart_price_txt, cart_badge;
    /**
     * Toggled against cart_list_layout: when the cart empties, cart_list_layout goes GONE and this
     * layout goes VISIBLE.
     */
    private LinearLayout empty_cart_layout;
    private RelativeLayout cart_list_layout;
    /**
     * Backing rows; each list.remove here is paired with a removeItemFromCard call so the list and
     * database drop the same row.
     */
    private ArrayList<TopSelling> list;
    private Context mContext;
    /**
     * Replaced by a new helper on every bind; the click listeners read this field when tapped, so
     * they use the helper created by the most recent bind.
     */
    private DataBaseHelper dataBaseHelper;

    public CartItemAdapter(ArrayList<TopSelling> list, Context mContext, TextView cart_items_txt, TextView cart_price_txt, TextView cart_badge, LinearLayout empty_layout, RelativeLayout cart_list_layout) {
        this.list = list;
        this.mContext = mContext;
        this.cart_items_txt = cart_items_txt;
        this.cart_price_txt = cart_price_txt;
        this.cart_badge = cart_badge;
        this.empty_cart_layout = empty_layout;
        this.cart_list_layout = cart_list_layout;
    }

    @NonNull
    @Override
    public CartItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Constants.FALSE is passed as attachToRoot; the RecyclerView attaches the returned view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_layout, parent, Constants.FALSE);
        return new CartItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemAdapter.ViewHolder holder, int position) {

        dataBaseHelper = new DataBaseHelper(mContext);

        // Spinning placeholder Glide shows until the image arrives; a new one is built for every
        // bind.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk
        // cache.
        Glide.with(mContext).load(list.get(position).getImg()).centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.img);
        holder.name.setText(list.get(position).getName());
        holder.price.setText("Price : ₹ " + list.get(position).getPrice());
        holder.p_total_price.setText("Total : ₹ " + list.get(position).getTotal_price());
        holder.p_r_price.setText("₹ " + list.get(position).getRegulerPrice());
        // OR-ing in STRIKE_THRU_TEXT_FLAG strikes out the regular price while keeping the view's
        // other paint flags.
        holder.p_r_price.setPaintFlags(holder.p_r_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The minus and plus handlers later parse this displayed counter, not the model, to get
        // the current quantity.
        holder.counter.setText(list.get(position).getQty());

        // At a counter of "1" the row is deleted instead of dropping to zero; otherwise the
        // quantity drops by one. The list.size() check only decides whether the empty-cart layouts
        // are switched as well.
        holder.minus_btn.setOnClickListener(view -> {
            if (list.size() == 1) {
                if (holder.counter.getText().toString().equals("1")) {
                    dataBaseHelper.open();
                    dataBaseHelper.removeItemFromCard(list.get(position).getId());
                    dataBaseHelper.close();
                    list.remove(position);
                    // notifyDataSetChanged rebinds every remaining row, so each gets fresh
                    // listeners with its new position.
                    notifyDataSetChanged();
                    // This was the only row, so the cart is now empty.
                    cart_badge.setVisibility(View.GONE);
                    cart_list_layout.setVisibility(View.GONE);
                    empty_cart_layout.setVisibility(View.VISIBLE);
                } else {
                    int qty = Integer.parseInt(holder.counter.getText().toString()) - 1;
                    holder.counter.setText("" + qty);

                    // Example: price "250" and counter "3" give qty 2 and total_price 2 * 250.0 =
                    // 500.0, shown as "Total: 500.0 ₹". A non-numeric price makes Float.parseFloat
                    // throw NumberFormatException.
                    float total_price = qty * Float.parseFloat(list.get(position).getPrice());
                    holder.p_total_price.setText("Total: " + total_price + " ₹");
                    // Model and database both get the new values, so a later rebind and changeData
                    // see the same quantity.
                    list.get(position).setQty(String.valueOf(qty));
                    list.get(position).setTotal_price(String.valueOf(total_price));

                    dataBaseHelper.open();
                    // Passes the row's fields with the new qty and total to addItemToCard; the
                    // rest come unchanged from the model, and an empty string fills the argument
                    // between image and SKU code.
                    dataBaseHelper.addItemToCard(list.get(position).getId(), list.get(position).getName(), list.get(position).getPrice(), String.valueOf(qty), String.valueOf(total_price), list.get(position).getRegulerPrice(), list.get(position).getImg(), "", list.get(position).getSku_code());
                    dataBaseHelper.close();
                }
            } else {
                // Other rows remain, so only this row is removed and the cart layouts stay as they
                // are.
                if (holder.counter.getText().toString().equals("1")) {
                    dataBaseHelper.open();
                    dataBaseHelper.removeItemFromCard(list.get(position).getId());
                    dataBaseHelper.close();
                    list.remove(position);
                    notifyDataSetChanged();
                } else {
                    int qty = Integer.parseInt(holder.counter.getText().toString()) - 1;
                    holder.counter.setText("" + qty);

                    float total_price = qty * Float.parseFloat(list.get(position).getPrice());
                    holder.p_total_price.setText("Total: " + total_price + " ₹");
                    list.get(position).setQty(String.valueOf(qty));
                    list.get(position).setTotal_price(String.valueOf(total_price));

                    dataBaseHelper.open();
                    dataBaseHelper.addItemToCard(list.get(position).getId(), list.get(position).getName(), list.get(position).getPrice(), String.valueOf(qty), String.valueOf(total_price), list.get(position).getRegulerPrice(), list.get(position).getImg(), "", list.get(position).getSku_code());
                    dataBaseHelper.close();
                }
            }
            // Runs after every branch, once the database write is done, so the summary shows the
            // new count and total.
            changeData();
        });

        // Each tap adds one with no upper limit, e.g. counter "2" at price "99.5" becomes 3 with
        // total 3 * 99.5 = 298.5.
        holder.plus_btn.setOnClickListener(view -> {
            int qty = Integer.parseInt(holder.counter.getText().toString()) + 1;
            holder.counter.setText("" + qty);

            float total_price = qty * Float.parseFloat(list.get(position).getPrice());
            holder.p_total_price.setText("Total: " + total_price + " ₹");
            list.get(position).setQty(String.valueOf(qty));
            list.get(position).setTotal_price(String.valueOf(total_price));

            dataBaseHelper.open();
            dataBaseHelper.addItemToCard(list.get(position).getId(), list.get(position).getName(), list.get(position).getPrice(), String.valueOf(qty), String.valueOf(total_price), list.get(position).getRegulerPrice(), list.get(position).getImg(), "", list.get(position).getSku_code());
            dataBaseHelper.close();

            changeData();
        });

        // Deletes the row whatever its quantity. The empty check runs after changeData, so the
        // badge text is already updated when it is hidden.
        holder.delete_item.setOnClickListener(view -> {
            dataBaseHelper.open();
            dataBaseHelper.removeItemFromCard(list.get(position).getId());
            dataBaseHelper.close();
            list.remove(position);
            notifyDataSetChanged();
            changeData();
            if (list.isEmpty()) {
                cart_badge.setVisibility(View.GONE);
                cart_list_layout.setVisibility(View.GONE);
                empty_cart_layout.setVisibility(View.VISIBLE);
            }
        });

        // Passes the row's fields as extras keyed id, name, price, img, desc, r_price and sku_code
        // for ProductDetails to read.
        holder.item_layout.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, ProductDetails.class).putExtra("id", list.get(position).getId()).putExtra("name", list.get(position).getName()).putExtra("price", list.get(position).getPrice()).putExtra("img", list.get(position).getImg()).putExtra("desc", list.get(position).getDesc()).putExtra("r_price", list.get(position).getRegulerPrice()).putExtra("sku_code", list.get(position).getSku_code())));

    }

    /**
     * Reads the item count and summed price from the database, so it has to run after the write it
     * reports. Exactly one item reads "Item : 1"; any other count, including 0, reads "Items : n".
     * The badge receives the bare count.
     */
    private void changeData() {
        dataBaseHelper.open();
        int total_cart_items = dataBaseHelper.getTotalCartItems();
        float total_items_price = dataBaseHelper.getTotalCardItemsAndPrice();
        if (total_cart_items == 1) {
            cart_items_txt.setText("Item : " + total_cart_items);
        } else {
            cart_items_txt.setText("Items : " + total_cart_items);
        }
        cart_badge.setText("" + total_cart_items);
        cart_price_txt.setText("Total : " + total_items_price + " ₹");
        dataBaseHelper.close();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the child views of cart_item_layout once per inflated row so each bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price, p_total_price, counter, p_r_price;
        CardView item_layout;
        ImageView minus_btn, plus_btn, delete_item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.p_img);
            name = itemView.findViewById(R.id.p_name);
            price = itemView.findViewById(R.id.p_price);
            item_layout = itemView.findViewById(R.id.p_layout);
            p_total_price = itemView.findViewById(R.id.p_total_price);
            counter = itemView.findViewById(R.id.counter);
            minus_btn = itemView.findViewById(R.id.minus_btn);
            plus_btn = itemView.findViewById(R.id.plus_btn);
            p_r_price = itemView.findViewById(R.id.p_r_price);
            delete_item = itemView.findViewById(R.id.delete_item);
        }
    }
}
