/*
 * Shows product specification pairs as rows, putting each entry's spec in the title text and its
 * desc in the description text.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.ProductDetailsData;
import com.melredor.mata.mandir.network.Constants;

import java.util.List;

public class OtherSpecAdapter extends RecyclerView.Adapter<OtherSpecAdapter.ViewHolder> {

    private List<ProductDetailsData.Otherscepus> list;
    private Context context;

    public OtherSpecAdapter(List<ProductDetailsData.Otherscepus> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_spec_product_size_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both texts are set on every bind, so a recycled row never keeps text from the entry it
        // showed before.
        holder.os_title_txt.setText(list.get(position).getSpec());
        holder.os_desc_txt.setText(list.get(position).getDesc());

    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView os_title_txt, os_desc_txt;

        public ViewHolder(@NonNull View view) {
            super(view);

            os_title_txt=view.findViewById(R.id.os_title_txt);
            os_desc_txt=view.findViewById(R.id.os_desc_txt);
        }
    }
}
