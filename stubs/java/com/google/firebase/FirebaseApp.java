// Stand-in for com.google.firebase:firebase-common (FirebaseApp): keeps the application Context; no Google servers.
package com.google.firebase;

import android.content.Context;

/** Holds the application Context for the other Firebase stand-ins. */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    /**
     * The default app. As the real library initialises itself at process start, it follows the
     * current Application (one per process; under Robolectric, one per test), falling back to
     * the Context given to initializeApp.
     */
    public static synchronized FirebaseApp getInstance() {
        Context app = currentApplication();
        if (app != null && (instance == null || instance.applicationContext != app)) {
            instance = new FirebaseApp(app);
        }
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
