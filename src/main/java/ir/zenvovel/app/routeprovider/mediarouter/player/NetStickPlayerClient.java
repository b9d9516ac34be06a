/*
 * Gives each player operation a method that calls the matching netStickService method and returns
 * its Observable untouched, with no state, retries or error handling of its own. Commands return
 * Response<Void>, play and getVersion return a raw ResponseBody, the volume calls return Integer
 * and getStatus returns StatusResponse. Some methods supply a fixed extra argument that the caller
 * never sees.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * Thin wrapper that forwards player commands to a {@link netStickService}.
 */
public class NetStickPlayerClient {

    private final netStickService service;

    public NetStickPlayerClient(netStickService service) {
        this.service = service;
    }


    public Observable<Response<Void>> seekRelative(long offset, String id) {
        return service.seek_relative(offset, id);
    }

    public Observable<Response<Void>> seekAbsolute(long position, String id) {
        return service.seek_abs(position, id);
    }

    public Observable<Response<Void>> pause(String id) {
        // pause, changeVolume and setVolumeIndex pass the literal "close" as an added service
        // argument, and play passes "Keep-Alive".
        return service.pause("close", id);
    }

    public Observable<Response<Void>> resume(String id) {
        return service.resume(id);
    }

    public Observable<Response<Void>> keyDown(String id) {
        return service.keyDown(id);
    }

    /**
     * position is a double here, while the seek methods take a long.
     */
    public Observable<ResponseBody> play(String playUrl, double position) {
        return service.play(playUrl, position, "Keep-Alive");
    }

    public Observable<Response<Void>> close(String id) {
        return service.close(id);
    }

    public Observable<ir.zenvovel.app.routeprovider.mediarouter.player.StatusResponse> getStatus(String id) {
        return service.getStatus(id);
    }

    public Observable<Integer> changeVolume(int movement) {
        return service.changeVolume(movement, "close");
    }

    public Observable<Integer> setVolumeIndex(int index) {
        return service.setVolumeIndex(index, "close");
    }

    public Observable<ResponseBody> getVersion() {
        return service.getVersion();
    }
}
