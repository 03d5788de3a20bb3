/*
 * Suspend-lambda task that, when run, calls its stored callback once with null and finishes with
 * Unit. invoke builds a fresh copy through create and runs it straight away.
 */
package app.remoteconfig;

import app.support.AppUtils;
import coroutines.SuspendTask;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCacheJob extends SuspendTask implements Function2 {
    public final Function1 callback;

    public ClearCacheJob(Function1 fn, Continuation completion) {
        super(2, completion);
        this.callback = fn;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope argument is only cast, because create ignores it. The copy therefore differs
        // from this one only in its continuation.
        return ((ClearCacheJob) create((Continuation) continuation, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        // The callback always receives null, never a file.
        this.callback.invoke((Object) null);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ClearCacheJob(this.callback, continuation);
    }
}
