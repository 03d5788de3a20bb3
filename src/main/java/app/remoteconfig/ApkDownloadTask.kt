/*
 * Downloads the APK named by the config through the system DownloadManager into a fixed cache
 * file, and shows a visible notification while it runs. It polls the download every 400 ms and
 * reports percent progress. On success it checks the file's SHA-256 against the config and returns
 * the file. It returns null if the download cannot be enqueued, if the download fails, or if the
 * hash does not match; on a mismatch it also deletes the file and records an exception in
 * Crashlytics.
 */
package app.remoteconfig

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import app.update.ApkUpdater
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay
import java.io.File

internal class ApkDownloadTask(
    private val updater: ApkUpdater,
    private val info: ApkConfig,
    private val onProgress: ProgressReporter
) {
    suspend fun run(): File? {
        val context = updater.context
        // externalCacheDir is null when external storage is unavailable, so the internal cache is
        // used in that case.
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val file = File(cacheDir, "brivino_update.apk")
        // Removes any earlier APK at this path, so a later success only refers to bytes this
        // download wrote.
        if (file.exists()) file.delete()

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(info.apkUrl)).apply {
            setTitle("Atualizando BriviNo")
            setDescription("Baixando nova versão do app")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            setDestinationUri(Uri.fromFile(file))
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }

        // Any exception from enqueue ends the task with null before polling starts.
        val downloadId = try {
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            Log.e("UpdateService", "Falha ao enfileirar download: ${e.message}")
            return null
        }

        var status = -1

        // The loop has no time limit: pending, paused and running statuses keep it polling, so
        // only a final status or cancellation during delay ends it.
        while (status != DownloadManager.STATUS_SUCCESSFUL &&
               status != DownloadManager.STATUS_FAILED) {
            // An empty cursor counts as failure; a null cursor leaves status unchanged and the
            // next poll tries again.
            downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                ?.use { cursor ->
                    if (cursor.count == 0) status = DownloadManager.STATUS_FAILED
                    if (cursor.moveToFirst()) {
                        val downloaded = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        val bytesSoFar = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val total = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        // A missing status column gives -1, which keeps the loop going.
                        status = if (downloaded >= 0) cursor.getInt(downloaded) else -1
                        val downloadedBytes = if (bytesSoFar >= 0) cursor.getLong(bytesSoFar) else 0L
                        val totalBytes = if (total >= 0) cursor.getLong(total) else 0L
                        // Progress is skipped while the total size is not positive, which also
                        // avoids dividing by zero.
                        if (totalBytes > 0) {
                            // Example: 3,500,000 of 10,000,000 bytes gives 350,000,000 /
                            // 10,000,000 = 35; coerceIn keeps the value within 0..100.
                            onProgress.report((downloadedBytes * 100 / totalBytes).toInt().coerceIn(0, 100))
                        }
                    }
                }
            // Breaking here avoids one extra 400 ms wait after a final status.
            if (status == DownloadManager.STATUS_SUCCESSFUL ||
                status == DownloadManager.STATUS_FAILED) break
            delay(400)
        }

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            val expectedSha256 = info.sha256
            // With no expected hash, the downloaded file is returned unchecked.
            if (expectedSha256.isBlank()) {
                Log.w("UpdateService", "SHA256 não fornecido no JSON — instalando sem verificação")
                return file
            }
            val obtained = updater.sha256Of(file)
            // The comparison ignores case, so the same hex value matches in upper or lower case.
            if (obtained.equals(expectedSha256, ignoreCase = true)) {
                return file
            }

            Log.e("UpdateService", "SHA256 não confere. esperado=$expectedSha256 obtido=$obtained")
            val reporter = FirebaseCrashlytics.getInstance()
            reporter.log("UpdateService: SHA256 mismatch — APK corrompido ou JSON desatualizado")
            reporter.log("esperado=$expectedSha256")
            reporter.log("obtido=$obtained")
            reporter.recordException(SecurityException("SHA256 mismatch no update APK"))
            // The rejected file is deleted, and control falls through to return null.
            file.delete()
        } else {
            Log.w("UpdateService", "Download falhou (status=$status)")
        }
        return null
    }
}
