/*
 * Hosts the portal in a WebView, driven by a RemoteConfig that arrives as JSON in the launching
 * intent (built by createIntent) and falls back to defaults. onCreate applies the config in a
 * fixed order: window layout, orientation, bar colors and screenshot blocking, then WebView
 * settings, the AndroidCredentials JavaScript bridge and both clients, then an optional start URL
 * placed first in the URL list. After that it either shows a blocking update dialog or loads the
 * initial URL, and launches updateCheckLoop in the lifecycle scope. The other lifecycle methods
 * pause, resume and destroy the WebView, and resuming can start a one-off updateCheckOnce.
 */
package com.brivino.app;

import androidx.core.view.WindowCompat;
import android.view.View;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.support.AppUtils;

import app.update.ApkUpdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import storage.AppStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.ActionClickListener;
import app.remoteconfig.ApkConfig;
import app.remoteconfig.AppChromeClient;
import app.remoteconfig.AppWebViewClient;
import app.remoteconfig.ChooserResultCallback;
import app.remoteconfig.CredentialsBridge;
import app.remoteconfig.MaintenanceConfig;
import app.remoteconfig.OfflineCfg;
import app.remoteconfig.QuitOrCancelClickListener;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashCfg;
import app.remoteconfig.ThemeConfig;
import app.remoteconfig.UpdateCheckLoopKt;
import app.remoteconfig.UpdateCheckOnceKt;
import app.remoteconfig.WebViewCfg;

public final class MainActivity extends ComponentActivity {
    public static final int RESULT_NONE = 0;
    public RemoteConfig config;
    public WebView webView;
    public ValueCallback fileChooserCallback;
    public final ActivityResultLauncher updateLauncher;
    public final ActivityResultLauncher permissionLauncher;
    /**
     * Read from the extra_forcar_update intent extra in onCreate, not from config.forceUpdate. It
     * decides whether an available update blocks the page or only appears over it.
     */
    public boolean forceUpdate;
    public String pendingScript;

    public String currentUrl;
    /**
     * Set at construction and moved forward only when onResume starts a check. So the first resume
     * check can run no sooner than five minutes after the activity was created.
     */
    public long lastResumeTime;
    public ProgressBar progressBar;
    public AppStorage appStorage;

    public PermissionRequest pendingPermission;
    public boolean loaded;
    public boolean pageLoading;
    /**
     * Index into config.appUrls that loadInitialUrl tries first. It starts at 0, so a start URL
     * placed at the head of the list is the one that opens.
     */
    public int selectedUrlIndex;

    public MainActivity() {
        super();
        this.currentUrl = "";
        this.lastResumeTime = System.currentTimeMillis();
        this.pendingScript = "";
        // Both launchers are registered in the constructor because the Activity Result API accepts
        // registration only before the activity is started. ChooserResultCallback gets this
        // activity plus 0 for the permission launcher and 1 for the update launcher.
        ActivityResultContracts.RequestMultiplePermissions contract0 = new ActivityResultContracts.RequestMultiplePermissions();
        ChooserResultCallback callback0 = new ChooserResultCallback(this, 0);
        this.permissionLauncher = registerForActivityResult(contract0, callback0);
        ActivityResultContracts.StartActivityForResult contract1 = new ActivityResultContracts.StartActivityForResult();
        ChooserResultCallback callback1 = new ChooserResultCallback(this, 1);
        this.updateLauncher = registerForActivityResult(contract1, callback1);
    }

    /**
     * The intent that opens the portal: the config travels as JSON under the keys that
     * AppUtils.parseConfig reads, so the activity gets back an equal config.
     */
    public static Intent createIntent(Context context, RemoteConfig config, boolean forceUpdate, String startUrl) {
        // The nested JSON is built by hand. org.json's put removes a key when its value is null,
        // so a config without a user agent carries no user_agent entry, and new JSONArray copies
        // the URL list.
        JSONObject json = new JSONObject();
        try {
            json.put("versao_config", config.configVersion).put("versao_app", config.appVersion)
                    .put("atualizacao_obrigatoria", config.forceUpdate).put("urls_app", new JSONArray(config.appUrls))
                    .put("apk", new JSONObject().put("versao", config.apk.version).put("url", config.apk.apkUrl).put("sha256", config.apk.sha256))
                    .put("manutencao", new JSONObject().put("ativa", config.maintenance.enabled)
                            .put("titulo", config.maintenance.title).put("mensagem", config.maintenance.message))
                    .put("interface", new JSONObject().put("cor_barra", config.interfaceCfg.barColor)
                            .put("orientacao", config.interfaceCfg.orientation).put("bloquear_screenshot", config.interfaceCfg.secureScreen))
                    .put("webview", new JSONObject().put("user_agent", config.webview.userAgent)
                            .put("cookies_enabled", config.webview.cookiesEnabled).put("zoom_enabled", config.webview.zoomEnabled)
                            .put("hardware_acceleration", config.webview.hardwareAcceleration))
                    .put("offline", new JSONObject().put("titulo", config.offline.title).put("mensagem", config.offline.message)
                            .put("auto_retry", config.offline.autoRetry).put("auto_retry_interval", config.offline.autoRetryInterval));
            SplashCfg splash = config.splashCfg;
            json.put("splash", new JSONObject().put("fundo_cor", splash.backgroundColor).put("fundo_imagem_url", splash.backgroundImageUrl)
                    .put("mostrar_logo", splash.showLogo).put("logo_url", splash.logoUrl).put("logo_tamanho", splash.logoSize)
                    .put("mostrar_texto", splash.showText).put("texto", splash.text).put("texto_cor", splash.textColor)
                    .put("texto_tamanho", splash.textSize).put("mostrar_loading", splash.showLoading)
                    .put("loading_cor", splash.loadingColor).put("tempo_ms", splash.durationMs).put("url_destino", splash.targetUrl));
        } catch (JSONException e) {
            // JSONException is turned into an unchecked IllegalStateException, so callers of
            // createIntent need no checked-exception handling.
            throw new IllegalStateException(e);
        }
        // The start URL travels in its own extra, and onCreate puts it in front of the config's
        // URLs. A null or blank value leaves that list unchanged.
        return new Intent(context, MainActivity.class).putExtra("extra_config_json", json.toString())
                .putExtra("extra_forcar_update", forceUpdate).putExtra("extra_url_inicial", startUrl);
    }

    @Override
    public final void onBackPressed() {
        // Back walks the WebView's history first. Only when there is no earlier page, or the view
        // was never created, does the default handling close the activity.
        if (this.webView != null) {
            WebView view = this.webView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            if (view.canGoBack()) {
                WebView view2 = this.webView;
                if (view2 != null) {
                    view2.goBack();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Edge-to-edge layout is set before super.onCreate and setContentView, so content is laid
        // out behind the system bars. API 30 and above call the platform method directly; older
        // versions go through WindowCompat.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }

        super.onCreate(bundle);
        this.setContentView(2131427356);
        // A missing extra and JSON that parseConfig rejects with null both fall back to
        // defaultConfig, so config is non-null from here on.
        String configJson = this.getIntent().getStringExtra("extra_config_json");
        RemoteConfig parsedConfig;
        if (configJson == null) {
            parsedConfig = AppUtils.defaultConfig();
        } else {
            parsedConfig = AppUtils.parseConfig(configJson);
            if (parsedConfig == null) {
                parsedConfig = AppUtils.defaultConfig();
            }
        }
        this.config = parsedConfig;
        this.forceUpdate = this.getIntent().getBooleanExtra("extra_forcar_update", false);
        Context context = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        this.appStorage = new AppStorage(context);
        RemoteConfig remoteconfig = this.config;
        RemoteConfig remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        // Maps the configured orientation to ActivityInfo screen orientation values.
        int orientation;
        String key = remoteconfig1.interfaceCfg.orientation;
        // Lowercasing with Locale.ROOT keeps the match independent of the device language, so
        // "PORTRAIT" becomes "portrait" and selects 1.
        key = key.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        switch (key) {
            case "sensor": {
                orientation = 4;
                break;
            }
            case "auto": {
                orientation = 4;
                break;
            }
            case "portrait": {
                orientation = 1;
                break;
            }
            case "landscape": {
                orientation = 0;
                break;
            }
            default: {
                // Any other value, an empty string included, gives -1, which leaves the
                // orientation to the system.
                orientation = -1;
                break;
            }
        }
        this.setRequestedOrientation(orientation);

        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        String statusBarColor = remoteconfig1.interfaceCfg.barColor;
        try {
            // One parsed color is used for both the status bar and the navigation bar. For example
            // "#112233" colors both, while a string parseColor does not recognise throws and
            // leaves the system colors in place.
            int color = Color.parseColor(statusBarColor);
            this.getWindow().setStatusBarColor(color);
            this.getWindow().setNavigationBarColor(color);
        } catch (Exception e) {
            // Invalid color strings are ignored.
        }
        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        // 8192 is WindowManager.LayoutParams.FLAG_SECURE.
        if (remoteconfig1.interfaceCfg.secureScreen) {
            this.getWindow().addFlags(8192);
        } else {
            // Clearing the flag when the option is off keeps the window's secure state matching
            // the config.
            this.getWindow().clearFlags(8192);
        }
        this.webView = (WebView) this.findViewById(2131231041);
        this.progressBar = (ProgressBar) this.findViewById(2131230939);
        WebView webView = this.webView;
        WebView webView1 = webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }

        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        // A background color of 0 is fully transparent, so the window behind the WebView shows
        // until the page paints.
        webView1.setBackgroundColor(0);
        WebSettings settings = webView1.getSettings();
        // JavaScript must be on for the AndroidCredentials bridge and the script injected by
        // fillLoginForm to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Zoom support and built-in pinch zoom both follow zoomEnabled, while
        // setDisplayZoomControls(false) keeps the on-screen zoom buttons hidden.
        settings.setSupportZoom(remoteconfig1.webview.zoomEnabled);
        settings.setBuiltInZoomControls(remoteconfig1.webview.zoomEnabled);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(-1);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(1);
        // The user agent is extended, not replaced. The app marker goes after WebView's default
        // string, and a configured userAgent is appended after that, separated by a space.
        settings.setUserAgentString(settings.getUserAgentString() + " PortalApp/1.0.1");
        String customUa = remoteconfig1.webview.userAgent;
        if (customUa != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + customUa);
        }
        // 2 = hardware layer, 1 = software layer.
        webView1.setLayerType(remoteconfig1.webview.hardwareAcceleration ? 2 : 1, null);
        // Cookie acceptance is a process-wide CookieManager setting, and third-party cookies for
        // this WebView follow the same cookiesEnabled flag.
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(remoteconfig1.webview.cookiesEnabled);
        cm.setAcceptThirdPartyCookies(webView1, remoteconfig1.webview.cookiesEnabled);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above, marking the WebView important for autofill lets the system
            // autofill service inspect its fields.
            webView1.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        }
        // Page scripts reach the bridge as window.AndroidCredentials. The bridge and both clients
        // are constructed with this activity.
        webView1.addJavascriptInterface(new CredentialsBridge(this), "AndroidCredentials");
        webView1.setWebViewClient(new AppWebViewClient(this));
        webView1.setWebChromeClient(new AppChromeClient(this));
        String urlInicial = this.getIntent().getStringExtra("extra_url_inicial");
        String string = urlInicial;
        // A blank start URL is treated the same as a missing one, so a value such as "   " never
        // enters the URL list.
        if (urlInicial == null || StringsKt.isBlank(string)) {
            string = null;
        }
        if (string != null) {
            remoteconfig = this.config;
            if (remoteconfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }
            List extraUrls = CollectionsKt.listOf(string);
            RemoteConfig remoteconfig2 = this.config;
            if (remoteconfig2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }
            // The start URL from the intent goes before the configured URLs, so it opens first.
            List urls = CollectionsKt.plus(extraUrls, remoteconfig2.appUrls);
            String string2 = remoteconfig.appVersion;
            ApkConfig apkConfig = remoteconfig.apk;
            MaintenanceConfig maintenanceConfig = remoteconfig.maintenance;
            ThemeConfig themeConfig = remoteconfig.interfaceCfg;
            WebViewCfg webViewCfg = remoteconfig.webview;
            OfflineCfg offlineCfg = remoteconfig.offline;
            SplashCfg splashCfg = remoteconfig.splashCfg;
            int n = remoteconfig.configVersion;
            boolean forceUpdate = remoteconfig.forceUpdate;
            // The config is rebuilt with every field copied except appUrls. With start URL a and
            // configured URLs [b, c], the list becomes [a, b, c], and with selectedUrlIndex 0 the
            // page opens at a.
            this.config = new RemoteConfig(n, string2, forceUpdate, urls, apkConfig, maintenanceConfig, themeConfig, webViewCfg, offlineCfg, splashCfg);
        }
        Context appContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        ApkUpdater updater = new ApkUpdater(appContext);
        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        // isNewerVersion compares the configured APK version with the installed app, and the
        // result picks one of three paths below.
        boolean updateAvailable = updater.isNewerVersion(remoteconfig1.apk.version);
        // A forced update shows only the blocking dialog and loads no page. An optional update
        // loads the page and shows the dialog over it. With no newer version the page simply
        // loads.
        if (updateAvailable && this.forceUpdate) {
            this.showUpdateDialog(updater, true);
        } else if (updateAvailable) {
            this.loadInitialUrl();
            this.showUpdateDialog(updater, false);
        } else {
            this.loadInitialUrl();
        }
        // Launched in the lifecycle scope, so the coroutine is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UpdateCheckLoopKt.updateCheckLoop(this, continuation));
    }

    @Override
    public final void onDestroy() {
        // The WebView is destroyed after the superclass cleanup. The null check covers an onCreate
        // that ended before the view was found.
        super.onDestroy();
        if (this.webView != null) {
            WebView webView = this.webView;
            if (webView != null) {
                webView.destroy();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.webView != null) {
            WebView webView = this.webView;
            if (webView != null) {
                webView.onPause();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }

            // flush writes cookies held in memory to persistent storage, so the session survives
            // if the process is killed while paused.
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
        // Runs the resume check at most once every five minutes.
        long now = System.currentTimeMillis();
        // For example, resuming four minutes after the last mark does nothing. Resuming five
        // minutes or more after it launches updateCheckOnce and resets the mark.
        if (now - this.lastResumeTime >= 300000L) {
            this.lastResumeTime = now;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UpdateCheckOnceKt.updateCheckOnce(this, continuation));
        }
    }

    public final void openOfflineScreen() {
        RemoteConfig remoteconfig = this.config;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        // OfflineActivity reads these four extras under the same keys and has its own defaults for
        // any that are missing.
        Intent intent = new Intent(this, OfflineActivity.class);
        OfflineCfg offline = remoteconfig.offline;
        Intent offlineIntent = intent.putExtra("extra_titulo", offline.title).putExtra("extra_mensagem", offline.message)
                .putExtra("extra_auto_retry", offline.autoRetry).putExtra("extra_intervalo", offline.autoRetryInterval);
        Intrinsics.checkNotNullExpressionValue(offlineIntent, "putExtra(...)");
        startActivity(offlineIntent);
        // finish removes this activity, so the WebView screen is not left underneath the offline
        // screen.
        finish();
    }

    public final void showUpdateDialog(ApkUpdater updater, boolean forceUpdate) {
        // Back and outside taps cannot dismiss the dialog, so it closes only through a button. The
        // positive button's listener gets this activity, 0 and the updater.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setTitle("Atualiza\u00e7\u00e3o dispon\u00edvel").setMessage(forceUpdate ? "Esta atualiza\u00e7\u00e3o \u00e9 necess\u00e1ria para continuar usando o app." : "Uma nova vers\u00e3o do app est\u00e1 dispon\u00edvel. Deseja atualizar agora?").setCancelable(false).setPositiveButton("Atualizar", new ActionClickListener(this, 0, updater));
        // An optional update gets a plain dismiss button, leaving the loaded page usable. A forced
        // one offers only the quit listener; on that path onCreate loads no page.
        if (!forceUpdate) {
            builder.setNegativeButton("Agora n\u00e3o", null);
        } else {
            builder.setNegativeButton("Sair", new QuitOrCancelClickListener(0, this));
        }
        builder.show();
    }

    public final void loadInitialUrl() {
        String url;
        RemoteConfig remoteconfig = this.config;
        RemoteConfig remoteconfig2 = remoteconfig;
        if (remoteconfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        List list = remoteconfig2.appUrls;
        String string = null;
        Intrinsics.checkNotNullParameter(list, "<this>");
        // An in-range selectedUrlIndex picks that entry directly. A negative or too-large index
        // yields null and triggers the fallback below.
        String s = (String)(this.selectedUrlIndex >= 0 && this.selectedUrlIndex < list.size() ? list.get(this.selectedUrlIndex) : null);
        url = s;
        if (s == null) {
            RemoteConfig remoteconfig3 = this.config;
            remoteconfig2 = remoteconfig3;
            if (remoteconfig3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
                throw null;
            }

            // Falls back to the first non-blank configured URL.
            Iterator<String> iterator = remoteconfig2.appUrls.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    string = null;
                    break;
                }
                String string2 = iterator.next();
                if (StringsKt.isBlank(string2)) continue;
                string = string2;
                break;
            }
            url = string;
            if (string == null) {
                // For example, with appUrls ["", "  "] and index 5, the index is out of range and
                // every entry is blank, so the fixed default address is loaded.
                url = "https://portal.example";
            }
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    public final void fillLoginForm(String cpf, String password, boolean autoSubmit) {
        // JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes and
        // control characters. The result is spliced into the script as a JavaScript string
        // literal.
        String jsCpf = JSONObject.quote(cpf);
        String jsSenha = JSONObject.quote(password);
        // With autoSubmit, the form is taken from the password field or, failing that, the user
        // field. requestSubmit runs the form's validation and submit handlers. The 150 ms delay
        // lets the page react to the injected events first.
        String submitJs = autoSubmit ? "var form = (pwField || userField) ? (pwField || userField).closest('form') : null;\nif (form) setTimeout(function() { form.requestSubmit(); }, 150);" : "";
        WebView webView = this.webView;
        if (webView != null) {
            // Values go through the native HTMLInputElement value setter, followed by bubbling
            // input and change events, so page scripts watching those events see the change. Only
            // the first matching user and password inputs are filled, and a missing field is
            // skipped. The null callback drops the script's result.
            webView.evaluateJavascript(StringsKt.trimIndent("\n            (function(u, p) {\n                function setVal(el, val) {\n                    var setter = Object.getOwnPropertyDescriptor(\n                        window.HTMLInputElement.prototype, 'value').set;\n                    setter.call(el, val);\n                    ['input','change'].forEach(function(ev) {\n                        el.dispatchEvent(new Event(ev, { bubbles: true }));\n                    });\n                }\n                var pwField = document.querySelector('input[type=\"password\"]');\n                var userField = document.querySelector(\n                    'input[type=\"text\"],input[type=\"email\"],' +\n                    'input[name*=\"user\"],input[name*=\"login\"],' +\n                    'input[name*=\"cpf\"],input[name*=\"email\"]'\n                );\n                if (userField) setVal(userField, u);\n                if (pwField)   setVal(pwField, p);\n                " + submitJs + "\n            })(" + jsCpf + ", " + jsSenha + ");\n        "), null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }
}
