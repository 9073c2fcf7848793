/*
 * Shows a list of strings as checkbox rows, tracks the chosen string in selectedItem and reports
 * each change through SelectionStatusCallBack. Tapping a row toggles it: checking reports the
 * row's string, and unchecking reports an empty string. Either way the whole list is redrawn so
 * that every box follows selectedItem, which allows only one checked row unless the list holds
 * duplicate strings.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.util.SelectionStatusCallBack;

import java.util.ArrayList;

public class OptionSelectionListAdapter extends RecyclerView.Adapter<OptionSelectionListAdapter.ViewHolder> {

    ArrayList<String> list;
    Context context;
    SelectionStatusCallBack selectionStatusCallBack;
    int selected_pos=-1;
    /**
     * Holds the chosen string, or an empty string when nothing is chosen. It is compared with
     * equals on every bind, so it must not be null.
     */
    String selectedItem;

    public OptionSelectionListAdapter(ArrayList<String> list, Context context,
                                      SelectionStatusCallBack statusCallBack, String selectedItem) {
        this.context = context;
        this.list = list;
        this.selectedItem=selectedItem;
        this.selectionStatusCallBack=statusCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_slection_row_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.txt_option_name.setText(list.get(position));

        // A row is checked exactly when its text equals selectedItem, so two rows with the same
        // text are checked together.
        holder.check_box_option_selection.setChecked(selectedItem.equals(list.get(position)));

        holder.row_layout_option.setOnClickListener(view -> {
            // The box's current state decides the action: tapping a checked row clears the
            // selection, and tapping an unchecked row replaces whatever was chosen before.
            if (holder.check_box_option_selection.isChecked()) {

                holder.check_box_option_selection.setChecked(false);
                selectionStatusCallBack.onSelection("");
                selectedItem="";
                // The full refresh makes every row rebind against the new selectedItem, which is
                // what unchecks the row chosen before.
                notifyDataSetChanged();

            }else {
                holder.check_box_option_selection.setChecked(true);
                selectionStatusCallBack.onSelection(list.get(position));
                selectedItem=list.get(position);
                notifyDataSetChanged();
            }

        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row_layout_option;
        TextView txt_option_name;
        CheckBox check_box_option_selection;

        public ViewHolder(View view) {
            super(view);

            row_layout_option=view.findViewById(R.id.row_layout_option);
            txt_option_name=view.findViewById(R.id.txt_option_name);
            check_box_option_selection=view.findViewById(R.id.check_box_option_selection);
        }
    }
}
