/*
 * Lists the user's past orders as cards. Each card shows order fields from my_orders_list and a
 * product preview from the entry at the same position in details_list. Tapping a card puts that
 * order's item list in the static order_final_list and opens OrderDetails with the order's date,
 * time, delivery charge, total, id and status as intent extras. Both invoice buttons call
 * getInvoiceUrl. That method posts the order id to the invoice endpoint and, on success, opens the
 * returned URL with an ACTION_VIEW intent.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.ListModel;
import com.melredor.mata.mandir.data_model.MyOrderModel;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.OrderDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> implements Constants {
    /**
     * Static, so it belongs to the class and not to any one adapter instance. Each card tap
     * replaces it with the tapped order's item list.
     */
    public static ArrayList<TopSelling> order_final_list = new ArrayList<>();
    Context mContext;
    ArrayList<MyOrderModel> my_orders_list;
    /**
     * Per-order item lists, parallel to my_orders_list: entry i holds the items of order i. The
     * preview and the card tap both read it by the same position.
     */
    private ArrayList<ListModel> details_list ;


    public MyOrderAdapter(ArrayList<MyOrderModel> list, Context context, ArrayList<ListModel> details_list) {
        this.mContext = context;
        my_orders_list = list;
        this.details_list = details_list ;
    }

    @Override
    public MyOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_layout, parent, FALSE);
        return new MyOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The product preview is filled only when this order's details hold at least one item. The
        // first item stands for the whole order. Otherwise the card shows the layout's blank preview.
        if (!details_list.isEmpty() && !details_list.get(position).getList().isEmpty() ){
            Glide.with(mContext).load(details_list.get(position).getList().get(0).getImg()).into(holder.img_product_od);
            holder.txt_product_name.setText(details_list.get(position).getList().get(0).getName());
            holder.txt_product_qty.setText("Qty. " + details_list.get(position).getList().get(0).getQty());
        } else {
            // Clearing the Glide request matters on a recycled holder. Without it, an image loaded
            // for an earlier order could stay in this view or arrive later.
            Glide.with(mContext).clear(holder.img_product_od);
            holder.txt_product_name.setText("Product");
            holder.txt_product_qty.setText("Qty.");
        }
        holder.txt_order_id.setText(my_orders_list.get(position).getOrder_id());
        // Joining with an empty string turns the value into text, so a numeric order type is shown
        // as digits and is not passed to the setText overload that takes a resource id.
        holder.txt_booking_type.setText("" + my_orders_list.get(position).getOrder_type());
        holder.txt_order_date.setText(my_orders_list.get(position).getOrder_date());
        holder.txt_order_time.setText(my_orders_list.get(position).getOrder_time());
        holder.txt_total_items.setText(my_orders_list.get(position).getTotal_items());
        holder.txt_order_price.setText("₹ " + my_orders_list.get(position).getTotal_price());
        holder.pMethod.setText(my_orders_list.get(position).getPaymentMethod());
        holder.order_status.setText(my_orders_list.get(position).getOrder_status());

        // Each bind installs a fresh listener tied to the current position, so a recycled holder
        // always opens the order it is now showing.
        holder.order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item list is handed over through the static field and not through the
                // intent; only the single-value order fields travel as extras.
                order_final_list = details_list.get(position).getList();
                mContext.startActivity(new Intent(mContext, OrderDetails.class)
                        .putExtra("date", my_orders_list.get(position).getOrder_date())
                        .putExtra("time", my_orders_list.get(position).getOrder_time())
                        .putExtra("crg", my_orders_list.get(position).getDelivery_charge())
                        .putExtra("total", my_orders_list.get(position).getTotal_price())
                        .putExtra("order_id", my_orders_list.get(position).getOrder_id())
                        .putExtra("o_status", my_orders_list.get(position).getOrder_status()));
            }
        });

        // Download and view run the same request, so both end by opening the invoice URL in
        // whatever app handles it.
        holder.btn_download_invoice.setOnClickListener(view -> getInvoiceUrl(my_orders_list.get(position).getOrder_id()));
        holder.btn_view_invoice.setOnClickListener(view -> getInvoiceUrl(my_orders_list.get(position).getOrder_id()));
    }


    /**
     * Builds a POST request from CmdFactory's parameters and headers and shows a progress dialog
     * while it runs. The reply is handled in the listener and not by this method, so any toast or
     * viewer opens after this method has returned.
     */
    private void getInvoiceUrl(String order_id) {
        CmdFactory cmdFactory = new CmdFactory(mContext);
        HashMap<String,String> hashMap = cmdFactory.getInvoiceUrl(order_id);
        WebServiceExecutor executor = new WebServiceExecutor(mContext);
        executor.setRequestParam(hashMap);
        executor.setHeader(cmdFactory.getHeader());
        executor.setUrl(METHOD_GET_INVOICE_URL);
        executor.isProgressDialogShow(TRUE);
        executor.setRequestMethod(POST);
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String response) {
                // Only replies tagged with the REQUEST_CODE set above are handled; any other
                // request code is ignored.
                if (requestCode == REQUEST_CODE){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String msg = jsonObject.getString("message");

                        // Only status 200 reads the data array, and only its first element is
                        // used. Any other status shows the server's message as a toast. An empty
                        // url opens nothing and shows no message.
                        if (status == 200){
                            JSONArray array = jsonObject.getJSONArray("data");
                            // A missing data key, an empty array or a missing url throws
                            // JSONException. The catch below reports it with the generic error
                            // toast.
                            JSONObject object = array.getJSONObject(0);
                            String url = object.getString("url");
                            if (!url.isEmpty()){
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                mContext.startActivity(intent);
                            }
                        }else{
                            Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailed(int requestCode) {

                // The failure message depends on connectivity at that moment: "No internet
                // connection" when offline, otherwise the generic error.
                if (ConnectionDetector.isConnected(mContext)){
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        executor.execute();
    }


    @Override
    public int getItemCount() {
        return my_orders_list.size();
    }

    /**
     * Caches the card's view lookups. Both invoice controls are TextViews that act as click
     * targets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_order_id, txt_order_date, txt_order_time, txt_total_items, txt_order_price, txt_booking_type,pMethod,txt_product_qty,txt_product_name,btn_view_invoice,btn_download_invoice;
        TextView order_status;
        LinearLayout order_layout;
        ImageView img_product_od;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_order_id = itemView.findViewById(R.id.txt_order_id);
            txt_order_date = itemView.findViewById(R.id.txt_order_date);
            txt_order_time = itemView.findViewById(R.id.txt_order_time);
            txt_total_items = itemView.findViewById(R.id.txt_total_items);
            txt_order_price = itemView.findViewById(R.id.txt_order_price);
            txt_booking_type = itemView.findViewById(R.id.txt_booking_type);
            pMethod = itemView.findViewById(R.id.pMethod);
            order_layout = itemView.findViewById(R.id.order_layout);
            txt_product_qty = itemView.findViewById(R.id.txt_product_qty);
            txt_product_name = itemView.findViewById(R.id.txt_product_name);
            btn_view_invoice = itemView.findViewById(R.id.btn_view_invoice);
            btn_download_invoice = itemView.findViewById(R.id.btn_download_invoice);
            img_product_od = itemView.findViewById(R.id.img_product_od);
            order_status = itemView.findViewById(R.id.order_status);
        }
    }
}
