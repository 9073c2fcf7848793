/*
 * Launch screen that marks "SHOW_AD" as "1" and, when online, fetches Firebase Remote Config to
 * store the published version and force-update flag. Every branch then calls startIntent, which
 * waits two seconds, opens Dashboard with "show_loader" set to 1 and closes this screen.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.database.AppData;

import sg.syonokhttplibrary.ConnectionDetector;

public class SplashScreen extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Saved before the connectivity check, so it is set on every launch.
        AppData.Save(getApplicationContext(), "SHOW_AD", "1");

        if (ConnectionDetector.isConnected(mContext)) {

            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The config is refetched from the server at most once per 3600 s; calls in between
            // return the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Values from this XML apply for any key the server has not supplied.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            Log.e("FirebaseLog","onComplete");


                            // A failed fetch still proceeds, leaving the stored flags as they were
                            // after an earlier launch.
                            if (task.isSuccessful()) {

                                String NEW_VERSION = mFirebaseRemoteConfig.getString("k_version");
                                boolean FORCE_UPDATE = mFirebaseRemoteConfig.getBoolean("k_force_update");
                                Log.e("n-v=>",NEW_VERSION);
                                AppData.Save(mContext, "ForceUpdate", FORCE_UPDATE);
                                AppData.Save(mContext, "NEW_VERSION_CODE", NEW_VERSION);
                                startIntent();

                            } else {
                                startIntent();
                            }
                        }
                    });

        } else {
            showSnackBar("Internet is not connected.");
            startIntent();
        }

    }

    private void startIntent() {
        // Ticks arrive every 1000 ms and are ignored; only onFinish, about 2000 ms after start,
        // acts.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // finish runs before the Dashboard starts, so pressing back from there does not
                // return to the splash.
                finish();
                startActivity(new Intent(getApplicationContext(), Dashboard.class).putExtra("show_loader",1));
            }

        }.start();
    }
}
