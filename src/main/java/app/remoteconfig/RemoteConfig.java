/*
 * Immutable root of the remote configuration, combining version data, the forced-update flag, the
 * app URL list and six nested sections. FetchConfigAction wraps instances of it in ConfigResult.
 * equals compares all ten fields in declaration order, hashCode folds them with the 31 multiplier
 * in the same order, and toString prints each one.
 */
package app.remoteconfig;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.HashCombiner;

/**
 * Estrutura completa da configuração remota do app.
 */
public final class RemoteConfig {
    /**
     * Integer version of the configuration itself, kept separate from the appVersion string.
     */
    public final int configVersion;
    public final String appVersion;
    public final boolean forceUpdate;
    /**
     * A raw List with no element type. Equality and hashing use List.equals and List.hashCode, so
     * element order matters.
     */
    public final List appUrls;
    /**
     * Nested sections whose own equals and hashCode decide whether two RemoteConfig objects match.
     */
    public final ApkConfig apk;
    public final MaintenanceConfig maintenance;
    public final ThemeConfig interfaceCfg;
    public final WebViewCfg webview;
    public final OfflineCfg offline;
    public final SplashCfg splashCfg;

    public RemoteConfig(int configVersion, String appVersion, boolean forceUpdate, List appUrls, ApkConfig apk, MaintenanceConfig maintenance, ThemeConfig interfaceCfg, WebViewCfg webview, OfflineCfg offline, SplashCfg splashCfg) {
        this.configVersion = configVersion;
        this.appVersion = appVersion;
        this.forceUpdate = forceUpdate;
        this.appUrls = appUrls;
        this.apk = apk;
        this.maintenance = maintenance;
        this.interfaceCfg = interfaceCfg;
        this.webview = webview;
        this.offline = offline;
        this.splashCfg = splashCfg;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check comes first and skips comparing all ten fields for the same object.
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoteConfig)) {
            return false;
        }
        RemoteConfig remoteConfig = (RemoteConfig) other;
        // Primitive fields are compared with != before the object fields, which use the null-safe
        // areEqual.
        if (this.configVersion != remoteConfig.configVersion) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, remoteConfig.appVersion)) {
            return false;
        }
        if (this.forceUpdate != remoteConfig.forceUpdate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appUrls, remoteConfig.appUrls)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apk, remoteConfig.apk)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maintenance, remoteConfig.maintenance)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.interfaceCfg, remoteConfig.interfaceCfg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.webview, remoteConfig.webview)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.offline, remoteConfig.offline)) {
            return false;
        }
        return Intrinsics.areEqual(this.splashCfg, remoteConfig.splashCfg);
    }

    @Override
    public final int hashCode() {
        // The list and every nested object are dereferenced without a null check, so hashCode
        // throws if any of them is null, even where equals would accept it. appVersion goes
        // through HashCombiner.combine instead.
        return this.splashCfg.hashCode() + ((this.offline.hashCode() + ((this.webview.hashCode() + ((this.interfaceCfg.hashCode() + ((this.maintenance.hashCode() + ((this.apk.hashCode() + (this.appUrls.hashCode() + (Boolean.hashCode(this.forceUpdate) + HashCombiner.combine(Integer.hashCode(this.configVersion) * 31, 31, this.appVersion)) * 31) * 31) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The labels use Portuguese names, and nested sections print through their own toString.
        StringBuilder sb = new StringBuilder("RemoteConfig(versaoConfig=");
        sb.append(this.configVersion);
        sb.append(", versaoApp=");
        sb.append(this.appVersion);
        sb.append(", atualizacaoObrigatoria=");
        sb.append(this.forceUpdate);
        sb.append(", urlsApp=");
        sb.append(this.appUrls);
        sb.append(", apk=");
        sb.append(this.apk);
        sb.append(", manutencao=");
        sb.append(this.maintenance);
        sb.append(", interfaceCfg=");
        sb.append(this.interfaceCfg);
        sb.append(", webview=");
        sb.append(this.webview);
        sb.append(", offline=");
        sb.append(this.offline);
        sb.append(", splashCfg=");
        sb.append(this.splashCfg);
        sb.append(")");
        return sb.toString();
    }
}
