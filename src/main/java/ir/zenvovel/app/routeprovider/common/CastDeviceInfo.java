/*
 * Holds one receiver's version, model, name, address, port and volume range. All of them stay
 * fixed after construction except a timestamp taken on the elapsed-realtime clock. The timestamp
 * is set when the object is built and can be replaced through updateTimestamp, so its age is the
 * difference from SystemClock.elapsedRealtime().
 */
package ir.zenvovel.app.routeprovider.common;

import android.os.SystemClock;

import androidx.annotation.Keep;

@Keep
public class CastDeviceInfo {
    private final String version;

    private final String model;

    private final String friendlyName;

    private final String ip;

    private final String mac;

    /**
     * The only field with a setter; it starts at the construction time in milliseconds since boot.
     */
    private long timeStamp;

    private final String port;

    private final int maxVol;

    private final int minVol;

    private int curVol;

    public CastDeviceInfo(String version, String model, String friendlyName, String ip, String mac,
                          String port, int maxVol, int minVol, int curVol) {
        this.version = version;
        this.model = model;
        this.friendlyName = friendlyName;
        this.ip = ip;
        this.mac = mac;
        // elapsedRealtime counts from boot including deep sleep and does not jump when the wall
        // clock is changed, so differences between two readings are real elapsed time.
        timeStamp = SystemClock.elapsedRealtime();
        this.port = port;
        this.maxVol = maxVol;
        this.minVol = minVol;
        this.curVol = curVol;
    }

    public int getCurVol() { return curVol; }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getMaxVol() {
        return maxVol;
    }

    public int getMinVol() {
        return minVol;
    }

    public String getModel() {
        return model;
    }

    public String getPort() {
        return port;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getVersion() { return version; }

    /**
     * Returns the version alone, so string concatenation of this object shows no name, address or
     * volume.
     */
    @Override
    public String toString() {
        return version;
    }

    /**
     * Expects a value on the same elapsed-realtime scale; a null argument throws
     * NullPointerException when it is unboxed into the long field.
     */
    public void updateTimestamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
