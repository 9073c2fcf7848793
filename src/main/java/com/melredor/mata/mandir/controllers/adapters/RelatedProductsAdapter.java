/*
 * Binds a list of TopSelling products into a RecyclerView. A null entry is drawn as a loading
 * spinner row, and every other entry as a product card with its image, prices, rating, optional
 * tag, progress block, requirement, last date, subtitle and discount. Tapping the card or its
 * button opens ProductDetails, and tapping the brand name opens BrandProductsList. Tapping the
 * row's icon fetches a share link from the server, downloads and saves the product image to the
 * gallery, and opens a share chooser. Saved image Uris collect in imagesList, which is shared by
 * every row until ClearList empties it. Separate add and remove wishlist requests post to the
 * server and swap the icon on success.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.BrandProductsList;
import com.melredor.mata.mandir.ui.ProductDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * The adapter keeps the caller's list object itself, not a copy, so changes the caller makes to it
 * show after the caller notifies the adapter.
 */
public class RelatedProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TopSelling> list = new ArrayList<>();
    private Context mContext;
    private LinearLayout progressBar;
    private Activity mActivity;
    private String TAG = "Home class";
    /**
     * Holds the content Uris saved by getLocalBitmapUri. Shares only ever attach entry 0. The list
     * is not tied to one product and lasts until ClearList, so once it holds a Uri, later shares
     * from any row reuse that first saved image.
     */
    private ArrayList<Uri> imagesList = new ArrayList<>();
    private int item_position = -1;

    /**
     * The two view types returned by getItemViewType. onCreateViewHolder checks them to pick
     * between the product layout and the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * mActivity is passed to the web executor and to the permission requests. mContext is used for
     * Glide, toasts, colours and starting activities. A null list gives zero rows through
     * getItemCount.
     */
    public RelatedProductsAdapter(ArrayList<TopSelling> list, Context mContext, LinearLayout progressBar, Activity mActivity) {
        this.list = list;
        this.mContext = mContext;
        this.progressBar = progressBar;
        this.mActivity = mActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // create a new view
        if (viewType == VIEW_TYPE_ITEM) {
            // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
            // lets the layout's root parameters resolve against it.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_products_layout, parent, false);
            vh = new ViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(v);
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class created in onCreateViewHolder decides the binding, so a null entry
        // never reaches populateItemRows.
        if (holder instanceof ViewHolder) {
            populateItemRows((ViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView draws nothing instead of failing on
        // size().
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Only the in-memory Uri list is emptied, so the next share downloads the image again. Images
     * already inserted into the gallery are left in place.
     */
    public void ClearList() {
        imagesList.clear();
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts an asynchronous
     * request with code 3 and returns false at once, so the caller sees false even if the user
     * then grants it. The user's answer goes to the activity's onRequestPermissionsResult.
     */
    private boolean isReadStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted1");
            return true;
        } else {

            Log.v(TAG, "Permission is revoked1");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    /**
     * Same pattern as the read check, but for write access with request code 2. A false result
     * means a request dialog has just been started, not that the user refused.
     */
    private boolean isWriteStoragePermissionGranted() {
        if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted2");
            return true;
        } else {

            Log.v(TAG, "Permission is revoked2");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter. Every view is looked up once when the
     * row is inflated, so rebinding a recycled row needs no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_one;
        TextView item_name_txt, txt_selling_price, txt_regular_price;
        CardView item_layout;
        TextView txt_product_range;
        RelativeLayout tag_layout;
        ImageView tag_img;
        AppCompatRatingBar overall_rating_bar;
        TextView txt_overall_rating;
        TextView txt_brand_name;
        LinearLayout free_shipping_layout;
        ImageView img_add_wishlist;
        TextView txt_discounted_value;
        ImageView img_discounted_image;
        ProgressBar mf_progress_bar;
        CardView progress_container;
        TextView txt_need_amt, txt_progress_count, txt_last_date, txt_requirement, txt_title_2;
        LinearLayout txt_requirement_container;
        Button btn_view_all_case;

        ViewHolder(View itemView) {
            super(itemView);
            image_one = itemView.findViewById(R.id.image_one);
            item_name_txt = itemView.findViewById(R.id.item_name_txt);
            txt_selling_price = itemView.findViewById(R.id.txt_selling_price);
            txt_regular_price = itemView.findViewById(R.id.txt_regular_price);
            item_layout = itemView.findViewById(R.id.item_layout_1);
            txt_product_range = itemView.findViewById(R.id.txt_product_range);
            tag_layout = itemView.findViewById(R.id.tag_layout);
            tag_img = itemView.findViewById(R.id.tag_img);
            overall_rating_bar = itemView.findViewById(R.id.overall_rating_bar);
            txt_overall_rating = itemView.findViewById(R.id.txt_overall_rating);
            txt_brand_name = itemView.findViewById(R.id.txt_brand_name);
            free_shipping_layout = itemView.findViewById(R.id.free_shipping_layout);
            img_add_wishlist = itemView.findViewById(R.id.img_add_wishlist);
            txt_discounted_value = itemView.findViewById(R.id.txt_discounted_value);
            img_discounted_image = itemView.findViewById(R.id.img_discounted_image);
            mf_progress_bar = itemView.findViewById(R.id.mf_progress_bar);
            progress_container = itemView.findViewById(R.id.progress_container);
            txt_need_amt = itemView.findViewById(R.id.txt_need_amt);
            txt_progress_count = itemView.findViewById(R.id.txt_progress_count);
            txt_last_date = itemView.findViewById(R.id.txt_last_date);
            txt_requirement = itemView.findViewById(R.id.txt_requirement);
            txt_title_2 = itemView.findViewById(R.id.txt_title_2);
            txt_requirement_container = itemView.findViewById(R.id.txt_requirement_container);
            btn_view_all_case = itemView.findViewById(R.id.btn_view_all_case);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry turns into a loading row, so a caller can append null to show a spinner at
        // the end of the list.
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    /**
     * An inner class rather than a static one. It only caches the spinner view of item_loading.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed

        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Every optional block below sets visibility in both branches because RecyclerView reuses
     * holders. Without the GONE branch, a row that once showed a tag, progress block or discount
     * would keep showing it for an item that has none.
     */
    private void populateItemRows(ViewHolder holder, int position) {

        // A fresh grey spinner is built for each bind and started, so it animates as the
        // placeholder until Glide puts the loaded image in its place.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        // override(600, 600) caps the decoded size and centerInside scales the image down inside
        // the view, keeping its aspect ratio. DiskCacheStrategy.ALL keeps both the source and the
        // resized result on disk for later binds.
        Glide.with(mContext)
                .load(list.get(position).getImg())
                .centerInside()
                .override(600, 600)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.image_one);

        // Tapping this icon runs the share flow in getProductID with the item's id and with the
        // position captured when the row was bound.
        holder.img_add_wishlist.setOnClickListener(view -> {
            getProductID(list.get(position).getId().toString(), position);
        });


        // The tag ribbon appears only when the product range text is non-null and non-empty. Its
        // colour comes from the item or falls back to the app's primary colour.
        if (list.get(position).getProduct_range() != null && !list.get(position).getProduct_range().isEmpty()) {
            holder.tag_layout.setVisibility(View.VISIBLE);

            if (list.get(position).getTagline_color_code() != null && !list.get(position).getTagline_color_code().isEmpty()) {
                // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on any other text.
                holder.tag_img.setColorFilter(Color.parseColor(list.get(position).getTagline_color_code()));
            } else {
                holder.tag_img.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

            holder.txt_product_range.setText(list.get(position).getProduct_range());

        } else {
            holder.tag_layout.setVisibility(View.GONE);

        }


        holder.txt_brand_name.setOnClickListener(view -> {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity. The brand name, not a numeric id, goes in the "id" extra.
            mContext.startActivity(new Intent(mContext, BrandProductsList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("id", list.get(position).getBrand_name()));
        });

        holder.item_name_txt.setText(list.get(position).getName());


        // The progress block is shown only when the total is non-empty and not exactly the string
        // "0". So "0.00" or " 0" still shows it.
        if (list.get(position).getTotal_amount() != null && !list.get(position).getTotal_amount().isEmpty() &&
                !list.get(position).getTotal_amount().equals("0")) {
            holder.progress_container.setVisibility(View.VISIBLE);
            holder.txt_need_amt.setText("\u20B9" + list.get(position).getTotal_amount());
            holder.txt_progress_count.setText(list.get(position).getPercentage() + "% Complete");


            // The percentage must be an integer string such as "45"; any other text shows no fill.
            // The progress bar's range sets the fill. On the default 0 to 100 range, "45" fills 45 %.
            if (list.get(position).getPercentage() != null && !list.get(position).getPercentage().isEmpty()) {
                try {
                    holder.mf_progress_bar.setProgress(Integer.parseInt(list.get(position).getPercentage()));
                } catch (NumberFormatException e) {
                    holder.mf_progress_bar.setProgress(0);
                }
            } else {
                holder.mf_progress_bar.setProgress(0);
            }
        } else {
            holder.progress_container.setVisibility(View.GONE);
        }


        // Requirement, last date, subtitle and discount each follow one rule: a non-null,
        // non-empty value fills the text and shows it, and anything else hides the view.
        if (list.get(position).getRequirement() != null && !list.get(position).getRequirement().isEmpty()) {
            holder.txt_requirement.setText(list.get(position).getRequirement());
            holder.txt_requirement_container.setVisibility(View.VISIBLE);
        } else {
            holder.txt_requirement_container.setVisibility(View.GONE);
        }


        if (list.get(position).getEnd_date() != null && !list.get(position).getEnd_date().isEmpty()) {
            // An end date of "12 May" shows as "Last Date : 12 May". The date string is shown as
            // received, with no parsing.
            holder.txt_last_date.setText("Last Date : " + list.get(position).getEnd_date());
            holder.txt_last_date.setVisibility(View.VISIBLE);
        } else {
            holder.txt_last_date.setVisibility(View.GONE);
        }


        if (list.get(position).getTitle2() != null && !list.get(position).getTitle2().isEmpty()) {
            holder.txt_title_2.setText(list.get(position).getTitle2());
            holder.txt_title_2.setVisibility(View.VISIBLE);
        } else {
            holder.txt_title_2.setVisibility(View.GONE);
        }


        if (list.get(position).getDiscount_value() != null && !list.get(position).getDiscount_value().isEmpty()) {
            holder.txt_discounted_value.setVisibility(View.VISIBLE);
            holder.img_discounted_image.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the value into a string for setText. Java string
            // concatenation would render a null value as the text "null", though the check above
            // keeps null out here.
            holder.txt_discounted_value.setText("" + list.get(position).getDiscount_value());

        } else {
            holder.txt_discounted_value.setVisibility(View.GONE);
            holder.img_discounted_image.setVisibility(View.GONE);
        }


        // String concatenation shows a null brand or price as the text "null" rather than
        // throwing.
        holder.txt_brand_name.setText("" + list.get(position).getBrand_name());
        holder.txt_selling_price.setText("₹ " + list.get(position).getPrice());

        // The raw rating string is shown as text unchanged, while the bar gets a parsed float.
        String overall_rating = list.get(position).getOverall_review();

        holder.txt_overall_rating.setText(overall_rating);


        // An empty string gives zero stars. "4.5" gives 4.5 stars, shown as the star count the
        // bar's step size allows.
        if (!overall_rating.equals("")) {
            holder.overall_rating_bar.setRating(Float.parseFloat(overall_rating));
        } else {
            holder.overall_rating_bar.setRating(0);
        }

        holder.txt_regular_price.setText(" ₹ " + list.get(position).getRegulerPrice());
        // OR-ing the flag keeps the view's other paint flags. Setting it again on a recycled
        // holder changes nothing.
        holder.txt_regular_price.setPaintFlags(holder.txt_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // The card and the view-all button start ProductDetails with the same seven extras. A
        // change to one intent should be mirrored in the other.
        holder.item_layout.setOnClickListener(view -> {

            mContext.startActivity(new Intent(mContext, ProductDetails.class)
                    .putExtra("id", list.get(position).getId())
                    .putExtra("name", list.get(position).getName())
                    .putExtra("price", list.get(position).getPrice())
                    .putExtra("img", list.get(position).getImg())
                    .putExtra("desc", list.get(position).getDesc())
                    .putExtra("r_price", list.get(position).getRegulerPrice())
                    .putExtra("sku_code", list.get(position).getSku_code()));

        });

        holder.btn_view_all_case.setOnClickListener(view -> {

            mContext.startActivity(new Intent(mContext, ProductDetails.class)
                    .putExtra("id", list.get(position).getId())
                    .putExtra("name", list.get(position).getName())
                    .putExtra("price", list.get(position).getPrice())
                    .putExtra("img", list.get(position).getImg())
                    .putExtra("desc", list.get(position).getDesc())
                    .putExtra("r_price", list.get(position).getRegulerPrice())
                    .putExtra("sku_code", list.get(position).getSku_code()));
        });

    }

    /**
     * Sends a POST with parameters built from the product id to the share-link endpoint, showing a
     * progress dialog. pos indexes list in the callback, so it must still point to the same item
     * when the response arrives.
     */
    private void getProductID(String id, int pos) {
        final CmdFactory cmd = new CmdFactory(mActivity);
        final HashMap<String, String> parameter = cmd.getPtoken(id);

        WebServiceExecutor web = new WebServiceExecutor(mActivity);
        web.setRequestParam(parameter);
        web.setHeader(cmd.getHeader());
        web.setUrl(Constants.METHOD_GET_PRODUCT_SHARE_LINK);
        web.isProgressDialogShow(Constants.TRUE);
        web.setRequestMethod(Constants.POST);
        web.setRequestCode(Constants.REQUEST_CODE);
        web.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String result) {
                // The executor passes back the code set above. Any other code is ignored.
                if (requestCode == Constants.REQUEST_CODE) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        int status = jObj.getInt("status");
                        // A status other than 200 ends here with no message to the user.
                        if (status == 200) {
                            String url;
                            ArrayList<String> img_list;
                            // errors in the data part are only logged, without a toast
                            try {
                                JSONArray dataArray = jObj.getJSONArray("data");
                                // Only the first element of "data" is read. An empty array or a
                                // missing "url" ends the share through the inner catch.
                                JSONObject dataObj = dataArray.getJSONObject(0);
                                url = dataObj.getString("url");

                                img_list = new ArrayList<>();
                                // A one-item list, so shareImages starts exactly one download and
                                // expects exactly one saved Uri.
                                img_list.add(list.get(pos).getImg());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            // On API 33 and above, no storage permission is checked before saving
                            // to the gallery or sharing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // A Uri already saved earlier is shared right away with the
                                // product name and link, skipping the download.
                                if (!imagesList.isEmpty()) {
                                    String shareMessage = list.get(pos).getName() + "\n\n" + url;
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                    intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                    intent.setType("image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    mContext.startActivity(Intent.createChooser(intent, "send"));
                                } else {
                                    shareImages(img_list, list.get(pos).getName(), list.get(pos).getPrice(), url);
                                }

                            } else {
                                // The || stops early. When read access is held, write is never
                                // checked. When read is missing, a read request starts and then
                                // write is checked and possibly requested too.
                                if (isReadStoragePermissionGranted() ||
                                        isWriteStoragePermissionGranted()) {
                                    if (!imagesList.isEmpty()) {
                                        String shareMessage = list.get(pos).getName() + "\n\n" + url;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                        intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                                        intent.setType("image/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        mContext.startActivity(Intent.createChooser(intent, "send"));
                                    } else {
                                        shareImages(img_list, list.get(pos).getName(), list.get(pos).getPrice(), url);
                                    }

                                } else {
                                    // Both requests are started again after the toast. The share
                                    // is not retried, so the user must tap again once access is
                                    // granted.
                                    Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                    isWriteStoragePermissionGranted();
                                    isReadStoragePermissionGranted();
                                }

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // A failure is reported as a general error when a connection exists and as no
                // internet otherwise.
                if (ConnectionDetector.isConnected(mContext)) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        web.execute();


    }

    /**
     * Starts one background download per URL, passing the total count, so the chooser opens only
     * after that many Uris are in imagesList.
     */
    private void shareImages(ArrayList<String> list, String Name, String price, String surl) {
        for (int i = 0; i < list.size(); i++) {
            getImageBitmap(list.get(i), list.size(), Name, price, surl);
        }
    }

    /**
     * doInBackground runs off the main thread. onPostExecute runs on the main thread, which is why
     * it can touch imagesList, start activities and show toasts. The URL comes from the captured
     * parameter, not from execute's arguments.
     */
    private void getImageBitmap(String url, int size, String Name, String price, String surl) {
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // An IOException from connecting or reading leaves the bitmap null. A stream
                // BitmapFactory cannot decode also yields null.
                Bitmap bitmap = null;
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {

                if (bitmap == null) return;//download failed: nothing to store or share
                Uri saved = getLocalBitmapUri(bitmap);
                if (saved == null) return;//the gallery did not take it: nothing to share
                imagesList.add(saved);

                // The chooser opens only when the list size reaches the expected count. With one
                // URL and an empty list, the first saved Uri makes the size 1, which equals 1, so
                // the share opens. A failed download returns early, so the count is never reached
                // and nothing opens.
                if (imagesList.size() == size) {

                    try {
                        String shareMessage = Name + "\n\n" + surl;

                        // The text holds the product name, a blank line and the share link. The
                        // stream is the first saved Uri, with read permission granted to the
                        // receiving app.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        intent.putExtra(Intent.EXTRA_STREAM, imagesList.get(0));
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(Intent.createChooser(intent, "send"));

                    } catch (Exception ex) {
                        Log.e("Error on sharing", ex + " ");

                        Toast.makeText(mContext, "App not Installed",
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }.execute();
    }

    /**
     * Saves the bitmap through MediaStore.insertImage with a title from the current time and
     * returns the resulting content Uri, or null when insertImage stores nothing.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The title is "IMG_" followed by the current Date's toString text, so each save gets a
        // title based on the time. A null description is passed.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                bmp, "IMG_" + Calendar.getInstance().getTime(), null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Posts the stored user id from AppData under "ID", the product id and the action "add" to the
     * wishlist endpoint.
     */
    private void addToWishlist(String id, ViewHolder holder) {
        final CmdFactory cmd = new CmdFactory(mActivity);
        final HashMap<String, String> parameter = cmd.addToWishlist((AppData.getString(mContext, "ID")), id,
                "add");

        WebServiceExecutor web = new WebServiceExecutor(mActivity);
        web.setRequestParam(parameter);
        web.setHeader(cmd.getHeader());
        web.setUrl(Constants.METHOD_ADD_TO_WISHLIST);
        web.isProgressDialogShow(Constants.TRUE);
        web.setRequestMethod(Constants.POST);
        web.setRequestCode(Constants.REQUEST_CODE);
        web.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String result) {
                if (requestCode == Constants.REQUEST_CODE) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        int status = jObj.getInt("status");
                        String message = jObj.getString("message");

                        if (status == 200) {
                            // On status 200, the icon switches to the filled drawable. Otherwise
                            // the server's message is shown. A reply without "message" goes to the
                            // catch before the status is checked.
                            holder.img_add_wishlist.setImageResource(R.drawable.wishlist_filled);
                        } else {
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
                if (ConnectionDetector.isConnected(mContext)) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        web.execute();
    }

    /**
     * Uses the same parameter builder and endpoint as addToWishlist, differing only in the action
     * "remove".
     */
    private void removeFromWishlist(String id, ViewHolder holder) {
        final CmdFactory cmd = new CmdFactory(mActivity);
        final HashMap<String, String> parameter = cmd.addToWishlist((AppData.getString(mContext, "ID")), id,
                "remove");

        WebServiceExecutor web = new WebServiceExecutor(mActivity);
        web.setRequestParam(parameter);
        web.setHeader(cmd.getHeader());
        web.setUrl(Constants.METHOD_ADD_TO_WISHLIST);
        web.isProgressDialogShow(Constants.TRUE);
        web.setRequestMethod(Constants.POST);
        web.setRequestCode(Constants.REQUEST_CODE);
        web.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int statusCode, String result) {
                if (requestCode == Constants.REQUEST_CODE) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        int status = jObj.getInt("status");
                        String message = jObj.getString("message");

                        if (status == 200) {
                            // On status 200, the icon returns to the outline drawable. A non-200
                            // reply shows the server's message and leaves the icon as it was.
                            holder.img_add_wishlist.setImageResource(R.drawable.wishlist_outline);

                        } else {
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
                if (ConnectionDetector.isConnected(mContext)) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        web.execute();
    }
}
