package com.melredor.mata.mandir;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * Base of the app's tests: Robolectric as the host, the backend stand-in on a free loopback port,
 * and the app pointed at it through the mandir.host setting before any of its classes load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        System.setProperty("mandir.host", Backend.start(0));
    }

    /**
     * Each test starts from the stand-in's seed data; the host's part of playing media: the
     * platform player here knows the stand-in's files.
     */
    @Before
    public void resetHost() {
        Backend.reset();
        for (String file : new String[] {"aarti.mp3", "darshan.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.host() + "/files/" + file),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
