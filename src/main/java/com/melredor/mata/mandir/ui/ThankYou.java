/*
 * Offers the user two ways onward, to Dashboard or to MyOrders, and every exit starts the next
 * screen and finishes this one. The toolbar's navigation icon, the continue button and the back
 * key all lead to Dashboard, while the track-order button leads to MyOrders.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melredor.mata.mandir.R;

public class ThankYou extends BaseActivity {
    Toolbar thank_you_toolbar;
    Button btn_track_order, btn_continue_home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        thank_you_toolbar = findViewById( R.id.thank_you_toolbar );
        btn_continue_home = findViewById( R.id.btn_continue_home );
        btn_track_order = findViewById( R.id.btn_track_order );

        thank_you_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so going back from Dashboard does not return here.
                startActivity(new Intent(mContext, Dashboard.class));
                finish();
            }
        });

        btn_track_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track-order button opens the order list and closes this screen in the same
                // way.
                startActivity(new Intent(mContext, MyOrders.class));
                finish();
            }
        });

        btn_continue_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, Dashboard.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen first. Dashboard is then started so that
        // pressing back lands there.
        super.onBackPressed();
        startActivity(new Intent(mContext, Dashboard.class));
        finish();

    }
}
