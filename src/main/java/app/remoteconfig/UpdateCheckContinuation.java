package app.remoteconfig;

import com.brivino.app.UpdateCheckWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation de {@link UpdateCheckWorker#doWork}: guarda o resultado
 * e o estado entre os pontos de suspensão.
 */
public final class UpdateCheckContinuation extends ContinuationImpl {
    public Object result;
    public final UpdateCheckWorker owner;
    public int label;
    public UpdateCheckWorker worker;

    public UpdateCheckContinuation(UpdateCheckWorker worker, ContinuationImpl continuationFrame) {
        super(continuationFrame);
        this.owner = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.doWork(this);
    }
}
