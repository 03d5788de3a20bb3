/*
 * Tests the splash screen under Robolectric: how it applies the saved look from the
 * bm_splash_cache preferences, the install-permission dialog, refreshing the look from a served
 * config, routing to the offline, main or maintenance screen, and tap-to-open. setUp makes the
 * package unable to request installs, so the dialog appears unless a test calls canInstall(true).
 * launch() builds a fresh activity each time, while preferences and the recorded mock servers
 * persist for the whole test, and tearDown closes every server.
 */
package com.brivino.app;

import static android.os.Looper.getMainLooper;
import static com.brivino.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.DownloadManager;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.view.View;
import android.widget.*;
import androidx.work.*;
import app.support.AppUtils;
import collections.ConfigUrlSource;
import java.io.*;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Every server a test starts is kept here, including replaced ones, so tearDown closes them
     * all.
     */
    private final List<MockWebServer> servers = new ArrayList<>();

    @Before
    public void setUp() {
        installProviders();
        // This makes the installDialogGatesStartup checks possible; tests that route past the
        // dialog switch it back on.
        canInstall(false);
    }

    @After
    public void tearDown() throws IOException {
        for (MockWebServer s : servers) s.close();
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("bm_splash_cache", 0);
    }

    private static JSONObject splash(JSONObject c) throws Exception {
        return c.getJSONObject("splash");
    }

    private void serveCfg(JSONObject c) throws Exception {
        servers.add(serveConfig(c.toString()));
    }

    private static void canInstall(boolean b) {
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(b);
    }

    /** Runs posted work without moving the looper clock. */
    private static void idleNow(BooleanSupplier c) throws Exception {
        // idle() runs only tasks that are already due, and the sleep gives background threads time
        // to work. The loop stops after about 2000 rounds of 10 ms, and the assert below fails if
        // the condition still does not hold.
        for (int i = 0; i < 2000 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    private static int bitmapWidth(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void savedLookShownAndPeriodicCheckScheduled() throws Exception {
        // Values within range: text size 30 is kept and logo size 500 is cut to 240 dp.
        prefs().edit().putString("fundo_cor", "#112233").putString("texto", "Olá").putString("texto_cor", "#FF0000")
                .putInt("texto_tam", 30).putInt("logo_tam", 500).putBoolean("mostrar_loading", false).commit();
        SplashActivity a = launch();
        float dp = a.getResources().getDisplayMetrics().density, sp = a.getResources().getDisplayMetrics().scaledDensity;
        TextView t = a.findViewById(R.id.welcomeText);
        assertEquals("Olá", t.getText().toString());
        assertEquals(Color.RED, t.getCurrentTextColor());
        // Text size is stored in sp, so the expected pixel size is 30 × scaledDensity.
        assertEquals(30 * sp, t.getTextSize(), 0.01);
        assertEquals((int) (240 * dp), a.findViewById(R.id.imgLogo).getLayoutParams().width);
        assertEquals(View.GONE, a.findViewById(R.id.loadingProgress).getVisibility());
        // #112233 is parsed as an opaque colour, 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor());

        // Unparseable colours fall back to defaults; size 99 is cut to 40 sp and logo size 5 is
        // raised to 40 dp.
        prefs().edit().putString("fundo_cor", "x").putString("texto_cor", "bad").putString("loading_cor", "bad")
                .putInt("texto_tam", 99).putInt("logo_tam", 5).putBoolean("mostrar_loading", true).commit();
        a = launch();
        t = a.findViewById(R.id.welcomeText);
        // A new TextView gives the platform's default text colour for comparison.
        assertEquals(new TextView(a).getCurrentTextColor(), t.getCurrentTextColor());
        assertEquals(40 * sp, t.getTextSize(), 0.01);
        assertEquals((int) (40 * dp), a.findViewById(R.id.imgLogo).getLayoutParams().height);
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingProgress).getVisibility());

        // These edits add to the earlier values, and the two false flags hide the logo and the
        // text.
        prefs().edit().putBoolean("mostrar_logo", false).putBoolean("mostrar_texto", false).commit();
        a = launch();
        assertEquals(View.GONE, a.findViewById(R.id.imgLogo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.welcomeText).getVisibility());

        List<WorkInfo> w = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("bm_periodic_update_check").get();
        // After three launches there is still one entry, so scheduling again does not add a second
        // periodic job.
        assertEquals(1, w.size());
        assertTrue(w.get(0).getTags().contains(UpdateCheckWorker.class.getName()));
        assertEquals(TimeUnit.HOURS.toMillis(6), w.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
    }

    @Test
    public void installDialogGatesStartup() throws Exception {
        JSONObject c = sampleConfig();
        // tempo_ms 0 avoids waiting on the splash timer.
        splash(c).put("tempo_ms", 0);
        serveCfg(c);
        launch();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The dialog cannot be dismissed, so only its buttons continue startup.
        assertFalse(shadowOf(d).isCancelable());
        Button no = d.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Agora não", no.getText().toString());
        no.performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        SplashActivity a = launch();
        d = ShadowAlertDialog.getLatestAlertDialog();
        Button yes = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Autorizar agora", yes.getText().toString());
        yes.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", r.intent.getAction());
        assertEquals("package:com.brivino.app", r.intent.getDataString());
        assertEquals(1001, r.requestCode);
        // The same intent also appears in the app's list of started activities; reading it here
        // clears it so the next check sees MainActivity.
        assertSame(r.intent, shadowOf(app()).getNextStartedActivity());
        // A result code of 0 still continues to MainActivity.
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashRefreshedFromServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Two responses, one per image request; the 7-pixel width checked below shows that the
        // downloaded bytes were decoded and displayed.
        MockWebServer img = serve(new MockResponse().setBody(new Buffer().write(png.toByteArray())),
                new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        servers.add(img);
        String logo = url(img, "/l.png");
        JSONObject c = sampleConfig();
        splash(c).put("fundo_imagem_url", url(img, "/f.jpg")).put("logo_url", logo).put("texto", "Novo")
                .put("texto_cor", "#00FF00").put("tempo_ms", 20000).put("url_destino", "https://destino.example");
        serveCfg(c);
        // Installs are allowed here, so no dialog interrupts the refresh.
        canInstall(true);
        SplashActivity a = launch();
        // The downloaded logo URL is recorded only after the logo has been fetched, so waiting for
        // it also waits for the images.
        idleNow(() -> logo.equals(prefs().getString("logo_url_baixado", "")));
        assertEquals("Novo", prefs().getString("texto", ""));
        assertEquals(20000, prefs().getLong("tempo_ms", 0));
        TextView t = a.findViewById(R.id.welcomeText);
        assertEquals("Novo", t.getText().toString());
        assertEquals(Color.GREEN, t.getCurrentTextColor());
        File bg = new File(app().getFilesDir(), "splash_fundo.jpg"), lg = new File(app().getFilesDir(), "splash_logo.png");
        assertTrue(bg.exists() && lg.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgFundo).getVisibility());
        assertEquals(7, bitmapWidth(a, R.id.imgFundo));
        assertEquals(7, bitmapWidth(a, R.id.imgLogo));
        assertTrue(a.findViewById(R.id.rootContainer).hasOnClickListeners());
        assertNotNull(nextStartedActivity());

        // Empty image URLs make the screen delete its cached files, hide the background and drop
        // the tap listener.
        splash(c).put("fundo_imagem_url", "").put("logo_url", "").put("url_destino", "");
        serveCfg(c);
        // e is the real time spent loading, which is taken off the first idleFor so that the two
        // steps together check a start between about 7950 ms and 8050 ms.
        long t0 = System.currentTimeMillis();
        a = launch();
        idleNow(() -> !lg.exists());
        long e = System.currentTimeMillis() - t0;
        assertFalse(bg.exists());
        assertEquals("", prefs().getString("fundo_img_url_baixado", "?"));
        assertEquals(View.GONE, a.findViewById(R.id.imgFundo).getVisibility());
        assertFalse(a.findViewById(R.id.rootContainer).hasOnClickListeners());
        // The start comes near 8000 ms even though the served config asked for tempo_ms 20000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8000 - e - 50));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(e + 100));
        assertNotNull(shadowOf(app()).getNextStartedActivity());
    }

    private Intent route(JSONObject c) throws Exception {
        if (c == null) {
            // Port 0 gives a free port, and closing the socket leaves nothing listening there, so
            // the config fetch fails.
            try (ServerSocket s = new ServerSocket(0)) {
                ConfigUrlSource.primaryUrl = Collections.singletonList("http://127.0.0.1:" + s.getLocalPort() + "/");
            }
        } else {
            splash(c).put("tempo_ms", 0);
            serveCfg(c);
        }
        launch();
        return nextStartedActivity();
    }

    private static void assertMain(Intent i, boolean force) {
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The default is !force, so a missing extra fails the check in either case.
        assertEquals(force, i.getBooleanExtra("extra_forcar_update", !force));
    }

    @Test
    public void routesAfterSplash() throws Exception {
        canInstall(true);
        // A failed fetch routes to the offline screen with auto-retry every 5000 ms.
        Intent i = route(null);
        assertEquals(OfflineActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Sem Conexão", i.getStringExtra("extra_titulo"));
        assertEquals("Verifique sua internet", i.getStringExtra("extra_mensagem"));
        assertTrue(i.getBooleanExtra("extra_auto_retry", false));
        assertEquals(5000, i.getLongExtra("extra_intervalo", 0));

        // This file sits where the APK is downloaded, and it must be deleted once a newer
        // version's download is enqueued.
        File dir = app().getExternalCacheDir(), old = new File(dir != null ? dir : app().getCacheDir(), "velho.apk");
        assertTrue(old.createNewFile());
        JSONObject c = sampleConfig();
        c.getJSONObject("apk").put("versao", "1.0.2").put("url", "http://127.0.0.1:1/app.apk");
        i = route(c);
        assertMain(i, false);
        // Both sides are parsed before comparing, so formatting differences in the passed JSON
        // don't matter.
        assertEquals(AppUtils.parseConfig(c.toString()), AppUtils.parseConfig(i.getStringExtra("extra_config_json")));
        ShadowDownloadManager dm = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertTrue(idleUntil(() -> dm.getRequestCount() == 1));
        assertFalse(old.exists());

        // Once a config has been fetched, an unreachable server routes to MainActivity without a
        // forced update instead of to the offline screen.
        assertMain(route(null), false);

        c.put("atualizacao_obrigatoria", true);
        // Forced and newer sets the extra; forced with version 1.0.1, which is not newer, does
        // not.
        assertMain(route(c), true);
        c.getJSONObject("apk").put("versao", "1.0.1");
        assertMain(route(c), false);

        // Maintenance wins even though the forced flag is still set and 1.0.2 is newer.
        c.getJSONObject("manutencao").put("ativa", true).put("titulo", "Em obras").put("mensagem", "Já volta");
        c.getJSONObject("apk").put("versao", "1.0.2");
        i = route(c);
        assertEquals(MaintenanceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Em obras", i.getStringExtra("extra_titulo"));
        assertEquals("Já volta", i.getStringExtra("extra_mensagem"));
    }

    @Test
    public void tapOpensTargetUrl() {
        prefs().edit().putString("url_destino", "https://destino.example/x").commit();
        launch().findViewById(R.id.rootContainer).performClick();
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://destino.example/x", i.getDataString());
        // A URL of only whitespace counts as none, so no tap listener is set.
        prefs().edit().putString("url_destino", " ").commit();
        assertFalse(launch().findViewById(R.id.rootContainer).hasOnClickListeners());
    }
}
