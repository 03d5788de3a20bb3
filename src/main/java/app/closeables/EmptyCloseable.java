/*
 * Provides one shared Closeable whose close call does nothing.
 */
package app.closeables;

import java.io.Closeable;

public final class EmptyCloseable implements Closeable {
    public static final EmptyCloseable INSTANCE = new EmptyCloseable();

    @Override
    public final void close() {
    }
}
