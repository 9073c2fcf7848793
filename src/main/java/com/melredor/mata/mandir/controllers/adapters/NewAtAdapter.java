/*
 * Shows one colored swatch for each entry of a JSON array. Each entry is a color string, parsed
 * with Color.parseColor and painted as the background of the row's text view. The row count is the
 * array's length.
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
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.Constants;

import org.json.JSONArray;
import org.json.JSONException;

public class NewAtAdapter  extends RecyclerView.Adapter<NewAtAdapter.ViewHolder> {
    private Context context;
    private JSONArray list;
    private String size, item_id;
    private int i_position = -1;

    public NewAtAdapter(JSONArray list, Context context, String size, String item_id) {
        this.context = context;
        this.list = list;
        this.size = size;
        this.item_id = item_id;
    }

    @Override
    public NewAtAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_size_layout_new, parent, Constants.FALSE);
        return new NewAtAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        new DataBaseHelper(context);
        try {

            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and some color names. Any
            // other text throws IllegalArgumentException, which is not caught here.
            holder.txt_size.setBackgroundColor(Color.parseColor(list.getString(position)));
        } catch(JSONException exception) {
            // A JSONException from reading the entry is rethrown as an unchecked exception. It
            // therefore leaves the bind call and the row is not left as a blank swatch.
            throw new RuntimeException(exception);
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
            txt_size = itemView.findViewById(R.id.txt_size);
        }
    }
}
