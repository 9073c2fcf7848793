/*
 * An activity that shows the product images held in ProductDetails.ImageAdapter.sliderImg full
 * screen, one per page. onCreate wires a back button, fills a ViewPager with zoomable PhotoView
 * pages from ImageAdapter1, links the dots indicator and jumps to the index sent in the "img"
 * extra. Each page loads its image through Glide when the pager asks for it and is removed when
 * the pager discards it.
 */
package com.melredor.mata.mandir.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.ui.BaseActivity;
import com.melredor.mata.mandir.ui.ProductDetails;

import java.util.List;
import java.util.Objects;

public class ImageFragment extends BaseActivity {

    PhotoView img_fullImage;
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_fragment);

        img_back=findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the inherited onBackPressed, the same path the system back key
                // takes.
                ImageFragment.super.onBackPressed();
            }
        });

        // A missing extra gives 0, the first image. ViewPager clamps an index past the end to the
        // last page, so 7 with four images opens page 3.
        int selectedImg = getIntent().getIntExtra("img",0);

        final ViewPager viewPager = findViewById(R.id.product_image_viewPager1);
        final DotsIndicator dotsIndicator = findViewById(R.id.product_image_indicator1);

        viewPager.setAdapter(new ImageAdapter1(ProductDetails.ImageAdapter.sliderImg, mContext));
        dotsIndicator.attachViewPager(viewPager);
        viewPager.setCurrentItem(selectedImg);
    }

    private static class ImageAdapter1  extends PagerAdapter {

        private List<SliderModel> sliderImg;
        private Context context;

        public ImageAdapter1(List<SliderModel> sliderImg, Context context) {
            this.sliderImg = sliderImg;
            this.context = context;
        }

        @Override
        public int getCount() {
            return sliderImg.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches each key to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            // Inflated with no parent because the code below adds the page to the container by
            // hand.
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.image_layout, null);

            PhotoView imageView = view.findViewById(R.id.img_fullImage);

            final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(3f);
            circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
            circularProgressDrawable.setCenterRadius(20);
            circularProgressDrawable.start();

            Glide.with(context).load(sliderImg.get(position).getImage()).
                    centerInside().
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(circularProgressDrawable).into(imageView);

            // The page must be in the container before it is returned, and the same view is the
            // key that destroyItem later removes.
            Objects.requireNonNull(container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem returned for this position.
            Objects.requireNonNull(container).removeView((View) object);
        }
    }
}
