package app.remoteconfig;

import java.util.concurrent.TimeUnit;

import http.HttpClient;
import http.HttpClientBuilder;
import httputil.DurationUnits;
import kotlin.jvm.functions.Function0;

public final class HttpClientFactory implements Function0 {
    @Override
    public final Object invoke() {
        HttpClientBuilder okBuilder = new HttpClientBuilder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        okBuilder.connectTimeout = DurationUnits.toDuration(unit);
        okBuilder.readTimeout = DurationUnits.toDuration(unit);
        return new HttpClient(okBuilder);
    }
}
