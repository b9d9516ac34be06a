/*
 * Sends remote-playback requests on one MediaRouter route and keeps the id of the session they
 * belong to. Session actions (start, end, pause, resume, NetCast remote keys) run through
 * performSessionAction, and item actions (play, seek, relative seek, status) run through
 * performItemAction. Both use send, which adds category, ids and extras to the intent and checks
 * the reply. Each accepted reply passes its session id to setSessionId, which tells the status
 * callback when the id changes. A receiver registered at construction takes provider updates sent
 * through the two PendingIntents and forwards those of the current session; release unregisters
 * it.
 */
package cast

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaSessionStatus
import androidx.mediarouter.media.RemotePlaybackClient
import ir.zenvovel.app.routeprovider.mediarouter.provider.NetcastMediaRouteProvider

/**
 * A client for one media route, as androidx's RemotePlaybackClient is: each call sends a
 * MediaControlIntent request on the route with the current session id and hands the parsed result
 * to its callback. It adds the provider's relative seek and NetCast remote actions, and can move to
 * another route. Item and session status updates from the provider reach the status callback.
 */
class CastController(private val context: Context, private var route: MediaRouter.RouteInfo) {
    /**
     * Null until a reply names a session or setSessionId is called. An accepted end-session reply
     * for the current session sets it back to null.
     */
    private var sessionId: String? = null
    private var statusCallback: RemotePlaybackClient.StatusCallback? = null
    /**
     * Broadcast PendingIntents given to the provider as update receivers: startSession passes the
     * session one, and play passes the item one.
     */
    private val itemStatusIntent = updateIntent(ITEM_STATUS_CHANGED)
    private val sessionStatusIntent = updateIntent(SESSION_STATUS_CHANGED)

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sid = intent.getStringExtra(MediaControlIntent.EXTRA_SESSION_ID)
            // Updates of another session than this client's are not this client's.
            if (sid == null || sid != sessionId) return
            // Broadcast extras reach the callback as they are; an intent with none gets an empty
            // Bundle in their place.
            val extras = intent.extras ?: Bundle()
            val sessionStatus = MediaSessionStatus.fromBundle(intent.getBundleExtra(MediaControlIntent.EXTRA_SESSION_STATUS))
            val itemId = intent.getStringExtra(MediaControlIntent.EXTRA_ITEM_ID)
            val itemStatus = MediaItemStatus.fromBundle(intent.getBundleExtra(MediaControlIntent.EXTRA_ITEM_STATUS))
            // An item update is forwarded only with both an item id and a parsable item status. A
            // session update is forwarded only with a parsable session status; anything else is
            // dropped.
            when (intent.action) {
                ITEM_STATUS_CHANGED -> if (itemId != null && itemStatus != null) {
                    statusCallback?.onItemStatusChanged(extras, sid, sessionStatus, itemId, itemStatus)
                }
                SESSION_STATUS_CHANGED -> if (sessionStatus != null) {
                    statusCallback?.onSessionStatusChanged(extras, sid, sessionStatus)
                }
            }
        }
    }

    init {
        val filter = IntentFilter(ITEM_STATUS_CHANGED).apply { addAction(SESSION_STATUS_CHANGED) }
        // The receiver is not exported. The update PendingIntents target this app's own package,
        // so the provider's broadcasts through them still arrive.
        ContextCompat.registerReceiver(context, statusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Both PendingIntents use request code 0 but differ by action, so getBroadcast yields two
     * separate ones. FLAG_MUTABLE lets the sender add the session and item extras that onReceive
     * reads.
     */
    private fun updateIntent(action: String) = PendingIntent.getBroadcast(context, 0,
        Intent(action).setPackage(context.packageName), PendingIntent.FLAG_MUTABLE)

    fun setSessionId(sessionId: String?) {
        // Setting the same id again does nothing, so onSessionChanged fires only on a real change,
        // including a change to or from null.
        if (this.sessionId != sessionId) {
            this.sessionId = sessionId
            statusCallback?.onSessionChanged(sessionId)
        }
    }

    fun setRoute(route: MediaRouter.RouteInfo) {
        // Later requests go to the new route; the session id and the receiver stay as they are.
        this.route = route
    }

    fun setStatusCallback(callback: RemotePlaybackClient.StatusCallback?) {
        statusCallback = callback
    }

    fun release() {
        // Call once; unregistering a receiver that is no longer registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(statusReceiver)
    }

    fun startSession(extras: Bundle?, callback: RemotePlaybackClient.SessionActionCallback) {
        val intent = Intent(MediaControlIntent.ACTION_START_SESSION)
            .putExtra(MediaControlIntent.EXTRA_SESSION_STATUS_UPDATE_RECEIVER, sessionStatusIntent)
        // No session id goes with the start request; the id in the reply becomes the session id.
        performSessionAction(intent, null, MediaControlIntent.CATEGORY_REMOTE_PLAYBACK, extras, callback)
    }

    fun endSession(extras: Bundle?, callback: RemotePlaybackClient.SessionActionCallback) =
        performSessionAction(Intent(MediaControlIntent.ACTION_END_SESSION), sessionId, MediaControlIntent.CATEGORY_REMOTE_PLAYBACK, extras, callback)

    fun pause(extras: Bundle?, callback: RemotePlaybackClient.SessionActionCallback) =
        performSessionAction(Intent(MediaControlIntent.ACTION_PAUSE), sessionId, MediaControlIntent.CATEGORY_REMOTE_PLAYBACK, extras, callback)

    fun resume(extras: Bundle?, callback: RemotePlaybackClient.SessionActionCallback) =
        performSessionAction(Intent(MediaControlIntent.ACTION_RESUME), sessionId, MediaControlIntent.CATEGORY_REMOTE_PLAYBACK, extras, callback)

    /** One of the provider's NetCast remote actions (d-pad, back, volume) in this session. */
    fun sendControlRequest(extras: Bundle, callback: RemotePlaybackClient.SessionActionCallback, action: String) =
        performSessionAction(Intent(action), sessionId, NetcastMediaRouteProvider.CATEGORY_NETCAST_ROUTE, extras, callback)

    fun play(contentUri: Uri, mimeType: String?, metadata: Bundle?, positionMillis: Long, extras: Bundle?,
             callback: RemotePlaybackClient.ItemActionCallback) {
        val intent = Intent(MediaControlIntent.ACTION_PLAY).setDataAndType(contentUri, mimeType)
            .putExtra(MediaControlIntent.EXTRA_ITEM_STATUS_UPDATE_RECEIVER, itemStatusIntent)
        metadata?.let { intent.putExtra(MediaControlIntent.EXTRA_ITEM_METADATA, it) }
        // Position 0 is left out, so a request from the start carries no position extra; for
        // example, 90000 asks the item to begin 90 seconds in.
        if (positionMillis != 0L) intent.putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, positionMillis)
        // No item id is sent; the reply must name one, and that id is what the callback receives.
        performItemAction(intent, null, extras, callback)
    }

    fun seek(itemId: String?, positionMillis: Long, extras: Bundle?, callback: RemotePlaybackClient.ItemActionCallback) {
        val intent = Intent(MediaControlIntent.ACTION_SEEK).putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, positionMillis)
        performItemAction(intent, itemId, extras, callback)
    }

    /** Moves the item [offsetMillis] on from where it is (back when negative). */
    fun seekRelative(itemId: String, offsetMillis: Long, extras: Bundle?, callback: RemotePlaybackClient.ItemActionCallback) {
        // The offset uses the same position extra as seek; only the action tells the provider to
        // read it as relative.
        val intent = Intent(NetcastMediaRouteProvider.ACTION_SEEK_RELATIVE).putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, offsetMillis)
        performItemAction(intent, itemId, extras, callback)
    }

    fun getStatus(itemId: String?, extras: Bundle?, callback: RemotePlaybackClient.ItemActionCallback) =
        performItemAction(Intent(MediaControlIntent.ACTION_GET_STATUS), itemId, extras, callback)

    private fun performItemAction(intent: Intent, itemId: String?, extras: Bundle?, callback: RemotePlaybackClient.ItemActionCallback) {
        // The session id is taken when the request is sent, so the reply is checked against that
        // id even if sessionId changes before it arrives.
        val requestSessionId = sessionId
        send(intent, requestSessionId, MediaControlIntent.CATEGORY_REMOTE_PLAYBACK, itemId, extras, callback) { data ->
            val sid = inferMissingResult(requestSessionId, data.getString(MediaControlIntent.EXTRA_SESSION_ID))
            val iid = inferMissingResult(itemId, data.getString(MediaControlIntent.EXTRA_ITEM_ID))
            val itemStatus = MediaItemStatus.fromBundle(data.getBundle(MediaControlIntent.EXTRA_ITEM_STATUS))
            // A reply lacking a usable session id, item id or item status returns false, which
            // send turns into onError.
            if (sid == null || iid == null || itemStatus == null) return@send false
            setSessionId(sid)
            callback.onResult(data, sid, MediaSessionStatus.fromBundle(data.getBundle(MediaControlIntent.EXTRA_SESSION_STATUS)), iid, itemStatus)
            true
        }
    }

    private fun performSessionAction(intent: Intent, requestSessionId: String?, category: String, extras: Bundle?,
                                     callback: RemotePlaybackClient.SessionActionCallback) {
        // A session reply needs only a session id. The call fails if the reply's id differs from
        // the request's, or if neither reply nor request has one.
        send(intent, requestSessionId, category, null, extras, callback) { data ->
            val sid = inferMissingResult(requestSessionId, data.getString(MediaControlIntent.EXTRA_SESSION_ID))
                ?: return@send false
            setSessionId(sid)
            // The ending session is recorded first and then cleared, so the status callback sees
            // it go to null before onResult runs. For example, ending "a" sets "a" (no change) and
            // then null.
            if (intent.action == MediaControlIntent.ACTION_END_SESSION && sid == sessionId) setSessionId(null)
            callback.onResult(data, sid, MediaSessionStatus.fromBundle(data.getBundle(MediaControlIntent.EXTRA_SESSION_STATUS)))
            true
        }
    }

    /** Sends the request; [onData] takes a result and tells whether it was whole. */
    private fun send(intent: Intent, sessionId: String?, category: String, itemId: String?, extras: Bundle?,
                     callback: RemotePlaybackClient.ActionCallback, onData: (Bundle) -> Boolean) {
        intent.addCategory(category)
        sessionId?.let { intent.putExtra(MediaControlIntent.EXTRA_SESSION_ID, it) }
        itemId?.let { intent.putExtra(MediaControlIntent.EXTRA_ITEM_ID, it) }
        // Extras are put last, so a caller's extras with the session or item id key override the
        // ones set just above.
        extras?.let { intent.putExtras(it) }
        route.sendControlRequest(intent, object : MediaRouter.ControlRequestCallback() {
            override fun onResult(data: Bundle?) {
                // A null reply, or one that onData rejects, becomes ERROR_UNKNOWN with the action
                // named in the message.
                if (data == null || !onData(data)) {
                    callback.onError("Received invalid result data from " + intent.action, MediaControlIntent.ERROR_UNKNOWN, data)
                }
            }

            override fun onError(error: String?, data: Bundle?) {
                // The provider's code is read from the reply's extras when present; otherwise
                // ERROR_UNKNOWN is used.
                val code = data?.getInt(MediaControlIntent.EXTRA_ERROR_CODE, MediaControlIntent.ERROR_UNKNOWN) ?: MediaControlIntent.ERROR_UNKNOWN
                callback.onError(error, code, data)
            }
        })
    }

    companion object {
        private const val ITEM_STATUS_CHANGED = "cast.CastController.ITEM_STATUS_CHANGED"
        private const val SESSION_STATUS_CHANGED = "cast.CastController.SESSION_STATUS_CHANGED"

        /** A result's id stands, or the request's when the result names none; a different one is no result. */
        private fun inferMissingResult(request: String?, result: String?): String? = when {
            // For example, request "s1" with result null gives "s1", and request null with result
            // "s2" gives "s2". Request "s1" with result "s2" gives null, which callers treat as a
            // failed reply.
            result == null -> request
            request == null || request == result -> result
            else -> null
        }
    }
}
