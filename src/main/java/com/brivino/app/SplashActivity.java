/*
 * Shows a configurable splash screen whose colours, images, text, spinner and tap target come from
 * lazily loaded preferences. onCreate reads those preferences into a SplashCfg, applies it through
 * applyConfig, and schedules a unique UpdateCheckWorker to run every six hours. If the app may
 * already install packages, onCreate launches SplashStartupTask on the main-thread coroutine
 * scope. Otherwise it shows a non-cancelable dialog whose listeners take over. When the settings
 * screen returns with request code 1001, onActivityResult launches the same startup task.
 */
package com.brivino.app;

import androidx.core.view.WindowCompat;
import androidx.work.ExistingPeriodicWorkPolicy;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.work.WorkManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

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

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.ranges.RangesKt;

import kotlin.coroutines.CoroutineContext;

import androidx.activity.ComponentActivity;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.work.PeriodicWorkRequest;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.remoteconfig.ButtonClickListener;
import app.remoteconfig.SplashCfg;
import app.remoteconfig.SplashPrefsProvider;
import app.remoteconfig.SplashStartupTask;
import app.remoteconfig.UnknownSourcesClickListener;

public final class SplashActivity extends ComponentActivity {

    public static final int DEFAULT_FLAG;

    public boolean initialized;

    /**
     * Bound to the main dispatcher, so both startup-task launches begin on the UI thread.
     */
    public final CoroutineScope scope;

    /**
     * Resolved on the first getPrefs call, which onCreate makes after super.onCreate, not during
     * construction.
     */
    public final Lazy prefsLazy;

    /**
     * Starts empty and takes the configured target URL each time applyConfig runs.
     */
    public String destinationUrl;

    static {
        DEFAULT_FLAG = 0;
    }

    public SplashActivity() {
        CoroutineContext dispatcher = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        SplashPrefsProvider prefsProvider = new SplashPrefsProvider(this);
        this.prefsLazy = LazyKt.lazy(prefsProvider);
        this.destinationUrl = "";
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    /**
     * applyConfig decodes this file only when the background URL preference is non-blank and the
     * file exists.
     */
    public final File getBackgroundFile() {
        return new File(getFilesDir(), "splash_fundo.jpg");
    }

    /**
     * Read under the same rule as the background file, but with the logo URL.
     */
    public final File getLogoFile() {
        return new File(getFilesDir(), "splash_logo.png");
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Returning from the "install unknown apps" settings screen
        if (i == 1001) {
            // The result code is not checked, so startup continues whether or not the user granted
            // install permission.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SplashStartupTask(this).run(continuation));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Set before super.onCreate and setContentView so the layout is inset by the system bars.
        // API 30 and above call the Window method directly, and older versions go through
        // WindowCompat.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(true);
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // getString is declared nullable despite its default, so each string read here is
        // re-defaulted to the same value when the SplashCfg is built.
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
        long intervalMillis = unit.toMillis(6L);
        // Six hours gives an interval of 21,600,000 ms.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(UpdateCheckWorker.class, intervalMillis, TimeUnit.MILLISECONDS);
        PeriodicWorkRequest request = (PeriodicWorkRequest) builder.build();
        WorkManager workManager = WorkManager.getInstance(applicationContext);
        // With KEEP, a job already scheduled under this name is left in place, so relaunching the
        // activity does not restart its timer.
        workManager.enqueueUniquePeriodicWork("bm_periodic_update_check", ExistingPeriodicWorkPolicy.KEEP, request);
        Log.d("UpdateCheckWorker", "Worker periódico agendado (intervalo: 6h)");

        // setCancelable(false) forces a choice between the two buttons, and the startup task is
        // not launched from this branch.
        if (!getPackageManager().canRequestPackageInstalls()) {
            new AlertDialog.Builder(this).setTitle("Atualizações automáticas").setMessage("Para receber atualizações do app sem precisar baixar nada manualmente, autorize a instalação de apps.\n\nNa próxima tela, ative o botão \"Permitir desta fonte\".").setCancelable(false).setPositiveButton("Autorizar agora", new UnknownSourcesClickListener(this, 0)).setNegativeButton("Agora não", new UnknownSourcesClickListener(this, 1)).show();
        } else {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SplashStartupTask(this).run(continuation));
        }
    }

    public final void applyConfig(SplashCfg splashCfg) {
        try {
            // parseColor throws on a malformed string, and the catch then keeps the window's
            // current background.
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(splashCfg.backgroundColor));
        } catch (Exception unused) {
        }
        ImageView imageView = (ImageView) findViewById(R.id.imgFundo);
        File backgroundFile = getBackgroundFile();
        // If the file exists but decoding returns null, the view keeps the visibility it already
        // had. Visibility 0 is VISIBLE and 8 is GONE.
        if (!StringsKt.isBlank(splashCfg.backgroundImageUrl) && backgroundFile.exists()) {
            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath());
            if (bitmapDecodeFile != null) {
                imageView.setImageBitmap(bitmapDecodeFile);
                imageView.setVisibility(0);
            }
        } else {
            imageView.setVisibility(8);
        }
        ImageView imageView2 = (ImageView) findViewById(R.id.imgLogo);
        if (splashCfg.showLogo) {
            ViewGroup.LayoutParams layoutParams = imageView2.getLayoutParams();
            // The size is clamped to the bounds 40 and 240 and is scaled from dp to
            // pixels; a value of 100 that comes back unchanged gives 200 px at density 2.0.
            layoutParams.width = (int) (RangesKt.coerceIn(splashCfg.logoSize, 40, 240) * getResources().getDisplayMetrics().density);
            layoutParams.height = (int) (RangesKt.coerceIn(splashCfg.logoSize, 40, 240) * getResources().getDisplayMetrics().density);
            imageView2.setLayoutParams(layoutParams);
            File logoFile = getLogoFile();
            String str = splashCfg.logoUrl;
            // If a logo URL is set but its file is missing, the view keeps its current drawable.
            // Only a blank URL falls back to the launcher foreground.
            if (!StringsKt.isBlank(str) && logoFile.exists()) {
                Bitmap bitmapDecodeFile2 = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                if (bitmapDecodeFile2 != null) {
                    imageView2.setImageBitmap(bitmapDecodeFile2);
                }
            } else if (StringsKt.isBlank(str)) {
                imageView2.setImageResource(R.mipmap.ic_launcher_foreground);
            }
            imageView2.setVisibility(0);
        } else {
            imageView2.setVisibility(8);
        }
        TextView textView = (TextView) findViewById(R.id.welcomeText);
        // Text is hidden both when showText is off and when the text is blank.
        if (splashCfg.showText && !StringsKt.isBlank(splashCfg.text)) {
            textView.setText(splashCfg.text);
            try {
                textView.setTextColor(Color.parseColor(splashCfg.textColor));
            } catch (Exception unused2) {
            }
            // Unit 2 is scaled pixels, and the size is clamped to the range 10 to 40. For example,
            // 20 stays 20 sp and 55 becomes 40 sp.
            textView.setTextSize(2, RangesKt.coerceIn(splashCfg.textSize, 10, 40));
            textView.setVisibility(0);
        } else {
            textView.setVisibility(8);
        }
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        if (splashCfg.showLoading) {
            try {
                // A bad colour leaves the spinner's default tint, and the spinner is still shown.
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(splashCfg.loadingColor)));
            } catch (Exception unused3) {
            }
            progressBar.setVisibility(0);
        } else {
            progressBar.setVisibility(8);
        }
        this.destinationUrl = splashCfg.targetUrl;
        // The root container is tappable only when a target URL is set. Passing null also removes
        // any listener left by an earlier applyConfig call.
        if (!StringsKt.isBlank(splashCfg.targetUrl)) {
            findViewById(R.id.rootContainer).setOnClickListener(new ButtonClickListener(this, 2));
        } else {
            findViewById(R.id.rootContainer).setOnClickListener(null);
        }
    }
}
