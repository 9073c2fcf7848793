/*
 * Shows three policy pages, privacy, cancel and refund, as swipeable tabs beneath the shared app
 * bar. The fragments are added to a TabAdapter in tab order, the adapter is set on the ViewPager,
 * and the TabLayout builds its tabs from that pager.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.TabAdapter;
import com.melredor.mata.mandir.fragments.Cancel;
import com.melredor.mata.mandir.fragments.Privacy;
import com.melredor.mata.mandir.fragments.Refund;

public class TermsAndPrivacy extends BaseActivity {
    Toolbar app_bar_toolbar;
    private ViewPager viewPager;
    private TabAdapter adapter;
    private TabLayout tabLayout;
    ImageView home_whatsapp_img;
    FrameLayout home_cart_icon;
    TextView cart_badge,app_bar_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        home_whatsapp_img = (ImageView)findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = (FrameLayout)findViewById(R.id.app_bar_cart_icon);
        cart_badge = (TextView)findViewById(R.id.app_bar_cart_badge);
        app_bar_header = (TextView)findViewById(R.id.app_bar_header);
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        tabLayout = (TabLayout)findViewById( R.id.tabLayout1);
        app_bar_header.setText( "Terms And Privacy" );
        app_bar_toolbar = (Toolbar)findViewById( R.id.app_bar_toolbar );
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon runs the inherited back handling directly.
                TermsAndPrivacy.super.onBackPressed();
            }
        });
        // setAppBarData is called here and again in onResume, so the app bar is set up each time
        // the screen comes back into view.
        setAppBarData( home_whatsapp_img,home_cart_icon,cart_badge );
        adapter = new TabAdapter(getSupportFragmentManager());
        // The order of addFragment calls fixes both the tab order and the tab titles.
        adapter.addFragment(new Privacy(), "Privacy policy");
        adapter.addFragment(new Cancel(), "Cancel policy");
        adapter.addFragment(new Refund(), "Refund policy");
        viewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every created page in memory, so switching
        // tabs does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(3);
        // The tabs are taken from the pager's adapter, which must already be set on the line
        // above.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAppBarData( home_whatsapp_img,home_cart_icon,cart_badge );
    }

}
