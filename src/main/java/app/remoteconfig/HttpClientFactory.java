/*
 * Builds an OkHttpClient with 15-second connect and read timeouts, and every invoke call returns a
 * new client.
 */
package app.remoteconfig;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Function0 {
    @Override
    public final Object invoke() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        okBuilder.connectTimeout(15000L, unit);
        // The write and call timeouts stay at the library defaults.
        okBuilder.readTimeout(15000L, unit);
        return okBuilder.build();
    }
}
