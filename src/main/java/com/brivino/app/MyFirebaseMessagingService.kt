/*
 * Receives Firebase Cloud Messaging pushes and turns them into local notifications or update
 * checks. On Android O and later each incoming message first ensures four channels exist, then the
 * "action" data key picks a path: "check_update" starts pushMessageHandler on an IO coroutine,
 * "promocao" builds a promotion notification from data fields, and anything else shows the
 * notification payload. mostrarNotificacao is the shared builder for both notification paths.
 * checkUpdateViaFcm compares the remote version and starts a background download, and onNewToken
 * persists each refreshed token.
 */
package com.brivino.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.config.ConfigRepository
import app.remoteconfig.pushMessageHandler
import app.update.ApkUpdater
import core.UpdateCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Launched coroutines run on the IO dispatcher, off the calling thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("FCMService", "FCM recebido — action=${message.data["action"]}")

        // Garantir que todos os canais existem antes de qualquer notificação
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            // Each triple is channel id, visible name and importance; only missing channels are
            // created, so repeated messages leave existing ones untouched.
            listOf(
                Triple("bm_default", "Notificações gerais", NotificationManager.IMPORTANCE_DEFAULT),
                Triple("bm_promo", "Promoções e ofertas", NotificationManager.IMPORTANCE_DEFAULT),
                Triple("bm_urgente", "Notificações urgentes", NotificationManager.IMPORTANCE_HIGH),
                Triple("bm_update", "Atualizações do app", NotificationManager.IMPORTANCE_DEFAULT),
            ).forEach { (id, name, importancia) ->
                if (nm.getNotificationChannel(id) == null) {
                    nm.createNotificationChannel(NotificationChannel(id, name, importancia))
                }
            }
        }

        val action = message.data["action"]

        when (action) {
            "check_update" -> {
                scope.launch { pushMessageHandler(this@MyFirebaseMessagingService) }
            }
            "promocao" -> {
                // The title prefers the data field, then the notification title, then a fixed
                // text; a push without "titulo" but with notification title "X" shows "X".
                val titulo = message.data["titulo"]
                    ?: message.notification?.title
                    ?: "Promoção BriviNo"
                // Falls back to an empty string, so the body is never null.
                val mensagem = message.data["mensagem"]
                    ?: message.notification?.body
                    ?: ""
                val urlDestino = message.data["url_destino"]
                val imagemUrl = message.data["imagem_url"]
                mostrarNotificacao(
                    titulo = titulo,
                    mensagem = mensagem,
                    urlDestino = urlDestino,
                    imagemUrl = imagemUrl,
                    canal = "bm_promo",
                    notificationId = 9002
                )
            }
            else -> {
                // This branch also covers a missing action; data-only messages reach it with no
                // notification payload and show nothing.
                message.notification?.let { notif: RemoteMessage.Notification ->
                    val imagemUri = notif.imageUrl
                    mostrarNotificacao(
                        titulo = notif.title ?: "BriviNo",
                        mensagem = notif.body ?: "",
                        urlDestino = message.data["url_destino"],
                        imagemUrl = imagemUri?.toString()
                    )
                }
            }
        }
    }

    /**
     * Generates Java overloads so Java callers can omit trailing defaulted parameters.
     */
    @JvmOverloads
    fun mostrarNotificacao(
        titulo: String,
        mensagem: String,
        urlDestino: String? = null,
        imagemUrl: String? = null,
        canal: String = "bm_default",
        prioridade: Int = 0,
        notificationId: Int = System.currentTimeMillis().toInt()
    ) {
        // Tapping opens SplashActivity, and CLEAR_TOP removes activities above an existing
        // instance; the URL extra is added only when present.
        val intent = Intent(this, SplashActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            urlDestino?.let { putExtra("url_destino", it) }
        }

        // The request code is the notification id, so with FLAG_UPDATE_CURRENT a repeated id such
        // as the promotion's 9002 reuses one PendingIntent and refreshes its extras.
        // FLAG_IMMUTABLE satisfies the mutability flag required from Android 12.
        val pendingIntent = android.app.PendingIntent.getActivity(
            this, notificationId, intent,
            android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(this, canal)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(titulo)
            .setContentText(mensagem)
            .setStyle(NotificationCompat.BigTextStyle().bigText(mensagem))
            .setPriority(prioridade)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        // Pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms. From Android O the
        // channel's settings govern sound and vibration instead of these builder calls.
        if (canal == "bm_urgente") {
            builder.setVibrate(longArrayOf(0, 1000, 500, 1000))
        }

        // When notifying is not permitted, the notification is dropped without logging.
        try {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            // Sem permissão para notificar
        }
    }

    /**
     * The "check_update" branch: fetches the config and, when a newer version exists, cleans the
     * old APKs and downloads the new one in the background.
     */
    suspend fun checkUpdateViaFcm() {
        // Every failure is logged and recorded in Crashlytics, and nothing is rethrown, so callers
        // never see an error.
        try {
            val wrapper = ConfigRepository(applicationContext).fetchConfig()
            val updater = ApkUpdater(applicationContext)
            val apkInfo = wrapper.config.apk

            // When the device already has this version, the method returns before any download
            // work.
            if (!updater.isNewerVersion(apkInfo.version)) {
                // Usuário já na versão mais recente — silencioso
                return
            }

            Log.d("FCMService", "FCM check_update: nova versão ${apkInfo.version}")

            // Tem update → baixa
            updater.prepareDownload()
            // The callback gets this service, the fetched config wrapper and the value 0.
            updater.downloadInBackground(
                apkInfo,
                UpdateCallback(this@MyFirebaseMessagingService, wrapper, 0)
            )
        } catch (e: Exception) {
            Log.e("FCMService", "Erro ao verificar update via FCM: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onNewToken(token: String) {
        android.util.Log.d("FCMService", "Novo token FCM: $token")
        // Saved under "fcm_token" in private preferences; each new token overwrites the last, and
        // the KTX edit applies asynchronously.
        getSharedPreferences("brivino_prefs", Context.MODE_PRIVATE).edit { putString("fcm_token", token) }
    }
}
