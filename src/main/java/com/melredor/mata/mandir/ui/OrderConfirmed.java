/*
 * Shows a fixed order-confirmation layout. It holds no state and reads no intent extras.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melredor.mata.mandir.R;

public class OrderConfirmed extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmed);
    }
}
