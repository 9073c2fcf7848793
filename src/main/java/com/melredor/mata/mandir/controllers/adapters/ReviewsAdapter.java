/*
 * Fills review rows with an author line, the review text, its title and its star count, all read
 * from ReviewListModel. The author line always starts with "By : ", and a fixed fallback name is
 * used when the stored name is the text "null".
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
import com.melredor.mata.mandir.data_model.ReviewListModel;

import java.util.ArrayList;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {
    private ArrayList<ReviewListModel> list;
    private Context mContext;


    public ReviewsAdapter(ArrayList<ReviewListModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // equals is called on the name, so getR_name() must not return null. Only a name that is
        // exactly the four letters "null" gets the fallback.
        if (list.get(position).getR_name().equals("null")) {
            holder.txt_review_userName.setText("By : Best Wisher");
        } else {
            holder.txt_review_userName.setText("By : " + list.get(position).getR_name());
        }
        // Every field is set on each bind, so a recycled holder never keeps text from an earlier
        // review.
        holder.txt_review_desc.setText(list.get(position).getReview());
        holder.txt_review_title.setText(list.get(position).getR_title());
        holder.txt_star_count.setText(list.get(position).getStar());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declared static because it needs nothing from the adapter, only its four cached TextViews.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_review_userName, txt_review_desc, txt_review_title, txt_star_count;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_review_userName = itemView.findViewById(R.id.txt_review_userName);
            txt_review_desc = itemView.findViewById(R.id.txt_review_desc);
            txt_review_title = itemView.findViewById(R.id.txt_review_title);
            txt_star_count = itemView.findViewById(R.id.txt_star_count);
        }
    }
}
