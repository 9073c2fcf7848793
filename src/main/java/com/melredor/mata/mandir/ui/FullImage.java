/*
 * Shows the image at the "url" extra full screen in a zoomable PhotoView loaded through Glide;
 * tapping the back icon finishes the activity.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.melredor.mata.mandir.R;

public class FullImage extends BaseActivity {

    PhotoView full_image_view;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        full_image_view = findViewById(R.id.full_image_view);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(view -> finish());
        // Glide loads asynchronously, so the view fills in after onCreate returns.
        Glide.with(mContext).load(getIntent().getStringExtra("url")).into(full_image_view);

    }
}
