/*
 * Shows recommended products on the home screen as tiles. Each tile has a name, optional offer
 * text, a struck-through regular price, a selling price and an image sized from the screen width.
 * Each text field is hidden when its value is null or empty and shown otherwise. Both cases are
 * set on every bind because holders are recycled. A tap with getVide_type 1 opens
 * VideoListActivity. Otherwise ProductDetails opens with the id, name, both prices and the image
 * URL as extras.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.VideoListActivity;

import java.util.List;

public class NewHomeRecommendedAdapter extends RecyclerView.Adapter<NewHomeRecommendedAdapter.ViewHolder>
{
    private List<HomeData.Datum__1> list;
    private Context mContext;
    private Activity mActivity;


    public NewHomeRecommendedAdapter(List<HomeData.Datum__1> list, Context context,Activity activity) {
        this.list = list;
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_recommended_list_layout, parent, Constants.FALSE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewHomeRecommendedAdapter.ViewHolder holder, int position) {

        // The strike-through flag is OR'ed onto the existing paint flags so the others are kept.
        // Setting it again on a recycled holder changes nothing.
        holder.txt_regular_price.setPaintFlags(holder.txt_regular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.name.setText(list.get(position).getName());

        // The null check comes first so equals is never called on a null value. An empty string
        // hides the field just as null does.
        if (list.get(position).getOfferText() != null && !list.get(position).getOfferText().equals("")){
            holder.txt_offer.setVisibility(View.VISIBLE);
            holder.txt_offer.setText("" + list.get(position).getOfferText());
        }else{
            holder.txt_offer.setVisibility(View.GONE);
        }

        if (list.get(position).getProductPrice() != null && !list.get(position).getProductPrice().equals("")){
            holder.txt_regular_price.setVisibility(View.VISIBLE);
            holder.txt_regular_price.setText("\u20b9" + list.get(position).getProductPrice());
        }else{
            holder.txt_regular_price.setVisibility(View.GONE);
        }

        if (list.get(position).getProductDiscountPrice() != null && !list.get(position).getProductDiscountPrice().equals("")){
            holder.txt_selling_price.setVisibility(View.VISIBLE);
            holder.txt_selling_price.setText("\u20b9" + list.get(position).getProductDiscountPrice());
        }else{
            holder.txt_selling_price.setVisibility(View.GONE);
        }


        // The image side is a third of the screen width minus 150 pixels. For example, on a
        // 1080-pixel screen: (1080 − 150) / 3 = 310, which gives a 310×310 square. Integer
        // division drops any remainder.
        int width = getScreenWidth() - 150;
        // These new params replace the size set in the layout file, so the image size comes only
        // from this calculation, and it is recomputed on every bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3,width/3);
        holder.image.setLayoutParams(params);


        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();
        Glide.with(mContext)
                .load(list.get(position).getCategoryImage())
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(holder.image);

        holder.layout.setOnClickListener((View view)->{
            // Only the value 1 opens the video list; any other value opens the product details.
            if (list.get(position).getVide_type() == 1){
                mContext.startActivity(new Intent(mContext, VideoListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id",list.get(position).getId().toString()).putExtra("name",list.get(position).getName()));
            }else{
                // The prices are passed as the raw values without the rupee sign, and the image
                // extra is the same URL Glide loaded above.
                mContext.startActivity(new Intent(mContext, ProductDetails.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("id",list.get(position).getId().toString())
                        .putExtra("name",list.get(position).getName())
                        .putExtra("price",list.get(position).getProductDiscountPrice())
                        .putExtra("img",list.get(position).getCategoryImage())
                        .putExtra("r_price",list.get(position).getProductPrice())
                );
            }
        });
    }

    /**
     * Gets the display size through the Activity's WindowManager, so mActivity must be non-null.
     * The width returned is in pixels.
     */
    int getScreenWidth(){
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name ,txt_offer, txt_regular_price, txt_selling_price;
        ImageView image ;
        LinearLayout layout;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.testName);
            txt_regular_price = view.findViewById(R.id.txt_regular_price);
            txt_selling_price = view.findViewById(R.id.txt_selling_price);
            txt_offer = view.findViewById(R.id.txt_offer);
            layout = view.findViewById(R.id.layout);
            image = view.findViewById(R.id.testImage);
        }
    }
}
