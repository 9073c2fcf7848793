package com.melredor.mata.mandir.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.melredor.mata.mandir.R;

/**
 * Opens the "id" extra as a URI in whichever app handles ACTION_VIEW (none opens when no app
 * does), then finishes so this screen leaves no back-stack entry.
 */
public class Redirection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirection);

        Log.e("NOTIFICATION_DATA", "1");

        String id = getIntent().getStringExtra("id");

        Log.e("NOTIFICATION_DATA", "3" + "-" + id);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(id));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        finish();
    }
}
