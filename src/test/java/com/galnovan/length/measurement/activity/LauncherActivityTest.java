/*
 * Tests the launcher's remote config fetch, pointed at a loopback port reserved once per class and
 * written into AppInitializer's base URL property. Each test serves that port with a ConfigServer,
 * fed by the shared JSON file or by a temporary configs.json, or with a bare HttpServer that
 * answers every request with 500. It then builds LauncherActivity and uses await to step the main
 * looper until the fetch has had its effect. Results come from AdConfig's statics and the
 * launcher's started intents, and stopServer closes any ConfigServer after each test.
 */
package com.galnovan.length.measurement.activity;

import static com.galnovan.length.measurement.TestHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.galnovan.length.measurement.MainActivity;
import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.ad.AdConfig;
import com.galnovan.length.measurement.util.AppInitializer;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private static int port;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ConfigServer server;

    @BeforeClass
    public static void pointAtThisMachine() throws IOException {
        // Port 0 yields a free loopback port, which is released at once so each test's server can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // The property is set before any launcher is built, and the servers started later bind
        // this same port.
        System.setProperty(AppInitializer.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/m/");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static Intent nextStarted(ActivityController<LauncherActivity> launcher) {
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    @Test
    public void launch_fetchesConfig_showsSplash_thenMainAfterTimeOver() throws IOException {
        server = ConfigServer.start(port, new File("stubs/configserver/configs.json"));
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        FrameLayout splash = launcher.get().findViewById(R.id.splash_container);

        // A view in the splash container means the config has arrived; the ids below are then
        // compared with the values in the JSON file.
        await(() -> splash.getChildCount() > 0, 100);
        assertEquals("5163001", AdConfig.getAppId());
        assertEquals("887410001", AdConfig.getBannerCodeId());
        assertEquals("946520001", AdConfig.getFullScreenCodeId());
        assertEquals("946520002", AdConfig.getVideoCodeId());
        assertEquals("946520003", AdConfig.getInterstitialCodeId());
        // No screen has been started while the splash is showing.
        assertNull(nextStarted(launcher));

        // 5 s of looper time lets the launcher move on to the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    /** Serves the answer, launches, and waits until the fetched config flips adDisabled away from its old value. */
    private void assertAdsDisabled(String answer, boolean expected) throws IOException {
        // Starting from the opposite value means await can only pass once the fetch has written
        // the flag.
        AdConfig.adDisabled = !expected;
        // The answer is stored under the app's package name; the file is rewritten between
        // launches while the same server keeps running.
        Files.writeString(tmp.getRoot().toPath().resolve("configs.json"),
                "{\"com.galnovan.length.measurement\": " + answer + "}");
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // A step of 0 runs only tasks already due, without moving the looper clock.
        await(() -> AdConfig.adDisabled == expected, 0);
        // Destroying each launcher keeps it from affecting the next case.
        launcher.destroy();
    }

    @Test
    public void configRules_decideWhetherAdsAreShown() throws IOException {
        // newFile creates an empty configs.json for the server; every case below overwrites it
        // before launching.
        server = ConfigServer.start(port, tmp.newFile("configs.json"));
        String ids = "\"huawei\": \"887\", \"vivo\": \"946\"";
        // huawei channel with closeAd set: closeAd decides
        assertAdsDisabled("{\"code\": 200, \"closeAd\": 1, \"obj\": {\"appName\": \"51\", " + ids + "}}", true);
        assertAdsDisabled("{\"code\": 200, \"closeAd\": 0, \"obj\": {\"appName\": \"51\", " + ids + "}}", false);
        // closeAd -1: the channel's own value decides
        assertAdsDisabled("{\"code\": 200, \"closeAd\": -1, \"obj\": {\"appName\": \"51\", \"huawei\": \"1.1\"}}", true);
        // The same -1 rule with huawei set to "887" leaves ads on, where "1.1" above turned them
        // off.
        assertAdsDisabled("{\"code\": 200, \"closeAd\": -1, \"obj\": {\"appName\": \"51\", " + ids + "}}", false);
        // no app id: no ads
        assertAdsDisabled("{\"code\": 200, \"closeAd\": 0, \"obj\": {\"appName\": \"\", " + ids + "}}", true);
        // any other code: only closeAd 1 turns ads off
        assertAdsDisabled("{\"code\": 500, \"closeAd\": 1}", true);
        // An empty object has no entry for the app, and ads are expected to come back on.
        Files.writeString(tmp.getRoot().toPath().resolve("configs.json"), "{}");
        AdConfig.adDisabled = true;
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        await(() -> !AdConfig.adDisabled, 0);
        launcher.destroy();
    }

    @Test
    public void serverFailing_triesThreeTimes_thenOpensMain() throws IOException {
        AtomicInteger tries = new AtomicInteger();
        // Binds the reserved port itself and answers every request with status 500 and no body,
        // counting each attempt.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            AdConfig.adDisabled = true;
            ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
            // peek leaves the intent in place, so nextStarted below still finds it.
            await(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null, 100);
            assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
            // Exactly three requests must reach the server before the main screen opens.
            assertEquals(3, tries.get());
        } finally {
            failing.stop(0);
        }
    }
}
