package app.remoteconfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwnerKt;

import com.brivino.app.MainActivity;

import app.update.ApkUpdater;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;
    public final ApkUpdater updater;

    public ActionClickListener(MainActivity mainActivity, int i, ApkUpdater apkUpdater) {
        this.activity = mainActivity;
        this.kind = i;
        this.updater = apkUpdater;
    }

    // "Atualizar": diálogo de progresso que não se fecha, e o download roda no escopo da activity
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        AlertDialog progressDialog = new AlertDialog.Builder(mainActivity).setTitle("Baixando atualização").setView(progressBar).setCancelable(false).show();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> UpdateDownloadTaskKt.updateDownloadTask(this.updater, mainActivity, progressDialog, progressBar, continuation));
    }
}
