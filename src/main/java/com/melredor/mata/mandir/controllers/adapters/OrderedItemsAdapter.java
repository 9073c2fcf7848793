/*
 * Renders ordered items as a numbered table with one row per item, showing serial number, name,
 * unit price, quantity and line total, and the first row also shows the column heading.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;

public class OrderedItemsAdapter extends RecyclerView.Adapter<OrderedItemsAdapter.ViewHolder> {

    private ArrayList<TopSelling> arrayList;
    private Context mContext;

    public OrderedItemsAdapter(ArrayList<TopSelling> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ordered_items_layout, parent, Constants.FALSE);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        // The heading belongs to row 0 only. Setting GONE on every other row is needed because a
        // recycled holder that last showed row 0 would otherwise keep its heading.
        if (i==0){

            holder.layout_heading.setVisibility(View.VISIBLE);

        }else {

            holder.layout_heading.setVisibility(View.GONE);

        }

        // Serial numbers count from 1: position 0 shows "1." and position 4 shows "5.".
        holder.sr_no_txt.setText((i+1)+".");
        holder.item_name_txt.setText(arrayList.get(i).getName());
        holder.unit_price_txt.setText("\u20b9"+arrayList.get(i).getPrice());
        holder.qty_txt.setText(arrayList.get(i).getQty());
        // The line total is shown as getTotal_price gives it and is not computed here from price
        // and quantity.
        holder.total_amt_txt.setText("\u20b9"+arrayList.get(i).getTotal_price());
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_heading;
        TextView sr_no_txt,item_name_txt,unit_price_txt,qty_txt,total_amt_txt;

        public ViewHolder(View view) {
            super(view);

            layout_heading=view.findViewById(R.id.layout_heading);
            sr_no_txt=view.findViewById(R.id.sr_no_txt);
            item_name_txt=view.findViewById(R.id.item_name_txt);
            unit_price_txt=view.findViewById(R.id.unit_price_txt);
            qty_txt=view.findViewById(R.id.qty_txt);
            total_amt_txt=view.findViewById(R.id.total_amt_txt);

        }
    }
}
