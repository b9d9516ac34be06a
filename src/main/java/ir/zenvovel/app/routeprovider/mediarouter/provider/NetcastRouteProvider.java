/*
 * Publishes network cast devices as media routes and carries out playback and remote-key commands
 * on the route the user selects. The inner receiver takes comma-separated discovery messages and
 * adds, refreshes or removes entries in the shared devices list. After each add, remove or clear
 * it rebuilds the whole route set with publishRoutes. t() keeps one RouteSession for the last
 * selected route id. That session wraps a NetStickPlayer and a MediaQueue, routes each incoming
 * intent by category and action to a handler, and sends session and item status back through
 * PendingIntents.
 */
package ir.zenvovel.app.routeprovider.mediarouter.provider;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import b1.f_2;
import b1.h_2;
import b1.i_2;
import b1.o_2;
import b1.y_2;

import com.google.gson.Gson;

import ir.zenvovel.app.routeprovider.mediarouter.player.MediaQueue;
import ir.zenvovel.app.routeprovider.mediarouter.player.NetStickPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import media.NetStickMediaItem;
import model.NetcastDevice;
import model.PlayRequest;
import model.SubtitleInfo;

public final class NetcastRouteProvider extends h_2 {

    /**
     * Built once in the static block, and the same list is attached to every published route, so
     * all routes advertise identical capabilities. Each action listed here has a case in
     * RouteSession.d().
     */
    private final static ArrayList<IntentFilter> CONTROL_FILTERS;

    /**
     * Created and registered once in the constructor, and kept final so the same instance can
     * later be handed out by getDiscoveryReceiver().
     */
    private final NetcastRouteProvider.DiscoveryReceiver discoveryReceiver;

    /**
     * Assigned together with routeSession, and only in t(). Both start null, so routeSession is
     * non-null whenever this id is non-null, and t() relies on that when it reuses the session.
     */
    private String selectedRouteId = null;
    private NetcastRouteProvider.RouteSession routeSession = null;

    /**
     * Held on the outer object, so it is shared by whichever RouteSession is current. g()
     * overwrites it with an absolute value and j() adds a delta to it.
     */
    private int volume = 0;

    /**
     * Changed only by DiscoveryReceiver and removeDevice. Adding, removing or clearing entries is
     * followed by publishRoutes; refreshing a device's last-seen time is not.
     */
    private List<NetcastDevice> devices;

    static {
        // Virtual remote keys. d() handles these only when the intent carries the
        // CATEGORY_NETCAST_ROUTE category, mapping each action to a key name for stopItem.
        IntentFilter remote;
        {
            remote = new IntentFilter();
            remote.addCategory("ir.zenvovel.app.routeprovider.mediarouteprovider.CATEGORY_NETCAST_ROUTE");
            remote.addCategory("ir.zenvovel.app.routeprovider.mediarouteprovider.CATEGORY_VIRTUAL_REMOTE");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_DOWN");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_UP");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_LEFT");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_RIGHT");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_OK");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_BACK");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_VOLUME_UP");
            remote.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_VOLUME_DOWN");
        }
        // Play requests match only for http, https or rtsp URIs with a video MIME type, so
        // audio-only or file URIs do not match this filter.
        IntentFilter play;
        {
            play = new IntentFilter();
            play.addCategory("android.media.intent.category.REMOTE_PLAYBACK");
            play.addAction("android.media.intent.action.PLAY");
            play.addDataScheme("http");
            play.addDataScheme("https");
            play.addDataScheme("rtsp");
            addMimeType(play, "video/*");
        }
        // Per-item and transport controls, including the custom relative-seek action next to the
        // standard remote-playback actions.
        IntentFilter criticalControl;
        {
            criticalControl = new IntentFilter();
            criticalControl.addCategory("android.media.intent.category.REMOTE_PLAYBACK");
            criticalControl.addAction("android.media.intent.action.SEEK");
            criticalControl.addAction("android.media.intent.action.GET_STATUS");
            criticalControl.addAction("android.media.intent.action.PAUSE");
            criticalControl.addAction("android.media.intent.action.RESUME");
            criticalControl.addAction("android.media.intent.action.STOP");
            criticalControl.addAction("ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_SEEK_RELATIVE");
        }
        // Session lifecycle actions, handled by startSession, getSessionStatus and endSession.
        IntentFilter statusControl;
        {
            statusControl = new IntentFilter();
            statusControl.addCategory("android.media.intent.category.REMOTE_PLAYBACK");
            statusControl.addAction("android.media.intent.action.START_SESSION");
            statusControl.addAction("android.media.intent.action.GET_SESSION_STATUS");
            statusControl.addAction("android.media.intent.action.END_SESSION");
        }

        CONTROL_FILTERS = new ArrayList<>();
        CONTROL_FILTERS.add(remote);
        CONTROL_FILTERS.add(play);
        CONTROL_FILTERS.add(criticalControl);
        CONTROL_FILTERS.add(statusControl);
    }

    /**
     * devices must be created before publishRoutes runs, because that method reads devices.size();
     * the first call therefore publishes an empty route set. The receiver is created and
     * registered only after the list exists.
     */
    public NetcastRouteProvider(Context context) {
        super(context);
        devices = new ArrayList<>();
        publishRoutes();
        discoveryReceiver = new NetcastRouteProvider.DiscoveryReceiver();
        // Discovery messages reach this provider only through broadcasts whose action is
        // NetcastMediaRouteProviderService.routeChangeAction.
        n().registerReceiver(discoveryReceiver, new IntentFilter(NetcastMediaRouteProviderService.routeChangeAction));
    }

    private static void addMimeType(IntentFilter filter, String mimeType) {
        try {
            filter.addDataType(mimeType);
        } catch (IntentFilter.MalformedMimeTypeException ex) {
            throw new RuntimeException(ex); // won't happen
        }
    }

    /**
     * Rebuilds every route from the current devices list instead of patching one entry. Route id
     * is host + ":" + deviceId, and the description is serviceName + ":" + serviceType. Volume is
     * shifted to start at zero: with max 15, min 5 and volume 6, the range becomes 10 and the
     * current value 1.
     */
    private void publishRoutes() {
        if (devices.size() > 0) {
            List<f_2> routes = new ArrayList<>();
            for (int i = 0; i < devices.size(); i++) {
                routes.add(new f_2.a_2(
                        devices.get(i).getHost() + ":" + devices.get(i).getDeviceId(),
                        devices.get(i).getName())
                        .h(devices.get(i).getServiceName() + ":" + devices.get(i).getServiceType())
                        .b(CONTROL_FILTERS)
                        .o(3)
                        .p(1)
                        .s(1)
                        .t(devices.get(i).getMaxVolume() - devices.get(i).getMinVolume())
                        .r(devices.get(i).getVolume() - devices.get(i).getMinVolume())
                        .e());
            }

            // Descriptors are added in the same order as the devices list.
            i_2.a_2 routesBuilder = new i_2.a_2();
            for (int i = 0; i < routes.size(); i++) {
                routesBuilder.a(routes.get(i));
            }

            // The complete set, rather than a change, goes to x on every call.
            x(routesBuilder.c());
        } else {
            // When no devices remain, x still receives a set from an empty builder instead of
            // being skipped.
            x(new i_2.a_2().c());
        }
    }

    /**
     * Returns the same instance that the constructor registered.
     */
    public NetcastRouteProvider.DiscoveryReceiver getDiscoveryReceiver() {
        return discoveryReceiver;
    }

    /**
     * Acts only for the protocol string "_http._tcp."; any other value is ignored. Every device
     * whose service name equals uuid is removed, so duplicates go together. The iterator's remove
     * keeps the loop valid while the list shrinks. Routes are republished only if at least one
     * entry was dropped.
     */
    protected void removeDevice(String uuid, String protocol) {
        if (protocol.equals("_http._tcp.")) {
            boolean removed = false;
            Iterator<NetcastDevice> iterator = devices.iterator();
            while(iterator.hasNext()) {
                NetcastDevice device = iterator.next();
                if (device.getServiceName().equals(uuid)) {
                    iterator.remove();
                    removed = true;
                }
            }

            if (removed) {
                publishRoutes();
            }
        }
    }

    /**
     * When routeId equals the stored id, the existing session is returned and polling is restarted
     * only if the player already has a current item. Any other id replaces both fields with a
     * fresh RouteSession. Only the last id is remembered, so selecting A, then B, then A builds
     * three sessions.
     */
    @Override
    public h_2.e_2 t(String routeId) {
        if (selectedRouteId != null && selectedRouteId.equals(routeId)) {
            if(routeSession.player.getCurrentItem() != null) {
                routeSession.player.startPolling();
                Log.d("start_routesession",
                        "Use already excisting route: " + routeId);
            } else {
                Log.d("recreate_routesession",
                        "Use already excisting route: " + routeId);
            }
        } else {
            selectedRouteId = routeId;
            routeSession = new NetcastRouteProvider.RouteSession(routeId);
            Log.d("create_routesession",
                    "route created: " + routeId);
        }
        return routeSession;
    }

    /**
     * Binds one route to one NetStickPlayer and one MediaQueue. Every session-scoped request is
     * checked against the queue's active id before it acts.
     */
    private final class RouteSession extends h_2.e_2 {

        final private NetStickPlayer player;
        /**
         * Its active queue id is the session id that clients must send; newQueue() creates it and
         * stopQueue() ends it.
         */
        final private MediaQueue session = new MediaQueue("NetCastMediaRouteProviderSession");

        final private String routeId;

        /**
         * Set by startSession from the request's SESSION_STATUS_UPDATE_RECEIVER and cleared by a
         * successful endSession. While it is null, notifySessionStatus sends nothing.
         */
        private PendingIntent statusUpdateIntent;

        public RouteSession(String roudeId) {
            this.routeId = roudeId;
            this.player = NetStickPlayer.create(NetcastRouteProvider.this.n() , null, "http://" + roudeId);
            session.attachPlayer(this.player);
            session.setListener(new ir.zenvovel.app.routeprovider.mediarouter.player.MediaQueue.QueueListener() {
                @Override
                public void onItemChanged(String sessionId, NetStickMediaItem item) {
                    sendStatusUpdate(sessionId, item);
                }

                @Override
                public void onQueueCleared(String sessionId) {
                    notifySessionStatus(sessionId);
                }
            });
            Log.d("set_controller","" + roudeId + ": Controller created");
        }

        private boolean playItem(Intent intent, o_2.c_2 callback) {
            final String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            // Unlike the other session handlers, a missing session id is accepted here as well as
            // one equal to the active queue id.
            if (sessionId == null || sessionId.equals(session.getActiveQueueId())) {
                // An active queue is stopped before the URI is checked, so a request without data
                // still stops playback before returning false.
                if (session.isQueueActive()) {
                    session.stop();
                }

                Uri uri = intent.getData();
                // Returns false without invoking the callback, so the caller gets no error message
                // for a missing URI.
                if (uri == null) return false;
                String mime = intent.getType();
                long pos = intent.getLongExtra("android.media.intent.extra.ITEM_POSITION", 0);
                // Subtitles arrive as a JSON array string; without this extra, both lists stay
                // null and addItem receives null subtitles.
                String metadata = intent.getStringExtra("ir.zenvovel.app.routeprovider.PLAY_LIST_SUBTITLES");
                List<SubtitleInfo> myStickSubtitles = null;
                List<PlayRequest.Subtitle> mySubtitleList = null;
                if (metadata != null) {
                    mySubtitleList = new ArrayList<>();
                    Gson gson = new Gson();
                    // Gson fills SubtitleInfo objects from the array, and each one becomes a
                    // PlayRequest.Subtitle built from its url, language and title. Malformed JSON
                    // makes fromJson throw, and nothing here catches it.
                    myStickSubtitles = Arrays.asList(gson.fromJson(metadata, SubtitleInfo[].class));
                    for (SubtitleInfo s : myStickSubtitles) {
                        mySubtitleList.add(new PlayRequest.Subtitle(s.getUrl(), s.getLanguage(), s.getTitle()));
                    }
                }
                // Headers and item metadata are read only for the log line below and are not
                // passed to the queue.
                Bundle headers = intent.getBundleExtra("android.media.intent.extra.HTTP_HEADERS");
                final Bundle extra = intent.getBundleExtra("android.media.intent.extra.ITEM_METADATA");
                PendingIntent onStatusChangeReceiver = intent.getParcelableExtra("android.media.intent.extra.ITEM_STATUS_UPDATE_RECEIVER");

                Log.d("receive_play", "" + routeId + ": Received play request, uri=" + uri
                        + ", mime=" + mime + ", sid=" + sessionId + ", pos=" + pos
                        + ", metadata=" + extra + ", headers=" + headers
                        + ", receiver=" + onStatusChangeReceiver);

                // The item keeps its own status receiver, which sendStatusUpdate uses later
                // instead of the session receiver.
                NetStickMediaItem item = session.addItem(sessionId, uri, mySubtitleList, mime,
                        onStatusChangeReceiver);
                // The reply carries the item's session id, item id and status bundle. A null item
                // is reported through the error callback, yet the method still returns true below.
                if (callback != null) {
                    if (item != null) {
                        Bundle itemStatus = new Bundle();
                        itemStatus.putString("android.media.intent.extra.SESSION_ID", item.getSessionId());
                        itemStatus.putString("android.media.intent.extra.ITEM_ID", item.getItemId());
                        itemStatus.putBundle("android.media.intent.extra.ITEM_STATUS", item.getStatus().a());
                        callback.b(itemStatus);
                    } else {
                        callback.a("Failed to open " + uri.toString(), null);
                    }
                }
                return true;
            }

            Log.d("play_bad_sid", "handlePlay fails because of bad sid=" + sessionId);
            return false;
        }

        /**
         * Requires a non-null session id equal to the active queue id. ITEM_POSITION is an
         * absolute position that defaults to 0 when absent. The result is true only if the queue
         * returns an item.
         */
        private boolean seekItem(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()));
            if (sessionMatches) {
                String itemId = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
                long pos = intent.getLongExtra("android.media.intent.extra.ITEM_POSITION", 0);
                Log.d("receive_seek", "" + routeId + ": Received seek request, pos=" + pos);
                NetStickMediaItem item = session.seekTo(itemId, pos);
                if (callback != null) {
                    if (item != null) {
                        Bundle itemStatus = new Bundle();
                        itemStatus.putBundle("android.media.intent.extra.ITEM_STATUS",
                                item.getStatus().a());
                        callback.b(itemStatus);
                    } else {
                        callback.a("Failed to seek, sid=" + sessionId + ", iid=" + itemId + ", pos=" + pos, null);
                    }
                }
                return item != null;
            }

            return false;
        }

        /**
         * Uses the same ITEM_POSITION extra as seekItem but reads it as an offset, passed to
         * seekRelative unchanged, so a negative value moves backwards. Success depends on a
         * returned item, as with seekItem.
         */
        private boolean seekItemRelative(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()));
            if (sessionMatches) {
                String itemId = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
                long delta = intent.getLongExtra("android.media.intent.extra.ITEM_POSITION", 0);
                Log.d("receive_relative_seek", "" + routeId + ": Received relative seek request, pos=" + delta);
                NetStickMediaItem item = session.seekRelative(itemId, delta);
                if (callback != null) {
                    if (item != null) {
                        Bundle itemStatus = new Bundle();
                        itemStatus.putBundle("android.media.intent.extra.ITEM_STATUS",
                                item.getStatus().a());
                        callback.b(itemStatus);
                    } else {
                        callback.a("Failed to seek, sid=" + sessionId + ", iid=" + itemId + ", pos=" + delta, null);
                    }
                }
                return item != null;
            }

            return false;
        }

        /**
         * Looks the item up by id alone, with no check of the session id. The reply's session
         * status is built from whatever session id the intent carried.
         */
        private boolean getItemStatus(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            String itemId = intent.getStringExtra("android.media.intent.extra.ITEM_ID");
            NetStickMediaItem item = session.findItem(itemId);
            if (callback != null) {
                if (item != null) {
                    Bundle data = new Bundle();
                    data.putString("android.media.intent.extra.SESSION_ID", sessionId);
                    data.putBundle("android.media.intent.extra.SESSION_STATUS",
                            session.buildPlaybackState(sessionId).a());
                    data.putBundle("android.media.intent.extra.ITEM_STATUS",
                            item.getStatus().a());
                    callback.b(data);
                } else {
                    callback.a("Failed to get status, sid=" + sessionId
                            + ", iid=" + itemId, null);
                }
            }
            return (item != null);
        }

        /**
         * Pauses only on a matching session id. The status broadcast sits inside the callback
         * branch, so a request with a null callback pauses without notifying.
         */
        private boolean pauseSession(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()));
            if (sessionMatches) session.pause();

            if (callback != null) {
                if (sessionMatches) {
                    callback.b(new Bundle());
                    notifySessionStatus(sessionId);
                } else {
                    callback.a("Failed to pause, sid=" + sessionId, null);
                }
            }

            return sessionMatches;
        }

        /**
         * Follows the same shape as pauseSession: it resumes only on a match and notifies only
         * when a callback is present.
         */
        private boolean resumeSession(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()));
            if (sessionMatches) session.resume();

            if (callback != null) {
                if (sessionMatches) {
                    callback.b(new Bundle());
                    notifySessionStatus(sessionId);
                } else {
                    callback.a("Failed to resume, sid=" + sessionId, null);
                }
            }

            return sessionMatches;
        }

        /**
         * Stops the queue only on a matching id, with the same callback and notification pattern
         * as pause and resume.
         */
        private boolean stopSession(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()));
            if (sessionMatches) session.stop();
            if (callback != null) {
                if (sessionMatches) {
                    callback.b(new Bundle());
                    notifySessionStatus(sessionId);
                } else {
                    callback.a("Failed to stop, sid=" + sessionId, null);
                }
            }

            return sessionMatches;
        }
        private boolean endSession(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            // Because of short-circuit evaluation, stopQueue runs only when the id matches, and a
            // false result from it fails the request.
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()) &&  session.stopQueue());
            if (callback != null) {
                if (sessionMatches) {
                    Bundle data = new Bundle();
                    data.putBundle("android.media.intent.extra.SESSION_STATUS",
                            new y_2.a_2(1).a().a());
                    callback.b(data);
                    // Notifies before clearing statusUpdateIntent; in the other order this final
                    // update would not be sent.
                    notifySessionStatus(sessionId);
                    statusUpdateIntent = null;
                } else {
                    callback.a("Failed to end session, sid=" + sessionId, null);
                }
            }

            return sessionMatches;
        }

        /**
         * Always asks the queue for a new id, without checking for an existing active queue. A
         * null id means failure.
         */
        private boolean startSession(Intent intent, o_2.c_2 callback) {
            String sessionId = session.newQueue();
            Log.d("startsession", "StartSession returns sessionId " + sessionId);
            if (callback != null) {
                if (sessionId != null) {
                    Bundle data = new Bundle();
                    data.putString("android.media.intent.extra.SESSION_ID", sessionId);
                    data.putBundle("android.media.intent.extra.SESSION_STATUS",
                            session.buildPlaybackState(sessionId).a());
                    callback.b(data);
                    // The receiver is stored before notifySessionStatus, so the new session's
                    // receiver gets the first update. It is stored only when a callback was
                    // supplied.
                    statusUpdateIntent = (PendingIntent) intent.getParcelableExtra(
                            "android.media.intent.extra.SESSION_STATUS_UPDATE_RECEIVER");
                    notifySessionStatus(sessionId);
                } else {
                    callback.a("Failed to start session.", null);
                }
            }

            return sessionId != null;
        }

        /**
         * Builds the state once to test for null and again for the reply. A null state fails the
         * request.
         */
        private boolean getSessionStatus(Intent intent, o_2.c_2 callback) {
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            y_2 state = session.buildPlaybackState(sessionId);
            if (callback != null) {
                if(state != null) {
                    Bundle data = new Bundle();
                    data.putBundle("android.media.intent.extra.SESSION_STATUS",
                            session.buildPlaybackState(sessionId).a());
                    callback.b(data);
                } else {
                    callback.a("Failed to get session status, sid=" + sessionId, null);
                }
            }
            return (state != null);
        }

        /**
         * Sends the session id and a freshly built playback state to the stored receiver. A
         * cancelled PendingIntent is logged and swallowed, so callers continue normally.
         */
        private void notifySessionStatus(final String sessionId) {
            if (statusUpdateIntent != null) {
                Intent intent = new Intent();
                intent.putExtra("android.media.intent.extra.SESSION_ID", sessionId);
                intent.putExtra("android.media.intent.extra.SESSION_STATUS",
                        session.buildPlaybackState(sessionId).a());
                try {
                    statusUpdateIntent.send(NetcastRouteProvider.this.n(), 0, intent);
                    Log.d("send_session_update", "" + routeId + ": Sending session status update from provider, sid: " + sessionId);
                } catch (PendingIntent.CanceledException e) {
                    Log.d("send_session_update_fail", "" + routeId + ": Failed to send session status update!");
                }
            }
        }

        /**
         * Passes keyName to the queue's sendKeyDown when the session id matches. All eight virtual
         * remote actions, including the volume keys, go through here.
         */
        private boolean stopItem(Intent intent, o_2.c_2 callback, String keyName){
            String sessionId = intent.getStringExtra("android.media.intent.extra.SESSION_ID");
            boolean sessionMatches = (sessionId != null && sessionId.equals(session.getActiveQueueId()));

            if (sessionMatches) {
                session.sendKeyDown(keyName);
            }

            if (callback != null) {
                if (sessionMatches) {
                    callback.b(new Bundle());
                    notifySessionStatus(sessionId);
                } else {
                    callback.a("Failed to stop, sid=" + sessionId, null);
                }
            }

            return sessionMatches;
        }

        /**
         * A null item falls back to the queue's current item. Nothing is sent when there is still
         * no item or the item has no receiver. The session id in the payload comes from the item,
         * while the playback state is built from the argument.
         */
        private void sendStatusUpdate(final String sessionId, NetStickMediaItem item) {
            if (item == null) {
                item = session.getCurrentItem();
            }

            if (item != null) {
                PendingIntent intent = item.getStatusUpdateReceiver();
                if (intent != null) {
                    Intent data = new Intent();
                    data.putExtra("android.media.intent.extra.SESSION_ID", item.getSessionId());
                    data.putExtra("android.media.intent.extra.SESSION_STATUS",
                            session.buildPlaybackState(sessionId).a());
                    data.putExtra("android.media.intent.extra.ITEM_ID", item.getItemId());
                    data.putExtra("android.media.intent.extra.ITEM_STATUS",
                            item.getStatus().a());
                    try {
                        intent.send(NetcastRouteProvider.this.n(), 0, data);
                        Log.d("send_status_update", "" + routeId + ": Sending status update from provider");
                    } catch (PendingIntent.CanceledException e) {
                        Log.d("send_status_update_fai", "" + routeId + ": Failed to send status update!");
                    }
                }
            }
        }

        /**
         * Sets an absolute percentage on the player and records the same value in the shared
         * volume field.
         */
        @Override
        public void g(int volume) {
            Log.d("set_volume", routeId + ": Set volume to " + volume);
            player.setVolumePercent(volume);
            NetcastRouteProvider.this.volume = volume;
        }

        /**
         * Forwards the delta to the player and adds it to the shared total; for example 40
         * followed by a delta of -5 leaves 35.
         */
        @Override
        public void j(int delta) {
            Log.d("update_volume", routeId + ": Update volume by " + delta);
            player.setVolume(delta);
            NetcastRouteProvider.this.volume += delta;
        }

        /**
         * Delegates to i() with reason 0, which takes the stopDelayed path.
         */
        @Override
        public void h() {
            i(0);
        }

        /**
         * Any reason other than 3 calls stopDelayed on the player; reason 3 skips it.
         */
        @Override
        public void i(int reason) {
            Log.d("unselect_route", routeId + ": Unselected with reason " + reason);
            if (reason != 3) {
                player.stopDelayed();
            }
        }

        /**
         * Only pauses polling; t() restarts it when the same route is selected again and the
         * player has a current item.
         */
        @Override
        public void e() {
            Log.d("release_controller", routeId + ": Controller released");
            player.pausePolling();
        }

        /**
         * The two category checks are independent, so an intent with both categories goes through
         * both switches. Switching on a String needs a non-null action, so a null action with
         * either category throws a NullPointerException. Intents with neither category return
         * false.
         */
        @Override
        public boolean d(Intent intent, o_2.c_2 callback) {
            final String action = intent.getAction();
            boolean handled = false;

            if (intent.hasCategory("android.media.intent.category.REMOTE_PLAYBACK")) {
                switch (action) {
                    case "android.media.intent.action.PLAY":
                        handled = playItem(intent, callback);
                        break;
                    case "android.media.intent.action.SEEK":
                        handled = seekItem(intent, callback);
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_SEEK_RELATIVE":
                        handled = seekItemRelative(intent, callback);
                        break;
                    case "android.media.intent.action.GET_STATUS":
                        handled = getItemStatus(intent, callback);
                        break;
                    case "android.media.intent.action.PAUSE":
                        handled = pauseSession(intent, callback);
                        break;
                    case "android.media.intent.action.RESUME":
                        handled = resumeSession(intent, callback);
                        break;
                    case "android.media.intent.action.STOP":
                        handled = stopSession(intent, callback);
                        break;
                    case "android.media.intent.action.START_SESSION":
                        handled = startSession(intent, callback);
                        break;
                    case "android.media.intent.action.GET_SESSION_STATUS":
                        handled = getSessionStatus(intent, callback);
                        break;
                    case "android.media.intent.action.END_SESSION":
                        handled = endSession(intent, callback);
                        break;
                    default:
                        handled = false;
                        break;
                }
            }

            // This switch has no default case, so an unmatched action keeps whatever value the
            // first block set for handled.
            if (intent.hasCategory("ir.zenvovel.app.routeprovider.mediarouteprovider.CATEGORY_NETCAST_ROUTE")) {
                switch (action) {
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_DOWN":
                        handled = stopItem(intent, callback, "DOWN");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_UP":
                        handled = stopItem(intent, callback, "UP");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_LEFT":
                        handled = stopItem(intent, callback, "LEFT");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_RIGHT":
                        handled = stopItem(intent, callback, "RIGHT");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_OK":
                        handled = stopItem(intent, callback, "OK");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_BACK":
                        handled = stopItem(intent, callback, "BACK");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_VOLUME_UP":
                        handled = stopItem(intent, callback, "VOLUMEUP");
                        break;
                    case "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_VOLUME_DOWN":
                        handled = stopItem(intent, callback, "VOLUMEDOWN");
                        break;
                }
            }

            return handled;
        }

        @Override
        public void f() {
            Log.d("select_route", routeId + ": Selected");
            player.connect(null, "http://" + routeId);
        }
    }

    /**
     * BroadcastReceiver for receiving discovery messages
     */
    class DiscoveryReceiver extends BroadcastReceiver {
        /**
         * Private, so only the enclosing provider creates the receiver.
         */
        private DiscoveryReceiver() {}

        /**
         * Reads the string extras "action" and "message". REFRESH clears all devices and
         * republishes without needing a message. ADD and REMOVE need a message split on commas,
         * whose first field picks the format, for example V2,name,host,port,id,svc,100,0,40.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String msg = extras.getString("message");
            String action = extras.getString("action");
            if (action == null) {
                return;
            }

            if (action.equals("REFRESH")) {
                devices.clear();
                publishRoutes();
                return;
            }

            if (msg == null) {
                return;
            }

            String[] props = msg.split(",");

            if (action.equals("ADD")) {

                // A V1 message needs at least four fields. Field 2 is matched against the host and
                // field 3 against the port. Each match only refreshes last-seen time, and more
                // than one device can match.
                if (props[0].equals("V1") && props.length >= 4) {
                    boolean deviceAdded = false;
                    for (int i = 0; i < devices.size(); i++) {
                        if (props[2].equals(devices.get(i).getHost()) && props[3].equals(devices.get(i).getPort())) {
                            devices.get(i).setLastSeen(SystemClock.elapsedRealtime());
                            deviceAdded = true;
                        }
                    }

                    if (!deviceAdded) {
                        // New V1 devices pass field 1 twice, a constant "0" and fixed volume
                        // values of 10, 0 and 10, then the routes are republished.
                        devices.add(new NetcastDevice(
                                props[0],
                                props[1],
                                props[1],
                                props[2],
                                props[3],
                                "0",
                                10, 0, 10));
                        publishRoutes();
                    }
                } else if (props[0].equals("V2") && props.length >= 9) {
                    boolean deviceAdded = false;
                    for (int i = 0; i < devices.size(); i++) {
                        if (props[2].equals(devices.get(i).getHost()) && props[4].equals(devices.get(i).getDeviceId())) {
                            devices.get(i).setLastSeen(SystemClock.elapsedRealtime());
                            deviceAdded = true;
                        }
                    }

                    if (!deviceAdded) {
                        int maxVolume;
                        int minVolume;
                        int currentVolume;
                        try {
                            // Fields 6 to 8 are trimmed and parsed, so " 100" gives 100. Any field
                            // that does not parse drops the whole message without adding a device.
                            maxVolume = Integer.parseInt(props[6].trim());
                            minVolume = Integer.parseInt(props[7].trim());
                            currentVolume = Integer.parseInt(props[8].trim());
                        } catch (NumberFormatException e) {
                            Log.d("discovery_bad_message", "Ignoring discovery message with invalid volume values");
                            return;
                        }
                        devices.add(new NetcastDevice(
                                props[0],
                                props[1],
                                props[4],
                                props[2],
                                props[3],
                                props[5],
                                maxVolume, minVolume, currentVolume));
                        publishRoutes();
                    }
                }

            } else if (action.equals("REMOVE")) {

                // Only V2 removals with at least three fields are handled. Field 1 is compared
                // with service names, and field 2 must be "_http._tcp." for removeDevice to act.
                if (props[0].equals("V2") && props.length >= 3) {
                    removeDevice(props[1], props[2]);
                }

            }

        }
    }
}
