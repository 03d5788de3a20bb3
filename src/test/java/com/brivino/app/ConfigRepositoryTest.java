package com.brivino.app;

import static org.junit.Assert.*;

import app.config.ConfigRepository;
import app.remoteconfig.ConfigResult;
import app.support.AppUtils;
import collections.ConfigUrlSource;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {
    private final File cache = new File(TestSupport.app().getFilesDir(), "config_cache.json");

    private static ConfigResult fetch() throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new ConfigRepository(TestSupport.app()).fetchConfig(cont));
    }

    private static MockResponse body(String s) {
        return new MockResponse().setBody(s);
    }

    private static MockResponse error() throws Exception {
        return body(config(1)).setResponseCode(500);
    }

    private static String config(int version) throws Exception {
        return TestSupport.sampleConfig().put("versao_config", version).toString();
    }

    @Test
    public void servedConfigIsParsedAndCached() throws Exception {
        String text = config(7);
        try (MockWebServer server = TestSupport.serveConfig(text)) {
            ConfigResult r = fetch();
            assertEquals(7, r.config.configVersion);
            assertEquals("Bem-vindo", r.config.splashCfg.text);
            assertFalse(r.fromCache);
            assertTrue(r.hadNetwork);
            assertEquals(text, new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
        }
    }

    @Test
    public void failingPrimaryUrlMovesOnToTheNext() throws Exception {
        try (MockWebServer server = TestSupport.serve(error(), body("<html>erro</html>"), body(config(9)))) {
            ConfigUrlSource.primaryUrl = Arrays.asList(
                    TestSupport.url(server, "/a"), TestSupport.url(server, "/b"), TestSupport.url(server, "/c"));
            ConfigResult r = fetch();
            assertEquals(9, r.config.configVersion);
            assertTrue(r.hadNetwork);
            for (String path : new String[] {"/a", "/b", "/c"}) {
                assertEquals(path, server.takeRequest().getPath());
            }
        }
    }

    @Test
    public void allUrlsFailingUsesTheCacheElseTheDefaults() throws Exception {
        try (MockWebServer server = TestSupport.serve(error(), error())) {
            ConfigUrlSource.primaryUrl = Collections.singletonList(TestSupport.url(server, "/v"));
            Files.write(cache.toPath(), config(5).getBytes("UTF-8"));
            ConfigResult r = fetch();
            assertEquals(5, r.config.configVersion);
            assertTrue(r.fromCache);
            assertFalse(r.hadNetwork);
            assertTrue(cache.delete());
            ShadowLog.clear();
            r = fetch();
            assertEquals(new ConfigResult(AppUtils.defaultConfig(), false, false), r);
            assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l ->
                    l.msg.equals("ConfigService: fallback de fábrica ativado (sem rede + sem cache)")));
        }
    }

    @Test
    public void parseConfigFillsDefaultsDropsBlankUrlsAndRejectsBadJson() throws Exception {
        assertEquals(AppUtils.defaultConfig(), AppUtils.parseConfig("{}"));
        assertEquals(AppUtils.defaultConfig(), AppUtils.parseConfig("{\"apk\":{},\"manutencao\":{},"
                + "\"interface\":{},\"webview\":{},\"offline\":{},\"splash\":{},\"urls_app\":[\" \",\"\"]}"));
        JSONObject json = TestSupport.sampleConfig();
        json.put("urls_app", new org.json.JSONArray(Arrays.asList("", "https://a.example", "  ")));
        json.getJSONObject("splash").remove("tempo_ms");
        app.remoteconfig.RemoteConfig c = AppUtils.parseConfig(json.toString());
        assertEquals(Collections.singletonList("https://a.example"), c.appUrls);
        assertEquals(1500L, c.splashCfg.durationMs);
        assertEquals("Bem-vindo", c.splashCfg.text);
        assertNull(c.webview.userAgent);
        assertNull(AppUtils.parseConfig("{\"versao_config\":"));
    }
}
