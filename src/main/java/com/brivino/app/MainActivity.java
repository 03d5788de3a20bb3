package com.brivino.app;

import A.Y_2;
import A.Z_2;

import B.d;

import C2.k_2;

import O2.g;

import U2.e_2;
import U2.f_2;

import W2.x_2;

import app.support.AppUtils;

import update.ApkUpdater;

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

import androidx.activity.result.c_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.I_2;

import f.h_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import storage.AppStorage;

import org.json.JSONObject;

import app.remoteconfig.ActionClickListener;
import remoteconfig.ApkConfig;
import app.remoteconfig.AppChromeClient;
import app.remoteconfig.AppWebViewClient;
import app.remoteconfig.ChooserResultCallback;
import app.remoteconfig.CredentialsBridge;
import remoteconfig.MaintenanceConfig;
import app.remoteconfig.OfflineCfg;
import app.remoteconfig.QuitOrCancelClickListener;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashCfg;
import app.remoteconfig.ThemeConfig;
import app.remoteconfig.UpdateCheckLoop;
import app.remoteconfig.UpdateCheckOnce;
import app.remoteconfig.WebViewCfg;

public final class MainActivity extends h_2 {
    public static final int RESULT_NONE = 0;
    public RemoteConfig config;
    public WebView webView;
    public ValueCallback fileChooserCallback;
    public final c_2 updateLauncher;
    public final c_2 permissionLauncher;
    public boolean forceUpdate;
    public String pendingScript;

    public String currentUrl;
    public long lastResumeTime;
    public ProgressBar progressBar;
    public AppStorage appStorage;

    public PermissionRequest pendingPermission;
    public boolean loaded;
    public boolean pageLoading;
    public int selectedUrlIndex;

    public MainActivity() {
        super();
        this.currentUrl = "";
        this.lastResumeTime = System.currentTimeMillis();
        this.pendingScript = "";
        v_2 contract0 = new v_2(2);
        ChooserResultCallback callback0 = new ChooserResultCallback(this, 0);
        String key0 = "activity_rq#" + j_3.getAndIncrement();
        this.permissionLauncher = k.c(key0, this, contract0, callback0);
        v_2 contract1 = new v_2(1);
        ChooserResultCallback callback1 = new ChooserResultCallback(this, 1);
        String key1 = "activity_rq#" + j_3.getAndIncrement();
        this.updateLauncher = k.c(key1, this, contract1, callback1);
    }

    @Override
    public final void onBackPressed() {
        if (this.webView != null) {
            WebView view = this.webView;
            if (view == null) {
                g.h("webView");
                throw null;
            }
            if (view.canGoBack()) {
                WebView view2 = this.webView;
                if (view2 != null) {
                    view2.goBack();
                    return;
                } else {
                    g.h("webView");
                    throw null;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            Z_2.a(window, false);
        } else {
            Y_2.a(window, false);
        }

        super.onCreate(bundle);
        this.setContentView(2131427356);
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
        g.d(context, "getApplicationContext(...)");
        this.appStorage = new AppStorage(context, 6);
        RemoteConfig remoteconfig = this.config;
        RemoteConfig remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            g.h("config");
            throw null;
        }

        // Maps the configured orientation to ActivityInfo screen orientation values.
        int orientation;
        String key = remoteconfig1.interfaceCfg.orientation;
        key = key.toLowerCase(Locale.ROOT);
        g.d(key, "toLowerCase(...)");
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
                orientation = -1;
                break;
            }
        }
        this.setRequestedOrientation(orientation);

        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            g.h("config");
            throw null;
        }

        String statusBarColor = remoteconfig1.interfaceCfg.barColor;
        try {
            int color = Color.parseColor(statusBarColor);
            this.getWindow().setStatusBarColor(color);
            this.getWindow().setNavigationBarColor(color);
        } catch (Exception e) {
            // Invalid color strings are ignored.
        }
        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            g.h("config");
            throw null;
        }

        // 8192 is WindowManager.LayoutParams.FLAG_SECURE.
        if (remoteconfig1.interfaceCfg.secureScreen) {
            this.getWindow().addFlags(8192);
        } else {
            this.getWindow().clearFlags(8192);
        }
        this.webView = (WebView) this.findViewById(2131231041);
        this.progressBar = (ProgressBar) this.findViewById(2131230939);
        WebView webView = this.webView;
        WebView webView1 = webView;
        if (webView == null) {
            g.h("webView");
            throw null;
        }

        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            g.h("config");
            throw null;
        }

        webView1.setBackgroundColor(0);
        WebSettings settings = webView1.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(remoteconfig1.webview.zoomEnabled);
        settings.setBuiltInZoomControls(remoteconfig1.webview.zoomEnabled);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(-1);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(1);
        settings.setUserAgentString(settings.getUserAgentString() + " PortalApp/1.0.1");
        String customUa = remoteconfig1.webview.userAgent;
        if (customUa != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + customUa);
        }
        // 2 = hardware layer, 1 = software layer.
        webView1.setLayerType(remoteconfig1.webview.hardwareAcceleration ? 2 : 1, null);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(remoteconfig1.webview.cookiesEnabled);
        cm.setAcceptThirdPartyCookies(webView1, remoteconfig1.webview.cookiesEnabled);
        if (Build.VERSION.SDK_INT >= 26) {
            d.w(webView1);
        }
        webView1.addJavascriptInterface(new CredentialsBridge(this), "AndroidCredentials");
        webView1.setWebViewClient(new AppWebViewClient(this));
        webView1.setWebChromeClient(new AppChromeClient(this));
        String urlInicial = this.getIntent().getStringExtra("extra_url_inicial");
        String string = urlInicial;
        if (urlInicial == null || e_2.K(string)) {
            string = null;
        }
        if (string != null) {
            remoteconfig = this.config;
            if (remoteconfig == null) {
                g.h("config");
                throw null;
            }
            List extraUrls = o3.d.l(string);
            RemoteConfig remoteconfig2 = this.config;
            if (remoteconfig2 == null) {
                g.h("config");
                throw null;
            }
            // The start URL from the intent is appended to the configured URLs.
            ArrayList urls = k_2.v(remoteconfig2.appUrls, extraUrls);
            String string2 = remoteconfig.appVersion;
            ApkConfig apkConfig = remoteconfig.apk;
            MaintenanceConfig maintenanceConfig = remoteconfig.maintenance;
            ThemeConfig themeConfig = remoteconfig.interfaceCfg;
            WebViewCfg webViewCfg = remoteconfig.webview;
            OfflineCfg offlineCfg = remoteconfig.offline;
            SplashCfg splashCfg = remoteconfig.splashCfg;
            int n = remoteconfig.configVersion;
            boolean forceUpdate = remoteconfig.forceUpdate;
            this.config = new RemoteConfig(n, string2, forceUpdate, urls, apkConfig, maintenanceConfig, themeConfig, webViewCfg, offlineCfg, splashCfg);
        }
        Context appContext = this.getApplicationContext();
        g.d(appContext, "getApplicationContext(...)");
        ApkUpdater updater = new ApkUpdater(appContext, 4);
        remoteconfig = this.config;
        remoteconfig1 = remoteconfig;
        if (remoteconfig == null) {
            g.h("config");
            throw null;
        }

        boolean updateAvailable = updater.isUpdateAvailable(remoteconfig1.apk.latestVersionCode);
        if (updateAvailable && this.forceUpdate) {
            this.showUpdateDialog(updater, true);
        } else if (updateAvailable) {
            this.loadInitialUrl();
            this.showUpdateDialog(updater, false);
        } else {
            this.loadInitialUrl();
        }
        x_2.m(I_2.a(this), null, new UpdateCheckLoop(this, null), 3);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            WebView webView = this.webView;
            if (webView != null) {
                webView.destroy();
            } else {
                g.h("webView");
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
                g.h("webView");
                throw null;
            }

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
        if (now - this.lastResumeTime >= 300000L) {
            this.lastResumeTime = now;
            x_2.m(I_2.a(this), null, new UpdateCheckOnce(this, null), 3);
        }
    }

    public final void openOfflineScreen() {
        RemoteConfig remoteconfig = this.config;
        if (remoteconfig == null) {
            g.h("config");
            throw null;
        }
        Intent intent = new Intent(this, OfflineActivity.class);
        OfflineCfg offline = remoteconfig.offline;
        Intent offlineIntent = intent.putExtra("extra_titulo", offline.title).putExtra("extra_mensagem", offline.message)
                .putExtra("extra_auto_retry", offline.autoRetry).putExtra("extra_intervalo", offline.retryInterval);
        g.d(offlineIntent, "putExtra(...)");
        startActivity(offlineIntent);
        finish();
    }

    public final void showUpdateDialog(ApkUpdater updater, boolean forceUpdate) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setTitle("Atualiza\u00e7\u00e3o dispon\u00edvel").setMessage(forceUpdate ? "Esta atualiza\u00e7\u00e3o \u00e9 necess\u00e1ria para continuar usando o app." : "Uma nova vers\u00e3o do app est\u00e1 dispon\u00edvel. Deseja atualizar agora?").setCancelable(false).setPositiveButton("Atualizar", new ActionClickListener(this, 0, updater));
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
            g.h("config");
            throw null;
        }

        List list = remoteconfig2.appUrls;
        String string = null;
        g.e(list, "<this>");
        String s = (String)(this.selectedUrlIndex >= 0 && this.selectedUrlIndex < list.size() ? list.get(this.selectedUrlIndex) : null);
        url = s;
        if (s == null) {
            RemoteConfig remoteconfig3 = this.config;
            remoteconfig2 = remoteconfig3;
            if (remoteconfig3 == null) {
                g.h("config");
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
                if (e_2.K(string2)) continue;
                string = string2;
                break;
            }
            url = string;
            if (string == null) {
                url = "https://portal.example";
            }
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            g.h("webView");
            throw null;
        }
    }

    public final void fillLoginForm(String cpf, String password, boolean autoSubmit) {
        String jsCpf = JSONObject.quote(cpf);
        String jsSenha = JSONObject.quote(password);
        String submitJs = autoSubmit ? "var form = (pwField || userField) ? (pwField || userField).closest('form') : null;\nif (form) setTimeout(function() { form.requestSubmit(); }, 150);" : "";
        WebView webView = this.webView;
        if (webView != null) {
            webView.evaluateJavascript(f_2.v("\n            (function(u, p) {\n                function setVal(el, val) {\n                    var setter = Object.getOwnPropertyDescriptor(\n                        window.HTMLInputElement.prototype, 'value').set;\n                    setter.call(el, val);\n                    ['input','change'].forEach(function(ev) {\n                        el.dispatchEvent(new Event(ev, { bubbles: true }));\n                    });\n                }\n                var pwField = document.querySelector('input[type=\"password\"]');\n                var userField = document.querySelector(\n                    'input[type=\"text\"],input[type=\"email\"],' +\n                    'input[name*=\"user\"],input[name*=\"login\"],' +\n                    'input[name*=\"cpf\"],input[name*=\"email\"]'\n                );\n                if (userField) setVal(userField, u);\n                if (pwField)   setVal(pwField, p);\n                " + submitJs + "\n            })(" + jsCpf + ", " + jsSenha + ");\n        "), null);
        } else {
            g.h("webView");
            throw null;
        }
    }
}
