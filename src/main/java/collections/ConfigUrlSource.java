package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The primary config URLs, tried in order before the fallback URL. A setting: the start and the
 * tests point it at a server on this machine.
 */
public final class ConfigUrlSource {
    public static List<String> primaryUrl = CollectionsKt.listOf("https://config.example/versao.json");

    private ConfigUrlSource() {
    }
}
