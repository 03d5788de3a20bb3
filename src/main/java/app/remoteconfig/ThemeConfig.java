package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;
import util.HashCombiner;

public final class ThemeConfig {
    public final String barColor;
    public final String orientation;
    public final boolean secureScreen;

    public ThemeConfig(String barColor, String orientation, boolean secureScreen) {
        this.barColor = barColor;
        this.orientation = orientation;
        this.secureScreen = secureScreen;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeConfig)) {
            return false;
        }
        ThemeConfig themeConfig = (ThemeConfig) other;
        if (!Intrinsics.areEqual(this.barColor, themeConfig.barColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orientation, themeConfig.orientation)) {
            return false;
        }
        return this.secureScreen == themeConfig.secureScreen;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.secureScreen) + HashCombiner.combine(this.barColor.hashCode() * 31, 31, this.orientation);
    }

    @Override
    public final String toString() {
        return "ThemeConfig(corBarra=" + this.barColor + ", orientacao=" + this.orientation + ", bloquearScreenshot=" + this.secureScreen + ")";
    }
}
