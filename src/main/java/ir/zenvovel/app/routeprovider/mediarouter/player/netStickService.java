/*
 * Declares the receiver's HTTP API as a Retrofit interface whose calls return RxJava Observables,
 * together with the Gson-mapped status types and a factory that builds the implementation. Paths
 * are resolved against the base URL given to the factory. The session-code header carries the
 * receiver's session on most commands, while volume, play and pause calls also take a connection
 * header. StatusResponse wraps one PlaybackStatus read from the JSON status field. ServiceFactory
 * sets seven-second timeouts and logs full request and response bodies.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface netStickService {

    /**
     * Maps a JSON object whose status key holds the playback fields; toString needs status to be
     * present.
     */
    class StatusResponse {

        @SerializedName("status")
        private PlaybackStatus status;

        public PlaybackStatus getStatus() {
            return this.status;
        }

        @Override
        public String toString() {
            return "Status: " + status.toString();
        }
    }

    /**
     * Gson fills these fields by reflection from the snake_case keys named in SerializedName; a
     * missing key leaves the field at 0.
     */
    class PlaybackStatus {

        @SerializedName("duration")
        private long duration;
        @SerializedName("remaining")
        private long remaining;
        @SerializedName("current")
        private long current;
        @SerializedName("volume")
        private float volume;
        @SerializedName("volume_max")
        private float volumeMax;
        @SerializedName("play_state")
        private int playState;
        @SerializedName("buffer_state")
        private int bufferState;

        public int getBufferState() {
            return this.bufferState;
        }

        public long getCurrent() {
            return this.current;
        }

        public long getDuration() {
            return this.duration;
        }

        public int getPlayState() {
            return this.playState;
        }

        @Override
        public String toString() {
            // Shows only duration and current position; the other fields are left out.
            return "[Duration = " + this.duration + ", Current = " + this.current +"]";
        }
    }


    // Command requests

    @GET("command/playbackstatus")
    Observable<StatusResponse> getStatus(@Header("session-code") String sessionCode);

    /**
     * Both seek calls pass the amount as the value query parameter; the percentage seek sends it
     * as a double.
     */
    @POST("command/seek/relative")
    Observable<Response<Void>> seek_relative(@Query("value") long seconds, @Header("session-code") String sessionCode);

    @POST("command/seek/absolute")
    Observable<Response<Void>> seek_abs(@Query("value") long seconds, @Header("session-code") String sessionCode);

    @POST("command/seek/percentage")
    Observable<Response<Void>> seek_percentage(@Query("value") double percentage, @Header("session-code") String sessionCode);

    @GET("command/playbacktime")
    Observable<Integer> getPlaybackTime(@Header("session-code") String sessionCode);

    /**
     * The volume endpoints' bodies are parsed by Gson into an Integer.
     */
    @POST("command/setvolume/percentage")
    Observable<Integer> setVolume(@Query("value") double percent, @Header("connection") String connection);

    @POST("command/setvolume/steps")
    Observable<Integer> changeVolume(@Query("value") double steps, @Header("connection") String connection);

    @POST("command/setvolume/index")
    Observable<Integer> setVolumeIndex(@Query("value") double index, @Header("connection") String connection);

    @POST("command/mute")
    Observable<Response<Void>> mute();

    @POST("command/unmute")
    Observable<Response<Void>> unmute();

    // Action requests

    @POST("play")
    Observable<ResponseBody> play(@Query("url") String url, @Query("value") double rate, @Header("connection") String connection);

    /**
     * Pause is the only command here that sends both the connection and the session-code headers.
     */
    @POST("command/pause")
    Observable<Response<Void>> pause(@Header("connection") String connection, @Header("session-code") String sessionCode);

    @POST("command/resume")
    Observable<Response<Void>> resume(@Header("session-code") String sessionCode);

    @POST("command/stop")
    Observable<Response<Void>> close(@Header("session-code") String sessionCode);

    /**
     * Takes no session or connection header.
     */
    @POST("kill")
    Observable<Response<Void>> killAll();

    // Other requests

    @POST("command/keydown")
    Observable<Response<Void>> keyDown(@Query("value") String value);

    /**
     * Returns the raw body, so callers parse the text themselves.
     */
    @GET("version")
    Observable<ResponseBody> getVersion();


    class ServiceFactory {

        public static netStickService create2(String baseUrll) {

            String baseUrl = baseUrll;

            // A null base URL falls back to a fixed local-network default.
            if (baseUrll == null)
                baseUrl = "http://192.168.1.1:8000/api/v1/";

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs headers and full bodies of every request and response.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Connect, read and write each time out after seven seconds, and the failure reaches
            // the subscriber's onError.
            OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(7, TimeUnit.SECONDS)
                    .readTimeout(7, TimeUnit.SECONDS)
                    .writeTimeout(7, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();

                            Request.Builder requestBuilder = original.newBuilder();

                            // The first interceptor rebuilds the request with no changes, so the
                            // logging interceptor sees it as the caller made it.
                            Request request = requestBuilder.build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(logging)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // Retrofit builds an implementation of this interface from its annotations.
            return retrofit.create(netStickService.class);
        }
    }
}
