package app.support;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for AppUtils.createExecutor: numbered threads, named by the kind of work.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final boolean isLongRunning;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(boolean isLongRunning) {
        this.isLongRunning = isLongRunning;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String prefix = this.isLongRunning ? "long-task-" : "task-";
        return new Thread(runnable, prefix + this.count.incrementAndGet());
    }
}
