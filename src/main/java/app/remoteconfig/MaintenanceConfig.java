package app.remoteconfig;

import kotlin.jvm.internal.Intrinsics;
import util.HashCombiner;

public final class MaintenanceConfig {
    public final String title;
    public final String message;
    public final boolean enabled;

    public MaintenanceConfig(String title, String message, boolean enabled) {
        this.title = title;
        this.message = message;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MaintenanceConfig)) {
            return false;
        }
        MaintenanceConfig maintenanceConfig = (MaintenanceConfig) other;
        if (!Intrinsics.areEqual(this.title, maintenanceConfig.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, maintenanceConfig.message)) {
            return false;
        }
        return this.enabled == maintenanceConfig.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled) + HashCombiner.combine(this.title.hashCode() * 31, 31, this.message);
    }

    @Override
    public final String toString() {
        return "MaintenanceConfig(titulo=" + this.title + ", mensagem=" + this.message + ", ativa=" + this.enabled + ")";
    }
}
