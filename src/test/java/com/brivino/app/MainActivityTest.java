package com.brivino.app;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;
import static android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.brivino.app.TestSupport.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;

import java.lang.reflect.Proxy;
import java.util.List;

import app.remoteconfig.CredentialsBridge;
import app.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CAM = "android.permission.CAMERA", MIC = "android.permission.RECORD_AUDIO",
            PERMS = "android.content.pm.extra.REQUEST_PERMISSIONS_";

    /** The portal on the sample config changed by "section.key", value pairs. */
    private static MainActivity start(String startUrl, Object... kv) throws Exception {
        JSONObject c = TestSupport.sampleConfig();
        for (int i = 0; i < kv.length; i += 2) {
            String[] p = ((String) kv[i]).split("\\.");
            (p.length == 1 ? c : c.getJSONObject(p[0])).put(p[p.length - 1], kv[i + 1]);
        }
        Intent intent = MainActivity.createIntent(app(), AppUtils.parseConfig(c.toString()), false, startUrl);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(MainActivity a) {
        return shadowOf(a.webView);
    }

    private static void error(MainActivity a, boolean mainFrame) {
        WebResourceRequest r = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> mainFrame);
        web(a).getWebViewClient().onReceivedError(a.webView, r, null);
    }

    @Test
    public void portalAppliesConfigLoadsUrlsAndFallsToOffline() throws Exception {
        MainActivity a = start("https://start.example/", "urls_app", new JSONArray(List.of(" ", "https://a.example/")),
                "interface.orientacao", "Landscape", "interface.cor_barra", "#123456", "interface.bloquear_screenshot", true,
                "webview.zoom_enabled", true, "webview.user_agent", "Custom/2", "webview.cookies_enabled", false,
                "webview.hardware_acceleration", false, "offline.titulo", "Fora", "offline.auto_retry", false,
                "offline.auto_retry_interval", 7000);
        assertEquals(0, a.getRequestedOrientation());
        assertEquals(0xFF123456, a.getWindow().getStatusBarColor());
        assertEquals(0xFF123456, a.getWindow().getNavigationBarColor());
        assertNotEquals(0, a.getWindow().getAttributes().flags & FLAG_SECURE);
        WebSettings s = a.webView.getSettings();
        assertTrue(s.supportZoom() && s.getBuiltInZoomControls());
        assertTrue(s.getUserAgentString().endsWith(" PortalApp/1.0.1 Custom/2"));
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertFalse(CookieManager.getInstance().acceptThirdPartyCookies(a.webView));
        assertEquals(1, a.webView.getLayerType());
        assertEquals("https://start.example/", web(a).getLastLoadedUrl());
        error(a, false);
        assertEquals("https://start.example/", web(a).getLastLoadedUrl());
        error(a, true);
        assertEquals("https://a.example/", web(a).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        error(a, true);
        Intent off = shadowOf(a).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), off.getComponent().getClassName());
        assertEquals("Fora", off.getStringExtra("extra_titulo"));
        assertEquals("Verifique sua internet", off.getStringExtra("extra_mensagem"));
        assertFalse(off.getBooleanExtra("extra_auto_retry", true));
        assertEquals(7000L, off.getLongExtra("extra_intervalo", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherOrientationsAndSettingsOff() throws Exception {
        String[] names = {"sensor", "auto", "portrait", "reverse"};
        int[] want = {4, 4, 1, -1};
        for (int i = 0; i < names.length; i++) {
            MainActivity a = start(" ", "interface.orientacao", names[i], "interface.cor_barra", "azul");
            assertEquals(names[i], want[i], a.getRequestedOrientation());
            assertEquals(a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.statusBarColor}).getColor(0, 1),
                    a.getWindow().getStatusBarColor());
            assertEquals(0, a.getWindow().getAttributes().flags & FLAG_SECURE);
            assertFalse(a.webView.getSettings().supportZoom());
            assertTrue(a.webView.getSettings().getUserAgentString().endsWith(" PortalApp/1.0.1"));
            assertTrue(CookieManager.getInstance().acceptCookie());
            assertEquals(2, a.webView.getLayerType());
            assertEquals(2, a.config.appUrls.size());
            assertEquals("https://portal.example", web(a).getLastLoadedUrl());
        }
    }

    @Test
    public void backGoesBackInWebViewElseLeaves() throws Exception {
        MainActivity a = start(null);
        for (boolean back : new boolean[] {true, false}) {
            web(a).setCanGoBack(back);
            a.onBackPressed();
            assertEquals(1, web(a).getGoBackInvocations());
            assertEquals(!back, a.isFinishing());
        }
    }

    /** A page asking for camera/mic; answer: what the app granted, or "denied". */
    private static class Ask extends PermissionRequest {
        String[] res;
        String answer;

        public Uri getOrigin() { return null; }
        public String[] getResources() { return res; }
        public void grant(String[] r) { answer = String.join(",", r); }
        public void deny() { answer = "denied"; }
    }

    private static Ask ask(MainActivity a, String... res) {
        Ask r = new Ask();
        r.res = res;
        web(a).getWebChromeClient().onPermissionRequest(r);
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void pagePermissionFollowsAndroidAnswer() throws Exception {
        MainActivity a = start(null);
        assertEquals("denied", ask(a, "android.webkit.resource.MIDI_SYSEX").answer);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(app()).grantPermissions(CAM, MIC);
        assertEquals(RESOURCE_VIDEO_CAPTURE + "," + RESOURCE_AUDIO_CAPTURE,
                ask(a, RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE).answer);
        shadowOf(app()).denyPermissions(CAM, MIC);
        for (int[] result : new int[][] {{0, -1}, {-1, -1}}) {
            Ask r = ask(a, RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE);
            assertNull(r.answer);
            Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
            String[] names = asked.getStringArrayExtra(PERMS + "NAMES");
            assertEquals(List.of(CAM, MIC), List.of(names));
            shadowOf(a).receiveResult(asked, -1, new Intent().putExtra(PERMS + "NAMES", names).putExtra(PERMS + "RESULTS", result));
            assertEquals(result[0] == 0 ? RESOURCE_VIDEO_CAPTURE : "denied", r.answer);
        }
    }

    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowChooserParams {
        @Implementation
        protected static Uri[] parseResult(int code, Intent data) {
            return data == null ? null : new Uri[] {data.getData()};
        }
    }

    @Test
    @Config(shadows = ShadowChooserParams.class)
    public void chosenFileReachesPage() throws Exception {
        MainActivity a = start(null);
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        Uri[][] got = {{}, {}};
        for (int i = 0; i < 2; i++) {
            int k = i;
            assertTrue(web(a).getWebChromeClient().onShowFileChooser(a.webView, v -> got[k] = v, params));
        }
        assertNull(got[0]);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://media/1");
        shadowOf(a).receiveResult(chooser, -1, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, got[1]);
        assertNull(a.fileChooserCallback);
    }

    @Test
    public void savedLoginFillsLoginForm() throws Exception {
        MainActivity a = start(null);
        CredentialsBridge bridge = (CredentialsBridge) web(a).getJavascriptInterface("AndroidCredentials");
        bridge.requestAutofill(false);
        assertNull(web(a).getLastEvaluatedJavascript());
        bridge.saveCredentials("123.456.789-00", "s\"enha'");
        bridge.requestAutofill(false);
        String js = web(a).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("})(\"123.456.789-00\", \"s\\\"enha'\");"));
        assertFalse(js.contains("requestSubmit"));
        bridge.requestAutofill(true);
        assertTrue(web(a).getLastEvaluatedJavascript().contains("form.requestSubmit()"));
    }
}
