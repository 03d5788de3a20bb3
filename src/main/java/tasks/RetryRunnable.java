package tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivino.app.OfflineActivity;

import app.remoteconfig.ButtonClickListener;

public final class RetryRunnable implements Runnable {
    public final int kind;
    public final OfflineActivity activity;

    public RetryRunnable(int i, OfflineActivity offlineActivity) {
        this.kind = i;
        this.activity = offlineActivity;
    }

    // Nova tentativa automática da tela offline: com rede volta ao splash, sem rede agenda outra
    @Override
    public final void run() {
        OfflineActivity offlineActivity = this.activity;
        if (!offlineActivity.resumed) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) offlineActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            new ButtonClickListener(offlineActivity, 1).onClick(null);
        } else {
            offlineActivity.handler.postDelayed(this, offlineActivity.retryIntervalMs);
        }
    }
}
