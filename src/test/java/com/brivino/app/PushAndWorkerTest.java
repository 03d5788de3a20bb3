/*
 * Tests the push-message service and the background update worker under Robolectric, against a
 * mock config server. serve() replaces the running server with a sample config whose APK version,
 * forced-update flag and checksum are set for the case. send() feeds alternating keys and values
 * to one service instance, settle() waits for its coroutines, and download() stands in for the
 * device's download service. The shadow notification manager and download manager keep their state
 * across the steps of one test, so later counts include notifications and requests from earlier
 * steps.
 */
package com.brivino.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.work.ListenableWorker.Result;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushAndWorkerTest {
    /**
     * The same bytes are written as the stale APK, as each completed download and as the cached
     * update, so sha(APK) matches whatever the code under test finds on disk.
     */
    private static final byte[] APK = "apk".getBytes();
    private final NotificationManager nm = TestSupport.app().getSystemService(NotificationManager.class);
    private final DownloadManager dm = TestSupport.app().getSystemService(DownloadManager.class);
    /**
     * Falls back to the internal cache when no external cache is available.
     */
    private final File dir = TestSupport.app().getExternalCacheDir() != null ? TestSupport.app().getExternalCacheDir() : TestSupport.app().getCacheDir();
    /**
     * Created on the first send() and then reused, so every message in a test reaches the same
     * instance and the same coroutine scope.
     */
    private MyFirebaseMessagingService svc;
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Runs after every test, and serve() also calls it before starting a replacement server.
        if (server != null) server.close();
    }

    private void serve(String version, boolean force, String sha) throws Exception {
        // Only one server runs at a time, so the code under test reads the config given to the
        // latest call.
        stop();
        JSONObject c = TestSupport.sampleConfig().put("atualizacao_obrigatoria", force);
        c.getJSONObject("apk").put("versao", version).put("sha256", sha);
        server = TestSupport.serveConfig(c.toString());
    }

    private void send(String... kv) {
        if (svc == null) svc = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle b = new Bundle();
        // Arguments are read in pairs; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException. For example, ("action", "check_update") adds one entry.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        // Calls the handler directly, skipping real message delivery.
        svc.onMessageReceived(new RemoteMessage(b));
    }

    /** Waits until the service's launched work has ended. */
    private void settle() throws Exception {
        // Reads a private field by reflection, so renaming the service's scope field breaks every
        // test that waits here.
        Field f = MyFirebaseMessagingService.class.getDeclaredField("scope");
        f.setAccessible(true);
        // Work launched in the scope appears as children of this Job, and a finished child drops
        // out of getChildren().
        Job job = (Job) ((CoroutineScope) f.get(svc)).getCoroutineContext().get(Job.Key);
        assertTrue(TestSupport.idleUntil(() -> !job.getChildren().iterator().hasNext()));
    }

    /** Plays the device's download service for the one request. */
    private void download() throws Exception {
        // The request count must reach exactly one; a second enqueued request makes the condition
        // false.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(dm).getRequestCount() == 1));
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        // A device refuses a hidden download to an app that does not request this permission.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(r).getNotificationVisibility());
        String[] asked = TestSupport.app().getPackageManager().getPackageInfo(TestSupport.app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(asked).contains("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION"));
        // The file is written before the status is set, so the code that sees STATUS_SUCCESSFUL
        // also finds the file at the request's destination.
        Files.write(new File(shadowOf(r).getDestination().getPath()).toPath(), APK);
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    private File oldApk() throws Exception {
        File old = new File(dir, "old.apk");
        Files.write(old.toPath(), APK);
        return old;
    }

    private List<Notification> notes() {
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * A null text skips the body check, for notifications whose text the test does not fix.
     */
    private static void assertNote(Notification n, String channel, String title, String text) {
        assertEquals(channel, n.getChannelId());
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        if (text != null) assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void checkUpdatePushDownloadsNewerThenNotifies() throws Exception {
        File old = oldApk();
        // Version 1.0.1 must cause no download, no notification and no deletion, while 1.0.2 in
        // the second round is treated as newer.
        serve("1.0.1", false, "");
        send("action", "check_update");
        settle();
        assertTrue(old.exists());
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertTrue(notes().isEmpty());

        serve("1.0.2", false, "");
        send("action", "check_update");
        // The request is completed before settle(), because the service's work is still running
        // until the download it enqueued has finished.
        download();
        settle();
        assertFalse(old.exists());
        assertEquals(1, notes().size());
        assertNote(notes().get(0), "bm_update", "Atualização pronta", null);
    }

    private void assertPromo(String title, String text, String url) {
        assertEquals(1, notes().size());
        // All promos use id 9002, so each new promo replaces the last one and the count stays at
        // one over the three sends.
        Notification n = shadowOf(nm).getNotification(9002);
        assertNote(n, "bm_promo", title, text);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(url, tap.getStringExtra("url_destino"));
    }

    @Test
    public void messagesMakeChannelsPromoPayloadAndToken() {
        send("action", "outra");
        // Any message creates all four channels, even one whose action posts nothing.
        for (String ch : new String[] {"bm_default", "bm_promo", "bm_urgente", "bm_update"}) assertNotNull(ch, nm.getNotificationChannel(ch));
        assertTrue(notes().isEmpty());

        // These are the keys the Firebase library reads as a notification payload, with NT as its
        // title and NB as its body.
        String[] payload = {"gcm.n.e", "1", "gcm.n.title", "NT", "gcm.n.body", "NB"};
        send("action", "promocao");
        // With neither payload nor data fields, the default title and empty text are shown.
        assertPromo("Promoção BriviNo", "", null);
        send(concat(payload, "action", "promocao"));
        assertPromo("NT", "NB", null);
        // Data fields titulo and mensagem take precedence over the payload, and url_destino is
        // carried into the tap intent.
        send(concat(payload, "action", "promocao", "titulo", "DT", "mensagem", "DM", "url_destino", "https://p.example/x"));
        assertPromo("DT", "DM", "https://p.example/x");

        // A non-promo message with a payload goes to bm_default under a different id, so the count
        // rises to two.
        send(concat(payload, "action", "outra"));
        assertEquals(2, notes().size());
        // The order of getAllNotifications() is not relied on, so the bm_default notification is
        // picked by its channel.
        Notification other = notes().get(0).getChannelId().equals("bm_default") ? notes().get(0) : notes().get(1);
        assertNote(other, "bm_default", "NT", "NB");

        svc.onNewToken("tok");
        assertEquals("tok", TestSupport.app().getSharedPreferences("brivino_prefs", 0).getString("fcm_token", null));
    }

    private static String[] concat(String[] a, String... b) {
        // copyOf pads the tail with nulls, which arraycopy then fills with b.
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private Result work(boolean downloads) throws Exception {
        TestSupport.installProviders();
        ListenableFuture<Result> f = TestListenableWorkerBuilder.from(TestSupport.app(), UpdateCheckWorker.class).build().startWork();
        // The download is served before waiting on the future, since the worker does not finish
        // until the request completes.
        if (downloads) download();
        assertTrue(TestSupport.idleUntil(f::isDone));
        return f.get();
    }

    private static String sha(byte[] b) throws Exception {
        // Signum 1 keeps the digest positive, and %064x pads with leading zeros so a digest that
        // starts with zero bytes still gives 64 hex digits.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(b)));
    }

    @Test
    public void workerNotifiesOfNewerCachedApk() throws Exception {
        // No cached APK and no newer version, so the result is success and nothing is posted.
        serve("1.0.1", true, "");
        assertEquals(Result.success(), work(false));
        assertTrue(notes().isEmpty());

        // A cached file whose hash matches the served sha256 lets the worker notify without
        // downloading, which the zero request count at the end of this test confirms.
        Files.write(new File(dir, "brivino_update.apk").toPath(), APK);
        serve("1.0.2", true, sha(APK));
        assertEquals(Result.success(), work(false));
        Notification n = shadowOf(nm).getNotification(9001);
        // The forced flag selects this title and high priority; the next round reuses id 9001 with
        // the default title and priority.
        assertNote(n, "bm_update", "Atualização obrigatória", null);
        assertEquals(Notification.PRIORITY_HIGH, n.priority);

        serve("1.0.2", false, sha(APK));
        assertEquals(Result.success(), work(false));
        n = shadowOf(nm).getNotification(9001);
        assertNote(n, "bm_update", "Nova versão disponível", null);
        assertEquals(Notification.PRIORITY_DEFAULT, n.priority);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void workerDownloadsWhenNotCachedAndRetriesOnError() throws Exception {
        File old = oldApk();
        // With no cached APK, the worker downloads it, deletes the stale file and notifies.
        serve("1.0.2", false, "");
        assertEquals(Result.success(), work(true));
        assertFalse(old.exists());
        assertNote(shadowOf(nm).getNotification(9001), "bm_update", "Nova versão disponível", null);

        // an unreadable cached APK (a folder in its place) throws inside doWork
        File cached = new File(dir, "brivino_update.apk");
        // Removes the file downloaded above so that mkdir can create the folder in its place.
        cached.delete();
        assertTrue(cached.mkdir());
        serve("1.0.2", false, sha(APK));
        // The exception thrown inside doWork turns into retry rather than failure.
        assertEquals(Result.retry(), work(false));
    }
}
