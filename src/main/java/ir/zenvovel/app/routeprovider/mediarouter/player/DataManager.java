/*
 * Wraps netStickService so that NetCastPlayer sends every remote command through one object. Each
 * method forwards its arguments and returns the service's Observable without subscribing, so no
 * request runs until the caller subscribes. Session calls take the code that play returned;
 * volume, key, mute, kill-all and version calls take no session code.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import androidx.annotation.Keep;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * A thin pass-through to netStickService. Several calls add a fixed string argument ("close" or
 * "Keep-Alive") that callers never supply.
 */
@Keep
public class DataManager {

    private final netStickService mNetStickService;

    public DataManager(netStickService mNetStickService) {
        this.mNetStickService = mNetStickService;
    }

    /**
     * The Integer result is passed straight through; NetCastPlayer only logs it.
     */
    public Observable<Integer> changeVolume(int amount) {
        return mNetStickService.changeVolume(amount, "close");
    }


    public Observable<Response<Void>> close(String sessionCode) {
        return mNetStickService.close(sessionCode);
    }

    public Observable<Integer> getPlaybackTime(String sessionCode) {
        return mNetStickService.getPlaybackTime(sessionCode);
    }

    public Observable<netStickService.StatusResponse> getStatus(String sessionCode) {
        return mNetStickService.getStatus(sessionCode);
    }

    public Observable<ResponseBody> getVersion() {
        return mNetStickService.getVersion();
    }

    /**
     * keyDown and killAll identify no session, so they act on the receiver as a whole.
     */
    public Observable<Response<Void>> keyDown(String keyCode) {
        return mNetStickService.keyDown(keyCode);
    }

    public Observable<Response<Void>> killAll() {
        return mNetStickService.killAll();
    }

    public Observable<Response<Void>> mute(){
        return mNetStickService.mute();
    }

    public Observable<Response<Void>> pause(String sessionCode) { return mNetStickService.pause("close", sessionCode); }

    /**
     * text is the JSON of a CastItem and position is the start point; NetCastPlayer reads the
     * response body as the new session code.
     */
    public Observable<ResponseBody> play(String text, double position) {
        return mNetStickService.play(text, position, "Keep-Alive");
    }

    public Observable<Response<Void>> resume(String sessionCode) { return mNetStickService.resume(sessionCode);}

    /**
     * The three seek forms differ only in the argument type: a long absolute position, a double
     * percentage, or a long relative offset.
     */
    public Observable<Response<Void>> seek_absolute(long t, String sessionCode) { return mNetStickService.seek_abs(t, sessionCode); }

    public Observable<Response<Void>> seek_percentage(double t, String sessionCode) { return mNetStickService.seek_percentage(t, sessionCode); }

    public Observable<Response<Void>> seek_relative(long t, String sessionCode) { return mNetStickService.seek_relative(t, sessionCode); }

    public Observable<Integer> setVolume(int volume) {
        return mNetStickService.setVolume(volume, "close");
    }

    /**
     * setVolumeIndex and setVolume call different service methods with the same int argument;
     * NetCastPlayer.setVolume goes through setVolumeIndex.
     */
    public Observable<Integer> setVolumeIndex(int volume) {
        return mNetStickService.setVolumeIndex(volume, "close");
    }

    public Observable<Response<Void>> unmute() {
        return mNetStickService.unmute(); }
}
