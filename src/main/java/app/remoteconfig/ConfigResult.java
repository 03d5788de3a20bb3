/*
 * Plain value pairing a parsed RemoteConfig with two flags. FetchConfigAction sets them to (false,
 * true) for a network fetch, (true, false) for the disk cache and (false, false) for the built-in
 * default.
 */
package app.remoteconfig;

/**
 * Resultado do fetch — descreve a config resolvida + metadados
 * (veio do cache? teve rede?).
 */
public final class ConfigResult {
    public final RemoteConfig config;
    public final boolean fromCache;
    public final boolean hadNetwork;

    public ConfigResult(RemoteConfig config, boolean fromCache, boolean hadNetwork) {
        this.config = config;
        this.fromCache = fromCache;
        this.hadNetwork = hadNetwork;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ConfigResult)) {
                return false;
            }
            ConfigResult that = (ConfigResult) other;
            // config is dereferenced directly, so both equals and hashCode throw if it is null.
            if (!this.config.equals(that.config)) {
                return false;
            }
            if (this.fromCache != that.fromCache) {
                return false;
            }
            if (this.hadNetwork != that.hadNetwork) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals (config.hashCode() * 31 + hash(fromCache)) * 31 + hash(hadNetwork).
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.hadNetwork) + (Boolean.hashCode(this.fromCache) + this.config.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Result(config=" + this.config + ", fromCache=" + this.fromCache + ", hadNetwork=" + this.hadNetwork + ")";
    }
}
