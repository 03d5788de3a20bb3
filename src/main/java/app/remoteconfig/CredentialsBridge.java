package app.remoteconfig;

import android.webkit.JavascriptInterface;

import com.brivino.app.MainActivity;

/**
 * The page's "AndroidCredentials" object: it keeps the login the page hands over and fills the
 * login form with it when the page asks.
 */
public final class CredentialsBridge {
    public final MainActivity activity;

    public CredentialsBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final void saveCredentials(String cpf, String password) {
        this.activity.appStorage.saveLogin(cpf, password);
    }

    @JavascriptInterface
    public final void requestAutofill(boolean autoSubmit) {
        MainActivity mainActivity = this.activity;
        String cpf = mainActivity.appStorage.getCpf();
        String password = mainActivity.appStorage.getPassword();
        if (cpf == null || password == null) {
            return;
        }
        // Chamado na thread do JavaBridge: o preenchimento roda na thread da UI
        mainActivity.runOnUiThread(() -> mainActivity.fillLoginForm(cpf, password, autoSubmit));
    }
}
