package com.melredor.mata.mandir;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melredor.mata.mandir.database.AppData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import sg.syonokhttplibrary.WebServiceExecutor;
import stubs.backend.Backend;
import stubs.backend.Store;

/**
 * Base of the app's tests: Robolectric as the host, the backend stand-in on a free loopback port,
 * and the app pointed at it through the mandir.host setting before any of its classes load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<Activity> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        System.setProperty("mandir.host", Backend.start(0));
    }

    /**
     * Each test starts from the stand-in's seed data. The host's part: the platform player knows
     * the stand-in's media, the caller's own task is listed (ProductDetails reads it), and the
     * screens opened are noted so that they leave with the test.
     */
    @Before
    public void resetHost() {
        Backend.reset();
        for (String file : new String[] {"aarti.mp3", "darshan.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.host() + "/files/" + file),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        tasks(2);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    /**
     * Replies still in flight reach this test's screens, then the screens leave their windows, so
     * that neither a late reply nor a slider's timer touches the next test's main looper.
     */
    @After
    public void closeScreens() {
        settle();
        for (Activity activity : screens) {
            if (activity.getWindow().peekDecorView() != null && activity.getWindow().peekDecorView().isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            }
        }
    }

    /** The number of screens in the caller's task, as the host's task list reports it. */
    protected static void tasks(int activities) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activities;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(task));
    }

    /** The session keys Login saves, for the seeded user 1 (where logging in is not the job). */
    protected static void logIn() {
        Context c = RuntimeEnvironment.getApplication();
        Store.User u = Backend.store().user(1);
        AppData.Save(c, "ID", "1");
        AppData.Save(c, "USER_NAME", u.name);
        AppData.Save(c, "USER_EMAIL", u.email);
        AppData.Save(c, "USER_MOBILE", u.phone);
        AppData.Save(c, "ACCESS_TOKEN", "test-token");
        AppData.Save(c, "login_status", true);
    }

    /**
     * Runs the main looper until the condition holds and every request to the stand-in has been
     * answered and its reply handled: replies arrive on OkHttp's threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        Dispatcher calls = calls();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The second idle runs a reply posted just as its call ended; it may start another call.
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0 && condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Idles the main looper until no request to the stand-in is left and every reply is handled. */
    protected static void settle() {
        waitFor(() -> true);
    }

    /**
     * Runs the action with the stand-in down, so that its requests fail as on a dropped network;
     * their failures are handled before the stand-in comes back on the same port.
     */
    protected static void offline(Runnable action) {
        try {
            Field field = Backend.class.getDeclaredField("server");
            field.setAccessible(true);
            HttpServer server = (HttpServer) field.get(null);
            server.stop(0);
            field.set(null, null);
            action.run();
            settle();
            Backend.start(server.getAddress().getPort());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pull to refresh: the layout calls its OnRefreshListener when the spinner's view animation ends,
     * and Robolectric draws no frames to end it, so the listener is called as the layout calls it.
     */
    protected static void pullToRefresh(View layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Waits for the downloads queued on AsyncTask's serial executor: once a later task has run,
     * they have finished, and their results are handled as the main looper idles.
     */
    protected static void finishDownloads() {
        AtomicBoolean drained = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
        waitFor(drained::get);
    }

    private static Dispatcher calls() {
        try {
            Field client = WebServiceExecutor.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
