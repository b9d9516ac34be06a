/*
 * Drives playback on a remote receiver over HTTP, keeping one current PlaylistItem and reporting
 * its state changes through Callbacks. connect builds the service stack and must run before the
 * commands that send requests. play sends the item as JSON, stores the returned session code, then
 * starts a status poll loop on statusHandler that repeats about once a second. The loop ends when
 * the item's state reaches 4 or above or the player is halted. Each request runs on the io
 * scheduler, is observed on the main thread and is added to one CompositeSubscription, which
 * release cancels one second after closing the session.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.mediarouter.media.MediaRouter;

import com.google.gson.Gson;

import ir.zenvovel.app.routeprovider.common.CastItem;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Keep
public class NetCastPlayer {

    /**
     * Callbacks are invoked on the Android main thread, because every subscription observes on
     * AndroidSchedulers.mainThread().
     */
    public interface Callbacks {

        /**
         * Called right after onPlaylistChanged whenever the current item is set to state 7: after
         * a play failure, a version HTTP error, a 410 status, or too many failed status polls.
         */
        void invalidateSession();

        void onCompletion();

        void onError();

        /**
         * Only triggered by state change of the current item.
         */
        void onPlaylistChanged();

        void onSessionChanged();

        /**
         * Receives true when a status reports state 2 and false for any other state, on every
         * successful poll and not only on change.
         */
        void onSetPauseState(boolean paused);
    }

    private static final String TAG = "NetStickPlayer";

    /**
     * Evaluated once when the class loads, so changing the log level for this tag later does not
     * switch the DEBUG logging on or off.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Number of consecutive failed status polls allowed once at least one status has succeeded;
     * every successful status switches retryLimit to this value.
     */
    private static final int NormalRetry = 3;

    /**
     * Limit that applies from reset until the first successful status, so a session that is still
     * starting tolerates seven failed polls instead of three.
     */
    private static final int InitialRetry = 7;

    /**
     * One second: both the target spacing between polls and the delay before the first scheduled
     * run after play.
     */
    public static final long statusPollIntervals = DateUtils.SECOND_IN_MILLIS;

    private final Context mContext;

    /**
     * Must be set through setCallback before connect or play, because
     * setItemErrorAndSessionInvalid and the status handler call it directly.
     */
    protected Callbacks mCallback;

    /**
     * Holds every in-flight request so resetDelayed can cancel them together; it is null before
     * connect and after the delayed reset.
     */
    CompositeSubscription mCompositeSubscription;
    DataManager mDataManager;
    netStickService mNetStickService;

    /**
     * Set by halt; it only stops the loop from rescheduling and does not cancel requests already
     * sent.
     */
    private boolean playerHalted = false;
    /**
     * Counts consecutive non-410 HTTP errors from status polls; a successful status and reset both
     * clear it.
     */
    private int retryCount = 0;
    private int retryLimit = InitialRetry;

    /**
     * Bound to the looper of the thread that constructs the player, so the poll runnable runs on
     * that thread, and construction needs a thread that has a Looper.
     */
    private final Handler statusHandler = new Handler();

    /**
     * This runnable schedules the next status poll from the time since the item's last timestamp.
     * For example, if 1500 ms have passed, nextTime = 1500 - 1000 = 500, so the status is polled
     * and the next run comes in 1000 ms. If only 400 ms have passed, nextTime = -600, so there is
     * no poll and the next run comes in 600 ms, when a second has passed.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // adjust check intervals dynamically.
            long nextTime = SystemClock.elapsedRealtime();
            nextTime -= currentItem.getTimestamp();
            nextTime -= statusPollIntervals;
            if (nextTime >= 0) updateStatus();

            // A state of 4 or above stops the loop; this includes the 7 set on error or returned
            // when there is no current item. halt also stops it; unhalt and resumeGettingStatus
            // restart it.
            if (notFinished() && !playerHalted) {
                statusHandler.postDelayed(runnable, nextTime >= 0 ? statusPollIntervals : -nextTime);
            }
        }
    };

    /**
     * Sent with every session command; play sets it from the response body, and
     * getRemoteSessionCode reloads it from PlaylistItemManager when it is null.
     */
    private String remoteSessionCode;
    /**
     * Set only by the version response and cleared by reset and resetDelayed.
     */
    private String remoteVersion;

    /**
     * Its state gates polling and seeking and drives the callbacks; the player keeps no other
     * playback state.
     */
    private PlaylistItem currentItem;

    /**
     * Builds an unconnected player; connect must still be called with an address before commands
     * are sent.
     */
    public static NetCastPlayer create(Context context, MediaRouter.RouteInfo route, String ip) {
        return new NetCastPlayer(context);
    }

    /**
     * Starts with no item, no session code and the initial retry limit; no network objects exist
     * until connect.
     */
    public NetCastPlayer(Context context) {
        mContext = context;
        reset();
    }

    /**
     * Changes the volume by amount on the receiver; the returned value is only logged, and no
     * state or callback changes.
     */
    public void changeVolume(int amount) {
        Observable<Integer> setVolumeObservable = mDataManager
                .changeVolume(amount);
        mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) Log.d(TAG, "Get volume error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(Integer result) {
                        Log.d(TAG, "NEXT:" + result.toString());

                    }
                }));
    }

    protected Context getContext() {
        return mContext;
    }

    public PlaylistItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Runs after each HTTP status failure. With retryLimit 3, the third consecutive non-410
     * failure makes retryCount 3, and 3 >= 3 marks the item state 7 and invalidates the session.
     */
    private void checkErrorState() {
        Log.d("NetstickPlayer", "retryCount: " + retryCount);

        if (retryCount >= retryLimit) {
            setItemErrorAndSessionInvalid();
        }
    }

    /**
     * This builds a new service, DataManager and CompositeSubscription, then requests the remote
     * version.
     */
    public void connect(MediaRouter.RouteInfo route, String address) {
        if (DEBUG) Log.d(TAG, "connecting to: " + route);

        mNetStickService = netStickService.ServiceFactory.create2(address);
        mDataManager = new DataManager(mNetStickService);
        // A fresh composite is needed after release: resetDelayed unsubscribes and drops the old
        // one, and an unsubscribed CompositeSubscription cancels anything added to it later.
        mCompositeSubscription = new CompositeSubscription();

        // The version request starts at once; an HTTP error in it sets the current item to state 7
        // and invalidates the session.
        updateRemoteVersion();
    }

    /**
     * NetStick doesn't support queuing, so there's no path between the playlist in
     * this device and the playlist in the remote.
     */
    public void enqueue(PlaylistItem item) {
        throw new UnsupportedOperationException("NetCastPlayer doesn't support enqueue for now!");
    }

    /**
     * Prefers the code from the last play response; after a reset it falls back to the code stored
     * by PlaylistItemManager.
     */
    public String getRemoteSessionCode() {
        if (remoteSessionCode == null) {
            remoteSessionCode = PlaylistItemManager.retrieveSessionCode(getContext());
        }
        return remoteSessionCode;
    }

    /**
     * A runnable already posted still runs once but does not reschedule, and requests in flight
     * still deliver their results.
     */
    public void halt() {
        playerHalted = true;
    }

    /**
     * States 1 to 3 allow seeking; state 0, states 4 and above, and the 7 returned when there is
     * no current item do not.
     */
    private boolean hasActiveState() {
        return state() > 0 && state() < 4;
    }

    /**
     * Sends a key code with no session code; a non-200 reply or an error is only logged.
     */
    public void keyDown(String code) {
        Observable<Response<Void>> setVolumeObservable = mDataManager.keyDown(code);

        mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (e instanceof HttpException) Log.d(TAG, "Get Dpad error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        if(response.code() !=  200)
                            Log.d(TAG, "Error KeyDown code: " + response.code());
                    }
                }));

    }

    /**
     * Callers should check this before calling enqueue or remove, both of which throw.
     */
    public boolean isQueuingSupported() { return false; }

    /**
     * NetStick doesn't support queuing, so removing items isn't supported.
     */
    public PlaylistItem remove(@NonNull String itemId) {
        throw new UnsupportedOperationException("NetCastPlayer doesn't support remove for now!");
    }

    /**
     * Pausing changes no local state directly; a 200 reply triggers an immediate status poll, and
     * onSetPauseState then reports the result.
     */
    public void pause() {
        Observable<Response<Void>> setVolumeObservable = mDataManager.pause(getRemoteSessionCode());

        mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) Log.d(TAG, "Get pause error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        if (response.code() == 200) {
                            Log.d(TAG, "NEXT" + response.toString());
                            updateStatus();
                        } else Log.d(TAG, "Error code: " + response.code());
                    }
                }));
    }

    /**
     * Replaces the current item before the request is sent, so an error from this request marks
     * the new item state 7.
     */
    public void play(PlaylistItem item) {
        if (DEBUG) Log.d(TAG, "play: item=" + item);

        currentItem = item;	//set current item from playlist

        //url and subtitle information are sent through Gson to netstick
        CastItem casti = new CastItem(item.getUri().toString(), -1, item.getSubtitles());
        // The subtitle index is always -1 here; the JSON carries the URL and the item's subtitle
        // list.
        String json = new Gson().toJson(casti);
        // The JSON text and the start position go out in one request; the reply body is plain text
        // read as the session code.
        Observable<ResponseBody> setPositionObservable = mDataManager.play(json, item.getPosition());
        mCompositeSubscription.add(setPositionObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        setItemErrorAndSessionInvalid();

                        if (e instanceof HttpException) Log.d(TAG, "Play error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            // Overwrites any earlier code, so later pause, seek, status and close
                            // calls address this session.
                            remoteSessionCode = result.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            setItemErrorAndSessionInvalid();
                            return;
                        }

                        // Polls once now, then starts the loop one interval later to keep the
                        // one-second spacing.
                        updateStatus();

                        statusHandler.postDelayed(runnable, statusPollIntervals);

                    }
                }));
    }

    /**
     * Closes the session, then clears everything one second later; the delay gives the close
     * request time to finish before the unsubscribe in resetDelayed would cancel it.
     */
    public void release() {
        stop();
        resetDelayed(1000);
    }

    //**
    //* Hard reset
    //
    public void reset() {
        // Unlike resetDelayed, this keeps the service, DataManager and subscriptions, so commands
        // still work after a hard reset without calling connect again.
        retryLimit = InitialRetry;
        retryCount = 0;

        remoteVersion = null;
        currentItem = null;
        remoteSessionCode = null;
        playerHalted = false;
        // Removing the pending runnable ends the poll loop even if the item was still active.
        statusHandler.removeCallbacks(runnable);
    }

    /**
     * Runs on a handler of the calling thread after delay ms. Afterwards mDataManager is null, so
     * stop returns early and any other command needs a new connect.
     */
    private void resetDelayed(int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNetStickService != null)
                    mNetStickService = null;
                if (mDataManager != null)
                    mDataManager = null;
                if (mCompositeSubscription != null) {
                    // Cancels every request still in flight, so no result arrives after the fields
                    // below are cleared.
                    mCompositeSubscription.unsubscribe();
                    mCompositeSubscription = null;
                }

                retryLimit = InitialRetry;
                retryCount = 0;
                remoteVersion = null;
                currentItem = null;
                remoteSessionCode = null;
                playerHalted = false;
                statusHandler.removeCallbacks(runnable);
            }
        }, delay);
    }

    /**
     * Uses the cached or stored session code; a 200 reply triggers an immediate status poll so the
     * pause state is reported again.
     */
    public void resume() {
        Observable<Response<Void>> setVolumeObservable = mDataManager.resume(getRemoteSessionCode());

        mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) Log.d(TAG, "Get resume error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        if (response.code() == 200) {
                            Log.d(TAG, "NEXT" + response.toString());
                            updateStatus();
                        } else Log.d(TAG, "Error code: " + response.code());
                    }
                }));

    }

    /**
     * Clears halt, polls at once and schedules the loop one interval later, as play does after its
     * reply.
     */
    public void resumeGettingStatus() {
        playerHalted = false;
        updateStatus();
        statusHandler.postDelayed(runnable, statusPollIntervals);
    }

    /**
     * Sends item.getPosition() as an absolute position in the current session; outside states 1 to
     * 3 nothing is sent, and the item is not compared with currentItem.
     */
    public void seek(PlaylistItem item) {
        if (DEBUG) Log.d(TAG, "seek: item=" + item);

        if (hasActiveState()) {
            Observable<Response<Void>> seekSetPositionObservable = mDataManager.seek_absolute(item.getPosition(), getRemoteSessionCode());
            mCompositeSubscription.add(seekSetPositionObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Response<Void>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) Log.d(TAG, "Get seek error: " + ((HttpException) e).code());
                        }

                        @Override
                        public void onNext(Response<Void> response) {
                            if (response.code() == 200) {
                                Log.d(TAG, "NEXT" + response.toString());
                                updateStatus();
                            } else Log.d(TAG, "Error code: " + response.code());
                        }
                    }));
        }
    }

    public void seekRelative(PlaylistItem item, long pos) {
        if (DEBUG) Log.d(TAG, "seek: item=" + item + " relative to " + pos);

        // Reads currentItem's id, so a current item must be set; a different item id makes the
        // call do nothing.
        if (!item.getItemId().equals(currentItem.getItemId())) return;

        if (hasActiveState()) {
            // pos is passed unchanged as the relative offset, and only while the state is 1 to 3.
            Observable<Response<Void>> setVolumeObservable = mDataManager.seek_relative(pos, getRemoteSessionCode());

            mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Response<Void>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) Log.d(TAG, "Get seekrelative error: " + ((HttpException) e).code());
                        }

                        @Override
                        public void onNext(Response<Void> response) {
                            if (response.code() == 200) {
                                Log.d(TAG, "NEXT" + response.toString());
                                updateStatus();
                            } else Log.d(TAG, "Error code: " + response.code());
                        }
                    }));
        }
    }

    @SuppressWarnings("unused")
    public void setCallback(Callbacks callback) {
        mCallback = callback;
    }

    /**
     * State 7 also stops the poll loop, because notFinished needs a state below 4; the callback
     * then hears that the playlist changed and that the session is invalid.
     */
    private void setItemErrorAndSessionInvalid() {
        if (currentItem != null) currentItem.setState(7);

        mCallback.onPlaylistChanged();
        mCallback.invalidateSession();
    }

    /**
     * Sends nothing; later polls, seeks and the error path use this item's state.
     */
    public void setCurrentItem(PlaylistItem item) {
        currentItem = item;
    }


    /**
     * Goes through setVolumeIndex rather than DataManager.setVolume; the returned value is only
     * logged.
     */
    public void setVolume(int vol) {
        Observable<Integer> setVolumeObservable = mDataManager.setVolumeIndex(vol);
        mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) Log.d(TAG, "Get setvolume error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(Integer result) {
                        Log.d(TAG, "NEXT:" + result.toString());

                    }
                }));
    }

    /**
     * Sends nothing when connect has not run or resetDelayed has cleared the DataManager;
     * otherwise it closes the session and polls status on a 200 reply.
     */
    public void stop() {
        if(mDataManager == null) return;
        Observable<Response<Void>> setVolumeObservable = mDataManager.close(getRemoteSessionCode());

        mCompositeSubscription.add(setVolumeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) Log.d(TAG, "Get stop error: " + ((HttpException) e).code());
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        if (response.code() == 200) {
                            Log.d(TAG, "NEXT" + response.toString());
                            updateStatus();
                        } else Log.d(TAG, "Error code: " + response.code());
                    }
                }));

    }

    /**
     * Unlike resumeGettingStatus, the runnable runs at once and polls only if a full interval has
     * passed since the item's timestamp.
     */
    public void unhalt() {
        playerHalted = false;
        statusHandler.postDelayed(runnable, 0);
    }

    private boolean notFinished() {
        return state() < 4;
    }

    /**
     * Get last reported status of current item.
     */
    private int state() {
        // no item is current
        if (currentItem == null) return 7;
        return currentItem.getState();
    }

    private void updateRemoteVersion() {
        Observable<ResponseBody> server_versionAPI = mDataManager.getVersion();

        mCompositeSubscription.add(server_versionAPI.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Only HTTP errors invalidate the session; other failures are just
                        // printed.
                        if (e instanceof HttpException) {
                            setItemErrorAndSessionInvalid();
                            Log.d(TAG, "Get version error: " + ((HttpException) e).code());
                        }
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {

                            // Keeps the text after the first '='; for a body of version=1.2 the
                            // stored value is 1.2.
                            remoteVersion = response.string().split("=")[1];

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Sends nothing once the state is 4 or above, so a completed or failed item is not polled
     * again.
     */
    private void updateStatus() {
        if (notFinished()) {
            Observable<netStickService.StatusResponse> statusObservable =
                    mDataManager.getStatus(getRemoteSessionCode());

            mCompositeSubscription.add(statusObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<netStickService.StatusResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "updateStatus" + e.toString());
                            if (e instanceof HttpException) {
                                Log.d(TAG, "Get status error: " + ((HttpException) e).code());

                                // A 410 ends the session at once and drops the stored playlist
                                // item; any other HTTP code counts as one retry.
                                if (((HttpException) e).code() == 410) {
                                    setItemErrorAndSessionInvalid();
                                    PlaylistItemManager.removePlaylistItem(getContext());
                                } else retryCount++;

                                // This is reached only for HttpException; other exceptions are just
                                // logged and do not count as retries.
                                checkErrorState();

                                if (DEBUG) {
                                    Log.d(TAG, "updateStatus: "
                                            + ((HttpException) e).code());
                                }
                            }
                        }

                        @Override
                        public void onNext(netStickService.StatusResponse result) {
                            Log.d(TAG, "onNext: " + result.getStatus().toString());

                            // The first success lowers the limit from 7 to 3 and clears the count,
                            // so only consecutive failures add up.
                            retryLimit = NormalRetry;
                            retryCount = 0;

                            netStickService.PlaybackStatus status_play = result.getStatus();
                            int oldState = currentItem.getState();

                            // The item's new state comes from updateState, given the reported play
                            // state, buffer state, position and duration; the old state is kept to
                            // detect a change.
                            int newState = currentItem.updateState(
                                    getContext(),
                                    status_play.getPlayState(),
                                    status_play.getBufferState(),
                                    status_play.getCurrent(),
                                    status_play.getDuration()
                            );

                            Log.d(TAG, "onNext: " + mCallback.toString());

                            mCallback.onSetPauseState(newState == 2);

                            // onPlaylistChanged fires only when the state number actually changes,
                            // matching the interface contract.
                            if (oldState != newState && mCallback != null) {
                                mCallback.onPlaylistChanged();
                            }

                            // Fires on each status that reports state 4; the next poll request is
                            // then skipped and the loop stops rescheduling.
                            if (mCallback != null && newState == 4) {
                                mCallback.onCompletion();
                            }
                        }
                    }));
        }
    }
}
