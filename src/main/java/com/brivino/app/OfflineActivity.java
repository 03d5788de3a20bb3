/*
 * Shows an offline notice whose title and message come from the intent extras that
 * MainActivity.openOfflineScreen writes, with a button wired to a ButtonClickListener built with
 * this activity and 1. When auto retry is on, each onResume posts retryRunnable on a main-thread
 * handler after retryIntervalMs. onPause removes it, so no retry fires while the screen is not in
 * front.
 */
package com.brivino.app;

import tasks.RetryRunnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import kotlin.ranges.RangesKt;

import app.remoteconfig.ButtonClickListener;

public final class OfflineActivity extends ComponentActivity {
    public static final int DEFAULT_CODE = 0;
    public boolean resumed;
    public boolean autoRetry;
    public final Handler handler;
    public long retryIntervalMs;
    public final RetryRunnable retryRunnable;

    public OfflineActivity() {
        super();
        // A main-looper handler makes the retry runnable run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.retryIntervalMs = 5000L;
        RetryRunnable runnable = new RetryRunnable(22, this);
        this.retryRunnable = runnable;
    }

    @Override
    public final void onBackPressed() {
        // finishAffinity closes this activity and any beneath it in the task.
        this.finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131427358);
        String title = this.getIntent().getStringExtra("extra_titulo");
        if (title == null) {
            title = "Sem Conex\u00e3o";
        }
        String nativeMessage = this.getIntent().getStringExtra("extra_mensagem");
        if (nativeMessage == null) {
            nativeMessage = "Verifique sua internet";
        }
        // Auto retry is on when the extra is missing. An interval of 300 becomes 1000, and a
        // missing interval stays at 5000.
        this.autoRetry = this.getIntent().getBooleanExtra("extra_auto_retry", true);
        // The retry interval is kept at one second or more.
        this.retryIntervalMs = RangesKt.coerceAtLeast(this.getIntent().getLongExtra("extra_intervalo", 5000L), 1000L);
        TextView textView;
        textView = (TextView)this.findViewById(2131230926);
        ((TextView)textView).setText(title);
        textView = (TextView)this.findViewById(2131230924);
        ((TextView)textView).setText(nativeMessage);
        textView = (Button)this.findViewById(2131230925);
        ((Button)textView).setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
        this.handler.removeCallbacks(this.retryRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        if (this.autoRetry) {
            // Each resume schedules a fresh delay, because the earlier post was removed in
            // onPause.
            this.handler.postDelayed(this.retryRunnable, this.retryIntervalMs);
        }
    }

}
