/*
 * Downloads one URL into one File and reports the outcome as a Boolean. A blank URL, a non-2xx
 * status, a missing body or any Exception gives FALSE. TRUE comes only after the whole body has
 * been written and the stream closed.
 */
package app.remoteconfig;

import java.io.File;
import java.io.FileOutputStream;

import app.support.AppUtils;
import coroutines.SuspendTask;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloader extends SuspendTask implements Function2 {
    /**
     * Written by FileOutputStream, which creates or truncates it. Its parent directory must
     * already exist.
     */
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
        CoroutineScope scope = (CoroutineScope) obj;
        return ((FileDownloader) create((Continuation) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.url;
        AppUtils.throwOnFailure(obj);
        // Blank means empty or whitespace only, and in that case no request is made.
        if (StringsKt.isBlank(str)) {
            return Boolean.FALSE;
        }
        // Throwables that are not Exceptions, such as OutOfMemoryError from a very large body, are
        // not caught here and propagate.
        try {
            // Creates a new client on every call. It uses OkHttp's default timeouts, not the 15 s
            // set in HttpClientFactory.
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(str);
            Request request = requestBuilder.build();
            Response execute = client.newCall(request).execute();
            Boolean result;
            try {
                int i = execute.code();
                if (200 <= i && i < 300) {
                    ResponseBody responseBody = execute.body();
                    if (responseBody != null) {
                        // The whole body is buffered in memory before the file is opened. A read
                        // failure therefore leaves the file untouched.
                        byte[] bytes = responseBody.bytes();
                        FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                        try {
                            // A write error closes the stream and ends in the outer catch as
                            // FALSE, leaving whatever was already written in the file.
                            fileOutputStream.write(bytes);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(fileOutputStream, th);
                                throw th2;
                            }
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                        result = Boolean.TRUE;
                    } else {
                        // A 2xx reply with no body counts as a failure.
                        result = Boolean.FALSE;
                    }
                } else {
                    result = Boolean.FALSE;
                }
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(execute, th3);
                    throw th4;
                }
            }
            CloseableKt.closeFinally(execute, null);
            return result;
        } catch (Exception e) {
            // Qualquer falha de rede ou de escrita conta como download não feito
            return Boolean.FALSE;
        }
    }
}
