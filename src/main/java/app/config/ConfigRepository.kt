package app.config

import android.content.Context
import app.remoteconfig.ConfigResult
import app.remoteconfig.FetchConfigAction
import app.remoteconfig.HttpClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the remote config: FetchConfigAction tries the URLs, then the cache, then the defaults.
 */
class ConfigRepository(@JvmField val context: Context) {
    @JvmField
    val httpClientLazy: Lazy<Any?> = lazy(HttpClientFactory())

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchConfig(): ConfigResult =
        withContext(Dispatchers.IO, FetchConfigAction(this, null) as suspend CoroutineScope.() -> ConfigResult)
}
