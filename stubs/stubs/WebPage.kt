package stubs

import com.getcapacitor.BridgeActivity
import com.getcapacitor.MessageHandler
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import waitUntil

/**
 * Stand-in for the app's web page, whose JavaScript Robolectric's WebView does not run: it makes
 * the page's call `netbox_native.openMovie({id, accessToken})` through the Capacitor bridge, as the
 * page's script does, and returns the answer that the bridge gives the page.
 */
object WebPage {
    fun openMovie(activity: BridgeActivity, id: Int?, token: String?): String {
        val webView = shadowOf(activity.bridge.webView)
        val options = JSONObject().apply {
            id?.let { put("id", it) }
            token?.let { put("accessToken", it) }
        }
        val call = JSONObject().put("callbackId", "open-movie").put("pluginId", "netbox_native")
            .put("methodName", "openMovie").put("options", options)
        (webView.getJavascriptInterface("androidBridge") as MessageHandler).postMessage(call.toString())
        waitUntil { webView.lastEvaluatedJavascript?.contains("\"callbackId\":\"open-movie\"") == true }
        return webView.lastEvaluatedJavascript
    }
}
