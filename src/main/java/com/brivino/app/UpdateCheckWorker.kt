package com.brivino.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.config.ConfigRepository
import core.UpdateCallback
import app.remoteconfig.UpdateNotificationChannels
import androidx.core.app.NotificationManagerCompat
import app.update.ApkUpdater

/**
 * Verificação periódica de update via WorkManager.
 *
 * Comportamento:
 *  - Consulta se há versão mais nova
 *  - Se encontrar e NÃO estiver em cache → baixa em background
 *  - Se encontrar e já estiver em cache → apenas notifica que o update está disponível
 *  - Se não houver update → retorna sucesso silenciosamente
 */
class UpdateCheckWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Any exception, whether from the fetch, the version check or the download start, returns
     * retry so WorkManager runs the work again with backoff.
     */
    override suspend fun doWork(): Result {
        Log.d("UpdateCheckWorker", "Verificação periódica de update iniciada")

        return try {
            val wrapper = ConfigRepository(appContext).fetchConfig()
            val updater = ApkUpdater(appContext)
            val config = wrapper.config
            val apkInfo = config.apk

            // No newer version means success. Retrying would only repeat the same check.
            if (!updater.isNewerVersion(apkInfo.version)) {
                Log.d("UpdateCheckWorker", "Nenhum update disponível")
                return Result.success()
            }

            Log.d("UpdateCheckWorker", "Update disponível: ${apkInfo.version}")

            // Update disponível — verifica se já está em cache
            val cached = updater.findCachedApk(apkInfo)

            // A cached APK for this version skips a second download. The user is only reminded.
            if (cached != null) {
                Log.d("UpdateCheckWorker", "APK já em cache — só notifica")
                showUpdateNotification(isForceUpdate = config.forceUpdate)
            } else {
                // Baixa em background
                updater.prepareDownload()
                updater.downloadInBackground(
                    apkInfo,
                    UpdateCallback(this@UpdateCheckWorker, wrapper, 1)
                )
            }

            Result.success()
        } catch (e: Exception) {
            Log.w("UpdateCheckWorker", "Erro na verificação: ${e.message}")
            Result.retry()
        }
    }

    fun showUpdateNotification(isForceUpdate: Boolean) {
        // The "bm_update" channel must exist on O and later before posting. It is created only
        // when getUpdateChannel reports none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = appContext.getSystemService(NotificationManager::class.java)
            if (UpdateNotificationChannels.getUpdateChannel(nm) == null) {
                val channel = UpdateNotificationChannels.createUpdateChannel()
                UpdateNotificationChannels.setChannelDescription(channel)
                nm.createNotificationChannel(channel)
            }
        }
        // forceUpdate changes both the text and the priority. Priority matters only below O.
        val titulo = if (isForceUpdate) "Atualização obrigatória" else "Nova versão disponível"
        val mensagem = if (isForceUpdate)
            "Abra o app agora para instalar a atualização obrigatória."
        else
            "Uma nova versão do BriviNo está pronta para instalar."

        val intent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT means every run reuses one PendingIntent.
        val pending = PendingIntent.getActivity(
            appContext, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notif = NotificationCompat.Builder(appContext, "bm_update")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(titulo)
            .setContentText(mensagem)
            .setStyle(NotificationCompat.BigTextStyle().bigText(mensagem))
            .setContentIntent(pending)
            .setAutoCancel(true)
            .setPriority(
                if (isForceUpdate) NotificationCompat.PRIORITY_HIGH
                else NotificationCompat.PRIORITY_DEFAULT
            )
            .build()

        // A missing notification permission drops the reminder. The work still returns success.
        try {
            NotificationManagerCompat.from(appContext).notify(UPDATE_NOTIFICATION_ID, notif)
        } catch (e: SecurityException) {
            // Sem permissão para notificar
        }
    }

    companion object {
        /** One id, so each reminder replaces the last. */
        const val UPDATE_NOTIFICATION_ID = 9001
    }
}
