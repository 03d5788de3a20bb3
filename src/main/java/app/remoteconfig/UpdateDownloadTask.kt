package app.remoteconfig

import android.app.AlertDialog
import android.widget.ProgressBar
import com.brivino.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.update.ApkUpdater
import java.io.File

/**
 * Baixa e instala uma atualização. Se o download ou a validação falhar,
 * mostra uma mensagem e PERMANECE na versão instalada.
 */
suspend fun updateDownloadTask(
    updater: ApkUpdater,
    activity: MainActivity,
    progressDialog: AlertDialog,
    progressBar: ProgressBar,
) {
    val config = activity.config
    val progress = ProgressReporter(progressBar)
    // Only the download runs on the IO dispatcher. Execution then resumes on the caller's context
    // for the dialog work below.
    val file: File? = withContext(Dispatchers.IO) {
        ApkDownloadTask(updater, config.apk, progress).run()
    }
    // Dismissed before branching, so the progress dialog closes on both success and failure.
    progressDialog.dismiss()
    if (file != null) {
        updater.install(file)
    } else {
        // Falha: aviso e permanece na versão atual.
        AlertDialog.Builder(activity)
            .setTitle("Falha ao atualizar")
            .setMessage(
                "Não foi possível baixar ou validar a nova versão. " +
                    "Tente novamente mais tarde."
            )
            .setPositiveButton("OK", null)
            .show()
    }
}
