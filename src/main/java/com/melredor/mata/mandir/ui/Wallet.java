/*
 * Shows the wallet layout. The screen has no state, requests or listeners of its own.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melredor.mata.mandir.R;

public class Wallet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
    }
}
