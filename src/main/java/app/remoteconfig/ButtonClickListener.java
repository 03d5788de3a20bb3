package app.remoteconfig;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brivino.app.SplashActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ButtonClickListener(Activity activity, int i) {
        this.activity = activity;
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        // 0: botão da manutenção, 1: botão do offline — voltam ao splash, que recarrega a config;
        // 2: toque no splash abre a URL de destino
        switch (this.kind) {
            case 2:
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((SplashActivity) this.activity).destinationUrl)));
                return;
            default:
                this.activity.startActivity(new Intent(this.activity, SplashActivity.class));
                this.activity.finish();
                return;
        }
    }
}
