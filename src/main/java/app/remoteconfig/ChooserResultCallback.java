package app.remoteconfig;

import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brivino.app.MainActivity;

import java.util.ArrayList;
import java.util.Map;

public final class ChooserResultCallback implements ActivityResultCallback {
    public final MainActivity activity;
    public final int kind;

    public ChooserResultCallback(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.kind = i;
    }

    @Override
    public final void onActivityResult(Object result) {
        MainActivity mainActivity = this.activity;
        // 0: resposta das permissões do Android; demais: arquivo escolhido no seletor
        switch (this.kind) {
            case 0:
                PermissionRequest request = mainActivity.pendingPermission;
                if (request == null) {
                    return;
                }
                mainActivity.pendingPermission = null;
                Map granted = (Map) result;
                ArrayList<String> resources = new ArrayList<>();
                for (String resource : request.getResources()) {
                    String permission = AppChromeClient.permissionFor(resource);
                    if (permission != null && Boolean.TRUE.equals(granted.get(permission))) {
                        resources.add(resource);
                    }
                }
                if (resources.isEmpty()) {
                    request.deny();
                } else {
                    request.grant(resources.toArray(new String[0]));
                }
                return;
            default:
                ValueCallback callback = mainActivity.fileChooserCallback;
                if (callback == null) {
                    return;
                }
                ActivityResult activityResult = (ActivityResult) result;
                callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(activityResult.getResultCode(), activityResult.getData()));
                mainActivity.fileChooserCallback = null;
                return;
        }
    }
}
