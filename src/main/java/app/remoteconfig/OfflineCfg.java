/*
 * Immutable value for the offline settings: a title and message, plus an automatic-retry flag and
 * its interval. equals, hashCode and toString all work field by field.
 */
package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;
import util.HashCombiner;

public final class OfflineCfg {
    public final String title;
    public final String message;
    public final boolean autoRetry;
    /**
     * Compared and hashed as a plain long, and no unit is applied in this class.
     */
    public final long autoRetryInterval;

    public OfflineCfg(String title, String message, boolean autoRetry, long autoRetryInterval) {
        this.title = title;
        this.message = message;
        this.autoRetry = autoRetry;
        this.autoRetryInterval = autoRetryInterval;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OfflineCfg)) {
            return false;
        }
        OfflineCfg offlineCfg = (OfflineCfg) other;
        // areEqual is null-safe, so two null titles or two null messages compare equal.
        if (!Intrinsics.areEqual(this.title, offlineCfg.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, offlineCfg.message)) {
            return false;
        }
        if (this.autoRetry != offlineCfg.autoRetry) {
            return false;
        }
        return this.autoRetryInterval == offlineCfg.autoRetryInterval;
    }

    @Override
    public final int hashCode() {
        // title.hashCode() is called directly, so hashing throws on a null title even though
        // equals accepts one.
        return Long.hashCode(this.autoRetryInterval) + (Boolean.hashCode(this.autoRetry) + HashCombiner.combine(this.title.hashCode() * 31, 31, this.message)) * 31;
    }

    @Override
    public final String toString() {
        // The labels use Portuguese names (titulo, mensagem) rather than the Java field names.
        return "OfflineCfg(titulo=" + this.title + ", mensagem=" + this.message + ", autoRetry=" + this.autoRetry + ", autoRetryInterval=" + this.autoRetryInterval + ")";
    }
}
