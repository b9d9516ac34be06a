package stubs

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the local network's DNS-SD, which Robolectric's NsdManager does not have: it
 * reports services to the discovery listeners that the app started, and resolves a receiver
 * stand-in for the resolve listeners the app then starts, with the TXT record a NetboxCast
 * receiver publishes (maxVolume, minVolume, curVolume, showName).
 */
object LocalNetwork {
    private const val HTTP = "_http._tcp."
    private val answered = mutableSetOf<NsdManager.ResolveListener>()

    fun announce(context: Context, name: String, receiver: NetboxCastReceiver?, showName: String? = name, type: String = HTTP) {
        val nsd = shadowOf(context.getSystemService(NsdManager::class.java))
        val found = NsdServiceInfo().apply { serviceName = name; serviceType = type }
        // Only _http._tcp. listeners hear of it whatever [type] is; NsdManager tells listeners of
        // the service's own type.
        nsd.getDiscoveryListeners(HTTP)!!.forEach { it.onServiceFound(found) }
        receiver ?: return
        val resolved = NsdServiceInfo().apply {
            serviceName = name
            serviceType = type
            host = InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)) // resolved hosts carry no name
            port = receiver.port
            setAttribute("maxVolume", receiver.maxVolume.toString())
            setAttribute("minVolume", receiver.minVolume.toString())
            setAttribute("curVolume", receiver.volume.toString())
            showName?.let { setAttribute("showName", it) }
        }
        nsd.getResolveListeners(found).orEmpty().filter { answered.add(it) }.forEach { it.onServiceResolved(resolved) }
    }

    fun withdraw(context: Context, name: String) {
        val lost = NsdServiceInfo().apply { serviceName = name; serviceType = HTTP }
        shadowOf(context.getSystemService(NsdManager::class.java)).getDiscoveryListeners(HTTP)!!.forEach { it.onServiceLost(lost) }
    }
}
