/*
 * Finds devices on the local network, resolves their details and reports them as in-app broadcasts
 * for the media route provider that this service creates. Network service discovery for the
 * "_http._tcp." type starts in onCreate and feeds one shared listener. Devices whose name starts
 * with "NetboxCast" are resolved asynchronously by ServiceResolver, which sends an ADD broadcast.
 * Lost services send REMOVE. A refresh broadcast stops discovery, sends REFRESH and starts
 * discovery again. All messages use the action stored in routeChangeAction and carry "action" and
 * "message" extras.
 */
package ir.zenvovel.app.routeprovider.mediarouter.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.IBinder;
import android.util.Log;

import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderService;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetcastMediaRouteProviderService extends MediaRouteProviderService {

    private NetcastMediaRouteProviderService.RefreshReceiver refreshReceiver;
    private NsdManager nsdManager;

    private NetcastMediaRouteProvider provider;
    /**
     * Intent action shared by every route-change broadcast this service sends.
     */
    static String routeChangeAction = "route_change_broadcast";

    /**
     * NsdManager ties a running discovery to its listener object, so this same instance must be
     * passed to every start and stop call, including the restart in RefreshReceiver.
     */
    NsdManager.DiscoveryListener discoveryListener = new NsdManager.DiscoveryListener() {
        @Override
        public void onDiscoveryStarted(String serviceType) {

        }

        @Override
        public void onServiceFound(NsdServiceInfo service) {
            Log.d("SMH_Aircast", "Service discovery success : " + service);
            Log.d("SMH_Aircast", "Host = " + service.getServiceName());
            Log.d("SMH_Aircast", "port = " + service.getPort());

            // Only services that pass both checks are resolved, so "NetboxCast-Hall" of type
            // "_http._tcp." goes on to ServiceResolver, while "Printer" of the same type is only
            // logged.
            if (!service.getServiceType().equals("_http._tcp.")) {
                Log.d("SMH_Aircast", "Unknown Service Type: " + service.getServiceType());
            } else if (!service.getServiceName().startsWith("NetboxCast")) {
                Log.d("SMH_Aircast", "Not desired machine: " + service.getServiceName());
            } else {
                Log.d("SMH_Aircast", "Target Machine : " + service.getServiceName());
                // Resolve service properties
                nsdManager.resolveService(service, new ServiceResolver());
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo service) {
            // Lost services are not filtered by name, so any lost service sends REMOVE, e.g.
            // "V2,NetboxCast-Hall,_http._tcp.".
            String message = "V2," + service.getServiceName() + "," + service.getServiceType();
            broadcastRouteChange("REMOVE", message);
            Log.d("SMH_Aircast", "service lost: " + service.getServiceName());
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            Log.d("SMH_Aircast", "Discovery stopped: " + serviceType);
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            // A discovery that failed to start has no listener left to stop.
            Log.e("SMH_Aircast", "Discovery failed: Error code:" + errorCode);
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.e("SMH_Aircast", "Discovery failed: Error code:" + errorCode);
            // Retries the stop with the same listener after a failed stop.
            nsdManager.stopServiceDiscovery(this);
        }
    };

    private void broadcastRouteChange(String action, String message) {
        Intent intent = new Intent(routeChangeAction);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("action", action);
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh runs in order: stop discovery, send REFRESH with an empty message, wait,
            // then start discovery again with the same listener.
            if (intent.getAction().equals("ir.zenvovel.app.routeprovider.REFRESH_ROUTE_ACTION")) {
                nsdManager.stopServiceDiscovery(discoveryListener);
                broadcastRouteChange("REFRESH", "");
                try {
                    // Sleeps for 300 ms on the thread that delivers this broadcast before
                    // restarting.
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {}
                nsdManager.discoverServices("_http._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
            }
        }
    }

    class ServiceResolver implements NsdManager.ResolveListener {
        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.e("SMH_Aircast", "Resolve failed " + errorCode);
            Log.e("SMH_Aircast", "serivce = " + serviceInfo);
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.d("SMH_Aircast", "Resolve Succeeded. " + serviceInfo);
            int servicePort = serviceInfo.getPort();
            InetAddress serviceHost = serviceInfo.getHost();
            // Txt Record
            Map<String, byte[]> hashMap = serviceInfo.getAttributes();
            // A receiver whose record lacks one of these attributes is not added.
            for (String key : new String[]{"maxVolume", "minVolume", "curVolume", "showName"}) if (hashMap.get(key) == null) return;
            // TXT attribute values are raw bytes and are decoded as UTF-8 text.
            String maxVolume = new String(hashMap.get("maxVolume"), StandardCharsets.UTF_8);
            String minVolume = new String(hashMap.get("minVolume"), StandardCharsets.UTF_8);
            String curVolume = new String(hashMap.get("curVolume"), StandardCharsets.UTF_8);
            String showName = new String(hashMap.get("showName"), StandardCharsets.UTF_8);

            String message = "V2," + serviceInfo.getServiceName() + "," + serviceHost.toString().substring(1) + ",00:00:00:00:00:00,"
                    + showName + "," + String.valueOf(servicePort) + "," + maxVolume + "," + minVolume + "," + curVolume;
            broadcastRouteChange("ADD", message);
        }
    }

    @Override
    public MediaRouteProvider onCreateMediaRouteProvider() {
        // The instance is kept so onDestroy can unregister the receiver that the provider exposes.
        provider = new NetcastMediaRouteProvider(this);
        return provider;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        // Discovery begins as soon as the service is created, before any refresh request.
        nsdManager.discoverServices("_http._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        refreshReceiver = new RefreshReceiver();
        // Refresh requests arrive through this receiver, which onDestroy unregisters.
        this.registerReceiver(refreshReceiver, new IntentFilter("ir.zenvovel.app.routeprovider.REFRESH_ROUTE_ACTION"));
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered before discovery is stopped and the base class is torn
        // down.
        this.unregisterReceiver(provider.getReceiver());
        this.unregisterReceiver(refreshReceiver);
        try {
            nsdManager.stopServiceDiscovery(discoveryListener);
        } catch (IllegalArgumentException ignored) {
            // Discovery that failed to start has no listener to stop.
        }
        super.onDestroy();
    }

}
