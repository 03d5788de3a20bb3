package com.brivino.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

import collections.ConfigUrlSource;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        try (MockWebServer server = TestSupport.serveConfig(new String(Files.readAllBytes(file.toPath()), "UTF-8"))) {
            TestSupport.installProviders();
            // The user has allowed this app to install updates
            shadowOf(TestSupport.app().getPackageManager()).setCanRequestPackageInstalls(true);
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = TestSupport.nextStartedActivity();
            System.out.println("Config: " + file + " served at " + ConfigUrlSource.primaryUrl);
            if (next == null) {
                System.out.println("Screen: SplashActivity (still showing)");
                return;
            }
            System.out.println("Screen: " + next.getComponent().getShortClassName());
            Bundle extras = next.getExtras();
            for (String key : extras.keySet()) {
                System.out.println("  " + key + " = " + extras.get(key));
            }
        }
    }
}
