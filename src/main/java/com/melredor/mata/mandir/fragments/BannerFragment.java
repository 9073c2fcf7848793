/*
 * Displays banner images in four fixed image views and turns a tap into a category navigation. The
 * list arrives through the constructor, which also stores it as JSON in the arguments.
 * onActivityCreated reads the list back when the field is empty, binds the views, makes this
 * fragment the click listener of all four and loads one image per list entry by position. onClick
 * maps a view id to a list index, and for a usable id saves the category id and name under CAT_ID
 * and CAT_NAME before starting SubCategory. loadImage relies on mContext, which BaseFragment sets
 * in onViewCreated; the framework runs that callback before onActivityCreated.
 */
package com.melredor.mata.mandir.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.data_model.BannerModel;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.ui.SubCategory;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows up to four banner images from the list passed in. Tapping a banner whose id is not the
 * text "null" opens SubCategory for that banner's category. The arguments keep the list for a
 * fragment the system recreates through the no-argument constructor.
 */
public class BannerFragment extends BaseFragment implements View.OnClickListener {



    /**
     * Looked up from the inflated layout in bindViews; list index 0 drives banner_1 and index 3
     * drives banner_4, for both images and clicks.
     */
    private ImageView banner_1,banner_2,banner_3,banner_4;
    /**
     * Null after a system recreation through the no-argument constructor, until onActivityCreated
     * restores it from the arguments.
     */
    private ArrayList<BannerModel> bannerIdsList;



    /**
     * Keeps the list in the field for immediate use and also serializes it with Gson under the
     * "banners" argument key, so the same entries are available when the fragment is rebuilt from
     * its arguments.
     */
    public BannerFragment(ArrayList<BannerModel> bannerIdsList) {
        this.bannerIdsList = bannerIdsList;
        setArguments(new Bundle());
        requireArguments().putString("banners", new Gson().toJson(bannerIdsList));
    }

    /**
     * Leaves bannerIdsList null, so onActivityCreated then needs a "banners" argument;
     * requireArguments throws when no arguments bundle was set.
     */
    public BannerFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.banner_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null field means the list came from the constructor in this same instance, so the
        // JSON round trip is skipped.
        if (bannerIdsList == null) {
            // The TypeToken keeps the generic element type, so Gson builds BannerModel entries
            // rather than untyped maps.
            bannerIdsList = new Gson().fromJson(requireArguments().getString("banners"), new TypeToken<ArrayList<BannerModel>>() { }.getType());
        }
        // Views must be bound before listeners are attached and images loaded, since both read the
        // fields set here.
        bindViews();
        clickListeners();

        // The branches pick how many views get an image. For example, two entries fill banner_1
        // and banner_2 and load nothing into the other two, and an empty list loads nothing at
        // all.
        if(bannerIdsList.size() == 1){
            loadImage(bannerIdsList.get(0).getUrl(),banner_1);
        }else if(bannerIdsList.size() == 2){
            loadImage(bannerIdsList.get(0).getUrl(),banner_1);
            loadImage(bannerIdsList.get(1).getUrl(),banner_2);
        }else if(bannerIdsList.size() == 3){
            // With three banners the third one spans the full width
            ViewGroup.LayoutParams params = banner_3.getLayoutParams();
            // The layout params object is edited in place and set back, so the view is laid out
            // again with the new width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            banner_3.setLayoutParams(params);
            loadImage(bannerIdsList.get(0).getUrl(),banner_1);
            loadImage(bannerIdsList.get(1).getUrl(),banner_2);
            loadImage(bannerIdsList.get(2).getUrl(),banner_3);
        }else if(bannerIdsList.size() == 4){
            loadImage(bannerIdsList.get(0).getUrl(),banner_1);
            loadImage(bannerIdsList.get(1).getUrl(),banner_2);
            loadImage(bannerIdsList.get(2).getUrl(),banner_3);
            loadImage(bannerIdsList.get(3).getUrl(),banner_4);
        }


    }

    /**
     * All four views get this listener, whatever the number of entries in the list.
     */
    private void clickListeners() {

        banner_1.setOnClickListener(this);
        banner_2.setOnClickListener(this);
        banner_3.setOnClickListener(this);
        banner_4.setOnClickListener(this);
    }

    private void bindViews() {
        // getView returns the view made in onCreateView; requireNonNull turns a missing view into
        // a NullPointerException at this point.
        banner_1 = Objects.requireNonNull(getView()).findViewById(R.id.banner_1);
        banner_3 = Objects.requireNonNull(getView()).findViewById(R.id.banner_3);
        banner_2 = Objects.requireNonNull(getView()).findViewById(R.id.banner_2);
        banner_4 = Objects.requireNonNull(getView()).findViewById(R.id.banner_4);
    }

    @Override
    public void onClick(View v) {
        // Each case reads the list entry one below the banner's number, so banner_3 uses index 2.
        switch(v.getId()){
            case R.id.banner_1:
                // An id equal to the text "null" marks a banner with no category, and the tap then
                // does nothing.
                if(!bannerIdsList.get(0).getId().equals("null")){
                    AppData.Save(mContext,"CAT_ID",bannerIdsList.get(0).getId());
                    AppData.Save(mContext,"CAT_NAME",bannerIdsList.get(0).getCatName());
                    // The id and name are saved first, so both are already stored when SubCategory
                    // is launched.
                    startActivity(new Intent(mContext,SubCategory.class));
                }
                break;
            case R.id.banner_2:
                if(!bannerIdsList.get(1).getId().equals("null")){
                    AppData.Save(mContext,"CAT_ID",bannerIdsList.get(1).getId());
                    AppData.Save(mContext,"CAT_NAME",bannerIdsList.get(1).getCatName());
                    startActivity(new Intent(mContext,SubCategory.class));
                }
                break;
            case R.id.banner_3:
                if(!bannerIdsList.get(2).getId().equals("null")){
                    AppData.Save(mContext,"CAT_ID",bannerIdsList.get(2).getId());
                    AppData.Save(mContext,"CAT_NAME",bannerIdsList.get(2).getCatName());
                    startActivity(new Intent(mContext,SubCategory.class));
                }
                break;
            case R.id.banner_4:
                if(!bannerIdsList.get(3).getId().equals("null")){
                    AppData.Save(mContext,"CAT_ID",bannerIdsList.get(3).getId());
                    AppData.Save(mContext,"CAT_NAME",bannerIdsList.get(3).getCatName());
                    startActivity(new Intent(mContext,SubCategory.class));
                }
                break;
        }
    }



    /**
     * Starts a spinning progress drawable as the placeholder and asks Glide for a bitmap with a
     * 300 by 300 pixel target size. The result goes to a custom target that sets it on the given
     * view.
     */
    private void loadImage(String imageUrl,ImageView imageView){
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20f);
        circularProgressDrawable.start();

        Glide.with(mContext)
                .asBitmap()
                .load(imageUrl)
                .override(300, 300)
                .placeholder(circularProgressDrawable)

               .into(new CustomTarget<Bitmap>() {
                   @Override
                   public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                       imageView.setImageBitmap(resource); // Set the downloaded image
                       imageView.setVisibility(View.VISIBLE); // Make sure the ImageView is visible
                   }

                   @Override
                   public void onLoadFailed(@Nullable Drawable errorDrawable) {
                       // A failed load leaves the view unchanged; no error image is set.
                       super.onLoadFailed(errorDrawable);
                   }

                   // Nothing is done when Glide clears the request, so the last bitmap stays in
                   // the view.
                   @Override
                   public void onLoadCleared(@Nullable Drawable placeholder) {

                   }
               });




    }
}
