/*
 * Immutable WebView settings: an optional user agent and three on/off switches. equals, hashCode
 * and toString all work field by field.
 */
package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewCfg {
    /**
     * May be null, and both equals and hashCode handle that case.
     */
    public final String userAgent;
    public final boolean cookiesEnabled;
    public final boolean zoomEnabled;
    public final boolean hardwareAcceleration;

    public WebViewCfg(String userAgent, boolean cookiesEnabled, boolean zoomEnabled, boolean hardwareAcceleration) {
        this.userAgent = userAgent;
        this.cookiesEnabled = cookiesEnabled;
        this.zoomEnabled = zoomEnabled;
        this.hardwareAcceleration = hardwareAcceleration;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebViewCfg)) {
            return false;
        }
        WebViewCfg webViewCfg = (WebViewCfg) other;
        // areEqual makes two null user agents equal.
        if (!Intrinsics.areEqual(this.userAgent, webViewCfg.userAgent)) {
            return false;
        }
        if (this.cookiesEnabled != webViewCfg.cookiesEnabled) {
            return false;
        }
        if (this.zoomEnabled != webViewCfg.zoomEnabled) {
            return false;
        }
        return this.hardwareAcceleration == webViewCfg.hardwareAcceleration;
    }

    @Override
    public final int hashCode() {
        String str = this.userAgent;
        // A null user agent hashes as 0. With all three flags false, the result is ((0 * 31 +
        // 1237) * 31 + 1237) * 31 + 1237 = 1228341, since Boolean.hashCode(false) is 1237.
        return Boolean.hashCode(this.hardwareAcceleration) + ((Boolean.hashCode(this.zoomEnabled) + ((Boolean.hashCode(this.cookiesEnabled) + ((str == null ? 0 : str.hashCode()) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Prints userAgent as null when it is unset.
        return "WebViewCfg(userAgent=" + this.userAgent + ", cookiesEnabled=" + this.cookiesEnabled + ", zoomEnabled=" + this.zoomEnabled + ", hardwareAcceleration=" + this.hardwareAcceleration + ")";
    }
}
