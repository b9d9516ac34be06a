package stubs

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.mediarouter.media.MediaRouteProviderService
import androidx.mediarouter.media.MediaRouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * Stand-in for the Android host's part at the app's start, which Robolectric leaves out: a new
 * process has no MediaRouter yet; the device has a WebView installed; the host creates the content
 * providers that the manifest declares (Firebase starts from one) and binds the media route provider
 * services that it declares, as the system does for MediaRouter.
 */
object AndroidHost {
    fun start() {
        MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            versionName = "120.0.6099.230"
        })
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val bind = Intent(MediaRouteProviderService.SERVICE_INTERFACE).setPackage(app.packageName)
        for (resolved in app.packageManager.queryIntentServices(bind, 0)) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(resolved.serviceInfo.name) as Class<MediaRouteProviderService>
            val service = Robolectric.buildService(type, bind).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, type), service.onBind(bind))
        }
    }
}
