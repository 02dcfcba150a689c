/*
 * Drives the app from its launch intent through the first screen's dialog, the launcher's splash
 * and into the main screen under Robolectric with native graphics, against a local config server
 * started from the JSON file. show builds and logs each screen from a started intent, and snapshot
 * paints a screen, plus an optional dialog, into a PNG. The server has to be running and its
 * address set in the system property before the first activity is built, which @BeforeClass
 * ensures; @AfterClass stops it.
 */
package com.galnovan.length.measurement;

import static com.galnovan.length.measurement.TestHelpers.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovan.length.measurement.util.AppInitializer;

import configserver.ConfigServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start (not part of the test run): the app from its launcher activity under Robolectric,
 * against the stand-in config server on this machine; prints each screen and writes PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Loads the intent's component class by name and runs it through setup (create, start, resume
     * and visible) so its views are laid out before drawing; an intent without a component fails
     * here with a NullPointerException.
     */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity, rather than
        // failing later inside Robolectric.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("screen: " + screen.getSimpleName());
        return activity;
    }

    /**
     * Draws the screen's view tree at its laid-out size, then the dialog centred over it, and
     * writes the result as PNG into target/, which must already exist or FileOutputStream throws;
     * a screen with zero width or height makes createBitmap throw.
     */
    private static void snapshot(View screen, View dialog, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // Centres the dialog: a 480×800 screen with a 400×300 dialog gives a shift of (40,
            // 250).
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/" + name);
    }

    private static ConfigServer server;

    @BeforeClass
    public static void startConfigServer() throws IOException {
        // Port 0 lets the server choose a free port; the chosen address is read back through
        // baseUrl.
        server = ConfigServer.start(0, new File("stubs/configserver/configs.json"));
        // Publishes the address under the key AppInitializer defines, before any activity of the
        // app is built.
        System.setProperty(AppInitializer.BASE_URL_PROPERTY, server.baseUrl());
        System.out.println("config server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The package manager's launch intent for the app's own package starts whichever activity
        // the manifest marks as the launcher.
        Activity start = show(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
        // Expects the first screen to have shown a dialog during setup; with none, the next line
        // throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.message)).getText()
                + " [" + dialog.findViewById(R.id.negative).getContentDescription()
                + "] [" + dialog.findViewById(R.id.positive).getContentDescription() + "]");
        // Both decor views are drawn, so the picture shows the dialog's window as well as the
        // screen under it.
        snapshot(start.getWindow().getDecorView(), dialog.getWindow().getDecorView(), "start.png");

        System.out.println("tap: 同意");
        dialog.findViewById(R.id.positive).performClick();
        // The positive button is expected to start the launcher; getNextStartedActivity takes that
        // intent from the first screen.
        Activity launcher = show(shadowOf(start).getNextStartedActivity());
        FrameLayout splash = launcher.findViewById(R.id.splash_container);
        // Steps the main looper 100 ms per round until the splash container holds a view, failing
        // after 10 s of real time.
        await(() -> splash.getChildCount() > 0, 100);
        System.out.println("splash ad shown; ads on: " + !com.galnovan.length.measurement.ad.AdConfig.adDisabled);
        // Moves the looper clock on 5 s so the launcher's delayed start of the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity main = show(shadowOf(launcher).getNextStartedActivity());
        snapshot(main.getWindow().getDecorView(), null, "main.png");
    }
}
