package core;

import com.brivino.app.MyFirebaseMessagingService;
import com.brivino.app.UpdateCheckWorker;

import java.io.File;

import app.remoteconfig.ConfigResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateCallback implements Function1 {
    public final Object owner;
    public final ConfigResult result;
    public final int kind;

    public UpdateCallback(Object owner, ConfigResult configResult, int i) {
        this.owner = owner;
        this.result = configResult;
        this.kind = i;
    }

    // Fim do download silencioso: com o APK pronto avisa o usuário; sem arquivo, nada
    @Override
    public final Object invoke(Object obj) {
        File file = (File) obj;
        if (file == null) {
            return Unit.INSTANCE;
        }
        switch (this.kind) {
            case 0:
                ((MyFirebaseMessagingService) this.owner).mostrarNotificacao("Atualização pronta", "A versão " + this.result.config.apk.version + " do BriviNo está pronta para instalar.", null, null, "bm_update");
                return Unit.INSTANCE;
            default:
                ((UpdateCheckWorker) this.owner).showUpdateNotification(this.result.config.forceUpdate);
                return Unit.INSTANCE;
        }
    }
}
