/*
 * Shows search categories as a row of tappable labels, with at most one label highlighted at a
 * time. A tap records that position, passes the category id to the callback as text and rebinds
 * every item, so the highlight moves to the tapped label. Nothing is highlighted until the first
 * tap.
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
import com.melredor.mata.mandir.data_model.SearchSuggestionsData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.util.ClickEventCallback;

import java.util.List;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter<SearchSuggestionsAdapter.ViewHolder> {
    private List<SearchSuggestionsData.Category> list;
    private Context context;
    private ClickEventCallback clickEventCallback;
    /**
     * -1 matches no adapter position, so every label starts with the plain background.
     */
    int selected_pos = -1;

    public SearchSuggestionsAdapter(List<SearchSuggestionsData.Category> list, Context context, ClickEventCallback clickEventCallback) {
        this.context = context;
        this.list = list;
        this.clickEventCallback = clickEventCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion_raw_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        holder.txt_size.setText(list.get(pos).getName());
        // Order is selection first, then callback, then rebind. A category with id 7 sends "7",
        // and the full rebind clears the highlight from the label that had it before.
        holder.txt_size.setOnClickListener(view -> {
            selected_pos = pos;
            clickEventCallback.onClicked("" + list.get(pos).getId());
            notifyDataSetChanged();
        });
        // Both backgrounds are set explicitly because holders are reused, and a recycled label
        // could otherwise keep the active look.
        if (selected_pos == pos) {
            holder.txt_size.setBackgroundResource(R.drawable.curvered_corner_new_active);
        } else {
            holder.txt_size.setBackgroundResource(R.drawable.curvered_corner_new);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_size;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_size = itemView.findViewById(R.id.txt_size);
        }
    }
}
