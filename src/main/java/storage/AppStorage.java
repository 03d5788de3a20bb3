package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login the page asked the app to keep, for the next fill of the login form.
 */
public final class AppStorage {
    public final SharedPreferences prefs;

    public AppStorage(Context context) {
        this.prefs = context.getSharedPreferences("brivino_login", 0);
    }

    public final void saveLogin(String cpf, String password) {
        this.prefs.edit().putString("cpf", cpf).putString("senha", password).apply();
    }

    public final String getCpf() {
        return this.prefs.getString("cpf", null);
    }

    public final String getPassword() {
        return this.prefs.getString("senha", null);
    }
}
