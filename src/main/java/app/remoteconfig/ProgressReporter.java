package app.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

public final class ProgressReporter {
    public final ProgressBar progressBar;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressReporter(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // Chamado da thread do download: o progresso é aplicado na thread da UI
    public final void report(int percent) {
        this.handler.post(() -> this.progressBar.setProgress(percent));
    }
}
