package com.brivino.app;

import compat.LegacyStatusBarStyler;
import compat.ModernStatusBarStyler;

import lazyinit.Lazy;

import work.WorkRequestBuilder;

import coroutines.CoroutineContexts;
import coroutines.Coroutines;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import coroutinescope.CoroutineScope;
import coroutinescope.MainDispatcher;

import com.google.android.gms.internal.measurement.C1_2;

import dispatch.CoroutineContext;

import base.ActivityBase;

import workmanager.Logger;
import workmanager.PeriodicWorkRequestBuilder;
import workmanager.PeriodicWorkRequest;

import workimpl.WorkContinuation;
import workimpl.WorkManagerInstance;

import model.WorkSpec;

import text.QuoteUtils;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.remoteconfig.ButtonClickListener;
import app.remoteconfig.SplashCfg;
import app.remoteconfig.SplashPrefsProvider;
import app.remoteconfig.SplashStartupTask;
import app.remoteconfig.UnknownSourcesClickListener;

public final class SplashActivity extends ActivityBase {

    public static final int INITIAL_STATE;

    public boolean started;

    public final CoroutineScope scope;

    public final Lazy prefsLazy;

    public String destinationUrl;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Preferences are wrapped lazily because an activity's context is not usable inside its
     * constructor; the first getPrefs call reads them.
     */
    public SplashActivity() {
        CoroutineContext dispatcher = CoroutineContexts.DEFAULT;
        this.scope = Coroutines.createScope(MainDispatcher.INSTANCE);
        SplashPrefsProvider prefsProvider = new SplashPrefsProvider(this);
        this.prefsLazy = new Lazy(prefsProvider);
        // Stays empty until applyConfig copies the configured target URL.
        this.destinationUrl = "";
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    public final File getBackgroundFile() {
        return new File(getFilesDir(), "splash_fundo.jpg");
    }

    public final File getLogoFile() {
        return new File(getFilesDir(), "splash_logo.png");
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Returning from the "install unknown apps" settings screen
        if (i == 1001) {
            Coroutines.launch(this.scope, null, new SplashStartupTask(this, null), 3);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            ModernStatusBarStyler.apply(window, true);
        } else {
            LegacyStatusBarStyler.apply(window, true);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // Each string below is null-checked again with the same default, so SplashCfg never
        // receives null.
        String backgroundColor = getPrefs().getString("fundo_cor", "#0F1923");
        String backgroundImageUrl = getPrefs().getString("fundo_img_url", "");
        String logoUrl = getPrefs().getString("logo_url", "");
        String text = getPrefs().getString("texto", "O melhor jogo do bicho online!");
        String textColor = getPrefs().getString("texto_cor", "#FFFFFF");
        String loadingColor = getPrefs().getString("loading_cor", "#FFFFFF");
        String targetUrl = getPrefs().getString("url_destino", "");
        SplashCfg splashCfg = new SplashCfg(backgroundColor == null ? "#0F1923" : backgroundColor, backgroundImageUrl == null ? "" : backgroundImageUrl, getPrefs().getBoolean("mostrar_logo", true), logoUrl == null ? "" : logoUrl, getPrefs().getInt("logo_tam", 100), getPrefs().getBoolean("mostrar_texto", true), text == null ? "O melhor jogo do bicho online!" : text, textColor == null ? "#FFFFFF" : textColor, getPrefs().getInt("texto_tam", 20), getPrefs().getBoolean("mostrar_loading", true), loadingColor == null ? "#FFFFFF" : loadingColor, getPrefs().getLong("tempo_ms", 1500L), targetUrl == null ? "" : targetUrl);
        applyConfig(splashCfg);

        // Schedule the periodic update check every 6 hours, clamped to the work manager's minimum interval and flex
        Context applicationContext = getApplicationContext();
        TimeUnit unit = TimeUnit.HOURS;
        WorkRequestBuilder builder = new PeriodicWorkRequestBuilder(UpdateCheckWorker.class, 1);
        WorkSpec workSpec = (WorkSpec) builder.workSpec;
        // Six hours is 21,600,000 ms, far above the 900,000 ms (15 min) interval floor and the
        // 300,000 ms (5 min) flex floor.
        long intervalMillis = unit.toMillis(6L);
        String tag = WorkSpec.TAG;
        if (intervalMillis < 900000L) {
            Logger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        long interval = C1_2.c(intervalMillis, 900000L);
        // Flex starts from the same value as the interval, so it is also 21,600,000 ms before
        // being checked against the interval.
        long flex = C1_2.c(intervalMillis, 900000L);
        if (interval < 900000L) {
            Logger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        workSpec.intervalDuration = C1_2.c(interval, 900000L);
        if (flex < 300000L) {
            Logger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }
        if (flex > workSpec.intervalDuration) {
            Logger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + interval);
        }
        workSpec.flexDuration = C1_2.e(flex, 300000L, workSpec.intervalDuration);
        PeriodicWorkRequest request = (PeriodicWorkRequest) builder.build();
        WorkManagerInstance workManager = WorkManagerInstance.getInstance(applicationContext);
        // The fixed unique name ties every launch to the same periodic work entry.
        new WorkContinuation(workManager, "bm_periodic_update_check", 2, Collections.singletonList(request)).enqueue();
        Log.d("UpdateCheckWorker", "Worker periódico agendado (intervalo: 6h)");

        // Startup only begins once the dialog is answered; it is not cancelable, so back cannot
        // skip the choice.
        if (!getPackageManager().canRequestPackageInstalls()) {
            new AlertDialog.Builder(this).setTitle("Atualizações automáticas").setMessage("Para receber atualizações do app sem precisar baixar nada manualmente, autorize a instalação de apps.\n\nNa próxima tela, ative o botão \"Permitir desta fonte\".").setCancelable(false).setPositiveButton("Autorizar agora", new UnknownSourcesClickListener(this, 0)).setNegativeButton("Agora não", new UnknownSourcesClickListener(this, 1)).show();
        } else {
            Coroutines.launch(this.scope, null, new SplashStartupTask(this, null), 3);
        }
    }

    public final void applyConfig(SplashCfg splashCfg) {
        try {
            // Color.parseColor throws on a malformed string; the catch keeps the current
            // background instead.
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(splashCfg.backgroundColor));
        } catch (Exception unused) {
        }
        ImageView imageView = (ImageView) findViewById(R.id.backgroundImageView);
        File backgroundFile = getBackgroundFile();
        // The image shows only when a URL is configured and its cached file exists. If decoding
        // fails, the view keeps its layout visibility.
        if (!QuoteUtils.isBlank(splashCfg.backgroundImageUrl) && backgroundFile.exists()) {
            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath());
            if (bitmapDecodeFile != null) {
                imageView.setImageBitmap(bitmapDecodeFile);
                imageView.setVisibility(0);
            }
        } else {
            imageView.setVisibility(8);
        }
        ImageView imageView2 = (ImageView) findViewById(R.id.logoImageView);
        if (splashCfg.showLogo) {
            ViewGroup.LayoutParams layoutParams = imageView2.getLayoutParams();
            // The size passes through C1_2.d with bounds 40 and 240 and is scaled from dp to
            // pixels; a value of 100 that comes back unchanged gives 200 px at density 2.0.
            layoutParams.width = (int) (C1_2.d(splashCfg.logoSize, 40, 240) * getResources().getDisplayMetrics().density);
            layoutParams.height = (int) (C1_2.d(splashCfg.logoSize, 40, 240) * getResources().getDisplayMetrics().density);
            imageView2.setLayoutParams(layoutParams);
            File logoFile = getLogoFile();
            String str = splashCfg.logoUrl;
            if (!QuoteUtils.isBlank(str) && logoFile.exists()) {
                Bitmap bitmapDecodeFile2 = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                if (bitmapDecodeFile2 != null) {
                    imageView2.setImageBitmap(bitmapDecodeFile2);
                }
            } else if (QuoteUtils.isBlank(str)) {
                imageView2.setImageResource(R.mipmap.ic_launcher_foreground);
            }
            imageView2.setVisibility(0);
        } else {
            imageView2.setVisibility(8);
        }
        TextView textView = (TextView) findViewById(R.id.welcomeText);
        if (splashCfg.showText && !QuoteUtils.isBlank(splashCfg.text)) {
            textView.setText(splashCfg.text);
            try {
                textView.setTextColor(Color.parseColor(splashCfg.textColor));
            } catch (Exception unused2) {
            }
            // Unit 2 is scaled pixels, so the text follows the user's font size setting.
            textView.setTextSize(2, C1_2.d(splashCfg.textSize, 10, 40));
            textView.setVisibility(0);
        } else {
            textView.setVisibility(8);
        }
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        if (splashCfg.showLoading) {
            try {
                // A bad color leaves the default tint but still shows the bar.
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(splashCfg.loadingColor)));
            } catch (Exception unused3) {
            }
            progressBar.setVisibility(0);
        } else {
            progressBar.setVisibility(8);
        }
        this.destinationUrl = splashCfg.targetUrl;
        // A blank target removes any earlier listener, so taps on the root do nothing.
        if (!QuoteUtils.isBlank(splashCfg.targetUrl)) {
            findViewById(R.id.rootContainer).setOnClickListener(new ButtonClickListener(this, 2));
        } else {
            findViewById(R.id.rootContainer).setOnClickListener(null);
        }
    }
}
