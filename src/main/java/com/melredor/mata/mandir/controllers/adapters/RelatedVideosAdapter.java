/*
 * Shows a list of related videos, each row with its name, a thumbnail loaded by Glide and a play
 * button. The row whose index equals selected_pos is drawn with the alternate background and the
 * label "Playing...", and every other row reads "Play". Tapping the button or anywhere on the row
 * reports that row's position to the callback, moves selected_pos there and rebinds every row. The
 * starting selection comes from the constructor and changes only through these taps.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.VideosData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.util.SelectionStatusCallBack;

import java.util.List;

public class RelatedVideosAdapter extends RecyclerView.Adapter<RelatedVideosAdapter.ViewHolder> {
    private List<VideosData.Datum> list;
    private Context mContext;
    SelectionStatusCallBack selectionStatusCallBack;
    /**
     * Index of the row drawn as playing, compared directly with adapter positions, so a value
     * outside 0..size-1 marks no row.
     */
    int selected_pos;


    public RelatedVideosAdapter(List<VideosData.Datum> list, Context mContext, SelectionStatusCallBack selectionStatusCallBack, int selected_pos) {
        this.list = list;
        this.mContext = mContext;
        this.selectionStatusCallBack = selectionStatusCallBack;
        this.selected_pos = selected_pos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView adds the row to the parent itself, so the view is inflated against parent
        // only for its layout params, with the attach flag taken from Constants.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_videos_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both branches set the background and the text because holders are reused, so a recycled
        // row that once showed "Playing..." must be reset to "Play".
        if (selected_pos == position) {
            holder.btn_play_now.setBackgroundResource(R.drawable.btn_bg_new);
            holder.btn_play_now.setText("Playing...");
        } else {
            holder.btn_play_now.setBackgroundResource(R.drawable.btn_bg);
            holder.btn_play_now.setText("Play");
        }
        // For a null entry only the button state above is set, and the name, image and click
        // listeners stay as the holder's earlier binding left them.
        if (list.get(position) != null) {
            holder.txt_video_name.setText(list.get(position).getName());
            // Each bind makes its own spinner to serve as Glide's placeholder until the thumbnail
            // arrives, and start() is what makes it animate.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();
            // centerInside scales the whole image to fit without cropping, and
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk, so
            // scrolling back does not fetch it again.
            Glide.with(mContext).load(list.get(position).getThumpImage()).centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.img_video_thumb);
            // The callback gets the position as text, so a tap on the third row sends "2".
            // notifyDataSetChanged then rebinds every row, so the previously selected row goes
            // back to "Play".
            holder.btn_play_now.setOnClickListener(view -> {
                selectionStatusCallBack.onSelection(String.valueOf(position));
                selected_pos = position;
                notifyDataSetChanged();
            });
            // A tap anywhere on the row has the same effect as the play button.
            holder.video_row_layout.setOnClickListener(view -> {
                selectionStatusCallBack.onSelection(String.valueOf(position));
                selected_pos = position;

                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_video_name;
        AppCompatButton btn_play_now;
        ImageView img_video_thumb;
        LinearLayout video_row_layout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_video_name = itemView.findViewById(R.id.txt_video_name);
            btn_play_now = itemView.findViewById(R.id.btn_play_now);
            img_video_thumb = itemView.findViewById(R.id.img_video_thumb);
            video_row_layout = itemView.findViewById(R.id.video_row_layout);
        }
    }
}
