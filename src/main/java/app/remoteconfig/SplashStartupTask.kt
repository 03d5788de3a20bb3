/*
 * Runs the splash screen startup. It fetches the remote config, saves the splash settings to prefs
 * and applies them to the activity, then works out which splash images are stale. It downloads
 * those images within a time limit, waits out the rest of the splash duration, and then opens
 * exactly one next screen. Maintenance comes first, then a forced update, then the offline screen,
 * and otherwise the main screen, where an optional background APK download may start. The
 * activity's initialized flag makes that routing happen once per activity.
 */
package app.remoteconfig

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.config.ConfigRepository
import app.update.ApkUpdater
import com.brivino.app.MainActivity
import com.brivino.app.MaintenanceActivity
import com.brivino.app.OfflineActivity
import com.brivino.app.R
import com.brivino.app.SplashActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class SplashStartupTask(private val activity: SplashActivity) {
    suspend fun run() {
        val startTime = System.currentTimeMillis()
        val context = activity.applicationContext
        // The result carries the config together with the hadNetwork and fromCache flags used for
        // routing below.
        val config = ConfigRepository(context).fetchConfig()
        
        val splashUrl = config.config.splashCfg
        
        // Saves every splash field under its own key, so the values persist beyond this fetch.
        activity.getPrefs().edit()
            .putString("fundo_cor", splashUrl.backgroundColor)
            .putString("fundo_img_url", splashUrl.backgroundImageUrl)
            .putBoolean("mostrar_logo", splashUrl.showLogo)
            .putString("logo_url", splashUrl.logoUrl)
            .putInt("logo_tam", splashUrl.logoSize)
            .putBoolean("mostrar_texto", splashUrl.showText)
            .putString("texto", splashUrl.text)
            .putString("texto_cor", splashUrl.textColor)
            .putInt("texto_tam", splashUrl.textSize)
            .putBoolean("mostrar_loading", splashUrl.showLoading)
            .putString("loading_cor", splashUrl.loadingColor)
            .putLong("tempo_ms", splashUrl.durationMs)
            .putString("url_destino", splashUrl.targetUrl)
            .apply()

        activity.applyConfig(splashUrl)

        val DEFAULT_DURATION = 8000L
        // Example: 12000 becomes 8000, and a negative value becomes 0.
        val durationMs = splashUrl.durationMs.coerceIn(0L, DEFAULT_DURATION)
        
        val savedBgUrl = activity.getPrefs().getString("fundo_img_url_baixado", "") ?: ""
        val bgUrl = splashUrl.backgroundImageUrl
        // An image is ready only if its URL is set, matches the URL saved after the last
        // successful download, and its file still exists.
        val backgroundIsReady = !bgUrl.isBlank() && bgUrl == savedBgUrl && activity.getBackgroundFile().exists()
        
        val savedLogoUrl = activity.getPrefs().getString("logo_url_baixado", "") ?: ""
        val logoUrl = splashUrl.logoUrl
        val logoIsReady = !logoUrl.isBlank() && logoUrl == savedLogoUrl && activity.getLogoFile().exists()
        
        // The config no longer has a background image, so the saved URL, the file and the view are
        // all cleared.
        if (bgUrl.isBlank() && !savedBgUrl.isBlank()) {
            activity.getPrefs().edit().putString("fundo_img_url_baixado", "").apply()
            activity.getBackgroundFile().delete()
            activity.findViewById<ImageView>(R.id.imgFundo).visibility = View.GONE
        }
        
        if (logoUrl.isBlank() && !savedLogoUrl.isBlank()) {
            activity.getPrefs().edit().putString("logo_url_baixado", "").apply()
            activity.getLogoFile().delete()
            // The logo falls back to the launcher icon only when the logo is shown.
            if (splashUrl.showLogo) {
                activity.findViewById<ImageView>(R.id.imgLogo).setImageResource(R.mipmap.ic_launcher)
            }
        }
        
        val downloadBackground = !bgUrl.isBlank() && !backgroundIsReady
        val downloadLogo = !logoUrl.isBlank() && !logoIsReady
        
        if (downloadBackground || downloadLogo) {
            val timeout = DEFAULT_DURATION
            // Image loading is capped at 8 s; on timeout, withTimeoutOrNull returns null and the
            // splash goes on with whatever has loaded.
            withTimeoutOrNull(timeout) { SplashImageLoader(downloadBackground, activity, splashUrl, downloadLogo).run() }
            // Keep the splash visible for the rest of its duration, but at least 1.5 s
            val baseDelay = maxOf(durationMs - (System.currentTimeMillis() - startTime), 1500L)
            // Example: with a 3000 ms duration and 2000 ms already elapsed, max(1000, 1500) gives
            // a 1500 ms wait.
            delay(baseDelay)
        } else {
            val elapsed = System.currentTimeMillis() - startTime
            val remaining = durationMs - elapsed
            // If loading already used up the duration, there is no further wait.
            if (remaining > 0L) {
                delay(remaining)
            }
        }

        // A second run on the same activity skips all navigation, so no second screen is started.
        if (!activity.initialized) {
            activity.initialized = true
            
            val configLocal = config.config
            val appContext = activity.applicationContext
            val apkUpdateService = ApkUpdater(appContext)
            
            val maintenance = configLocal.maintenance
            // Maintenance wins over every update or offline check.
            if (maintenance.enabled) {
                val maintenanceIntent = Intent(activity, MaintenanceActivity::class.java)
                    .putExtra("extra_titulo", maintenance.title)
                    .putExtra("extra_mensagem", maintenance.message)
                activity.startActivity(maintenanceIntent)
                activity.finish()
            } else {
                val remoteConfig = config.config
                val apkInfo = remoteConfig.apk
                val isUpdateNeeded = remoteConfig.forceUpdate
                
                // A forced update applies only when isNewerVersion accepts the remote version;
                // otherwise the flow goes on to the normal checks.
                if (isUpdateNeeded && apkUpdateService.isNewerVersion(apkInfo.version)) {
                    val mainIntent = MainActivity.createIntent(activity, configLocal, true, "")
                    activity.startActivity(mainIntent)
                    activity.finish()
                } else {
                    val remoteConfig = config.config
                    val noInternet = !config.hadNetwork
                    val noCache = !config.fromCache
                    val noLastConfig = remoteConfig.configVersion == 0
                    
                    // The offline screen needs all three conditions: no network, no cached config,
                    // and a configVersion of 0.
                    if (noInternet && noCache && noLastConfig) {
                        val offlineIntent = Intent(activity, OfflineActivity::class.java)
                        val offlineConfig = remoteConfig.offline
                        offlineIntent.putExtra("extra_titulo", offlineConfig.title)
                            .putExtra("extra_mensagem", offlineConfig.message)
                            .putExtra("extra_auto_retry", offlineConfig.autoRetry)
                            .putExtra("extra_intervalo", offlineConfig.autoRetryInterval)
                        activity.startActivity(offlineIntent)
                        activity.finish()
                    } else {
                        val remoteConfig = config.config
                        val apkInfo = apkUpdateService.isNewerVersion(remoteConfig.apk.version)
                        if (apkInfo) {
                            // A download is started only when a newer version exists and
                            // findCachedApk returns null; it runs in activity.scope after
                            // prepareDownload.
                            val isCountActual = apkUpdateService.findCachedApk(remoteConfig.apk)
                            if (isCountActual == null) {
                                apkUpdateService.prepareDownload()
                                activity.scope.launch { UpdateCheckTask(apkUpdateService, remoteConfig).run() }
                            }
                        }
                        
                        // Every path that is not maintenance, forced update or offline ends here,
                        // whether or not an update download was launched.
                        val mainIntentActual = MainActivity.createIntent(activity, configLocal, false, "")
                        activity.startActivity(mainIntentActual)
                        activity.finish()
                    }
                }
            }
        }
    }
}
