package com.brivino.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import collections.ConfigUrlSource;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the host's part (providers, a config server on 127.0.0.1) and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's InitializationProvider, which Robolectric does not install by itself. */
    public static void installProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.brivino.app.androidx-startup");
    }

    /** The sample config of stubs/, to be changed by each test. */
    public static JSONObject sampleConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/config/versao.json").toPath()), "UTF-8"));
    }

    /** Starts a server on 127.0.0.1 that answers each request with the next response given. */
    public static MockWebServer serve(MockResponse... responses) throws Exception {
        MockWebServer server = new MockWebServer();
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    /** Serves the config (as often as asked) and points the app's primary config URL at it. */
    public static MockWebServer serveConfig(String config) throws Exception {
        MockWebServer server = serve();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody(config);
            }
        });
        ConfigUrlSource.primaryUrl = Collections.singletonList(url(server, "/versao.json"));
        return server;
    }

    public static String url(MockWebServer server, String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** Runs the main looper (and lets the IO threads work) until the condition holds or 20 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the next activity the app starts; null when none is started. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }
}
