/*
 * Shows a maintenance notice whose title and message come from the extra_titulo and extra_mensagem
 * intent extras, with Portuguese defaults when either is absent. Its single button is wired to a
 * ButtonClickListener built with this activity and 0.
 */
package com.brivino.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.remoteconfig.ButtonClickListener;

public final class MaintenanceActivity extends ComponentActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onBackPressed() {
        // finishAffinity closes this activity together with those beneath it in the task, so back
        // cannot reveal an earlier screen.
        this.finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131427357);
        String title = this.getIntent().getStringExtra("extra_titulo");
        if (title == null) {
            title = "Manuten\u00e7\u00e3o";
        }
        String nativeMessage = this.getIntent().getStringExtra("extra_mensagem");
        if (nativeMessage == null) {
            nativeMessage = "Voltamos em breve";
        }
        TextView textView;
        textView = (TextView)this.findViewById(2131230906);
        ((TextView)textView).setText(title);
        textView = (TextView)this.findViewById(2131230904);
        ((TextView)textView).setText(nativeMessage);
        textView = (Button)this.findViewById(2131230905);
        ((Button)textView).setOnClickListener(new ButtonClickListener(this, 0));
    }
}
