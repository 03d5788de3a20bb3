package com.brivino.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import collections.ConfigUrlSource;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host. It does the host's part (installs the manifest's
 * providers, serves the config file named by -Dconfig on 127.0.0.1 and points the app's primary
 * config URL at it), launches SplashActivity, runs the main looper through the splash and prints
 * the screen the app ends on.
 * mvn -q test -Dtest=StartApp -Dconfig=stubs/config/versao.json
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String path = System.getProperty("config", "");
        File file = new File(path.isEmpty() ? "stubs/config/versao.json" : path);
        String json = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody(json);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            ConfigUrlSource.primaryUrl = Collections.singletonList("http://127.0.0.1:" + server.getPort() + "/versao.json");
            Robolectric.setupContentProvider(InitializationProvider.class, "com.brivino.app.androidx-startup");
            // The user has allowed this app to install updates
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("Config: " + file + " served at " + ConfigUrlSource.primaryUrl);
            if (next == null) {
                System.out.println("Screen: SplashActivity (still showing)");
                return;
            }
            System.out.println("Screen: " + next.getComponent().getShortClassName());
            Bundle extras = next.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    System.out.println("  " + key + " = " + extras.get(key));
                }
            }
        }
    }
}
