/*
 * Lets the user pick one of six delivery time slots. onCreate binds the toolbar and the six slot
 * views and wires the slots to this activity's onClick. It then highlights the slot whose label
 * equals the "time" extra it was started with. A tap on a slot hands that slot's displayed text
 * back to the caller as the "time" extra with RESULT_OK and closes the screen. The toolbar's back
 * arrow closes it without setting a result.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melredor.mata.mandir.R;

public class DeliveryTimeList extends AppCompatActivity implements View.OnClickListener {

    Toolbar app_bar_toolbar;
    /**
     * These are the six slot views. Their text is what gets returned, so a value returned earlier
     * is highlighted again only when it equals one of the case labels in onCreate.
     */
    TextView time_1,time_2,time_3,time_4,time_5,time_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_time_list);
        // Views must be bound before clickListeners and the highlight switch run, since both
        // dereference these fields.
        bindViews();
        clickListeners();
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult is called on this path, so the caller receives RESULT_CANCELED with
                // no data.
                DeliveryTimeList.super.onBackPressed();
            }
        });

        final String time = getIntent().getStringExtra("time");
        // A string that matches none of the six labels, such as "02:00 PM - 02:30 PM", leaves
        // every slot with its layout background.
        switch (time) {
            case "11:00 AM - 11:30 AM":
                time_1.setBackgroundResource(R.drawable.curvered_corner);
                break;
            case "11:30 AM - 12:00 PM":
                time_2.setBackgroundResource(R.drawable.curvered_corner);
                break;
            case "12:00 PM - 12:30 PM":
                time_3.setBackgroundResource(R.drawable.curvered_corner);
                break;
            case "12:30 PM - 01:00 PM":
                time_4.setBackgroundResource(R.drawable.curvered_corner);
                break;
            case "01:00 PM - 01:30 PM":
                time_5.setBackgroundResource(R.drawable.curvered_corner);
                break;
            case "01:30 PM - 02:00 PM":
                time_6.setBackgroundResource(R.drawable.curvered_corner);
                break;
        }
    }

    private void clickListeners() {
        time_1.setOnClickListener(this);
        time_2.setOnClickListener(this);
        time_3.setOnClickListener(this);
        time_4.setOnClickListener(this);
        time_5.setOnClickListener(this);
        time_6.setOnClickListener(this);
    }

    private void bindViews() {
        app_bar_toolbar = findViewById(R.id.delivery_time_tool_bar);
        time_1 = findViewById(R.id.time_1);
        time_2 = findViewById(R.id.time_2);
        time_3 = findViewById(R.id.time_3);
        time_4 = findViewById(R.id.time_4);
        time_5 = findViewById(R.id.time_5);
        time_6 = findViewById(R.id.time_6);
    }


    @Override
    public void onClick(View view) {
        // Each case copies the tapped slot's current text into a fresh Intent, stores it as the
        // result and finishes. A view without one of these ids falls through and nothing happens.
        switch (view.getId()){
            case R.id.time_1:
                Intent intent1 = new Intent();
                intent1.putExtra("time", time_1.getText().toString());
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case R.id.time_2:
                Intent intent2 = new Intent();
                intent2.putExtra("time", time_2.getText().toString());
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case R.id.time_3:
                Intent intent3 = new Intent();
                intent3.putExtra("time", time_3.getText().toString());
                setResult(RESULT_OK, intent3);
                finish();
                break;
            case R.id.time_4:
                Intent intent4 = new Intent();
                intent4.putExtra("time", time_4.getText().toString());
                setResult(RESULT_OK, intent4);
                finish();
                break;
            case R.id.time_5:
                Intent intent5 = new Intent();
                intent5.putExtra("time", time_5.getText().toString());
                setResult(RESULT_OK, intent5);
                finish();
                break;
            case R.id.time_6:
                Intent intent6 = new Intent();
                intent6.putExtra("time", time_6.getText().toString());
                setResult(RESULT_OK, intent6);
                finish();
                break;
        }
    }
}
