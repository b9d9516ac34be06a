/*
 * Drives a remote media receiver over HTTP through the api client and mirrors its playback in a
 * single current MediaItem. connect must run before any other command, because it builds the
 * service, the client and the subscriptions holder that every request uses. play then stores the
 * item, posts the play request, keeps the returned session code for later commands and starts a
 * one-second status poll on the handler. Each status response updates the item and reports
 * changes, mute and completion to the PlayerListener, while repeated HTTP errors lead to
 * disconnect. stopDelayed sends the stop command and clears all connection state a second later.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import b1.o_2;

import com.google.gson.Gson;

import common.PlayRequest;

import java.io.IOException;

import media.MediaItem;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.h_2;

public class NetStickPlayer {

    /**
     * These three are null until connect runs and are set back to null by the delayed reset; every
     * command except stop uses api and subscriptions directly, so those commands must only run
     * after connect.
     */
    netStickService service;
    NetStickPlayerClient api;
    ca.b_2 subscriptions;
    /**
     * Set by play and cleared by reset; the poller, the status handler and disconnect read it
     * directly, so they rely on play having stored an item.
     */
    private MediaItem currentItem;
    private boolean paused = false;
    /**
     * Holds the whole body of the play response and is sent with later commands; it is null before
     * play succeeds.
     */
    private String sessionCode;
    private String version;
    /**
     * The limit starts at 10 and drops to 3 after the first successful status, so a receiver that
     * has answered once is dropped after three HTTP errors in a row instead of ten.
     */
    private int errorCount = 0;
    private int maxErrors = 10;
    protected PlayerListener listener;

    /**
     * A Handler built with no arguments posts to the Looper of the thread that creates the player,
     * so the status poller runs on that thread.
     */
    private final Handler handler = new Handler();

    public NetStickPlayer(final Context context) {
        reset();
    }

    public static NetStickPlayer create(Context context, o_2.h_2 route, String baseUrll) {
        // The player returned here is not connected; connect must still be called with a route and
        // base URL.
        NetStickPlayer player = new NetStickPlayer(context);
        return player;
    }

    /**
     * Delays a reset of subscriptions to wait for a response to a disconnect command
     */
    private void resetAfter(int delayMillis) {
        // The delayed task goes to its own Handler, so reset's removeCallbacks on the shared
        // handler does not cancel it; the task itself removes the status poller from the shared
        // handler.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(service != null) {
                    service = null;
                }
                if(api != null) {
                    api = null;
                }
                if(subscriptions != null) {
                    subscriptions.unsubscribe();
                    subscriptions = null;
                }
                // Clears the same values as reset plus the version and the connection objects, so
                // after this task connect must be called again before any command.
                maxErrors = 10;
                errorCount = 0;
                version = null;
                currentItem = null;
                sessionCode = null;
                paused = false;
                NetStickPlayer.this.handler.removeCallbacks(statusPoller);
            }
        }, delayMillis);
    }

    private void disconnect() {
        // Marks the item as state 7, reports the change, then reports the error; MediaQueue reacts
        // to the error by stopping its queue. A listener must be set.
        currentItem.setState(7);
        listener.onItemUpdated();
        listener.onPlaybackError();
    }

    private int getPlayState() {
        // No current item counts as 7, as after a disconnect.
        return currentItem == null ? 7 : currentItem.getState();
    }

    private boolean isActive() {
        // Only states 1 to 3 count as active; seeks are sent only in these states.
        return getPlayState() > 0 && getPlayState() < 4;
    }

    private boolean shouldPoll() {
        // Any state below 4 keeps polling, including 0; with no item the state reads as 7, so
        // nothing is polled.
        return getPlayState() < 4;
    }

    private void fetchVersion() {
        // Called once from connect; the result only sets the version field.
        rx.c_2<ResponseBody> versionResponseObservable = api.getVersion();

        subscriptions.a(
            versionResponseObservable.c(r9.a_2.b())
                                        .h(ba.a_2.b())
                                        .n(ba.a_2.b())
                                        .f(new h_2<ResponseBody>() {
                                            @Override
                                            public void onCompleted() {}

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();

                                                // Only HTTP error responses disconnect; other
                                                // failures such as timeouts are only printed.
                                                if (e instanceof HttpException) {
                                                    disconnect();
                                                }
                                            }

                                            @Override
                                            public void onNext(ResponseBody responseBody) {
                                                try {
                                                    // Keeps the second field of the body split on "=";
                                                    // for example a body of "v=2" gives "2".
                                                    version = responseBody.string().split("=")[1];
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
        );
    }

    // Poll the receiver to keep track of the playback status
    private final Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            long delay = 1000;

            // Time since the item's timestamp, less one second; for example 2500 ms elapsed gives
            // 1500, so a fetch happens and the next poll is in a second.
            long delayMillis = SystemClock.elapsedRealtime() - currentItem.getTimestamp() - delay;
            // Within the first second the value is negative, so no fetch is made and the
            // next poll comes when the second has passed.
            if (delayMillis >= 0) {
                fetchStatus();
            }

            // Polling stops once the item reaches state 4 or higher or pausePolling has run;
            // startPolling posts the poller again.
            if (shouldPoll() && !paused) {
                handler.postDelayed(this, delayMillis >= 0 ? delay : -delayMillis);
            }
        }
    };

    private void fetchStatus() {
        // The guard means stopped or finished items trigger no request, even when a command
        // callback asks for a status.
        if(shouldPoll()) {
            rx.c_2<ir.zenvovel.app.routeprovider.mediarouter.player.StatusResponse> statusResponseObservable = api.getStatus(sessionCode);

            subscriptions.a(
                statusResponseObservable.c(r9.a_2.b())
                                        .h(ba.a_2.b())
                                        .n(ba.a_2.b())
                                        .f(new h_2<ir.zenvovel.app.routeprovider.mediarouter.player.StatusResponse>() {
                                            @Override
                                            public void onCompleted() {}

                                            @Override
                                            public void onError(Throwable error) {
                                                /*
                                                * Count HTTP errors and disconnect once the error
                                                * limit is reached.
                                                * */
                                                error.toString();

                                                int errorCode = -1;
                                                boolean isHttpError = error instanceof HttpException;

                                                if(isHttpError) {
                                                    errorCode = ((HttpException) error).code();
                                                }

                                                // Only HTTP errors count toward the limit; for
                                                // example, with the limit at 3 after a success, the
                                                // third HTTP error in a row disconnects.
                                                if(isHttpError) {
                                                    errorCount++;

                                                    checkErrorLimit();

                                                    errorCode = ((HttpException) error).code();
                                                }
                                            }

                                            @Override
                                            public void onNext(ir.zenvovel.app.routeprovider.mediarouter.player.StatusResponse statusResponse) {
                                                // A successful status resets the error count and lowers the error limit
                                                maxErrors = 3;
                                                errorCount = 0;
                                                ir.zenvovel.app.routeprovider.mediarouter.player.PlaybackStatus status = statusResponse.getStatus();

                                                long position = status.getCurrent();
                                                long duration = status.getDuration();
                                                int buffer_state = status.getBufferState();

                                                int oldState = currentItem.getState();

                                                // updateStatus returns the item's new state;
                                                // comparing it with the state read before lets
                                                // onItemUpdated fire only on a change.
                                                int playState = currentItem.updateStatus(status.getPlayState(), buffer_state, position, duration);

                                                // State 2 is reported as muted, which MediaQueue
                                                // passes on as the queue-paused flag.
                                                boolean isMuted = playState == 2;

                                                listener.setMuted(isMuted);
                                                if (oldState != playState && listener != null)
                                                    listener.onItemUpdated();

                                                // Since shouldPoll is false from state 4 on, polling
                                                // and status fetches stop after this report.
                                                if (listener != null && playState == 4) {
                                                    listener.onPlaybackFinished();
                                                }
                                            }
                                        })
            );
        }
    }

    private void checkErrorLimit() {
        // The check uses >=, so disconnect happens on the error that reaches the limit.
        if(errorCount >= maxErrors) {
            disconnect();
        }
    }


    public void stopDelayed() {
        stop();              // sends a disconnect command to the receiver
        resetAfter(1000);   // delay the reset of subscriptions
    }

    public void reset() {
        // Unlike the delayed reset, this keeps the service, client, subscriptions and version, so
        // the connection survives; MediaQueue.newQueue calls it when a queue opens.
        maxErrors = 10;
        errorCount = 0;
        currentItem = null;
        sessionCode = null;
        paused = false;
        handler.removeCallbacks(statusPoller);
    }

    public void resume() {
        rx.c_2<Response<Void>> responseObservable = api.resume(sessionCode);
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Response<Void>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(Response<Void> voidResponse) {
                                // A 200 answer triggers an immediate status fetch so the item
                                // reflects the change without waiting for the next poll.
                                if (voidResponse.code() == 200) {
                                    fetchStatus();
                                }
                            }
                        })
        );
    }

    public void seekAbsolute(MediaItem mediaItem) {
        // Sends the item's stored position as it is; MediaQueue.seekTo sets that position before
        // calling.
        if (!isActive()) return;

        // The request carries the session code from the last successful play.
        rx.c_2<Response<Void>> responseObservable = api.seekAbsolute(mediaItem.getPosition(), sessionCode);

        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Response<Void>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(Response<Void> voidResponse) {
                                if (voidResponse.code() == 200) {
                                    fetchStatus();
                                }
                            }
                        })
        );
    }

    public void seekRelative(MediaItem mediaItem, long offset) {
        /*
         * Only respond to commands relative to the current item.
         * */
        if (!mediaItem.getItemId().equals(currentItem.getItemId())) return;

        // Checked after the id comparison, so a call with no current item reaches currentItem
        // before the state guard.
        if (!isActive()) return;

        rx.c_2<Response<Void>> responseObservable = api.seekRelative(offset, sessionCode);

        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Response<Void>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(Response<Void> voidResponse) {
                                if (voidResponse.code() == 200) {
                                    fetchStatus();
                                }
                            }
                        })
        );
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {
        /**
         * Indicates that the current item encountered an error.
         */
        void onPlaybackError();

        /**
         * Indicates that the current item finished playing.
         */
        void onPlaybackFinished();

        /**
         * Indicates that the item has been started or updated.
         */
        void onItemUpdated();

        /**
         * Sets the mute state.
         */
        void setMuted(boolean muted);
    }

    public void setVolumePercent(int percent){
        // Neither the response nor an error changes player state; the request goes out without the
        // session code.
        rx.c_2<Integer> responseObservable = api.setVolumeIndex(percent);
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Integer>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                int errorCode = -1;
                                boolean isHttpError = e instanceof HttpException;

                                if(isHttpError)
                                    errorCode = ((HttpException) e).code();

                            }

                            @Override
                            public void onNext(Integer integer) {}
                        })
        );
    }

    public void stop() {
        // The only command that checks for a client, so stopQueue can call it before connect
        // without sending anything.
        if(api == null) return;

        rx.c_2<Response<Void>> responseObservable = api.close(sessionCode);
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Response<Void>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(Response<Void> voidResponse) {
                                // After a successful stop, the status fetch only goes out if the
                                // item is still below state 4.
                                if (voidResponse.code() == 200) {
                                    fetchStatus();
                                }
                            }
                        })
        );

    }

    public void startPolling() {
        paused = false;
        // Posts the poller at once; if the item's timestamp is less than a second old, that run
        // skips the fetch and waits out the rest of the second.
        handler.postDelayed(statusPoller, 0);
    }

    public void pausePolling() {
        // Only stops rescheduling; a run already posted still executes once.
        paused = true;
    }

    public void setVolume(int percent) {
        rx.c_2<Integer> responseObservable = api.changeVolume(percent);
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Integer>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                int errorCode = -1;
                                boolean isHttpError = e instanceof HttpException;

                                if(isHttpError)
                                    errorCode = ((HttpException) e).code();

                            }

                            @Override
                            public void onNext(Integer integer) {}
                        })
        );
    }

    public void connect(o_2.h_2 route, String baseUrl) {
        service = ir.zenvovel.app.routeprovider.mediarouter.player.ServiceFactory.create2(baseUrl);
        // Replaces any earlier service, client and subscriptions holder, then asks the receiver
        // for its version.
        api = new NetStickPlayerClient(service);

        subscriptions = new ca.b_2();

        fetchVersion();
    }

    public MediaItem getCurrentItem() {
        return currentItem;
    }

    public void sendKeyDown(String keycode) {
        // Key presses are sent without the session code; errors are only printed.
        rx.c_2<Response<Void>> responseObservable = api.keyDown(keycode);
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Response<Void>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Response<Void> responseBody) {}
                        })
        );
    }

    public void pause() {
        rx.c_2<Response<Void>> responseObservable = api.pause(sessionCode);
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<Response<Void>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(Response<Void> voidResponse) {
                                if (voidResponse.code() == 200) {
                                    fetchStatus();
                                }
                            }
                        })
        );
    }

    public void play(MediaItem ii) {
        // The item is stored before the request, so if the request fails, disconnect marks this
        // item with state 7 and reports the error.
        currentItem = ii;

        // The request holds the URI, the fixed -1 and the item options; Gson turns it into the
        // JSON sent along with the item's position.
        PlayRequest req = new PlayRequest(ii.getUri().toString(), -1, ii.getOptions());
        String json = new Gson().toJson(req);

        rx.c_2<ResponseBody> responseObservable = api.play(json, ii.getPosition());
        subscriptions.a(
                responseObservable.c(r9.a_2.b())
                        .h(ba.a_2.b())
                        .n(ba.a_2.b())
                        .f(new h_2<ResponseBody>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();

                                disconnect();
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // The whole response body becomes the session code used by
                                    // every later command.
                                    sessionCode = responseBody.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                fetchStatus();
                                // Fetches once at once and schedules the poller a second later,
                                // which keeps polling while the item stays below state 4.
                                handler.postDelayed(statusPoller, 1 * 1000);
                            }
                        })
        );
    }

}
