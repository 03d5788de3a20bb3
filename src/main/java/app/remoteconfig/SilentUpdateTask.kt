/*
 * Does the same download-and-verify steps as ApkDownloadTask, but hides the notification, polls
 * every second, reports no progress, and skips the hash check when none is configured. It returns
 * nothing and hands its result to the listener on the Main dispatcher instead: the file when it is
 * ready, or null on enqueue failure, download failure or hash mismatch. Every path that reaches an
 * end calls the listener exactly once. A run cancelled while polling calls the listener no time.
 */
package app.remoteconfig

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import app.update.ApkUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

internal class SilentUpdateTask(
    private val updater: ApkUpdater,
    private val info: ApkConfig,
    private val listener: (File?) -> Any?
) {
    suspend fun run() {
        val context = updater.context
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        // It uses the same file name as ApkDownloadTask, so both tasks write to one path.
        val file = File(cacheDir, "brivino_update.apk")
        if (file.exists()) file.delete()

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(info.apkUrl)).apply {
            setTitle("BriviNo — preparando atualização")
            setDescription("Download em segundo plano")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            setDestinationUri(Uri.fromFile(file))
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }

        val downloadId = try {
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            Log.w("UpdateService", "baixarSilencioso: falha ao enfileirar: ${e.message}")
            // Each listener call switches to Main, so the listener may touch UI whatever
            // dispatcher run is on.
            withContext(Dispatchers.Main) { listener(null) }
            return
        }

        var status = -1

        while (status != DownloadManager.STATUS_SUCCESSFUL &&
               status != DownloadManager.STATUS_FAILED) {
            // The cursor rules match ApkDownloadTask: an empty cursor means failure, and a null
            // cursor means polling again.
            downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                ?.use { cursor ->
                    if (cursor.count == 0) status = DownloadManager.STATUS_FAILED
                    if (cursor.moveToFirst()) {
                        val downloaded = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        status = if (downloaded >= 0) cursor.getInt(downloaded) else -1
                    }
                }
            if (status == DownloadManager.STATUS_SUCCESSFUL ||
                status == DownloadManager.STATUS_FAILED) break
            delay(1000)
        }

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            val expectedSha256 = info.sha256
            // A blank expected hash skips verification, and the file is still delivered as ready.
            if (!expectedSha256.isBlank()) {
                val obtained = updater.sha256Of(file)
                if (!obtained.equals(expectedSha256, ignoreCase = true)) {
                    Log.e("UpdateService", "baixarSilencioso: SHA256 mismatch")
                    // The mismatched file is removed before null is reported, so no unverified APK
                    // stays in the cache.
                    file.delete()
                    withContext(Dispatchers.Main) { listener(null) }
                    return
                }
            }
            Log.i("UpdateService", "baixarSilencioso: APK pronto em cache")
            withContext(Dispatchers.Main) { listener(file) }
        } else {
            Log.w("UpdateService", "baixarSilencioso: download falhou (status=$status)")
            withContext(Dispatchers.Main) { listener(null) }
        }
    }
}
