/*
 * Tests the in-app update flow of MainActivity and ApkUpdater under Robolectric, using the sample
 * config from stubs with only apk.versao and apk.sha256 changed. The helpers start MainActivity
 * from that config and read or click the latest alert dialog. download() plays the system download
 * service: it writes the file and sets the progress and status of a chosen request. The tests
 * cover the dialog chosen by version and force flag, download with SHA-256 check and install
 * intent, failed attempts, re-checks on resume and every 30 minutes, version comparison and the
 * cache directory.
 */
package com.brivino.app;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brivino.app.TestSupport.app;
import static com.brivino.app.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import app.remoteconfig.ApkConfig;
import app.support.AppUtils;
import app.update.ApkUpdater;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Controller of the activity last built by start(); resumeLater() pauses and resumes through
     * it, so it must refer to the activity under test.
     */
    private ActivityController<MainActivity> c;

    private static String config(String version, String sha) throws Exception {
        JSONObject j = TestSupport.sampleConfig();
        j.getJSONObject("apk").put("versao", version).put("sha256", sha);
        return j.toString();
    }

    /**
     * setup() runs create, start and resume, so any update dialog or page load has happened by the
     * time the activity is returned.
     */
    private MainActivity start(String version, String sha, boolean force) throws Exception {
        Intent i = MainActivity.createIntent(app(), AppUtils.parseConfig(config(version, sha)), force, "");
        c = Robolectric.buildActivity(MainActivity.class, i).setup();
        return c.get();
    }

    /**
     * Null when no alert dialog has been shown yet, which the first assertion of
     * dialogFollowsVersionAndForce relies on.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog d, int which) {
        return d.getButton(which).getText().toString();
    }

    /**
     * Idling the main looper after the click lets any work posted by the button's handler run
     * before the test checks the result.
     */
    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(MainActivity a) {
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    /**
     * %064x pads the hex back to 64 characters; a digest starting with a zero byte would otherwise
     * lose its leading zeros in the BigInteger.
     */
    private static String sha(byte[] b) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(b)));
    }

    /**
     * Falls back to the internal cache when external storage is unavailable; the cache tests below
     * expect ApkUpdater to use this same directory.
     */
    private static File dir() {
        File d = app().getExternalCacheDir();
        return d != null ? d : app().getCacheDir();
    }

    /** Plays the download service for the n-th request: writes the file, reports progress and status. */
    private static File download(int n, byte[] bytes, int status, long soFar) throws Exception {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        // Request indices start at 0, so a count above n means request n exists; this also waits
        // for the app to enqueue it.
        assertTrue(idleUntil(() -> dm.getRequestCount() > n));
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(n));
        File f = new File(r.getDestination().getPath());
        // Null bytes leave the file as it is, so a second call on the same request changes only
        // progress and status.
        if (bytes != null) {
            Files.write(f.toPath(), bytes);
        }
        // With a total of 100, soFar reads directly as a percentage: 50 gives a progress bar at
        // 50.
        r.setTotalSize(100);
        r.setBytesSoFar(soFar);
        r.setStatus(status);
        return f;
    }

    @Test
    public void dialogFollowsVersionAndForce() throws Exception {
        // Same version 1.0.1 even with force set: no dialog and the portal loads. With 1.0.2, the
        // dialog offers "Agora não" alongside the page when not forced; when forced, no page loads
        // and "Sair" finishes the activity.
        MainActivity a = start("1.0.1", "", true);
        assertNull(dialog());
        assertEquals("https://portal.example", loaded(a));

        a = start("1.0.2", "", false);
        assertEquals("https://portal.example", loaded(a));
        assertEquals("Atualizar", text(dialog(), BUTTON_POSITIVE));
        assertEquals("Agora não", text(dialog(), BUTTON_NEGATIVE));

        a = start("1.0.2", "", true);
        assertNull(loaded(a));
        assertEquals("Atualizar", text(dialog(), BUTTON_POSITIVE));
        assertEquals("Sair", text(dialog(), BUTTON_NEGATIVE));
        click(dialog(), BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateDownloadsVerifiesAndInstalls() throws Exception {
        byte[] apk = "apk-bytes".getBytes();
        start("1.0.2", sha(apk), false);
        click(dialog(), BUTTON_POSITIVE);
        AlertDialog progress = dialog();
        assertEquals("Baixando atualização", shadowOf(progress).getTitle());
        ProgressBar bar = (ProgressBar) shadowOf(progress).getView();
        // The file is written while the request is still running, then marked successful, so the
        // digest is taken of these bytes.
        File f = download(0, apk, DownloadManager.STATUS_RUNNING, 50);
        assertTrue(idleUntil(() -> bar.getProgress() == 50));
        download(0, null, DownloadManager.STATUS_SUCCESSFUL, 100);
        Intent install = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.brivino.app.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/" + f.getName()));
        assertTrue(f.exists());
        assertFalse(progress.isShowing());
    }

    private static void assertFailed(MainActivity a, AlertDialog progress) throws Exception {
        // Failure must close the progress dialog and show a "Falha ao atualizar" dialog, while the
        // activity stays open and no install activity is started.
        assertTrue(idleUntil(() -> "Falha ao atualizar".equals(String.valueOf(shadowOf(dialog()).getTitle()))));
        assertFalse(progress.isShowing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void mismatchFailedOrCancelledDownloadStays() throws Exception {
        // Forced update whose expected digest does not match the downloaded bytes; the mismatched
        // file must be deleted.
        MainActivity a = start("1.0.2", sha("other".getBytes()), true);
        click(dialog(), BUTTON_POSITIVE);
        AlertDialog progress = dialog();
        File f = download(0, "apk".getBytes(), DownloadManager.STATUS_SUCCESSFUL, 100);
        assertFailed(a, progress);
        assertFalse(f.exists());

        // Each retry enqueues a new request, so the failed and removed downloads are requests 1
        // and 2.
        a.showUpdateDialog(new ApkUpdater(app()), true);
        click(dialog(), BUTTON_POSITIVE);
        progress = dialog();
        download(1, null, DownloadManager.STATUS_FAILED, 0);
        assertFailed(a, progress);

        a.showUpdateDialog(new ApkUpdater(app()), true);
        click(dialog(), BUTTON_POSITIVE);
        progress = dialog();
        // A request removed from DownloadManager while still running must be handled as a failure,
        // like STATUS_FAILED.
        download(2, null, DownloadManager.STATUS_RUNNING, 0);
        ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).remove(2);
        assertFailed(a, progress);
    }

    private void resumeLater(MainActivity a) {
        // Moves the last resume back by 300001 ms, one more than 300000, before pausing and
        // resuming again.
        a.lastResumeTime -= 300001;
        c.pause().resume();
    }

    @Test
    public void checksOnResumeAndEvery30Minutes() throws Exception {
        MainActivity a = start("1.0.1", "", false);
        try (MockWebServer same = TestSupport.serveConfig(config("1.0.1", ""))) {
            resumeLater(a);
            // The resume triggers one fetch from the newly served config, and 30 minutes of looper
            // time trigger a second one.
            assertTrue(idleUntil(() -> same.getRequestCount() == 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            assertTrue(idleUntil(() -> same.getRequestCount() == 2));
        }
        try (MockWebServer newer = TestSupport.serveConfig(config("1.0.2", ""))) {
            resumeLater(a);
            // With a newer version on the server, the resume shows exactly one dialog and the
            // 30-minute check shows exactly one more.
            assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().size() >= 1));
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().size() >= 2));
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            assertEquals("Atualizar", text(dialog(), BUTTON_POSITIVE));
        }
    }

    @Test
    public void isNewerVersionComparesPartsWithInstalled101() {
        ApkUpdater u = new ApkUpdater(app());
        // Newer than 1.0.1 part by part: a higher later part, a higher earlier part, or an extra
        // non-zero part.
        for (String v : new String[] {"1.0.2", "1.0.10", "1.1", "2", "1.0.1.1"}) {
            assertTrue(v, u.isNewerVersion(v));
        }
        // Equal values written differently, older versions, and blank or malformed strings (a
        // letter or an empty part) all count as not newer.
        for (String v : new String[] {"1.0.1", "1.00.1", "1.0.1.0", "1.0.0", "0.9.9", "1", "", " ", "1.0.x", "1..2"}) {
            assertFalse(v, u.isNewerVersion(v));
        }
    }

    @Test
    public void prepareDownloadDeletesOnlyOtherApks() throws Exception {
        // Only old.apk should go: the app's own brivino_update.apk is kept, as are files not
        // ending in .apk.
        String[] names = {"old.apk", "brivino_update.apk", "notes.txt", "apk"};
        for (String n : names) {
            Files.write(new File(dir(), n).toPath(), new byte[1]);
        }
        new ApkUpdater(app()).prepareDownload();
        for (String n : names) {
            assertEquals(n, !n.equals("old.apk"), new File(dir(), n).exists());
        }
    }

    @Test
    public void findCachedApkNeedsFileAndMatchingSha() throws Exception {
        byte[] b = "cached".getBytes();
        ApkUpdater u = new ApkUpdater(app());
        File f = new File(dir(), "brivino_update.apk");
        // A cached APK is returned only when the file exists and its SHA-256 matches; a different
        // or empty digest gives null.
        assertNull(u.findCachedApk(new ApkConfig("1.0.2", "", sha(b))));
        Files.write(f.toPath(), b);
        assertEquals(f, u.findCachedApk(new ApkConfig("1.0.2", "", sha(b))));
        assertNull(u.findCachedApk(new ApkConfig("1.0.2", "", sha("x".getBytes()))));
        assertNull(u.findCachedApk(new ApkConfig("1.0.2", "", "")));
    }
}
