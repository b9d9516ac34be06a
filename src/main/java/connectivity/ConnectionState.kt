/*
 * Asks ConnectivityManager, through the application instance, for the active network's
 * capabilities; no active network or no capabilities counts as offline.
 */
package connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ir.zenvovel.app.nativeui.presentation.App

object ConnectionState {
    /** Whether the device's active network reaches the internet. */
    fun isOnline(): Boolean {
        val manager = App.instance.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
