/*
 * Builds one home-feed page from a single HomeData.LoopDatum: two banners that each show an image
 * or a looping video, a two-column "best of" grid, a three-column recommended grid and a
 * horizontal category strip. Each section has its own status flag, where 0 means show and any
 * other value hides that section's views. onViewCreated does all of the work: it restores the
 * datum from the arguments when needed, finds every view, then fills the sections in order.
 * onResume and onPause then start and pause both video views, so they rely on onViewCreated having
 * found them first.
 */
package com.melredor.mata.mandir.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.BestOfClothAdapter;
import com.melredor.mata.mandir.controllers.adapters.NewHomeBottomCateAdapter;
import com.melredor.mata.mandir.controllers.adapters.NewHomeRecommendedAdapter;
import com.melredor.mata.mandir.data_model.HomeData;
import com.melredor.mata.mandir.network.Constants;

public class HomeDataFragment extends BaseFragment implements Constants {
    /**
     * The root inflated in onCreateView; onViewCreated looks up every child view through it rather
     * than through its own parameter.
     */
    View mView;
    /**
     * Set by the argument constructor, or rebuilt from the "datum" argument in onViewCreated when
     * the system recreated the fragment.
     */
    HomeData.LoopDatum datum;

    ImageView img_new_top_banner;

    CardView best_of_cloths_main_container;
    LinearLayout best_of_cloths_sub_container;
    TextView best_of_cloths_title;
    RecyclerView  best_of_cloths_recyclerView;

    ImageView img_new_bottom_banner;

    CardView recommended_items_container;
    TextView recommended_items_title;
    RecyclerView recommended_items_recyclerView;

    LinearLayout category_items_container;
    TextView category_items_main_heading;
    TextView category_items_sub_heading;
    RecyclerView category_items_recyclerview;
    VideoView video_new_top_banner;
    VideoView video_new_bottom_banner;

    /**
     * Hold the media players of the top and bottom video banners once each one has been prepared.
     */
    MediaPlayer mMediaPlayer_1,mMediaPlayer_2;

    /**
     * Every block in onViewCreated reads from this datum, so it must be non-null by the time the
     * view is created. The arguments keep it for a fragment the system recreates through the
     * no-argument constructor.
     */
    public HomeDataFragment( HomeData.LoopDatum datum){
        this.datum = datum;
        setArguments(new Bundle());
        requireArguments().putString("datum", new Gson().toJson(datum));
    }

    public HomeDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        mView = inflater.inflate(R.layout.fragment_home_data, container,
                false);


        return mView;
    }
    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view,
                savedInstanceState);
        // After recreation through the no-argument constructor this field is null, so the JSON
        // stored under "datum" is parsed back; requireArguments throws if no arguments were ever
        // set.
        if (datum == null) {
            datum = new Gson().fromJson(requireArguments().getString("datum"), HomeData.LoopDatum.class);
        }

        //Top Banner Start
        img_new_top_banner = mView.findViewById(R.id.img_new_top_banner);
        //Top Banner End

        //Best Of Cloths Start
        best_of_cloths_main_container = mView.findViewById(R.id.best_of_cloths_main_container);
        best_of_cloths_sub_container = mView.findViewById(R.id.best_of_cloths_sub_container);
        best_of_cloths_title = mView.findViewById(R.id.best_of_cloths_title);
        best_of_cloths_recyclerView = mView.findViewById(R.id.best_of_cloths_recyclerView);
        //Best Of Cloths End

        //Middle Banner
        img_new_bottom_banner = mView.findViewById(R.id.img_new_bottom_banner);
        //Middle Banner

        //Recommended Items Start
        recommended_items_container = mView.findViewById(R.id.recommended_items_container);
       recommended_items_title = mView.findViewById(R.id.recommended_items_title);
        recommended_items_recyclerView = mView.findViewById(R.id.recommended_items_recyclerView);
        //Recommended Items End

        //Bottom Category Start
        category_items_container = mView.findViewById(R.id.category_items_container);
        category_items_main_heading = mView.findViewById(R.id.category_items_main_heading);
        category_items_sub_heading = mView.findViewById(R.id.category_items_sub_heading);
        category_items_recyclerview = mView.findViewById(R.id.category_items_recyclerview);
        //Bottom Category End

        video_new_top_banner = mView.findViewById(R.id.video_new_top_banner);
        video_new_bottom_banner = mView.findViewById(R.id.video_new_bottom_banner);

        // One spinner serves as the Glide placeholder for both image banners: a 3-pixel stroke, a
        // 20-pixel radius and grey added through the color filter. It is started here so it
        // animates while the images load.
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(3f);
        circularProgressDrawable.setColorFilter(Color.parseColor("#9E9E9E"), android.graphics.PorterDuff.Mode.ADD);
        circularProgressDrawable.setCenterRadius(20);
        circularProgressDrawable.start();

        /********************** Top Banner Start **********************/
        if (datum.getBanner1Status()==0){
            //Check Banner Is image Or Video
            if (datum.getBanner1().getType().equals("Video")){
                // Only the exact type "Video" takes the video branch, because equals is
                // case-sensitive; any other type, "video" included, falls to the image branch.
                Uri videoUri = Uri.parse(datum.getBanner1().getFile());

                int width = getScreenWidth();

                // The height is half the screen width plus 100 pixels, using integer division: a
                // 1080-pixel-wide screen gives a 1080 x 640 banner, and a 1081-pixel one is also
                // 640 high.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2+100);

                video_new_top_banner.setLayoutParams(params);
                video_new_top_banner.setVideoURI(videoUri);
                video_new_top_banner.start();
                video_new_top_banner.requestFocus();

                // Loop the video
                video_new_top_banner.setOnPreparedListener(mp -> {
                    // Runs once the VideoView has prepared the stream; looping makes the banner
                    // replay without end, and the player is kept in mMediaPlayer_1.
                    mMediaPlayer_1 = mp;
                    mp.setLooping(true);
                });

                // Only one of the two banner views is shown, and GONE takes the image view out of
                // the layout entirely.
                video_new_top_banner.setVisibility(View.VISIBLE);
                img_new_top_banner.setVisibility(View.GONE);


            }else {
                int width = getScreenWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2+100);

                img_new_top_banner.setLayoutParams(params);

                // Glide scales the image to fit inside the sized view without cropping, caches
                // both the source and the resized result on disk, and shows the spinner until
                // loading ends.
                Glide.with(mContext).
                        load(datum.getBanner1().getFile()).
                        centerInside().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(circularProgressDrawable).into(img_new_top_banner);


                video_new_top_banner.setVisibility(View.GONE);
                img_new_top_banner.setVisibility(View.VISIBLE);
            }

            //Add Cilck
            img_new_top_banner.setOnClickListener(v -> {
                // A tap opens a browser intent only for a non-null link containing "http".
                // Otherwise, or when no app opens the link, the tap does nothing.
                if (datum.getBanner1().getLink()!=null && datum.getBanner1().getLink().contains("http")){
                    Uri uri = Uri.parse(datum.getBanner1().getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


            // The same handler sits on the video view, so the link works for whichever form of the
            // banner is visible.
            video_new_top_banner.setOnClickListener(v -> {
                if (datum.getBanner1().getLink()!=null && datum.getBanner1().getLink().contains("http")){
                    Uri uri = Uri.parse(datum.getBanner1().getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


        }else {
            // A nonzero status removes both views, so the banner takes no space, and no click
            // listeners are set.
            img_new_top_banner.setVisibility(View.GONE);
            video_new_top_banner.setVisibility(View.GONE);

        }
        /********************** Top Banner End **********************/

        if (datum.getBanner2Status()==0){
            //Check Banner Is image Or Video
            if (datum.getBanner2().getType().equals("Video")){
                // The bottom banner repeats the top banner's steps with its own views, and its
                // prepared player goes to mMediaPlayer_2.
                Uri videoUri = Uri.parse(datum.getBanner2().getFile());

                int width = getScreenWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2+100);

                video_new_bottom_banner.setLayoutParams(params);
                video_new_bottom_banner.setVideoURI(videoUri);
                video_new_bottom_banner.start();
                video_new_bottom_banner.requestFocus();

                // Loop the video
                video_new_bottom_banner.setOnPreparedListener(mp -> {
                    mMediaPlayer_2 = mp;
                    mp.setLooping(true);
                });

                video_new_bottom_banner.setVisibility(View.VISIBLE);
                img_new_bottom_banner.setVisibility(View.GONE);


            }else {
                int width = getScreenWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2+100);

                img_new_bottom_banner.setLayoutParams(params);

                Glide.with(mContext).
                        load(datum.getBanner2().getFile()).
                        centerInside().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(circularProgressDrawable).into(img_new_bottom_banner);


                video_new_bottom_banner.setVisibility(View.GONE);
                img_new_bottom_banner.setVisibility(View.VISIBLE);
            }

            //Add Cilck
            img_new_bottom_banner.setOnClickListener(v -> {
                // As for the top banner: only a non-null link containing "http" opens a browser.
                if (datum.getBanner2().getLink()!=null && datum.getBanner2().getLink().contains("http")){
                    Uri uri = Uri.parse(datum.getBanner2().getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


            video_new_bottom_banner.setOnClickListener(v -> {
                if (datum.getBanner2().getLink()!=null && datum.getBanner2().getLink().contains("http")){
                    Uri uri = Uri.parse(datum.getBanner2().getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


        }else {
            img_new_bottom_banner.setVisibility(View.GONE);
            video_new_bottom_banner.setVisibility(View.GONE);

        }

        /********************** Best O Cloths Start **********************/
        if (datum.getBestOfClothsStatus() == 0){

            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, so the background string must be one of
            // those.
            best_of_cloths_sub_container.setBackgroundColor(Color.parseColor(datum.getBestOfCloths().getBackgroundColor()));

            best_of_cloths_title.setText(datum.getBestOfCloths().getTitle());

            // With an empty list no adapter or layout manager is set, so the card shows only its
            // title on the colored background.
            if (datum.getBestOfCloths().getData().size() != 0){

                BestOfClothAdapter bestOfClothAdapter = new BestOfClothAdapter(datum.getBestOfCloths().getData()
                        ,mContext,mActivity);

                best_of_cloths_recyclerView.setAdapter(bestOfClothAdapter);

                // A staggered grid with two vertical columns lets items of different heights pack
                // together without aligned rows.
                best_of_cloths_recyclerView.setLayoutManager(
                        new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));

                bestOfClothAdapter.notifyDataSetChanged();

            }

        }else{

            // Hiding the outer card removes the title, the background and the list together.
            best_of_cloths_main_container.setVisibility(View.GONE);
        }
        /********************** Best O Cloths Stop **********************/

        /********************** Recommended Items Start **********************/
        if (datum.getRecommendedItemsStatus() == 0){
            // The title is set before the size check, so the heading still shows when the list is
            // empty.
            recommended_items_title.setText(datum.getRecommendedItems().getTitle());

            if (datum.getRecommendedItems().getData().size() != 0){

                NewHomeRecommendedAdapter newHomeRecommendedAdapter = new NewHomeRecommendedAdapter(datum.getRecommendedItems().getData()
                        ,mContext,mActivity);

                recommended_items_recyclerView.setAdapter(newHomeRecommendedAdapter);

                // Three vertical columns here, against two for the best-of grid.
                recommended_items_recyclerView.setLayoutManager(
                        new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL));

                newHomeRecommendedAdapter.notifyDataSetChanged();

            }

        }else{
            // A nonzero status hides the whole card, title included.
            recommended_items_container.setVisibility(View.GONE);
        }
        /********************** Recommended Items Stop **********************/

        /********************** Category Items Start **********************/
        if (datum.getRecommendedCategoryStatus() == 0){

            category_items_main_heading.setText(datum.getRecommendedCategory().getMainHeading());
            category_items_sub_heading.setText(datum.getRecommendedCategory().getSubHeading());

            // As in the best-of section, this background goes through parseColor and must be a
            // valid color string.
            category_items_container.setBackgroundColor(Color.parseColor(datum.getRecommendedCategory().getBackgroundColor()));

            if (datum.getRecommendedCategory().getData().size() != 0){

                NewHomeBottomCateAdapter newHomeBottomCateAdapter = new NewHomeBottomCateAdapter(datum.getRecommendedCategory().getData()
                        ,mContext,mActivity);

                category_items_recyclerview.setAdapter(newHomeBottomCateAdapter);

                // A horizontal, non-reversed list, so the categories scroll sideways in a single
                // row.
                category_items_recyclerview.setLayoutManager(new LinearLayoutManager(
                        mContext, LinearLayoutManager.HORIZONTAL, false));

                newHomeBottomCateAdapter.notifyDataSetChanged();

            }

        }else{
            category_items_container.setVisibility(View.GONE);
        }
        /********************** Category Items Stop **********************/

    }

    /**
     * Reads the default display size through the activity's window manager and returns its width
     * in pixels, which sizes both banners.
     */
    int getScreenWidth() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts both video views each time the fragment resumes, continuing playback that onPause
        // paused.
        video_new_top_banner.start();
        video_new_bottom_banner.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // VideoView.pause keeps the playback position, so the start calls in onResume continue
        // from the same point.
        video_new_top_banner.pause();
        video_new_bottom_banner.pause();

    }
}
