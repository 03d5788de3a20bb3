/*
 * Resolves the app configuration in three stages. It requests each candidate URL in turn with the
 * repository's shared client, and the first 2xx body that parses is saved to config_cache.json and
 * returned. If none succeeds, it parses that cache file instead. Failing that, it returns
 * AppUtils.defaultConfig(), and the ConfigResult flags record which stage answered.
 */
package app.remoteconfig;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import app.config.ConfigRepository;
import app.support.AppUtils;
import collections.ConfigUrlSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import coroutines.SuspendTask;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FetchConfigAction extends SuspendTask implements Function2 {
    /**
     * Supplies both the Context for the files directory and the lazily built OkHttpClient.
     */
    public final ConfigRepository repository;

    public FetchConfigAction(ConfigRepository configRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = configRepository;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((FetchConfigAction) create((Continuation) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new FetchConfigAction(this.repository, continuation);
    }

    /**
     * The network and file I/O here block the current thread. Nothing switches dispatcher, so the
     * caller must run this off the main thread.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        // A fixed entry added after ConfigUrlSource.primaryUrl, so the primary entries are always
        // tried first.
        List list = CollectionsKt.listOf("https://storage.example/o/apk%2Fversao.json?alt=media");
        // Tenta cada URL; a primeira config válida é gravada no cache e devolvida
        Iterator iterator = CollectionsKt.plus(ConfigUrlSource.primaryUrl, list).iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            ConfigRepository configRepository = this.repository;
            String str2;
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(str);
                requestBuilder.header("Cache-Control", "no-cache");
                Request build = requestBuilder.build();
                // getValue builds the client on first access and returns that same instance for
                // every later URL.
                OkHttpClient httpClient = (OkHttpClient) ((Lazy) configRepository.httpClientLazy).getValue();
                Response execute = httpClient.newCall(build).execute();
                try {
                    int i = execute.code();
                    // Non-2xx codes, e.g. 404 or 503, quietly give null with no log entry, and the
                    // loop moves on to the next URL.
                    if (200 <= i && i < 300) {
                        ResponseBody responseBody = execute.body();
                        if (responseBody != null) {
                            // Reads the entire body into one String. A response with no body
                            // counts the same as a failed request.
                            str2 = responseBody.string();
                        } else {
                            str2 = null;
                        }
                    } else {
                        str2 = null;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(execute, th);
                        throw th2;
                    }
                }
                CloseableKt.closeFinally(execute, null);
            } catch (Exception e) {
                Log.w("ConfigService", "Falha buscando config em " + str + ": " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
                str2 = null;
            }
            if (str2 != null) {
                // The raw downloaded text is what gets cached, not a re-serialised object. A null
                // here means the text did not parse.
                RemoteConfig parseConfig = AppUtils.parseConfig(str2);
                if (parseConfig != null) {
                    try {
                        // FileOutputStream truncates the file, so each good fetch replaces the
                        // previous cache completely.
                        File file = new File(((Context) configRepository.context).getFilesDir(), "config_cache.json");
                        Charset charset = Charsets.UTF_8;
                        FileOutputStream stream = new FileOutputStream(file);
                        try {
                            stream.write(str2.getBytes(charset));
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(stream, th);
                                throw th2;
                            }
                        }
                        CloseableKt.closeFinally(stream, null);
                    } catch (Exception e) {
                        Log.w("ConfigService", "Falha escrevendo cache: " + e.getMessage());
                    }
                    // Stops at the first good URL, so later URLs are not requested.
                    return new ConfigResult(parseConfig, false, true);
                }
                // Parse failures are logged but not sent to Crashlytics, unlike request failures.
                Log.w("ConfigService", "Config de " + str + " baixada mas falhou no parse");
            }
        }
        Context context = (Context) this.repository.context;
        String readLocal = null;
        try {
            // The existence check keeps a first run with no cache file from logging a read error.
            if (new File(context.getFilesDir(), "config_cache.json").exists()) {
                readLocal = FilesKt.readText(new File(context.getFilesDir(), "config_cache.json"), Charsets.UTF_8);
            }
        } catch (Exception e) {
            Log.w("ConfigService", "Falha lendo cache: " + e.getMessage());
        }
        if (readLocal != null) {
            // A cache that exists but does not parse falls through to the default config, just
            // like a missing one.
            RemoteConfig parseConfig2 = AppUtils.parseConfig(readLocal);
            if (parseConfig2 != null) {
                return new ConfigResult(parseConfig2, true, false);
            }
        }
        Log.w("ConfigService", "Sem rede nem cache válido — usando fallback");
        // Registra o uso do fallback no log de falhas
        FirebaseCrashlytics.getInstance().log("ConfigService: fallback de fábrica ativado (sem rede + sem cache)");
        // Both flags false mark the built-in default, which sets it apart from the cache case
        // (true, false).
        return new ConfigResult(AppUtils.defaultConfig(), false, false);
    }
}
