/*
 * Dialog click handler bound to one SplashActivity. It ignores both the dialog and the button
 * pressed, and only the actionCode given at construction decides the action.
 */
package app.remoteconfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brivino.app.SplashActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class UnknownSourcesClickListener implements DialogInterface.OnClickListener {
    public final int actionCode;
    public final SplashActivity activity;

    public UnknownSourcesClickListener(SplashActivity splashActivity, int i) {
        this.actionCode = i;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashActivity splashActivity = this.activity;
        // 0: abre a tela de permissão de fontes desconhecidas; demais: lança SplashStartupTask
        switch (this.actionCode) {
            case 0:
                int flag = SplashActivity.DEFAULT_FLAG;
                // Request code 1001 is what the activity's onActivityResult receives when the user
                // leaves the settings page. The package: URI opens the entry for this app only.
                splashActivity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + splashActivity.getPackageName())), 1001);
                return;
            default:
                int flag2 = SplashActivity.DEFAULT_FLAG;
                // Launched on the activity's own scope, so the task is cancelled along with that
                // scope. CoroutineStart.DEFAULT schedules it at once.
                BuildersKt.launch(splashActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SplashStartupTask(splashActivity).run(continuation));
                return;
        }
    }
}
