package app.remoteconfig

import com.brivino.app.MainActivity
import kotlinx.coroutines.delay
import app.config.ConfigRepository
import app.update.ApkUpdater

/**
 * Loop periódico: a cada 30 minutos, carrega a configuração e, se houver uma versão
 * instalável, mostra o diálogo de atualização. Termina quando a activity é finalizada
 * ou destruída, ou quando o diálogo é mostrado.
 */
suspend fun updateCheckLoop(activity: MainActivity) {
    while (true) {
        // The delay comes first, so the first check runs 30 minutes after start (30 × 60 × 1000 =
        // 1,800,000 ms).
        delay(30L * 60 * 1000)
        // Checked after each wait, since the activity may have ended while suspended.
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            val context = activity.applicationContext
            val repository = ConfigRepository(context)
            val loaded: ConfigResult = repository.fetchConfig()

            val updater = ApkUpdater(context)
            if (updater.isNewerVersion(loaded.config.apk.version) && !activity.isFinishing) {
                activity.showUpdateDialog(updater, loaded.config.forceUpdate)
                // Returning ends the loop, so one call shows the dialog at most once.
                return
            }
        } catch (_: Exception) {
            // Silencioso - volta a tentar no próximo ciclo
        }
    }
}
