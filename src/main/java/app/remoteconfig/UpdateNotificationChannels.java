package app.remoteconfig;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Factories pros canais de notificação do app — centraliza ID, nome
 * e descrição para o canal de update.
 */
public abstract class UpdateNotificationChannels {
    public static NotificationChannel createUpdateChannel() {
        return new NotificationChannel("bm_update", "Atualizações do app", 3);
    }

    public static NotificationChannel getUpdateChannel(NotificationManager manager) {
        return manager.getNotificationChannel("bm_update");
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Aviso quando há nova versão disponível");
    }
}
