/*
 * Downloads the splash background and/or logo on the IO dispatcher, according to the two flags,
 * one after the other with the background first. After each successful download it saves the
 * source URL in prefs and decodes the file into its ImageView. SplashStartupTask compares that
 * saved URL on later launches to skip downloading again. The view updates run on the caller's
 * dispatcher after each withContext, so run must be called from the main thread.
 */
package app.remoteconfig

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.brivino.app.R
import com.brivino.app.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SplashImageLoader(
    private val downloadBackground: Boolean,
    private val activity: SplashActivity,
    private val config: SplashCfg,
    private val downloadLogo: Boolean
) {
    suspend fun run() {
        val backgroundUrl = config.backgroundImageUrl
        val logoUrl = config.logoUrl
        
        if (downloadBackground) {
            val targetFile = activity.getBackgroundFile()
            val success = withContext(Dispatchers.IO, FileDownloader(backgroundUrl, targetFile, null) as suspend CoroutineScope.() -> Boolean)
            if (success) {
                // The URL is saved before decoding, so a file that fails to decode is still marked
                // as downloaded.
                activity.getPrefs().edit().putString("fundo_img_url_baixado", backgroundUrl).apply()
                // decodeFile returns null for an unreadable image, and the view is then left
                // unchanged.
                val bitmap = BitmapFactory.decodeFile(activity.getBackgroundFile().absolutePath)
                if (bitmap != null) {
                    val imgFundo = activity.findViewById<ImageView>(R.id.imgFundo)
                    imgFundo.setImageBitmap(bitmap)
                    // Alpha is set to 0 before the view becomes visible, so it fades in over 400
                    // ms and does not flash.
                    imgFundo.alpha = 0f
                    imgFundo.visibility = View.VISIBLE
                    imgFundo.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .start()
                }
            }
        }

        if (downloadLogo) {
            val targetFile = activity.getLogoFile()
            val success = withContext(Dispatchers.IO, FileDownloader(logoUrl, targetFile, null) as suspend CoroutineScope.() -> Boolean)
            if (success) {
                // The logo gets the same prefs bookkeeping, but it is swapped in without
                // animation.
                activity.getPrefs().edit().putString("logo_url_baixado", logoUrl).apply()
                val bitmap = BitmapFactory.decodeFile(activity.getLogoFile().absolutePath)
                if (bitmap != null) {
                    activity.findViewById<ImageView>(R.id.imgLogo).setImageBitmap(bitmap)
                }
            }
        }
    }
}
