/*
 * Shows each object in a JSONArray as a row with a rupee sign before its "price" value, and keeps
 * one row marked as selected. A tap stores that row's position, passes its "price" string to the
 * SelectionStatusCallBack, then refreshes the whole list. On the refresh, onBindViewHolder paints
 * the stored row white on the active background and every other row black on the plain one. An
 * element that is not an object, or that has no "price", throws a RuntimeException both when it is
 * bound and when it is tapped.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.util.SelectionStatusCallBack;

import org.json.JSONArray;
import org.json.JSONException;

public class AmountListAdapter extends RecyclerView.Adapter<AmountListAdapter.ViewHolder> implements Constants {

    private JSONArray list;
    private Context mContext;
    /**
     * Starts at the caller's position, so a position past the last row shows none as selected
     * before any tap.
     */
    private int i_position = 0;
    SelectionStatusCallBack selectionStatusCallBack;


    public AmountListAdapter(JSONArray list, Context mContext, int i_position, SelectionStatusCallBack selectionStatusCallBack) {
        this.mContext = mContext;
        this.list = list;
        this.i_position = i_position;
        this.selectionStatusCallBack=selectionStatusCallBack;
    }

    @Override
    public AmountListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.amount_row_layout, parent, FALSE);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            // A JSONException from a bad element is rethrown unchecked, so the bind fails instead
            // of showing an empty row.
            holder.txt_size.setText("₹" +list.getJSONObject(position).getString("price"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        holder.txt_size.setBackgroundResource(R.drawable.curvered_corner_new_1);
        holder.txt_size.setTextColor(Color.BLACK);

        // The lambda captures the position from this bind, so it reports the row this holder
        // showed when it was last bound.
        holder.txt_size.setOnClickListener(v -> {
            holder.txt_size.setBackgroundResource(R.drawable.curvered_corner_new_1_active);
            i_position = position;
            try {
                selectionStatusCallBack.onSelection(list.getJSONObject(position).getString("price"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // Rebinding every row is what takes the active look off the row selected before,
            // because only the branch below sets the final colours.
            notifyDataSetChanged();
        });

        // For example, with i_position 2 only row 2 turns white on the active background. After a
        // tap on row 0, i_position becomes 0 and row 2 goes back to black.
        if (i_position == position) {
            holder.txt_size.setBackgroundResource(R.drawable.curvered_corner_new_1_active);
            holder.txt_size.setTextColor(Color.WHITE);
        } else {
            holder.txt_size.setBackgroundResource(R.drawable.curvered_corner_new_1);
            holder.txt_size.setTextColor(Color.BLACK);
        }


    }

    @Override
    public int getItemCount() {
        return list.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_size;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_size = itemView.findViewById(R.id.txt_size);
        }

    }
}
