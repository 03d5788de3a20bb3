/*
 * Immutable description of the splash screen: background, optional logo, optional text, a loading
 * indicator, a duration and a target URL. equals compares all thirteen fields in declaration
 * order, hashCode folds them with the 31 multiplier in that same order, and toString prints them
 * with Portuguese labels.
 */
package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;
import util.HashCombiner;

public final class SplashCfg {
    /**
     * The colour is kept as a string, and this class does no parsing or format check on it.
     */
    public final String backgroundColor;
    public final String backgroundImageUrl;
    public final boolean showLogo;
    public final String logoUrl;
    /**
     * logoSize and textSize are plain ints, and this class enforces no unit or range on them.
     */
    public final int logoSize;
    public final boolean showText;
    public final String text;
    public final String textColor;
    public final int textSize;
    public final boolean showLoading;
    public final String loadingColor;
    /**
     * Only the name and the tempoMs label mark this as milliseconds. It is compared and hashed as
     * a plain long.
     */
    public final long durationMs;
    /**
     * Dereferenced directly in hashCode, so it must be non-null for hashing.
     */
    public final String targetUrl;

    public SplashCfg(String backgroundColor, String backgroundImageUrl, boolean showLogo, String logoUrl, int logoSize, boolean showText, String text, String textColor, int textSize, boolean showLoading, String loadingColor, long durationMs, String targetUrl) {
        this.backgroundColor = backgroundColor;
        this.backgroundImageUrl = backgroundImageUrl;
        this.showLogo = showLogo;
        this.logoUrl = logoUrl;
        this.logoSize = logoSize;
        this.showText = showText;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.showLoading = showLoading;
        this.loadingColor = loadingColor;
        this.durationMs = durationMs;
        this.targetUrl = targetUrl;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity short-circuit runs before the thirteen field checks.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SplashCfg)) {
            return false;
        }
        SplashCfg splashCfg = (SplashCfg) other;
        // areEqual treats two null strings as equal, so the string fields compare safely even when
        // null.
        if (!Intrinsics.areEqual(this.backgroundColor, splashCfg.backgroundColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundImageUrl, splashCfg.backgroundImageUrl)) {
            return false;
        }
        // Booleans and numbers are compared with != in the same field order as the constructor.
        if (this.showLogo != splashCfg.showLogo) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logoUrl, splashCfg.logoUrl)) {
            return false;
        }
        if (this.logoSize != splashCfg.logoSize) {
            return false;
        }
        if (this.showText != splashCfg.showText) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, splashCfg.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textColor, splashCfg.textColor)) {
            return false;
        }
        if (this.textSize != splashCfg.textSize) {
            return false;
        }
        if (this.showLoading != splashCfg.showLoading) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loadingColor, splashCfg.loadingColor)) {
            return false;
        }
        if (this.durationMs != splashCfg.durationMs) {
            return false;
        }
        return Intrinsics.areEqual(this.targetUrl, splashCfg.targetUrl);
    }

    @Override
    public final int hashCode() {
        // Reads inside out, starting from backgroundColor.hashCode() * 31. Each later field is
        // folded into the running value: booleans and ints as (value + hash) * 31, and the other
        // strings through HashCombiner.combine. It ends with + targetUrl.hashCode(), and
        // Boolean.hashCode is 1231 for true and 1237 for false. backgroundColor and targetUrl are
        // dereferenced directly, so a null in either one throws.
        return this.targetUrl.hashCode() + ((Long.hashCode(this.durationMs) + HashCombiner.combine((Boolean.hashCode(this.showLoading) + ((Integer.hashCode(this.textSize) + HashCombiner.combine(HashCombiner.combine((Boolean.hashCode(this.showText) + ((Integer.hashCode(this.logoSize) + HashCombiner.combine((Boolean.hashCode(this.showLogo) + HashCombiner.combine(this.backgroundColor.hashCode() * 31, 31, this.backgroundImageUrl)) * 31, 31, this.logoUrl)) * 31)) * 31, 31, this.text), 31, this.textColor)) * 31)) * 31, 31, this.loadingColor)) * 31);
    }

    @Override
    public final String toString() {
        // The labels are Portuguese names, not the Java field names; for example, fundoCor stands
        // for backgroundColor.
        StringBuilder sb = new StringBuilder("SplashCfg(fundoCor=");
        sb.append(this.backgroundColor);
        sb.append(", fundoImagemUrl=");
        sb.append(this.backgroundImageUrl);
        sb.append(", mostrarLogo=");
        sb.append(this.showLogo);
        sb.append(", logoUrl=");
        sb.append(this.logoUrl);
        sb.append(", logoTamanho=");
        sb.append(this.logoSize);
        sb.append(", mostrarTexto=");
        sb.append(this.showText);
        sb.append(", texto=");
        sb.append(this.text);
        sb.append(", textoCor=");
        sb.append(this.textColor);
        sb.append(", textoTamanho=");
        sb.append(this.textSize);
        sb.append(", mostrarLoading=");
        sb.append(this.showLoading);
        sb.append(", loadingCor=");
        sb.append(this.loadingColor);
        sb.append(", tempoMs=");
        sb.append(this.durationMs);
        sb.append(", urlDestino=");
        sb.append(this.targetUrl);
        sb.append(")");
        return sb.toString();
    }
}
