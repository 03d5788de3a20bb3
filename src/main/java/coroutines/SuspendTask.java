package coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Base of the coroutine blocks written in Java: the coroutine machinery calls
 * create(value, completion), which hands on to the create(completion, value) each block writes.
 * The blocks implement the raw Function2 themselves, so the base is the non-generic
 * ContinuationImpl (SuspendLambda's generic Function supertype would clash with the raw one).
 */
public abstract class SuspendTask extends ContinuationImpl {
    public SuspendTask(int arity, Continuation completion) {
        super(completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) create((Continuation) completion, value);
    }
}
