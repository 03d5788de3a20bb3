/*
 * Tests the offline and maintenance screens under Robolectric. start() builds each activity from a
 * set of extras and runs it through setup, and idle() moves the main looper's clock forward so
 * that retry timers fire at known times. Each check reads the app's next started activity, which
 * removes it from the queue, together with whether the screen is finishing.
 */
package com.brivino.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static <T extends Activity> ActivityController<T> start(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, new Intent(TestSupport.app(), c).putExtras(extras)).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertSplashStarted(Activity a) {
        // Reading the next started activity consumes it, so a later check sees only activities
        // started afterwards.
        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static void assertNothingStarted(Activity a) {
        assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /** Title, message and button of both screens (extras, else defaults); back leaves the app. */
    @Test
    public void screensShowExtrasAndButtonReturnsToSplash() {
        // Auto-retry is off so that no timer starts Splash while the texts and buttons are
        // checked.
        Intent off = new Intent().putExtra("extra_auto_retry", false);
        Object[][] cases = {
            {OfflineActivity.class, R.id.offlineTitle, R.id.offlineMessage, R.id.offlineRetryButton, "Sem Conexão", "Verifique sua internet"},
            {MaintenanceActivity.class, R.id.maintenanceTitle, R.id.maintenanceMessage, R.id.maintenanceRetryButton, "Manutenção", "Voltamos em breve"}};
        // Each row holds the class, the title, message and button view ids, and then the default
        // title and message.
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") Class<Activity> cls = (Class<Activity>) c[0];
            Activity a = start(cls, new Intent(off).putExtra("extra_titulo", "T").putExtra("extra_mensagem", "M")).get();
            assertEquals("T", text(a, (int) c[1]));
            assertEquals("M", text(a, (int) c[2]));
            a.findViewById((int) c[3]).performClick();
            assertSplashStarted(a);

            // Without the title and message extras, the screen falls back to the defaults in c[4]
            // and c[5].
            a = start(cls, off).get();
            assertEquals(c[4], text(a, (int) c[1]));
            assertEquals(c[5], text(a, (int) c[2]));
            // Back finishes the screen without starting Splash.
            a.onBackPressed();
            assertTrue(a.isFinishing());
            assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
        }
    }

    /** Auto-retry: interval at least 1 s, again without network, Splash with it; not when paused or off. */
    @Test
    public void offlineAutoRetryWhileResumed() {
        ConnectivityManager cm = TestSupport.app().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        // 200 ms is below the 1 s minimum, so nothing starts at 900 ms and Splash starts by 1100
        // ms.
        Intent retry = new Intent().putExtra("extra_intervalo", 200L);
        Activity a = start(OfflineActivity.class, retry).get();
        idle(900);
        assertNothingStarted(a);
        idle(200);
        assertSplashStarted(a);

        // Without a network, 1500 ms passes at least one retry tick without starting Splash; once
        // the network is restored, the next tick within 1000 ms does.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = start(OfflineActivity.class, retry).get();
        idle(1500);
        assertNothingStarted(a);
        shadowOf(cm).setActiveNetworkInfo(info);
        idle(1000);
        assertSplashStarted(a);

        // Paused right after setup, the screen must not retry even after 5 s.
        ActivityController<OfflineActivity> paused = start(OfflineActivity.class, retry).pause();
        idle(5000);
        assertNothingStarted(paused.get());

        // The same interval with extra_auto_retry set to false never starts Splash.
        a = start(OfflineActivity.class, new Intent(retry).putExtra("extra_auto_retry", false)).get();
        idle(5000);
        assertNothingStarted(a);
    }
}
