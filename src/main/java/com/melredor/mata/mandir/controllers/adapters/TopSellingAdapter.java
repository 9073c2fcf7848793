/*
 * Binds a product list to a RecyclerView, where null entries show a loading spinner. Each product
 * row can open its details, toggle a server-side wish list, and share its images or text through
 * other apps. An image share downloads every URL of the product on background tasks and stores
 * each bitmap in MediaStore. Once the stored count matches, it sends the Uris, and imagesList with
 * item_position lets a second tap on the same row reuse them. Wish-list calls go through
 * WebServiceExecutor and update both the row icon and the product's flag in list. Rows with a deal
 * end time run a CountDownTimer per holder, which is cancelled on rebind.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.melredor.mata.mandir.ui.ProductDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

/**
 * Each position holds either a product or null, and getItemViewType turns null into the loading
 * row. The constructor keeps the caller's list by reference without copying it, so entries the
 * caller appends or removes show up in getItemCount and later binds once the adapter is notified.
 */
public class TopSellingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Context for Glide loads, toasts, the package manager, MediaStore inserts and every
     * startActivity call, including the share and detail screens.
     */
    private Context mContext;
    /**
     * Activity passed to runtime permission requests, CmdFactory and WebServiceExecutor;
     * everything else goes through mContext.
     */
    private Activity mActivity;
    /**
     * Replaced by the caller's list in the constructor; null entries in it stand for loading rows.
     */
    private ArrayList<TopSelling> list=new ArrayList<>();
    /**
     * Log tag used only by the verbose messages of the two permission checks.
     */
    private String TAG="Home class";
    /**
     * Holds the MediaStore Uris of the row at item_position. Every share handler reads it, so a
     * second tap on the same row resends these Uris without downloading again. It is cleared when
     * another row is tapped and by ClearList, and a new list is made when a share starts or fails.
     */
    private ArrayList<Uri> imagesList=new ArrayList<>();
    /**
     * Position of the row whose Uris imagesList currently holds, or -1 before any image share tap.
     * Each image share handler compares it with its own bound position. When they differ, it
     * records the new position and clears imagesList, so another row's images are never resent.
     * Example: tap share on row 2 and then on row 5; item_position moves from 2 to 5 and the list
     * empties before row 5 downloads.
     */
    private int item_position=-1;
    /**
     * Layout owned by the caller. It is shown while share images download and hidden once the last
     * one is stored or one fails.
     */
    private LinearLayout progressBar;

    /**
     * View type codes returned by getItemViewType and branched on in onCreateViewHolder. Any value
     * other than VIEW_TYPE_ITEM inflates the loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Stores the four arguments as given. progressBar and mActivity are used directly by later
     * share and wish-list handlers, so they need to be set by the time a user first taps a row.
     */
    public TopSellingAdapter(ArrayList<TopSelling> list, Context mContext, LinearLayout progressBar, Activity mActivity) {
        this.list=list;
        this.mContext=mContext;
        this.progressBar=progressBar;
        this.mActivity=mActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Product rows inflate new_items_layout inside ViewHolder; every other view type gets
        // item_loading inside LoadingViewHolder.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_items_layout, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatching on the holder's class rather than the position keeps each bind matched to
        // the layout that onCreateViewHolder built for it.
        if (holder instanceof ViewHolder) {
            populateItemRows((ViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }
    /**
     * Turns the NameNotFoundException that getPackageInfo throws for an absent package into false;
     * flag 0 asks for no extra package details, since only existence matters here.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts one independent download per URL into a new imagesList and passes the total count,
     * so the last image to arrive can tell that the set is complete. On an empty list no task
     * starts and progressBar is never hidden.
     */
    private void shareImages(final ArrayList<String> list,final String pack){
        // A fresh object rather than clear(), so tasks of an earlier share still running compare
        // unequal to imagesList in onPostExecute and drop their results.
        imagesList=new ArrayList<>();
        // Every task receives the same list object and the same total. With 4 URLs, whichever task
        // stores the fourth Uri sees size 4 and sends the share, regardless of which URL finishes
        // last.
        for (int i=0;i<list.size();i++){
            getImageBitmap(list.get(i),list.size(),pack,imagesList);

        }
    }

    /**
     * Downloads one image off the main thread and stores it in MediaStore on the main thread in
     * onPostExecute. The share fires only when imagesList.size() equals size. A download for an
     * earlier share (images is no longer imagesList) is dropped. If any download or store fails,
     * progressBar is hidden, an error is shown and the set is dropped, so the next tap downloads
     * again. Example: 3 URLs with one failing shares nothing.
     */
    private void getImageBitmap(final String url, final int size, final  String pack, final ArrayList<Uri> images){

        // doInBackground runs on a worker thread and onPostExecute on the main thread, so
        // imagesList and the views are only touched from the main thread. A plain execute() uses
        // AsyncTask's default serial executor, so the downloads of one share run one after
        // another. The strings parameter is not used; the URL comes from the captured url.
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                // Stays null when opening or reading the connection throws, or when decodeStream
                // cannot decode the bytes; onPostExecute treats null as failure.
                Bitmap bitmap=null;
                try
                {
                    // A malformed address throws MalformedURLException, a subclass of IOException,
                    // so it also ends with a null bitmap.
                    URL url1 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Identity, not equality, is compared. A newer share or a failure has replaced
                // imagesList with a new object, so late results from the old set are ignored,
                // including their failures, and cannot hide the newer share's progress layout.
                if (images!=imagesList) return;
                if (bitmap!=null){
                    try {
                        // Storing can throw when insertImage returns null. Nulling bitmap then
                        // routes this result into the failure branch below, after the size check,
                        // which cannot match because nothing was added.
                        imagesList.add(getLocalBitmapUri(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap=null;
                    }

                    // share once every image of the product has been stored
                    if (imagesList.size()==size){
                        // Hidden before launching the target so the layout does not stay up while
                        // the other app is in front.
                        progressBar.setVisibility(View.GONE);
                        PackageManager packageManager=mContext.getPackageManager();
                        try {
                            // An empty pack sets no target package, so the system offers every app
                            // that accepts multiple JPEG streams. pack is compared by value and
                            // must not be null; all callers pass string literals.
                            if (pack.equals("")) {
                                Intent shareIntent = new Intent();

                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                shareIntent.setType("image/jpeg");

                                shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                mContext.startActivity(shareIntent);
                            }else if (pack.equals("com.whatsapp")){
                                Intent shareIntent = new Intent();

                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                shareIntent.setType("image/jpeg");
                                shareIntent.setPackage(pack);


                                shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                mContext.startActivity(shareIntent);
                            }else {
                                // Confirms the package exists first. NameNotFoundException from
                                // here lands in the catch below, so the user sees the
                                // not-installed message instead of an empty chooser.
                                packageManager.getPackageInfo(pack, PackageManager.GET_META_DATA);
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                                intent.setType("image/*");
                                intent.setPackage(pack);
                                intent.putExtra(Intent.EXTRA_STREAM, imagesList);
                                mContext.startActivity(Intent.createChooser(intent, "Share with"));
                            }
                        } catch (Exception e) {
                            // Also reached when startActivity finds no activity for the targeted
                            // intent, since ActivityNotFoundException is an Exception too; both
                            // cases show the same message.
                            Log.e("Error on sharing", e + " ");
                            Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                // Covers a failed download and a failed store alike. Replacing imagesList makes
                // every other pending task of this share fail the identity check, so nothing
                // partial is ever sent and the next tap starts over.
                if (bitmap==null){
                    imagesList=new ArrayList<>();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
    /**
     * Adds the item to the wish list on the server and, on status 200, shows the filled icon on
     * the given holder, and sets the item's wish-list flag in list so the next tap removes it.
     */
    private void addToWishlist(String item_id,final ViewHolder holder){
        // CmdFactory builds the request map from the user ID stored in AppData under "ID", the
        // item id and the action "add"; removeFromWishlist calls the same builder with "remove".
        CmdFactory factory=new CmdFactory(mActivity);
        HashMap<String,String> hashMap= factory.addToWishlist(AppData.getString(mContext,"ID"),item_id,"add");
        WebServiceExecutor executor=new WebServiceExecutor(mActivity);
        executor.setRequestParam(hashMap);
        executor.setHeader(factory.getHeader());
        executor.setUrl(Constants.METHOD_ADD_TO_WISHLIST);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(Constants.POST);
        executor.setRequestCode(Constants.REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String responseData) {

                // Only responses carrying the request code set above are handled; any other code
                // is ignored silently.
                if(requestCode==Constants.REQUEST_CODE)
                {
                    try {
                        JSONObject jsonObject=new JSONObject(responseData);
                        // status is read from the JSON body, not from the HTTP responseCode
                        // argument. A body without "status" or "message", or one that is not JSON,
                        // throws JSONException and ends in the generic error toast.
                        int status= jsonObject.getInt("status");
                        String message=jsonObject.getString("message");
                        if(status==200){
                            holder.img_add_wishlist.setImageResource(R.drawable.wishlist_filled);
                            // Every non-null product with this id is flagged, including
                            // duplicates. The click listener reads the flag at tap time, so the
                            // next tap on this row calls removeFromWishlist.
                            for (TopSelling item : list) if (item != null && item.getId().equals(item_id)) item.setIs_wish_list(1);
                        }else{
                            // Any status other than 200 shows the server's message as it came; the
                            // icon and flag stay unchanged.
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // Transport failures are split by connectivity: with a network the message is
                // generic, without one it names the missing connection.
                boolean status = ConnectionDetector.isConnected(mContext);
                if (status){
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        executor.execute();
    }

    /**
     * Mirrors addToWishlist, with the same endpoint and factory method, and differs only in the
     * action "remove". On status 200 it shows the outline icon and sets the flag to 0, so the next
     * tap adds again.
     */
    private void removeFromWishlist(String item_id,final ViewHolder holder){
        CmdFactory factory=new CmdFactory(mActivity);
        HashMap<String,String> hashMap= factory.addToWishlist(AppData.getString(mContext,"ID"),item_id,"remove");
        WebServiceExecutor executor=new WebServiceExecutor(mActivity);
        executor.setRequestParam(hashMap);
        executor.setHeader(factory.getHeader());
        executor.setUrl(Constants.METHOD_ADD_TO_WISHLIST);
        executor.isProgressDialogShow(Constants.TRUE);
        executor.setRequestMethod(Constants.POST);
        executor.setRequestCode(Constants.REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responseCode, String responseData) {

                if(requestCode==Constants.REQUEST_CODE)
                {
                    try {
                        JSONObject jsonObject=new JSONObject(responseData);
                        int status= jsonObject.getInt("status");
                        String message=jsonObject.getString("message");
                        if(status==200){
                            holder.img_add_wishlist.setImageResource(R.drawable.wishlist_outline);
                            for (TopSelling item : list) if (item != null && item.getId().equals(item_id)) item.setIs_wish_list(0);
                        }else{
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                boolean status = ConnectionDetector.isConnected(mContext);
                if (status){
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        executor.execute();
    }


    /**
     * Every call inserts a new gallery entry titled "Title", so repeated shares leave copies
     * behind. If insertImage returns null, Uri.parse throws. The caller catches that and drops
     * the share with an error.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // insertImage writes bmp as a new gallery row and returns its content Uri as a string;
        // receiving apps read the image through that Uri.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return (list == null) ? 0 : list.size();
    }


    /**
     * Caches the views of one product row, looked up once when the row is inflated and reused on
     * every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_one, image_two,image_three,image_black_overlay,img_facebook,img_share,img_add_wishlist;
        TextView item_name_txt,txt_selling_price,txt_regular_price,txt_sku_code,txt_no_of_images,txt_product_range,txtViewDays,
                txtViewHours,txtViewMinutes,txtViewSecond,txt_overall_rating;
        LinearLayout images_layout,share_whatsapp,timer_layout;
        CardView item_layout;
        RelativeLayout num_layout,tag_layout;
        ImageView tag_img;
        AppCompatRatingBar overall_rating_bar;
        /**
         * CountDownTimer currently driving this holder's deal countdown; kept on the holder so a
         * rebind can cancel it before starting another.
         */
        CountDownTimer timer;
        ViewHolder(View itemView) {
            super(itemView);
            image_one = itemView.findViewById(R.id.image_one);
            image_two = itemView.findViewById(R.id.image_two);
            image_three = itemView.findViewById(R.id.image_three);
            image_black_overlay = itemView.findViewById(R.id.image_black_overlay);
            img_facebook = itemView.findViewById(R.id.img_facebook);
            img_share = itemView.findViewById(R.id.img_share);
            item_name_txt=itemView.findViewById(R.id.item_name_txt);
            txt_selling_price=itemView.findViewById(R.id.txt_selling_price);
            txt_regular_price=itemView.findViewById(R.id.txt_regular_price);
            item_layout=itemView.findViewById(R.id.item_layout_1);
            txt_sku_code=itemView.findViewById(R.id.txt_sku_code);
            images_layout=itemView.findViewById(R.id.images_layout);
            share_whatsapp=itemView.findViewById(R.id.layout_share_whatsapp);
            num_layout=itemView.findViewById(R.id.num_layout);
            txt_no_of_images=itemView.findViewById(R.id.txt_no_of_images);
            txt_product_range=itemView.findViewById(R.id.txt_product_range);
            tag_layout=itemView.findViewById(R.id.tag_layout);
            txtViewDays = itemView.findViewById(R.id.txtViewDays);
            txtViewHours = itemView.findViewById(R.id.txtViewHours);
            txtViewMinutes = itemView.findViewById(R.id.txtViewMinutes);
            txtViewSecond = itemView.findViewById(R.id.txtViewSecond);
            timer_layout = itemView.findViewById(R.id.timer_layout);
            tag_img=itemView.findViewById(R.id.tag_img);
            overall_rating_bar=itemView.findViewById(R.id.overall_rating_bar);
            txt_overall_rating = itemView.findViewById(R.id.txt_overall_rating);
            img_add_wishlist = itemView.findViewById(R.id.img_add_wishlist);
        }
    }

    // a null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return (list.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Holder for null entries; it only exposes the spinner of item_loading.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * position is not used; every loading row simply shows its spinner.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    private void populateItemRows(final ViewHolder holder, final int position) {
        // A single spinner drawable serves as the placeholder for all Glide loads of this row, and
        // it is started before any of them so it animates while images arrive.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();
        // The main image is limited to 600 by 600 and the thumbnails below to 200 by 200.
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk, so rebinding
        // a recycled row reloads from cache.
        Glide.with(mContext)
                .load(list.get(position).getImg()).centerInside().override(600, 600)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable).into(holder.image_one);
        String prod_range=list.get(position).getProduct_range();
        // Codes "1" to "4" each set a tag label and tint. "" and "null" hide the tag. Any other
        // value matches no case, so tag_layout keeps the visibility and text from the row's
        // previous bind.
        switch (prod_range){
            case "1":
                holder.tag_layout.setVisibility(View.VISIBLE);
                holder.tag_img.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
                holder.txt_product_range.setText("Popular");
                break;
            case "2":
                holder.tag_layout.setVisibility(View.VISIBLE);
                holder.tag_img.setColorFilter(ContextCompat.getColor(mContext, R.color.md_light_blue_500));
                holder.txt_product_range.setText("Trending");
                break;
            case "3":
                holder.tag_layout.setVisibility(View.VISIBLE);
                holder.tag_img.setColorFilter(ContextCompat.getColor(mContext, R.color.color_yellow));
                holder.txt_product_range.setText("Offer");
                break;
            case "4":
                holder.tag_layout.setVisibility(View.VISIBLE);
                holder.tag_img.setColorFilter(ContextCompat.getColor(mContext, R.color.md_green_700));
                holder.txt_product_range.setText("NGO Product");
                break;
            case "":
            case "null":
                holder.tag_layout.setVisibility(View.GONE);
                break;
        }

        // Only the value 1 counts as wish-listed; every other value shows the outline icon.
        if (list.get(position).getIs_wish_list() == 1){
            holder.img_add_wishlist.setImageResource(R.drawable.wishlist_filled);
        }else{
            holder.img_add_wishlist.setImageResource(R.drawable.wishlist_outline);
        }

        // The flag is read when the icon is tapped, not when the row is bound, so a successful add
        // or remove that updated list decides which call the next tap makes.
        holder.img_add_wishlist.setOnClickListener(view -> {
            if (list.get(position).getIs_wish_list() == 1){
                removeFromWishlist(list.get(position).getId(),holder);
            }else{
                addToWishlist(list.get(position).getId(),holder);
            }
        });
        holder.item_name_txt.setText(list.get(position).getName());
        holder.txt_sku_code.setText(list.get(position).getSku_code());
        // Price and regular price are inserted as the product returns them, after a fixed rupee
        // prefix.
        holder.txt_selling_price.setText("Price: ₹ "+list.get(position).getPrice());
        String overall_rate = list.get(position).getOverall_review();
        holder.txt_overall_rating.setText(overall_rate);
        // An empty rating string gives zero stars; any other value is parsed as a float, for
        // example "4.5" fills four and a half stars.
        if (!overall_rate.equals(""))
            holder.overall_rating_bar.setRating(Float.parseFloat(overall_rate));
        else
            holder.overall_rating_bar.setRating(0);

        holder.txt_regular_price.setText(" ₹ "+list.get(position).getRegulerPrice());
        // OR adds strike-through while keeping the text view's other paint flags.
        holder.txt_regular_price.setPaintFlags(holder.txt_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes id, name, price, img, desc, r_price and sku_code to ProductDetails as
                // string extras read from the bound position.
                mContext.startActivity(new Intent(mContext, ProductDetails.class).putExtra("id",list.get(position).getId()).
                        putExtra("name",list.get(position).getName()).
                        putExtra("price",list.get(position).getPrice()).
                        putExtra("img",list.get(position).getImg()).putExtra("desc",list.get(position).getDesc())
                        .putExtra("r_price",list.get(position).getRegulerPrice()).putExtra("sku_code",list.get(position).getSku_code()));
            }
        });
        // When the package tested here is installed, a first dialog lets the user pick which of
        // the two packages to target, and each choice opens the images-or-description dialog for
        // that package. Otherwise that dialog opens directly for the plain package.
        holder.share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager=mContext.getPackageManager();
                if (isPackageInstalled("com.whatsapp.w4b",packageManager) ){
                    final Dialog dialog=new Dialog(mContext);
                    dialog.setContentView(R.layout.select_whatsapp);
                    LinearLayout layout_whatsapp=dialog.findViewById(R.id.whatsapp_layout);
                    LinearLayout layout_whatsapp_business=dialog.findViewById(R.id.whatsapp_business);
                    layout_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog dialog1=new Dialog(mContext);
                            dialog1.setContentView(R.layout.dialog_layout);
                            LinearLayout images_layout=dialog1.findViewById(R.id.images_layout);
                            LinearLayout desc_layout=dialog1.findViewById(R.id.desc_layout);
                            images_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same reset as the other image share handlers: switching rows
                                    // empties the shared imagesList so this row downloads its own
                                    // images.
                                    if (item_position != position) {
                                        item_position = position;
                                        imagesList.clear();
                                    }
                                    // From API 33 on, no storage permission is checked. Below it,
                                    // either permission is enough. The read check runs first and
                                    // short-circuits the write check when granted; when not
                                    // granted it has already fired its own request before the
                                    // write check runs.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        // A non-empty list already holds this row's stored Uris,
                                        // so they are sent again without a download.
                                        if (imagesList.size() > 0) {
                                            Intent shareIntent = new Intent();

                                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                            shareIntent.setType("image/jpeg");
                                            shareIntent.setPackage("com.whatsapp");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                            mContext.startActivity(shareIntent);
                                        } else {
                                            // Shown before the downloads start; getImageBitmap
                                            // hides it when the set completes or any image fails.
                                            progressBar.setVisibility(View.VISIBLE);
                                            // getImagesList supplies the product's image URLs;
                                            // each one becomes one download and one MediaStore
                                            // entry.
                                            shareImages(list.get(position).getImagesList(), "com.whatsapp");
                                        }
                                    } else if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                                        if (imagesList.size() > 0) {
                                            Intent shareIntent = new Intent();

                                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                            shareIntent.setType("image/jpeg");
                                            shareIntent.setPackage("com.whatsapp");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                            mContext.startActivity(shareIntent);
                                        } else {
                                            progressBar.setVisibility(View.VISIBLE);
                                            shareImages(list.get(position).getImagesList(), "com.whatsapp");
                                        }

                                    } else {
                                        // With neither permission granted, both checks run again,
                                        // and each one requests its permission from mActivity. The
                                        // user has to tap again once the permissions are answered,
                                        // because this tap does not wait for the answer.
                                        Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                        isWriteStoragePermissionGranted();
                                        isReadStoragePermissionGranted();
                                    }
                                }
                            });
                            desc_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends plain text: name, bullet points, the description with
                                    // its HTML markup stripped by Html.fromHtml(...).toString(),
                                    // price, SKU code and a fixed download line.
                                    Intent shareIntent = new Intent();

                                    shareIntent.setAction(Intent.ACTION_SEND);

                                    shareIntent.setType("text/plain");
                                    shareIntent.setPackage("com.whatsapp");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, list.get(position).getName()+"\n"+list.get(position).getBullet_points() +"\n"+ Html.fromHtml(list.get(position).getDesc()).toString()+"\nPrice - "+ list.get(position).getPrice()+"₹"+"\nSKU-Code - "+list.get(position).getSku_code()+
                                            "\nDownload the app click on link"+"\nhttps://bit.ly/4aD1usk");


                                    mContext.startActivity(shareIntent);
                                }
                            });

                            dialog1.show();
                        }
                    });
                    // Identical to the branch above except that every intent and shareImages call
                    // targets the other package.
                    layout_whatsapp_business.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog dialog1=new Dialog(mContext);
                            dialog1.setContentView(R.layout.dialog_layout);
                            LinearLayout images_layout=dialog1.findViewById(R.id.images_layout);
                            LinearLayout desc_layout=dialog1.findViewById(R.id.desc_layout);
                            images_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (item_position != position) {
                                        item_position = position;
                                        imagesList.clear();
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (imagesList.size() > 0) {
                                            Intent shareIntent = new Intent();

                                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                            shareIntent.setType("image/jpeg");
                                            shareIntent.setPackage("com.whatsapp.w4b");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                            mContext.startActivity(shareIntent);
                                        } else {
                                            progressBar.setVisibility(View.VISIBLE);
                                            shareImages(list.get(position).getImagesList(), "com.whatsapp.w4b");
                                        }
                                    } else if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                                        if (imagesList.size() > 0) {
                                            Intent shareIntent = new Intent();

                                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                            shareIntent.setType("image/jpeg");
                                            shareIntent.setPackage("com.whatsapp.w4b");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                            mContext.startActivity(shareIntent);
                                        } else {
                                            progressBar.setVisibility(View.VISIBLE);
                                            shareImages(list.get(position).getImagesList(), "com.whatsapp.w4b");
                                        }

                                    } else {
                                        Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                        isWriteStoragePermissionGranted();
                                        isReadStoragePermissionGranted();
                                    }
                                }
                            });
                            desc_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent shareIntent = new Intent();

                                    shareIntent.setAction(Intent.ACTION_SEND);

                                    shareIntent.setType("text/plain");
                                    shareIntent.setPackage("com.whatsapp.w4b");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, list.get(position).getName()+"\n"+list.get(position).getBullet_points() +"\n"+ Html.fromHtml(list.get(position).getDesc()).toString()+"\nPrice - "+ list.get(position).getPrice()+"₹"+"\nSKU-Code - "+list.get(position).getSku_code()+
                                            "\nDownload the app click on link"+"\nhttps://bit.ly/4aD1usk");


                                    mContext.startActivity(shareIntent);
                                }
                            });

                            dialog1.show();
                        }
                    });

                    // Nothing is shared until one of the two choices in this dialog is tapped.
                    dialog.show();
                }else{

                    // Without the tested package installed, the picker is skipped and both image
                    // and text shares target the plain package.
                    final Dialog dialog1=new Dialog(mContext);
                    dialog1.setContentView(R.layout.dialog_layout);
                    LinearLayout images_layout=dialog1.findViewById(R.id.images_layout);
                    LinearLayout desc_layout=dialog1.findViewById(R.id.desc_layout);
                    images_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item_position != position) {
                                item_position = position;
                                imagesList.clear();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (imagesList.size() > 0) {
                                    Intent shareIntent = new Intent();

                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                    shareIntent.setType("image/jpeg");
                                    shareIntent.setPackage("com.whatsapp");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                    mContext.startActivity(shareIntent);
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                    shareImages(list.get(position).getImagesList(), "com.whatsapp");
                                }
                            } else if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                                if (imagesList.size() > 0) {
                                    Intent shareIntent = new Intent();

                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                                    shareIntent.setType("image/jpeg");
                                    shareIntent.setPackage("com.whatsapp");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                                    mContext.startActivity(shareIntent);
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                    shareImages(list.get(position).getImagesList(), "com.whatsapp");
                                }

                            } else {
                                Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                                isWriteStoragePermissionGranted();
                                isReadStoragePermissionGranted();
                            }
                        }
                    });
                    desc_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shareIntent = new Intent();

                            shareIntent.setAction(Intent.ACTION_SEND);

                            shareIntent.setType("text/plain");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, list.get(position).getName()+"\n"+list.get(position).getBullet_points() +"\n"+ Html.fromHtml(list.get(position).getDesc()).toString()+"\nPrice - "+ list.get(position).getPrice()+"₹"+"\nSKU-Code - "+list.get(position).getSku_code()+
                                    "\nDownload the app click on link"+"\nhttps://bit.ly/4aD1usk");


                            mContext.startActivity(shareIntent);
                        }
                    });

                    dialog1.show();
                }
            }
        });
        // Shares the row's images to one fixed package through a chooser, with the same row reset,
        // permission rules and reuse of stored Uris as the other image shares.
        holder.img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_position!=position){
                    item_position=position;
                    imagesList.clear();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (imagesList.size()>0){

                        try {
                            // Throws NameNotFoundException when the package is absent, which the
                            // catch turns into the not-installed toast before any intent is built.
                            mContext.getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/*");
                            intent.setPackage("com.facebook.katana");
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList);
                            mContext.startActivity(Intent.createChooser(intent, "Share with"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        shareImages(list.get(position).getImagesList(),"com.facebook.katana");
                    }
                } else if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                    if (imagesList.size()>0){

                        try {
                            mContext.getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/*");
                            intent.setPackage("com.facebook.katana");
                            intent.putExtra(Intent.EXTRA_STREAM, imagesList);
                            mContext.startActivity(Intent.createChooser(intent, "Share with"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "App not Installed", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        shareImages(list.get(position).getImagesList(),"com.facebook.katana");
                    }

                } else {
                    Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                    isWriteStoragePermissionGranted();
                    isReadStoragePermissionGranted();
                }
            }
        });

        // A general image share with no target package. Passing "" to shareImages makes the
        // finished download take the same untargeted path in getImageBitmap.
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_position!=position){
                    item_position=position;
                    imagesList.clear();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (imagesList.size()>0){
                        Intent shareIntent = new Intent();

                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                        mContext.startActivity(shareIntent);
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        shareImages(list.get(position).getImagesList(),"");
                    }
                } else if (isReadStoragePermissionGranted() || isWriteStoragePermissionGranted()) {
                    if (imagesList.size()>0){
                        Intent shareIntent = new Intent();

                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imagesList);

                        mContext.startActivity(shareIntent);
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        shareImages(list.get(position).getImagesList(),"");
                    }

                } else {
                    Toast.makeText(mContext, "Give Storage permission", Toast.LENGTH_SHORT).show();
                    isWriteStoragePermissionGranted();
                    isReadStoragePermissionGranted();
                }
            }
        });
        // Thumbnails depend on the URL count. With one URL, both slots show URL 0; with two, they
        // show URLs 0 and 1; with more, they show URLs 1 and 2, and the label is the count minus
        // one plus "+". Example: 5 URLs show URLs 1 and 2 and the label "4+". With zero URLs no
        // branch runs, so both layouts keep the visibility from the recycled row's previous bind.
        if(list.get(position).getImagesList().size()==1){
            holder.images_layout.setVisibility(View.VISIBLE);
            holder.num_layout.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(list.get(position).getImagesList().get(0)).centerInside().override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image_two);
            Glide.with(mContext)
                    .load(list.get(position).getImagesList().get(0)).centerInside().override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image_three);
            holder.txt_no_of_images.setText("1+");

        }else if(list.get(position).getImagesList().size()==2){
            holder.images_layout.setVisibility(View.VISIBLE);
            holder.num_layout.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(list.get(position).getImagesList().get(0)).centerInside().override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image_two);
            Glide.with(mContext)
                    .load(list.get(position).getImagesList().get(1)).centerInside().override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image_three);
            holder.txt_no_of_images.setText("1+");
        }else if(list.get(position).getImagesList().size()>2){
            holder.images_layout.setVisibility(View.VISIBLE);
            holder.num_layout.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(list.get(position).getImagesList().get(1)).centerInside().override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image_two);
            Glide.with(mContext)
                    .load(list.get(position).getImagesList().get(2)).centerInside().override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(circularProgressDrawable).into(holder.image_three);
            holder.txt_no_of_images.setText( list.get(position).getImagesList().size()-1 +"+");
        }


        // Deal end times use the pattern "dd.MM.yyyy, HH:mm:ss" in the device's default time zone.
        // Non-lenient parsing throws ParseException on out-of-range fields such as day 32 rather
        // than rolling over into the next month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
        sdf.setLenient(false);
        String deal_end_time=list.get(position).getDeal_end();
        // a rebound row stops the timer of the product it showed before
        if (holder.timer!=null) holder.timer.cancel();
        // the epoch value marks a product without a running deal
        if (deal_end_time.equals("01.01.1970, 00:00:00")){
            holder.timer_layout.setVisibility(View.GONE);
        }else{
            holder.timer_layout.setVisibility(View.VISIBLE);
            final long[] startTime = {0};
            long endTime = 0;
            try {
                // If parsing fails, endTime stays 0. Its difference from the current time is then
                // negative, so the timer layout is hidden below instead of counting.
                endTime =  Objects.requireNonNull(sdf.parse(deal_end_time)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTime[0] = System.currentTimeMillis();
            // Only an end time still in the future starts a countdown; a past one hides the timer
            // layout.
            if (endTime - startTime[0]>0) {
                // Counts down the remaining milliseconds and ticks once per second, with each tick
                // receiving the time still left.
                holder.timer=new CountDownTimer(endTime - startTime[0], 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The remaining time is turned into whole seconds and then split. Example:
                        // 93,784,000 ms becomes 93,784 s, which is 1 day (86,400 s), 2 hours from
                        // the 7,384 s left, 3 minutes and 4 seconds.
                        millisUntilFinished = millisUntilFinished / 1000;

                        final String days = String.format("%d", millisUntilFinished / (60 * 60 * 24));
                        holder.txtViewDays.setText(days);
                        final String hours = String.format("%d", millisUntilFinished % (60 * 60 * 24) / (60 * 60));
                        holder.txtViewHours.setText(hours);
                        final String minutes = String.format("%d", millisUntilFinished % (60 * 60) / (60));
                        holder.txtViewMinutes.setText(minutes);
                        final String seconds = String.format("%d", millisUntilFinished % (60));
                        holder.txtViewSecond.setText(seconds);
                    }

                    @Override
                    public void onFinish() {
                        // When the deal time runs out, the countdown disappears from the row
                        // rather than staying at zero.
                        holder.timer_layout.setVisibility(View.GONE);

                    }
                }.start();
            }else {
                holder.timer_layout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Empties the shared list in place without resetting item_position. The next image share on
     * any row therefore downloads and stores its images again.
     */
    public void ClearList(){
        imagesList.clear();
    }
    /**
     * Returns whether reading external storage is granted. When it is not, it also asks mActivity
     * for it with request code 3. The answer arrives later through the activity's
     * onRequestPermissionsResult, so this call still returns false for the current tap.
     */
    private boolean isReadStoragePermissionGranted() {
        int result = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if ( result == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission is granted1");
            return true;
        } else {
            Log.v(TAG,"Permission is revoked1");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    /**
     * Same as the read check but for writing external storage, with request code 2; a denied
     * result also fires the request as a side effect.
     */
    private boolean isWriteStoragePermissionGranted() {
        int result = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission is granted2");
            return true;
        } else {
            Log.v(TAG,"Permission is revoked2");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        }
    }
}
