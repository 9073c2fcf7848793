/*
 * Displays the static rewards layout; it extends AppCompatActivity directly, not BaseActivity, and
 * wires no listeners or data.
 */
package com.melredor.mata.mandir.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melredor.mata.mandir.R;

public class Rewards extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
    }
}
