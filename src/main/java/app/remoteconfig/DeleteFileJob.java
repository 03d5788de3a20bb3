/*
 * Coroutine task that hands one fixed File to a callback. invokeSuspend passes the stored file,
 * and invoke runs a fresh copy made by create. What happens to the file is decided by the callback
 * alone.
 */
package app.remoteconfig;

import java.io.File;

import app.support.AppUtils;
import coroutines.SuspendTask;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteFileJob extends SuspendTask implements Function2 {
    /**
     * Carried unchanged into each copy, and the callback receives this exact reference.
     */
    public final File file;
    public final Function1 callback;

    public DeleteFileJob(Function1 fn, File file, Continuation completion) {
        super(2, completion);
        this.callback = fn;
        this.file = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteFileJob) create((Continuation) continuation, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        this.callback.invoke(this.file);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Both fields are copied, so only the continuation changes between copies.
        return new DeleteFileJob(this.callback, this.file, continuation);
    }
}
