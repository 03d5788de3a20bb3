package app.remoteconfig;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivino.app.MainActivity;

import java.util.ArrayList;

public final class AppChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        MainActivity mainActivity = this.activity;
        // Um seletor ainda aberto é encerrado sem arquivo antes do novo
        if (mainActivity.fileChooserCallback != null) {
            mainActivity.fileChooserCallback.onReceiveValue(null);
        }
        mainActivity.fileChooserCallback = filePathCallback;
        try {
            mainActivity.updateLauncher.launch(fileChooserParams.createIntent());
        } catch (ActivityNotFoundException e) {
            mainActivity.fileChooserCallback = null;
            return false;
        }
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        MainActivity mainActivity = this.activity;
        // A página pede câmera e/ou microfone: o Android é consultado antes de conceder
        ArrayList<String> permissions = new ArrayList<>();
        for (String resource : request.getResources()) {
            String permission = permissionFor(resource);
            if (permission != null) {
                permissions.add(permission);
            }
        }
        if (permissions.isEmpty()) {
            request.deny();
            return;
        }
        mainActivity.pendingPermission = request;
        mainActivity.permissionLauncher.launch(permissions.toArray(new String[0]));
    }

    // The Android permission a page resource needs; null for the resources the app does not serve
    public static String permissionFor(String resource) {
        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
            return "android.permission.CAMERA";
        }
        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
            return "android.permission.RECORD_AUDIO";
        }
        return null;
    }
}
