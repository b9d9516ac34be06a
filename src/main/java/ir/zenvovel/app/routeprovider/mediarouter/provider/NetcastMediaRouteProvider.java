package ir.zenvovel.app.routeprovider.mediarouter.provider;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaRouter.ControlRequestCallback;
import androidx.mediarouter.media.MediaSessionStatus;

import com.google.gson.Gson;

import ir.zenvovel.app.routeprovider.common.CastDeviceInfo;
import ir.zenvovel.app.routeprovider.common.CastItem;
import ir.zenvovel.app.routeprovider.common.Subtitle;
import ir.zenvovel.app.routeprovider.mediarouter.player.NetCastPlayer;
import ir.zenvovel.app.routeprovider.mediarouter.player.NotificationManager;
import ir.zenvovel.app.routeprovider.mediarouter.player.PlaylistItem;
import ir.zenvovel.app.routeprovider.mediarouter.player.PlaylistItemManager;
import ir.zenvovel.app.routeprovider.mediarouter.player.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A media route provider whose routes are the entries of mListOfCastDeviceInfo, each keyed by
 * "ip:port". It keeps at most one live controller, for the route id it last handed out.
 */
@Keep
public final class NetcastMediaRouteProvider extends MediaRouteProvider {
    private static final String TAG = "RouteProvider";

    /**
     * Category used on control intents to reach the virtual-remote key actions; onControlRequest
     * checks only this category, not CATEGORY_VIRTUAL_REMOTE, before dispatching them.
     */
    public static final String CATEGORY_NETCAST_ROUTE = "ir.zenvovel.app.routeprovider.mediarouteprovider.CATEGORY_NETCAST_ROUTE";
    public static final String CATEGORY_VIRTUAL_REMOTE = "ir.zenvovel.app.routeprovider.mediarouteprovider.CATEGORY_VIRTUAL_REMOTE";

    public static final String ACTION_V_REMOTE_DPAD_UP = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_UP";
    public static final String ACTION_V_REMOTE_DPAD_DOWN = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_DOWN";
    public static final String ACTION_V_REMOTE_DPAD_LEFT = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_LEFT";
    public static final String ACTION_V_REMOTE_DPAD_RIGHT = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_RIGHT";
    public static final String ACTION_V_REMOTE_DPAD_OK = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_OK";
    public static final String ACTION_V_REMOTE_BACK = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_BACK";
    public static final String ACTION_V_REMOTE_VOLUME_UP = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_VOLUME_UP";
    public static final String ACTION_V_REMOTE_VOLUME_DOWN = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_VOLUME_DOWN";

    /**
     * Custom action dispatched under the remote-playback category to SessionManager.seekRelative,
     * reading the position from the same extra as an absolute seek.
     */
    public static final String ACTION_SEEK_RELATIVE = "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_SEEK_RELATIVE";

    public static final String EXTRA_KEY_STRING = "ir.zenvovel.app.routeprovider.mediarouteprovider.EXTRA_KEY_STRING";

    /**
     * Registered in the constructor for the service's route-change action; its onReceive is the
     * only code shown that changes the device list.
     */
    private final RouteChangeReceiver mReceiver;
    /**
     * Route id of the cached controller. It is set only together with lastController, so when this
     * is non-null lastController is non-null too.
     */
    private String lastRouteID = null;
    private NetcastRouteController lastController = null;
    /**
     * Provider-wide copy of the last volume a controller set, or the running sum of the deltas
     * applied to it.
     */
    private int mVolume = 0;
    /**
     * Discovered devices, in arrival order. publishRoutes turns each entry into one route, so
     * order and duplicates here decide what the router shows.
     */
    private List<CastDeviceInfo> mListOfCastDeviceInfo = new ArrayList<>();

    /**
     * The four control filters attached to every published route. The router uses them to decide
     * which control intents it will send to these routes.
     */
    private static final ArrayList<IntentFilter> CONTROL_FILTERS_BASIC;
    /**
     * Intent extra carrying a JSON array of subtitle objects, parsed in handlePlay.
     */
    private static final String PLAY_LIST_SUBTITLES = "ir.zenvovel.app.routeprovider.PLAY_LIST_SUBTITLES";


    static {
        // Filter for the virtual-remote key actions (D-pad, OK, back and volume keys), listing
        // both custom categories.
        IntentFilter vremoteFilter = new IntentFilter();
        vremoteFilter.addCategory(CATEGORY_NETCAST_ROUTE);
        vremoteFilter.addCategory(CATEGORY_VIRTUAL_REMOTE);
        vremoteFilter.addAction(ACTION_V_REMOTE_DPAD_DOWN);
        vremoteFilter.addAction(ACTION_V_REMOTE_DPAD_UP);
        vremoteFilter.addAction(ACTION_V_REMOTE_DPAD_LEFT);
        vremoteFilter.addAction(ACTION_V_REMOTE_DPAD_RIGHT);
        vremoteFilter.addAction(ACTION_V_REMOTE_DPAD_OK);
        vremoteFilter.addAction(ACTION_V_REMOTE_BACK);
        vremoteFilter.addAction(ACTION_V_REMOTE_VOLUME_UP);
        vremoteFilter.addAction(ACTION_V_REMOTE_VOLUME_DOWN);


        IntentFilter remoteFilter = new IntentFilter();
        remoteFilter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        remoteFilter.addAction(MediaControlIntent.ACTION_PLAY);
        remoteFilter.addDataScheme("http");
        remoteFilter.addDataScheme("https");
        remoteFilter.addDataScheme("rtsp");
        addDataTypeUnchecked(remoteFilter, "video/*");

        // Transport actions that act on the item that is already playing. They carry no data URI,
        // so this filter sets no scheme or type.
        IntentFilter playerFilter = new IntentFilter();
        playerFilter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        playerFilter.addAction(MediaControlIntent.ACTION_SEEK);
        playerFilter.addAction(MediaControlIntent.ACTION_GET_STATUS);
        playerFilter.addAction(MediaControlIntent.ACTION_PAUSE);
        playerFilter.addAction(MediaControlIntent.ACTION_RESUME);
        playerFilter.addAction(MediaControlIntent.ACTION_STOP);
        playerFilter.addAction(ACTION_SEEK_RELATIVE);

        // Session lifecycle actions. Clients are expected to start a session before sending pause,
        // resume, stop, seek or key actions, because those handlers reject any session id but the
        // current one.
        IntentFilter sessionFilter = new IntentFilter();
        sessionFilter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
        sessionFilter.addAction(MediaControlIntent.ACTION_START_SESSION);
        sessionFilter.addAction(MediaControlIntent.ACTION_GET_SESSION_STATUS);
        sessionFilter.addAction(MediaControlIntent.ACTION_END_SESSION);

        CONTROL_FILTERS_BASIC = new ArrayList<>();
        CONTROL_FILTERS_BASIC.add(vremoteFilter);
        CONTROL_FILTERS_BASIC.add(remoteFilter);
        CONTROL_FILTERS_BASIC.add(playerFilter);
        CONTROL_FILTERS_BASIC.add(sessionFilter);
    }

    public NetcastMediaRouteProvider(Context context) {
        // publishRoutes runs before any broadcast has arrived, so the list is empty and the first
        // descriptor has no routes.
        super(context);
        publishRoutes();
        mReceiver = new RouteChangeReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Without a handler,
        // onReceive runs on the main thread.
        ContextCompat.registerReceiver(getContext(), mReceiver,
                new IntentFilter(NetcastMediaRouteProviderService.routeChangeAction),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Wraps the checked MalformedMimeTypeException so the static initializer can call addDataType.
     * A malformed type fails class loading with a RuntimeException.
     */
    private static void addDataTypeUnchecked(IntentFilter filter, String type) {
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Notify about the list of media routes handled by this provider.
     */
    private void publishRoutes() {
        // An empty list still publishes an empty descriptor, which withdraws every route that was
        // published before. This is how the REFRESH action clears the router.
        if (mListOfCastDeviceInfo.size() > 0) {
            List<MediaRouteDescriptor> descriptors = new ArrayList<>();
            for (int i = 0; i < mListOfCastDeviceInfo.size(); ++i) {
                CastDeviceInfo castDeviceInfo = mListOfCastDeviceInfo.get(i);
                MediaRouteDescriptor descripitor = new MediaRouteDescriptor.Builder(castDeviceInfo.getIp() + ":" + castDeviceInfo.getPort(), castDeviceInfo.getFriendlyName())
                        .setDescription(castDeviceInfo.getModel() + ":" + castDeviceInfo.getVersion())
                        .addControlFilters(CONTROL_FILTERS_BASIC)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setPlaybackStream(AudioManager.STREAM_MUSIC)
                        .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE)
                        .setVolumeMax(castDeviceInfo.getMaxVol() - castDeviceInfo.getMinVol())
                        .setVolume(castDeviceInfo.getCurVol() - castDeviceInfo.getMinVol())
                        .build();

                descriptors.add(descripitor);
            }

            // Each build starts from a fresh builder holding every current route, so the new
            // descriptor replaces the old one instead of adding to it.
            MediaRouteProviderDescriptor.Builder builder = new MediaRouteProviderDescriptor.Builder();
            for (int i = 0; i < descriptors.size(); ++i) {
                builder.addRoute(descriptors.get(i));
            }
            setDescriptor(builder.build());
        } else {
            MediaRouteProviderDescriptor.Builder builder = new MediaRouteProviderDescriptor.Builder();
            setDescriptor(builder.build());
        }
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        // Asking again for the same route id returns the cached controller. If its player still
        // has a current item, unhalt restarts the player that onRelease halted.
        if (lastRouteID != null && lastRouteID.equals(routeId)) {
            if (lastController.mPlayer.getCurrentItem() != null) {
                lastController.mPlayer.unhalt();
                Log.d(TAG, "Use already existing route: " + routeId);
            } else
                Log.d(TAG, "Use already existing route: " + routeId);
        } else {
            // A different id replaces the cache with a new controller, player and session manager.
            // The previous controller is not released in this method.
            lastRouteID = routeId;
            lastController = new NetcastRouteController(routeId);
            Log.d(TAG, "route created: " + routeId);
        }
        return lastController;
    }

    /**
     * Acts only for service type "_http._tcp.". It removes every entry whose model equals the
     * given string, not just the first, and republishes only when at least one entry was removed.
     */
    protected void removeRoute(String model, String serviceType) {
        boolean isChanged = false;
        if (serviceType.equals("_http._tcp.")) {
            for (Iterator<CastDeviceInfo> iterator = mListOfCastDeviceInfo.iterator(); iterator.hasNext(); ) {
                CastDeviceInfo castDeviceInfo = iterator.next();
                if (castDeviceInfo.getModel().equals(model)) {
                    isChanged = true;
                    iterator.remove();
                }
            }

            if (isChanged) {
                publishRoutes();
            }
        }
    }

    /**
     * Route controller for a single Netcast route.
     */
    @Keep
    private final class NetcastRouteController extends RouteController {
        private final String mRouteId;
        private final NetCastPlayer mPlayer;
        private final SessionManager mSessionManager;
        /**
         * Session status receiver taken from the start-session request. It stays null until a
         * session starts with a callback and is cleared after a successful end-session.
         */
        private PendingIntent mSessionReceiver;

        public NetcastRouteController(String routeId) {
            mSessionManager = new SessionManager("NetCastMediaRouteProviderSession");
            mRouteId = routeId;
            mPlayer = NetCastPlayer.create(getContext(), null, "http://" + routeId);
            mSessionManager.setPlayer(mPlayer);
            // SessionManager reports item and session changes through this callback, which
            // forwards them to the client receivers.
            mSessionManager.setCallback(new SessionManager.Callback() {
                @Override
                public void onItemChanged(String sessionId, PlaylistItem item) {
                    Log.d(TAG, "onItemChanged" + item.toString());
                    handleItemStatusChange(sessionId, item);
                }

                @Override
                public void onStatusChanged(String sessionId) {
                    handleSessionStatusChange(sessionId);
                }
            });
            Log.d(TAG, routeId + ": Controller created");
        }

        @Override
        public void onRelease() {
            Log.d(TAG, mRouteId + ": Controller released");
            // Saves the current item, route id and remote session code through
            // PlaylistItemManager. handleGetStatus later restores the item when the session
            // manager no longer knows the requested item id.
            if (mPlayer.getCurrentItem() != null)
                PlaylistItemManager.savePlaylistItem(getContext(), mPlayer.getCurrentItem());
            PlaylistItemManager.saveRouteInfo(getContext(), mRouteId);
            PlaylistItemManager.saveSessionCode(getContext(), mPlayer.getRemoteSessionCode());
            // Cancels the notification with id 1560 and then shows the no-action media
            // notification in its place.
            NotificationManagerCompat.from(getContext()).cancel(1560);
            NotificationManager.showMediaNotificationWithNoAction(getContext());
            // The player is halted, not released, so a later onCreateRouteController for the same
            // route can unhalt it.
            mPlayer.halt();
        }

        @Override
        public void onSelect() {
            Log.d(TAG, mRouteId + ": Selected");
            mPlayer.connect(null, "http://" + mRouteId);
        }

        @Override
        public void onUnselect() {
            // The no-argument form forwards UNSELECT_REASON_UNKNOWN, which counts as a real
            // unselect and releases the player.
            onUnselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
        }

        @Override
        public void onUnselect(int reason) {
            Log.d(TAG, mRouteId + ": Unselected with reason " + reason);
            // When the user moves to another route (ROUTE_CHANGED), the player is kept; every
            // other reason releases it.
            if (reason != MediaRouter.UNSELECT_REASON_ROUTE_CHANGED)
                mPlayer.release();
        }

        @Override
        public void onSetVolume(int volume) {
            Log.d(TAG, mRouteId + ": Set volume to " + volume);
            // The value comes from the router's range, which publishRoutes rebased to start at 0.
            // It is passed to the player as is.
            mPlayer.setVolume(volume);
            mVolume = volume;
        }

        @Override
        public void onUpdateVolume(int deltaVolume) {
            Log.d(TAG, mRouteId + ": Update volume by " + deltaVolume);
            mPlayer.changeVolume(deltaVolume);
            mVolume += deltaVolume;
        }

        @Override
        public boolean onControlRequest(Intent intent, ControlRequestCallback callback) {
            String action = intent.getAction();
            boolean success = false;
            if (intent.hasCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
                switch (action) {
                    case MediaControlIntent.ACTION_PLAY:
                        success = handlePlay(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_SEEK:
                        success = handleSeek(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_GET_STATUS:
                        success = handleGetStatus(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_PAUSE:
                        success = handlePause(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_RESUME:
                        success = handleResume(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_STOP:
                        success = handleStop(intent, callback);
                        break;
                    case ACTION_SEEK_RELATIVE:
                        success = handleSeekRelative(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_START_SESSION:
                        success = handleStartSession(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_GET_SESSION_STATUS:
                        success = handleGetSessionStatus(intent, callback);
                        break;
                    case MediaControlIntent.ACTION_END_SESSION:
                        success = handleEndSession(intent, callback);
                        break;
                }
            }

            if (intent.hasCategory(CATEGORY_NETCAST_ROUTE)) {
                switch (action) {
                    case ACTION_V_REMOTE_DPAD_OK:
                        success = handleKeyDown(intent, callback, "OK");
                        break;
                    case ACTION_V_REMOTE_DPAD_DOWN:
                        success = handleKeyDown(intent, callback, "DOWN");
                        break;
                    case ACTION_V_REMOTE_DPAD_UP:
                        success = handleKeyDown(intent, callback, "UP");
                        break;
                    case ACTION_V_REMOTE_DPAD_LEFT:
                        success = handleKeyDown(intent, callback, "LEFT");
                        break;
                    case ACTION_V_REMOTE_DPAD_RIGHT:
                        success = handleKeyDown(intent, callback, "RIGHT");
                        break;
                    case ACTION_V_REMOTE_BACK:
                        success = handleKeyDown(intent, callback, "BACK");
                        break;
                    case ACTION_V_REMOTE_VOLUME_UP:
                        success = handleKeyDown(intent, callback, "VOLUMEUP");
                        break;
                    case ACTION_V_REMOTE_VOLUME_DOWN:
                        success = handleKeyDown(intent, callback, "VOLUMEDOWN");
                        break;
                }
            }

            return success;
        }

        private boolean handlePlay(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            // A null session id is allowed through and passed on to setItemAndPlay. A non-null id
            // that differs from the current session is rejected.
            if (sessionId != null && !sessionId.equals(mSessionManager.getSessionId())) {
                Log.d(TAG, "handlePlay fails because of bad sid=" + sessionId);
                return false;
            }
            // The stop runs before the URI check, so a play request with no data still stops the
            // current playback and then returns false.
            if (mSessionManager.hasSession()) {
                mSessionManager.stop();
            }

            Uri uri = intent.getData();
            if (uri == null) {
                return false;
            }
            String mime = intent.getType();
            long position = intent.getLongExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 0);
            Bundle metadata = intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_METADATA);
            Bundle headers = intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_HTTP_HEADERS);
            PendingIntent receiver = intent.getParcelableExtra(MediaControlIntent.EXTRA_ITEM_STATUS_UPDATE_RECEIVER);
            // Subtitles stays null when the extra is absent. If the extra is present but the JSON
            // fails to parse, the exception is printed and the list keeps the entries added so
            // far, possibly none.
            String subtitleLink = intent.getStringExtra(PLAY_LIST_SUBTITLES);
            List<CastItem.Subtitle> subtitles = null;
            if (subtitleLink != null) {
                subtitles = new ArrayList<>();
                try {
                    Subtitle[] arr = new Gson().fromJson(subtitleLink, Subtitle[].class);
                    for (Subtitle subtitle : arr) {
                        subtitles.add(new CastItem.Subtitle(subtitle.getLink(), subtitle.getDisplayName(), subtitle.getLocale()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, mRouteId + ": Received play request, uri=" + uri + ", mime=" + mime + ", sid=" + sessionId + ", pos=" + position + ", metadata=" + metadata + ", headers=" + headers + ", receiver=" + receiver);
            // Returns the new item, or null on failure. Failure is reported only through the
            // callback, and the method still returns true.
            PlaylistItem item = mSessionManager.setItemAndPlay(sessionId, uri, subtitles, mime, receiver, position);
            if (callback != null) {
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(MediaControlIntent.EXTRA_SESSION_ID, item.getSessionId());
                    bundle.putString(MediaControlIntent.EXTRA_ITEM_ID, item.getItemId());
                    bundle.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.getStatus().asBundle());
                    callback.onResult(bundle);
                } else {
                    callback.onError("Failed to open " + uri.toString(), null);
                }
            }
            return true;
        }

        private boolean handleEndSession(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            boolean success = false;
            // Success needs both a matching session id and endSession() returning true. A null or
            // stale id fails without touching the session.
            if (sessionId != null && sessionId.equals(mSessionManager.getSessionId())) {
                if (mSessionManager.endSession()) {
                    success = true;
                }
            }

            if (callback != null) {
                if (success) {
                    Bundle result = new Bundle();
                    result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, new MediaSessionStatus.Builder(MediaSessionStatus.SESSION_STATE_ENDED).build().asBundle());
                    callback.onResult(result);
                    // The ENDED status is sent to the session receiver before the receiver is
                    // cleared. Clearing it first would silence this final update. Without a
                    // callback, neither step runs and the receiver stays set.
                    handleSessionStatusChange(sessionId);
                    mSessionReceiver = null;
                } else {
                    callback.onError("Failed to end session, sid=" + sessionId, null);
                }
            }
            return success;
        }

        private boolean handleGetSessionStatus(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            // A null status means SessionManager does not know the id. That is reported as an
            // error, and the method returns false.
            MediaSessionStatus sessionStatus = mSessionManager.getSessionStatus(sessionId);
            if (callback != null) {
                if (sessionStatus != null) {
                    Bundle result = new Bundle();
                    result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, mSessionManager.getSessionStatus(sessionId).asBundle());
                    callback.onResult(result);
                } else {
                    callback.onError("Failed to get session status, sid=" + sessionId, null);
                }
            }
            return sessionStatus != null;
        }

        private boolean handleGetStatus(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            String itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID);

            Log.d(TAG, mRouteId + ": Received getStatus request, sid=" + sessionId + ", iid=" + itemId);

            // An unknown item id, for example after the controller was released and rebuilt,
            // triggers recovery. The session is resumed under the caller's id, the item saved by
            // onRelease is loaded into the player, and status polling restarts.
            PlaylistItem item = mSessionManager.getItemForStatus(itemId);
            if (item == null) {
                mSessionManager.resumeSession(sessionId);
                item = PlaylistItemManager.retrievePlaylistItem(getContext());
                mPlayer.setCurrentItem(item);
                mPlayer.resumeGettingStatus();
            }

            Log.d(TAG, mRouteId + ": Received getStatus request, PlaylistItem" + item);

            if (callback != null) {
                if (item != null) {
                    Bundle result = new Bundle();
                    // The reply echoes the caller's session id rather than the item's, alongside
                    // the session and item status.
                    result.putString(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
                    result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, mSessionManager.getSessionStatus(sessionId).asBundle());
                    result.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.getStatus().asBundle());
                    callback.onResult(result);
                } else {
                    callback.onError("Failed to get status, sid=" + sessionId + ", iid=" + itemId, null);
                }
            }
            return item != null;
        }

        /**
         * Sends a named key ("OK", "UP", "VOLUMEUP" and so on) to the session manager, but only
         * for the current session id.
         */
        private boolean handleKeyDown(Intent intent, ControlRequestCallback callback, String key) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            boolean success = false;
            if (sessionId != null && sessionId.equals(mSessionManager.getSessionId())) {
                success = true;
            }

            if (success) {
                mSessionManager.keyDown(key);
            }

            if (callback != null) {
                if (success) {
                    callback.onResult(new Bundle());
                    // Session status is pushed after each key press, just as after pause, resume
                    // and stop.
                    handleSessionStatusChange(sessionId);
                } else {
                    callback.onError("Failed to stop, sid=" + sessionId, null);
                }
            }
            return success;
        }

        private boolean handlePause(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            boolean success = false;
            if (sessionId != null && sessionId.equals(mSessionManager.getSessionId())) {
                success = true;
            }

            // The pause is issued only for the current session id, which also decides which
            // callback runs.
            if (success) mSessionManager.pause();

            if (callback != null) {
                if (success) {
                    callback.onResult(new Bundle());
                    handleSessionStatusChange(sessionId);
                } else {
                    callback.onError("Failed to pause, sid=" + sessionId, null);
                }
            }
            return success;
        }

        private boolean handleResume(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            boolean success = false;
            if (sessionId != null && sessionId.equals(mSessionManager.getSessionId())) {
                success = true;
            }

            // Resume is issued only for the current session id, just as pause is.
            if (success) mSessionManager.resume();

            if (callback != null) {
                if (success) {
                    callback.onResult(new Bundle());
                    handleSessionStatusChange(sessionId);
                } else {
                    callback.onError("Failed to resume, sid=" + sessionId, null);
                }
            }
            return success;
        }

        private boolean handleSeek(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            // A bad or missing session id returns false without invoking the callback, unlike
            // pause, resume and stop, which report an error.
            if (sessionId == null || !sessionId.equals(mSessionManager.getSessionId())) {
                return false;
            }
            String itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID);
            // A missing position extra defaults to 0, so a seek without it goes to the start of
            // the item.
            long position = intent.getLongExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 0);
            Log.d(TAG, mRouteId + ": Received seek request, pos=" + position);
            PlaylistItem item = mSessionManager.seek(itemId, position);
            if (callback != null) {
                if (item != null) {
                    Bundle result = new Bundle();
                    result.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.getStatus().asBundle());
                    callback.onResult(result);
                } else {
                    callback.onError("Failed to seek, sid=" + sessionId + ", iid=" + itemId + ", pos=" + position, null);
                }
            }
            return item != null;
        }

        private boolean handleSeekRelative(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            if (sessionId == null || !sessionId.equals(mSessionManager.getSessionId())) {
                return false;
            }
            String itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID);
            long position = intent.getLongExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 0);
            Log.d(TAG, mRouteId + ": Received relative seek request, pos=" + position);
            // Same checks and reply as handleSeek; the only difference is that the position is
            // passed to seekRelative.
            PlaylistItem item = mSessionManager.seekRelative(itemId, position);
            if (callback != null) {
                if (item != null) {
                    Bundle result = new Bundle();
                    result.putBundle(MediaControlIntent.EXTRA_ITEM_STATUS, item.getStatus().asBundle());
                    callback.onResult(result);
                } else {
                    callback.onError("Failed to seek, sid=" + sessionId + ", iid=" + itemId + ", pos=" + position, null);
                }
            }
            return item != null;
        }

        private boolean handleStartSession(Intent intent, ControlRequestCallback callback) {
            // Takes no session id from the intent. SessionManager creates the id, and a null
            // return means the session could not start.
            String sessionId = mSessionManager.startSession();
            Log.d(TAG, "StartSession returns sessionId " + sessionId);
            if (callback != null) {
                if (sessionId != null) {
                    Bundle result = new Bundle();
                    result.putString(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
                    result.putBundle(MediaControlIntent.EXTRA_SESSION_STATUS, mSessionManager.getSessionStatus(sessionId).asBundle());
                    callback.onResult(result);
                    // The status receiver is stored only on this path, so a start-session sent
                    // without a callback never registers one and later session updates are not
                    // sent.
                    mSessionReceiver = intent.getParcelableExtra(MediaControlIntent.EXTRA_SESSION_STATUS_UPDATE_RECEIVER);
                    handleSessionStatusChange(sessionId);
                } else {
                    callback.onError("Failed to start session.", null);
                }
            }
            return sessionId != null;
        }

        private boolean handleStop(Intent intent, ControlRequestCallback callback) {
            String sessionId = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID);
            boolean success = false;
            if (sessionId != null && sessionId.equals(mSessionManager.getSessionId())) {
                success = true;
            }

            // Stop is issued only for the current session id, which also decides the result.
            if (success) mSessionManager.stop();

            if (callback != null) {
                if (success) {
                    callback.onResult(new Bundle());
                    handleSessionStatusChange(sessionId);
                } else {
                    callback.onError("Failed to stop, sid=" + sessionId, null);
                }
            }
            return success;
        }

        /**
         * When called with a null item it falls back to the session manager's current item, and
         * does nothing if there is none. Updates go only to the receiver that came with that
         * item's play request.
         */
        private void handleItemStatusChange(String sessionId, PlaylistItem item) {
            if (item == null) {
                item = mSessionManager.getCurrentItem();
            }
            if (item == null) {
                return;
            }

            PendingIntent receiver = item.getUpdateReceiver();
            if (receiver != null) {
                Intent intent = new Intent();
                // The item's own session id goes into the intent, while the session status is
                // looked up by the sessionId parameter.
                intent.putExtra(MediaControlIntent.EXTRA_SESSION_ID, item.getSessionId());
                intent.putExtra(MediaControlIntent.EXTRA_SESSION_STATUS, mSessionManager.getSessionStatus(sessionId).asBundle());
                intent.putExtra(MediaControlIntent.EXTRA_ITEM_ID, item.getItemId());
                intent.putExtra(MediaControlIntent.EXTRA_ITEM_STATUS, item.getStatus().asBundle());
                try {
                    receiver.send(getContext(), 0, intent);
                    Log.d(TAG, mRouteId + ": Sending status update from provider");
                } catch (Exception e) {
                    Log.d(TAG, mRouteId + ": Failed to send status update!");
                }
            }
        }

        private void handleSessionStatusChange(String sessionId) {
            // Does nothing until a session started with a callback has stored a receiver, and
            // again after a successful end-session clears it.
            if (mSessionReceiver != null) {
                Intent intent = new Intent();
                intent.putExtra(MediaControlIntent.EXTRA_SESSION_ID, sessionId);
                intent.putExtra(MediaControlIntent.EXTRA_SESSION_STATUS, mSessionManager.getSessionStatus(sessionId).asBundle());
                try {
                    mSessionReceiver.send(getContext(), 0, intent);
                    Log.d(TAG, mRouteId + ": Sending session status update from provider, sid: " + sessionId);
                } catch (PendingIntent.CanceledException e) {
                    Log.d(TAG, mRouteId + ": Failed to send session status update!");
                }
            }
        }
    }

    /**
     * Exposes the registered receiver so the code that owns this provider can reach it.
     */
    public RouteChangeReceiver getReceiver() {
        return mReceiver;
    }

    @Keep
    class RouteChangeReceiver extends BroadcastReceiver {
        private RouteChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String message = extras.getString("message");
            String action = extras.getString("action");
            if (message == null || action == null) {
                return;
            }

            // split always returns at least one element, so fields[0] is safe. The length checks
            // guard the higher indexes each format uses.
            String[] fields = message.split(",");
            if (action.equals("ADD")) {
                // V1 needs at least four fields. A device counts as already known when field 2
                // matches its ip and field 3 matches its MAC. A known device only gets its
                // timestamp refreshed, with no republish.
                if (fields[0].equals("V1") && fields.length >= 4) {
                    boolean isExist = false;
                    for (int x = 0; x < mListOfCastDeviceInfo.size(); x++) {
                        if (fields[2].equals(mListOfCastDeviceInfo.get(x).getIp())
                                && fields[3].equals(mListOfCastDeviceInfo.get(x).getMac())) {
                            mListOfCastDeviceInfo.get(x).updateTimestamp(SystemClock.elapsedRealtime());
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        // V1 carries no port or volume, so the constructor gets field 1 twice, a
                        // port-slot value of "0", and 10, 0, 10 in the slots where V2 passes max,
                        // min and current volume.
                        mListOfCastDeviceInfo.add(new CastDeviceInfo(fields[0], fields[1],
                                fields[1], fields[2], fields[3], "0", 10, 0, 10));
                        publishRoutes();
                    }
                } else if (fields[0].equals("V2") && fields.length >= 9) {
                    boolean isExist = false;
                    for (int x = 0; x < mListOfCastDeviceInfo.size(); x++) {
                        if (fields[2].equals(mListOfCastDeviceInfo.get(x).getIp())
                                && fields[5].equals(mListOfCastDeviceInfo.get(x).getPort())) {
                            mListOfCastDeviceInfo.get(x).updateTimestamp(SystemClock.elapsedRealtime());
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        int maxVol;
                        int minVol;
                        int curVol;
                        try {
                            // Fields 6, 7 and 8 are the max, min and current volume. If any of
                            // them is not an integer, the whole message is dropped and nothing is
                            // added.
                            maxVol = Integer.parseInt(fields[6]);
                            minVol = Integer.parseInt(fields[7]);
                            curVol = Integer.parseInt(fields[8]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        mListOfCastDeviceInfo.add(new CastDeviceInfo(fields[0], fields[1],
                                fields[4], fields[2], fields[3], fields[5],
                                maxVol, minVol, curVol));
                        publishRoutes();
                    }
                }
            } else if (action.equals("REMOVE")) {
                // REMOVE is accepted only in the V2 format. Field 1 is passed as the model and
                // field 2 as the service type that removeRoute filters on.
                if (fields[0].equals("V2") && fields.length >= 3) {
                    removeRoute(fields[1], fields[2]);
                }
            } else if (action.equals("REFRESH")) {
                // REFRESH forgets every device and publishes the empty descriptor, withdrawing all
                // routes until new ADD messages arrive.
                mListOfCastDeviceInfo.clear();
                publishRoutes();
            }
        }
    }

}
