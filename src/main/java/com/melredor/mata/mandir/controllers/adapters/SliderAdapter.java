/*
 * Supplies pages to a ViewPager, each page showing a slide title and an image loaded by Glide from
 * a SliderModel. The ViewPager calls instantiateItem to build a page, which is added to the
 * container and returned as that page's key. isViewFromObject matches a view to a key by identity,
 * and destroyItem removes the same view when the pager drops that page.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.SliderModel;

import java.util.List;
import java.util.Objects;

public class SliderAdapter extends PagerAdapter {
    private List<SliderModel> sliderImg;
    private Context context;

    public SliderAdapter(List<SliderModel> sliderImg, Context context) {
        this.sliderImg = sliderImg;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderImg.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so a reference comparison is
        // enough to match them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // getSystemService may return null, which is why the inflate below is guarded.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            // Inflating with a null root drops the layout params declared on the root of
            // single_slide, and the ViewPager gives the view its own params when it is added.
            view = inflater.inflate(R.layout.single_slide, null);
        }
        // If the inflater was null, view is still null and requireNonNull throws
        // NullPointerException here, before any field is touched.
        ImageView sliderImage = Objects.requireNonNull(view).findViewById(R.id.sliderImages);
        TextView txt = view.findViewById(R.id.sliderTitle);
        txt.setText(sliderImg.get(position).getTitle());
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();
        // The same spinner placeholder, centerInside scaling and full disk caching are used as in
        // the list rows.
        Glide.with(context)
                .load(sliderImg.get(position).getImage())
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(circularProgressDrawable)
                .into(sliderImage);
        // The container must be a ViewPager, otherwise this cast throws ClassCastException.
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        // Returning the view makes it the key that destroyItem and isViewFromObject receive later.
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Undoes the addView from instantiateItem, and the object is the same view that was
        // returned there.
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);

    }
}
