/*
 * Shows size labels from a String list and asks the server to confirm a tapped label before it
 * counts as chosen. A tap goes from the row's click listener to checkSize. checkSize builds
 * parameters and headers through CmdFactory and posts them with a WebServiceExecutor that shows a
 * progress dialog. onResponse reads "status" and "message" from the reply. A row is highlighted
 * when its position equals i_position or its label equals size, and both fields change only on an
 * accepted reply. Parse errors and failed requests only show a toast.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Lists size labels. A tap asks the server whether that size is valid for product_id. Only a status of
 * 200 marks the row selected, saves it under "PRODUCT_SIZE" in AppData and writes it to the item's
 * row in the local database.
 */
public class AtAdapter extends RecyclerView.Adapter<AtAdapter.ViewHolder> implements Constants {

    private ArrayList<String> list;
    private Context mContext;
    /**
     * -1 matches no row, so before the first accepted tap only the size comparison in
     * onBindViewHolder can highlight a row.
     */
    private int i_position = -1;
    /**
     * Holds the chosen label, which starts as the constructor's value. It is compared with equals
     * against every row, so a null here makes every bind throw.
     */
    private String size;
    private String item_id;
    String product_id;
    Activity mActivity;


    public AtAdapter(ArrayList<String> list, Context mContext, String size, String item_id, Activity mActivity, String product_id) {
        this.mContext = mContext;
        this.list = list;
        this.size = size;
        this.item_id = item_id;
        this.product_id = product_id;
        this.mActivity = mActivity;

    }

    @Override
    public AtAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_size_layout, parent, FALSE);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A helper is created on each bind and captured by the click listener. checkSize opens and
        // closes it only after the server accepts a size.
        DataBaseHelper db = new DataBaseHelper(mContext);

        holder.txt_size.setText(list.get(position));

        holder.txt_size.setBackgroundResource(R.drawable.curvered_corner);
        holder.txt_size.setTextColor(Color.BLACK);

        holder.txt_size.setOnClickListener(v -> {
        checkSize(list.get(position),position,db,holder);
        });

        // The if/else paints by i_position first, then the size match below can repaint a row as
        // highlighted.
        if (i_position == position) {
            holder.txt_size.setBackgroundResource(R.drawable.btn_bg);
            holder.txt_size.setTextColor(Color.WHITE);
        } else {
            holder.txt_size.setBackgroundResource(R.drawable.curvered_corner);
            holder.txt_size.setTextColor(Color.BLACK);
        }


        // For example, with size "M" and the list [S, M, L], row 1 is highlighted before any tap.
        // An accepted tap on L sets i_position to 2 and size to "L", so after the refresh only row
        // 2 is highlighted.
        if (size.equals(list.get(position))) {
            holder.txt_size.setBackgroundResource(R.drawable.btn_bg);
            holder.txt_size.setTextColor(Color.WHITE);
        }


    }

    /**
     * The request carries product_id and the tapped label. position and holder are kept so that an
     * accepted reply can update this row and the adapter state.
     */
    private void checkSize(String size_label,  final int position,final DataBaseHelper db, final ViewHolder holder) {

        CmdFactory cmdFactory = new CmdFactory(mActivity);
        HashMap<String, String> hashMap = cmdFactory.checkSize(product_id,size_label);

        WebServiceExecutor executor = new WebServiceExecutor(mActivity);

        executor.setRequestParam(hashMap);
        executor.setHeader(cmdFactory.getHeader());

        executor.setUrl(METHOD_CHECK_PRODUCT_SIZE);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String response) {
                // Only replies with this request's code are handled. A new executor is built for
                // each tap.
                if (requestCode == REQUEST_CODE) {
                    try {
                        // A reply that is not JSON, or that lacks an int "status" or a "message",
                        // goes to the catch below: it shows a generic toast and leaves the
                        // selection as it was.
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");

                        if (status == 200) {
                            holder.txt_size.setBackgroundResource(R.drawable.btn_bg);
                            i_position = position;
                            // size is updated together with i_position so the label check in
                            // onBindViewHolder stops highlighting the old label after the refresh.
                            size = list.get(position);
                            AppData.Save(mContext, "PRODUCT_SIZE", list.get(position));
                            // The database is opened only for this one write and closed straight
                            // after it.
                            db.open();
                            db.updateItemSize(size, item_id);
                            db.close();
                            notifyDataSetChanged();
                        } else {
                            // Any status other than 200 leaves the selection, AppData and the
                            // database unchanged and just shows the server's message.
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // The connectivity check at the moment of failure decides which of the two toasts
                // appears.
                if (ConnectionDetector.isConnected(mContext)) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        executor.execute();

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_size;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_size = itemView.findViewById(R.id.txt_size);
        }

    }
}
