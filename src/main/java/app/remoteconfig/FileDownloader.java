package app.remoteconfig;

import java.io.File;
import java.io.FileOutputStream;

import app.support.AppUtils;
import async.Scope;
import builders.RequestBuilder;
import calls.HttpCall;
import coroutines.SuspendTask;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpResponse;
import http.HttpResponseBody;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import requests.HttpRequest;
import stdlib.CloseableHelpers;
import text.QuoteUtils;

public final class FileDownloader extends SuspendTask implements Function2 {
    public final File file;
    public final String url;

    public FileDownloader(String str, File file, Continuation continuation) {
        super(2, continuation);
        this.url = str;
        this.file = file;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new FileDownloader(this.url, this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        return ((FileDownloader) create((Continuation) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.url;
        AppUtils.throwOnFailure(obj);
        if (QuoteUtils.isBlank(str)) {
            return Boolean.FALSE;
        }
        try {
            HttpClient client = new HttpClient(new HttpClientBuilder());
            RequestBuilder requestBuilder = new RequestBuilder(6);
            requestBuilder.url(str);
            HttpRequest request = requestBuilder.build();
            HttpResponse execute = new HttpCall(client, request).execute();
            Boolean result;
            try {
                int i = execute.code;
                if (200 <= i && i < 300) {
                    HttpResponseBody responseBody = execute.body;
                    if (responseBody != null) {
                        byte[] bytes = responseBody.bytes();
                        FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                        try {
                            fileOutputStream.write(bytes);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableHelpers.closeFinally(fileOutputStream, th);
                                throw th2;
                            }
                        }
                        CloseableHelpers.closeFinally(fileOutputStream, null);
                        result = Boolean.TRUE;
                    } else {
                        result = Boolean.FALSE;
                    }
                } else {
                    result = Boolean.FALSE;
                }
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    CloseableHelpers.closeFinally(execute, th3);
                    throw th4;
                }
            }
            CloseableHelpers.closeFinally(execute, null);
            return result;
        } catch (Exception e) {
            // Qualquer falha de rede ou de escrita conta como download não feito
            return Boolean.FALSE;
        }
    }
}
