// Stand-in for Firebase Crashlytics, which needs a Firebase project and its server;
// the real firebase-crashlytics is not used. Logs to Logcat (tag "Crashlytics") instead.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable t) {
        Log.w(TAG, "recordException", t);
    }
}
