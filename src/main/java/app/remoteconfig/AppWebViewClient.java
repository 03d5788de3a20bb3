package app.remoteconfig;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivino.app.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.pageLoading = true;
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        MainActivity mainActivity = this.activity;
        mainActivity.pageLoading = false;
        mainActivity.loaded = true;
        mainActivity.currentUrl = url;
        mainActivity.progressBar.setVisibility(View.GONE);
        // Um script pendente roda uma única vez, na primeira página carregada depois dele
        if (!mainActivity.pendingScript.isEmpty()) {
            view.evaluateJavascript(mainActivity.pendingScript, null);
            mainActivity.pendingScript = "";
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            return;
        }
        // A página falhou: tenta a próxima URL configurada; sem outra, vai para a tela offline
        MainActivity mainActivity = this.activity;
        mainActivity.selectedUrlIndex++;
        if (mainActivity.selectedUrlIndex < mainActivity.config.appUrls.size()) {
            mainActivity.loadInitialUrl();
        } else {
            mainActivity.openOfflineScreen();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        // Outros esquemas (tel:, mailto:, intent de apps) vão para o sistema
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Nenhum app trata esse link
        }
        return true;
    }
}
