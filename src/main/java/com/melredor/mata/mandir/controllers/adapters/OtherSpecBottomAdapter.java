/*
 * Shows bottom-section product entries as rows, each with a title and an image that Glide loads
 * from the entry's image source.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.ProductDetailsData;
import com.melredor.mata.mandir.network.Constants;

import java.util.List;

public class OtherSpecBottomAdapter extends RecyclerView.Adapter<OtherSpecBottomAdapter.ViewHolder> {

    private List<ProductDetailsData.OtherscepiBottom> list;
    private Context context;

    public OtherSpecBottomAdapter(List<ProductDetailsData.OtherscepiBottom> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_spec_bottom_product_size_layout,
                parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The title is set on every bind, so a recycled row never keeps the text of its previous
        // entry.
        holder.os_bottom_txt.setText(list.get(position).getTitle());
        // Glide is used with its defaults here, with no placeholder or cache strategy set. Loading
        // into the same ImageView replaces any earlier request on it, so a recycled row ends up
        // showing its new entry's image.
        Glide.with(context).load(list.get(position).getImage()).into(holder.os_bottom_img);
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView os_bottom_img;
        TextView os_bottom_txt;

        public ViewHolder(@NonNull View view) {
            super(view);

            os_bottom_img =view.findViewById(R.id.os_bottom_img);
            os_bottom_txt =view.findViewById(R.id.os_bottom_txt);
        }
    }
}
