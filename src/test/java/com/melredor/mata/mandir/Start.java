/*
 * Drives the app from launch to its second screen and saves a picture of each. The splash activity
 * is built and drawn first. The main looper's clock is then advanced so that its scheduled work
 * can start the next activity, which is rebuilt from the captured Intent and drawn after a fixed
 * wait.
 */
package com.melredor.mata.mandir;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melredor.mata.mandir.ui.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start (README): Robolectric stands in for the launcher. It opens SplashScreen against the
 * backend stand-in, follows each screen to the next one, and writes a PNG of each to
 * target/screens/. Not part of the test suite: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        snapshot(splash, "1-splash");
        // If nothing has started an activity after these 3 simulated seconds,
        // getNextStartedActivity gives null and classOf fails with a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Passing the captured Intent lets the started screen read the extras it was sent with.
        Activity dashboard = Robolectric.buildActivity(classOf(next), next).setup().get();
        // This measures the real clock, not the looper's, so the number of waitFor calls depends
        // on how long each one takes.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
        }
        snapshot(dashboard, "2-" + dashboard.getClass().getSimpleName().toLowerCase());
    }

    /**
     * The cast is not checked at runtime; a class that is not an Activity only fails later, in
     * buildActivity.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // 720x1280 px at xhdpi (2x) matches the 360x640dp of the @Config qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // An earlier file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
