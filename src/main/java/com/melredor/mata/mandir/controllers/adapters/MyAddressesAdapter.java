/*
 * Shows each saved delivery address as a checkable row and, when one is tapped, stores that
 * address in app storage for the booking flow. The selected row is a single index kept in the
 * static BookingDetails.i_position, which this adapter shares with that screen. Each bind compares
 * the row's position with that index, so at most one box is checked. A tap updates the index,
 * writes the address fields through AppData.Save, then refreshes every row so the old choice is
 * unchecked.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.MyAddressesData;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.BookingDetails;

import java.util.List;

public class MyAddressesAdapter extends RecyclerView.Adapter<MyAddressesAdapter.ViewHolder> {
    /**
     * Backing rows, read on every bind and click, so their order decides which address a stored
     * position index points to.
     */
    private List<MyAddressesData.Datum> list;
    private Context mContext;

    public MyAddressesAdapter(List<MyAddressesData.Datum> list, Context context) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyAddressesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_addresses_raw_layout, parent, Constants.FALSE);
        return new MyAddressesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Row text has three lines: name, area, then phone. For example "Receiver Name : Ram Das",
        // "Area : 12 ,  Park , Town , Gate" and "Mobile No. : 98765".
        String name = "Receiver Name : " + list.get(position).getFirstname() + " " + list.get(position).getLastname();
        String rec_phone = "Mobile No. : " + list.get(position).getPhone() ;
        String address2 = "Area : " + list.get(position).getHouseNumber() +
                " ,  " + list.get(position).getArea() +
                " , " + list.get(position).getCity() +
                " , " + list.get(position).getLandmark();
        String address = name + "\n" + address2 + "\n" + rec_phone;
        holder.btn_addresses_select.setText(address);
        // The listener keeps the position from this bind. A tap saves each receiver field under
        // its own key and also saves the full display text as DELIVERY_ADDRESS, so later steps can
        // read either form. The country is always stored as the literal "India".
        holder.btn_addresses_select.setOnClickListener(view -> {
            BookingDetails.i_position = position;
            AppData.Save(mContext,"DELIVERY_STATE",list.get(position).getState());
            AppData.Save(mContext,"DELIVERY_COUNTRY","India");
            AppData.Save(mContext,"DELIVERY_ADDRESS",address);
            AppData.Save(mContext,"RECEIVER_ADDRESS",list.get(position).getHouseNumber() + " ,  " + list.get(position).getArea() + " , " + list.get(position).getCity() + " , " + list.get(position).getLandmark());
            AppData.Save(mContext,"RECEIVER_F_NAME",list.get(position).getFirstname());
            AppData.Save(mContext,"RECEIVER_L_NAME",list.get(position).getLastname());
            AppData.Save(mContext,"RECEIVER_NAME",list.get(position).getFirstname() + " " + list.get(position).getLastname());
            AppData.Save(mContext,"RECEIVER_HOUSE_NO",list.get(position).getHouseNumber());
            AppData.Save(mContext,"RECEIVER_AREA",list.get(position).getArea());
            AppData.Save(mContext,"RECEIVER_CITY",list.get(position).getCity());
            AppData.Save(mContext,"RECEIVER_EMAIL",list.get(position).getEmail());
            AppData.Save(mContext,"RECEIVER_PIN_CODE",list.get(position).getPincode());
            AppData.Save(mContext,"RECEIVER_MOBILE",list.get(position).getPhone());
            // A full refresh rebinds every visible row, which lets the check below clear the box
            // on the previously chosen row.
            notifyDataSetChanged();
        });

        // Both branches are needed because holders are recycled: without the else branch, a reused
        // view would keep the check state of another address.
        if (BookingDetails.i_position == position){
            holder.btn_addresses_select.setChecked(true);
        }else{
            holder.btn_addresses_select.setChecked(false);
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox btn_addresses_select;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_addresses_select = itemView.findViewById(R.id.btn_addresses_select);
        }
    }

}
