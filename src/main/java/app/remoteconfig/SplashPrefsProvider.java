/*
 * Supplies the splash activity's private SharedPreferences file named bm_splash_cache.
 */
package app.remoteconfig;

import com.brivino.app.SplashActivity;

import kotlin.jvm.functions.Function0;

public final class SplashPrefsProvider implements Function0 {
    public final SplashActivity activity;

    public SplashPrefsProvider(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        int i = SplashActivity.DEFAULT_FLAG;
        // Mode 0 is Context.MODE_PRIVATE. Android returns the same instance for a given name, so
        // repeated calls are cheap.
        return this.activity.getSharedPreferences("bm_splash_cache", 0);
    }
}
