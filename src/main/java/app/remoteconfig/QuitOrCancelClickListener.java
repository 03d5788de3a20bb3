package app.remoteconfig;

import android.content.DialogInterface;

import com.brivino.app.MainActivity;

public final class QuitOrCancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public QuitOrCancelClickListener(int i, MainActivity mainActivity) {
        this.kind = i;
        this.activity = mainActivity;
    }

    // "Sair" na atualização obrigatória: fecha o app
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finishAffinity();
    }
}
