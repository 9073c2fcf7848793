/*
 * Feeds a ViewPager with slides built from a JSON array, one page per element, each showing either
 * a looping video or a Glide-loaded image. instantiateItem inflates a fresh page and picks the
 * video or image branch from the slide's "type". It then wires a tap that opens ProductDetails
 * with the slide's "product_id", adds the page to the pager and returns the page itself as the key
 * object. isViewFromObject and destroyItem both rely on that key object being the page view.
 */
package com.melredor.mata.mandir.controllers.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.ui.ProductDetails;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeSliderAdapter extends PagerAdapter {
    private JSONArray array;
    private Context context;

    public NewHomeSliderAdapter(JSONArray array, Context context) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count follows the array's length at the time of the call, and an empty array
        // yields no pages.
        return array.length();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated with no parent and is attached to the container by addView only
        // after both branches have configured it.
        View view =layoutInflater.inflate(R.layout.single_slide_new, null);

        ImageView imageView = Objects.requireNonNull(view).findViewById(R.id.sliderImages);
        VideoView vv = Objects.requireNonNull(view).findViewById(R.id.video_new_top_banner);


        try {
            final JSONObject slide = array.getJSONObject(position);

            // The match is exact and case-sensitive, so a "type" of "Video" takes the video
            // branch, while "video", "Image" or any other string takes the image branch. A missing
            // "type" key throws JSONException, which is rethrown as a RuntimeException below.
            if (slide.getString("type").equals("Video")) {
                vv.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                vv.setVideoURI(Uri.parse(slide.getString("file")));
                vv.start();
                // Looping is switched on once the player is prepared, so the clip restarts when it
                // ends instead of stopping on its last frame.
                vv.setOnPreparedListener(mp -> mp.setLooping(true));

                vv.setOnClickListener(v -> {
                    try {
                        // An empty "product_id" only shows a toast. A missing key throws here,
                        // inside the click handler, and is rethrown unchecked from the tap rather
                        // than while the page is built.
                        if (slide.getString("product_id").isEmpty()) {
                            Toast.makeText(context, "No link found", Toast.LENGTH_SHORT).show();
                        } else {
                            context.startActivity(new Intent(context, ProductDetails.class)
                                    .putExtra("id", slide.getString("product_id")));
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });

            } else {
                vv.setVisibility(View.GONE);

                imageView.setVisibility(View.VISIBLE);
                // This grey spinner is passed to Glide as the placeholder and spins until the
                // image has loaded.
                CircularProgressDrawable c = new CircularProgressDrawable(context);
                c.setStrokeWidth(3f);
                c.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
                c.setCenterRadius(20f);
                c.start();

                Glide.with(context).load(slide.getString("file"))
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(c)
                        .into(imageView);

                imageView.setOnClickListener(v -> {
                    try {
                        if (slide.getString("product_id").isEmpty()) {
                            Toast.makeText(context, "No link found", Toast.LENGTH_SHORT).show();
                        } else {
                            context.startActivity(new Intent(context, ProductDetails.class)
                                    .putExtra("id", slide.getString("product_id")));
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
            }

        } catch (JSONException e) {
            // Any JSON error while building the page, such as a position outside the array or a
            // missing "file" key, is rethrown unchecked, so the page is never added to the
            // container.
            throw new RuntimeException(e);
        }
        ((ViewPager)container).addView(view, 0);

        return view;
    }

    /**
     * Removes the same view that instantiateItem added; because the key object is that view, the
     * cast to View holds.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView((View)object);
    }
}
