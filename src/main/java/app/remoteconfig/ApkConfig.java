package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;
import util.HashCombiner;

public final class ApkConfig {
    public final String version;
    public final String apkUrl;
    public final String sha256;

    public ApkConfig(String version, String apkUrl, String sha256) {
        this.version = version;
        this.apkUrl = apkUrl;
        this.sha256 = sha256;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApkConfig)) {
            return false;
        }
        ApkConfig apkConfig = (ApkConfig) other;
        if (!Intrinsics.areEqual(this.version, apkConfig.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apkUrl, apkConfig.apkUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.sha256, apkConfig.sha256);
    }

    @Override
    public final int hashCode() {
        return this.sha256.hashCode() + HashCombiner.combine(this.version.hashCode() * 31, 31, this.apkUrl);
    }

    @Override
    public final String toString() {
        return "ApkConfig(versao=" + this.version + ", url=" + this.apkUrl + ", sha256=" + this.sha256 + ")";
    }
}
