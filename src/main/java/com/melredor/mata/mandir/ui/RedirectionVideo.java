/*
 * Opens the "id" intent extra as a URI through ACTION_VIEW and then finishes at once, so this
 * screen leaves nothing on the back stack. When no app handles the URI, the exception is only
 * printed and the screen still closes.
 */
package com.melredor.mata.mandir.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.melredor.mata.mandir.R;

public class RedirectionVideo extends AppCompatActivity {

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
