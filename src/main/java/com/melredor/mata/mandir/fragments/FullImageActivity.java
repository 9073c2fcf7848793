/*
 * Full-screen, swipeable image viewer. The starting intent carries a JSON array string under
 * "data" and a start index under "img". onCreate parses the array, hands it to ImageAdapter1,
 * attaches the dots indicator and jumps to the start page; the back icon closes the screen. The
 * adapter builds one zoomable PhotoView page per array element and loads that element's "image"
 * URL with Glide. It uses the page view itself as the key object the ViewPager tracks.
 */
package com.melredor.mata.mandir.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class FullImageActivity extends BaseActivity {

    ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_fragment);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullImageActivity.super.onBackPressed();
            }
        });


        // Index of the page to show first; 0 when the extra is absent.
        int i = getIntent().getIntExtra("img",0);


        ViewPager  viewPager = findViewById(R.id.product_image_viewPager1);
        DotsIndicator dotsIndicator = findViewById(R.id.product_image_indicator1);
        JSONArray images;
        {
            try {
                // Each element must be an object with an "image" string; the adapter reads the
                // parsed array by position.
                images = new JSONArray(getIntent().getStringExtra("data"));

                viewPager.setAdapter(new ImageAdapter1(images,mContext));
                dotsIndicator.attachViewPager(viewPager);
                // ViewPager clamps the index to the adapter's range, so index 5 with three images
                // opens the last page, index 2.
                viewPager.setCurrentItem(i);
            } catch (JSONException e) {
                // Malformed JSON is rethrown as an unchecked exception, so onCreate does not
                // complete.
                throw new RuntimeException(e);
            }}

    }
    private static class ImageAdapter1 extends PagerAdapter {
        private Context context;

        private JSONArray jsonArray;

        public ImageAdapter1(JSONArray  jsonArray, Context context) {
            this.jsonArray = jsonArray;
            this.context = context;
        }

        @Override
        public int getCount() {
            // An empty array gives no pages.
            return jsonArray.length();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = null;
            if (inflater != null) {
                // Inflated without a parent; the view is attached to the container further down.
                itemView = inflater.inflate(R.layout.image_layout, null);
            }
            PhotoView imageView = itemView.findViewById(R.id.img_fullImage);


            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();

           try {
               // centerInside only scales an image down to fit the page, never up.
               // DiskCacheStrategy.ALL caches both the original and the transformed data, so a
               // page shown again can be served from disk.
               Glide.with(context)
                       .load(jsonArray.getJSONObject(position).getString("image"))
                       .centerInside()
                       .diskCacheStrategy(DiskCacheStrategy.ALL)
                       .placeholder(circularProgressDrawable).into(imageView);
           } catch (JSONException e) {
               throw new RuntimeException(e);
           }

            //Since we are using viewpager so we need to add view to container
            container.addView(itemView,0);
            // The page view doubles as the key object; isViewFromObject compares by identity and
            // destroyItem removes this same view.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //Removing view from container
            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
