/*
 * Shows each element of a JSON array as a thumbnail loaded from its "image" field. Tapping a
 * thumbnail with "type" "pdf" opens the element's "url" through an ACTION_VIEW intent. Any other
 * type opens FullImageActivity with the tapped index and the whole array as a string.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.fragments.FullImageActivity;
import com.melredor.mata.mandir.network.Constants;

import org.json.JSONArray;
import org.json.JSONException;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {


    private Context context;
    /**
     * Each element is read as a JSON object with image, type and url keys; getItemCount returns
     * the array's length.
     */
    private JSONArray list;

    public DocumentsAdapter(JSONArray doc, Context c) {
        this.context = c;
        this.list = doc;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.documents_row_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentsAdapter.ViewHolder holder, int position) {
        try {
            // getString throws JSONException when a key is missing; the exception is rethrown
            // unchecked, so a malformed element ends the bind with a RuntimeException.
            Glide.with(context).load(list.getJSONObject(position).getString("image")).into(holder.os_bottom_img);
            holder.os_bottom_img.setOnClickListener(view -> {
                try {
                    if (list.getJSONObject(position).getString("type").equals("pdf")) {
                        String file_name = list.getJSONObject(position).getString("url");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URL goes to whichever app handles ACTION_VIEW for it; startActivity
                        // throws ActivityNotFoundException if none does.
                        intent.setData(Uri.parse(file_name));
                        context.startActivity(intent);
                    } else {
                        // Sends the tapped index as "img" and the entire array, serialized by
                        // toString, as "data", not just the tapped element.
                        context.startActivity(new Intent(context, FullImageActivity.class).putExtra("img", position).putExtra("data", list.toString()));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.length();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView os_bottom_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            os_bottom_img = itemView.findViewById(R.id.os_bottom_img);
        }
    }
}
