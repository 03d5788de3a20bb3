package app.remoteconfig;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import app.support.AppUtils;
import async.Scope;
import builders.RequestBuilder;
import calls.HttpCall;
import collections.ConfigUrlSource;
import collections.ListOps;
import configstore.ConfigFiles;
import configstore.ConfigRepository;
import coroutines.SuspendTask;
import crash.CrashReporter;
import crashcore.CrashSession;
import crashcore.FallbackLogEntry;
import http.HttpClient;
import http.HttpResponse;
import http.HttpResponseBody;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import lazy.LazyValue;
import requests.HttpRequest;
import stdlib.CloseableHelpers;
import stdlib.ListHelpers;
import text.DefaultCharsets;

public final class FetchConfigAction extends SuspendTask implements Function2 {
    public final ConfigRepository repository;

    public FetchConfigAction(ConfigRepository configRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = configRepository;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        return ((FetchConfigAction) create((Continuation) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new FetchConfigAction(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        List list = ListHelpers.listOf("https://storage.example/o/apk%2Fversao.json?alt=media");
        // Tenta cada URL; a primeira config válida é gravada no cache e devolvida
        Iterator iterator = ListOps.plus(ConfigUrlSource.primaryUrl, list).iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            ConfigRepository configRepository = this.repository;
            String str2;
            try {
                RequestBuilder requestBuilder = new RequestBuilder(6);
                requestBuilder.url(str);
                requestBuilder.header("Cache-Control", "no-cache");
                HttpRequest build = requestBuilder.build();
                HttpClient httpClient = (HttpClient) ((LazyValue) configRepository.httpClientLazy).getValue();
                HttpResponse execute = new HttpCall(httpClient, build).execute();
                try {
                    int i = execute.code;
                    if (200 <= i && i < 300) {
                        HttpResponseBody responseBody = execute.body;
                        if (responseBody != null) {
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
                        CloseableHelpers.closeFinally(execute, th);
                        throw th2;
                    }
                }
                CloseableHelpers.closeFinally(execute, null);
            } catch (Exception e) {
                Log.w("ConfigService", "Falha buscando config em " + str + ": " + e.getMessage());
                CrashReporter.getInstance().recordException(e);
                str2 = null;
            }
            if (str2 != null) {
                RemoteConfig parseConfig = AppUtils.parseConfig(str2);
                if (parseConfig != null) {
                    try {
                        File file = new File(((Context) configRepository.context).getFilesDir(), "config_cache.json");
                        Charset charset = DefaultCharsets.DEFAULT;
                        FileOutputStream stream = new FileOutputStream(file);
                        try {
                            ConfigFiles.writeText(stream, str2, charset);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableHelpers.closeFinally(stream, th);
                                throw th2;
                            }
                        }
                        CloseableHelpers.closeFinally(stream, null);
                    } catch (Exception e) {
                        Log.w("ConfigService", "Falha escrevendo cache: " + e.getMessage());
                    }
                    return new ConfigResult(parseConfig, false, true);
                }
                Log.w("ConfigService", "Config de " + str + " baixada mas falhou no parse");
            }
        }
        Context context = (Context) this.repository.context;
        String readLocal = null;
        try {
            if (new File(context.getFilesDir(), "config_cache.json").exists()) {
                readLocal = ConfigFiles.readText(new File(context.getFilesDir(), "config_cache.json"), DefaultCharsets.DEFAULT);
            }
        } catch (Exception e) {
            Log.w("ConfigService", "Falha lendo cache: " + e.getMessage());
        }
        if (readLocal != null) {
            RemoteConfig parseConfig2 = AppUtils.parseConfig(readLocal);
            if (parseConfig2 != null) {
                return new ConfigResult(parseConfig2, true, false);
            }
        }
        Log.w("ConfigService", "Sem rede nem cache válido — usando fallback");
        // Registra o uso do fallback no log de falhas
        CrashSession session = CrashReporter.getInstance().core;
        long elapsed = System.currentTimeMillis() - session.startTimeMillis;
        session.workers.common.submit(new FallbackLogEntry(session, elapsed, "ConfigService: fallback de fábrica ativado (sem rede + sem cache)", 0));
        return new ConfigResult(AppUtils.defaultConfig(), false, false);
    }
}
