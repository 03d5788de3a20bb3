package app.remoteconfig

import com.brivino.app.MainActivity
import app.config.ConfigRepository
import app.update.ApkUpdater

/**
 * Verifica a versão uma vez e, se houver uma versão instalável,
 * mostra o diálogo de atualização.
 */
suspend fun updateCheckOnce(activity: MainActivity) {
    val loaded: ConfigResult = try {
        ConfigRepository(activity.applicationContext).fetchConfig()
    } catch (_: Exception) {
        return // Silencioso - erros ao carregar a configuração são ignorados
    }

    // A failed load has already returned, so no updater is built and no dialog is shown.
    try {
        val context = activity.applicationContext
        val updater = ApkUpdater(context)
        // isFinishing is checked again because the activity may have closed during the load.
        if (updater.isNewerVersion(loaded.config.apk.version) && !activity.isFinishing) {
            activity.showUpdateDialog(updater, loaded.config.forceUpdate)
        }
    } catch (_: Exception) {
        // Silencioso - erros são ignorados
    }
}
