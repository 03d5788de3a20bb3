/*
 * Passes the config's apk entry, along with a HexFormatter(0), to the updater's
 * downloadInBackground.
 */
package app.remoteconfig

import app.update.ApkUpdater

internal class UpdateCheckTask(
    private val checker: ApkUpdater,
    private val bootstrap: RemoteConfig
) {
    suspend fun run() {
        val apk = bootstrap.apk
        checker.downloadInBackground(apk, HexFormatter(0))
    }
}
