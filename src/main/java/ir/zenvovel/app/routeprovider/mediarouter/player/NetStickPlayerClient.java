package ir.zenvovel.app.routeprovider.mediarouter.player;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.c_2;

/**
 * Thin wrapper that forwards player commands to a {@link netStickService}.
 */
public class NetStickPlayerClient {

    /**
     * All calls go straight to this service with no retries or caching.
     */
    private final netStickService service;

    public NetStickPlayerClient(netStickService service) {
        this.service = service;
    }


    /**
     * Offset is relative to the current position; seekAbsolute takes a position instead.
     */
    public c_2<Response<Void>> seekRelative(long offset, String id) {
        return service.seek_relative(offset, id);
    }

    public c_2<Response<Void>> seekAbsolute(long position, String id) {
        return service.seek_abs(position, id);
    }

    public c_2<Response<Void>> pause(String id) {
        // The fixed "close" argument is sent on every pause, also for the two volume calls.
        return service.pause("close", id);
    }

    public c_2<Response<Void>> resume(String id) {
        return service.resume(id);
    }

    public c_2<Response<Void>> keyDown(String id) {
        return service.keyDown(id);
    }

    public c_2<ResponseBody> play(String playUrl, double position) {
        // Only play sends "Keep-Alive" and takes no id; it returns the raw body rather than a
        // status response.
        return service.play(playUrl, position, "Keep-Alive");
    }

    public c_2<Response<Void>> close(String id) {
        return service.close(id);
    }

    public c_2<ir.zenvovel.app.routeprovider.mediarouter.player.StatusResponse> getStatus(String id) {
        return service.getStatus(id);
    }

    /**
     * Movement is a relative step; setVolumeIndex sets an absolute index.
     */
    public c_2<Integer> changeVolume(int movement) {
        return service.changeVolume(movement, "close");
    }

    public c_2<Integer> setVolumeIndex(int index) {
        return service.setVolumeIndex(index, "close");
    }

    public c_2<ResponseBody> getVersion() {
        return service.getVersion();
    }
}
