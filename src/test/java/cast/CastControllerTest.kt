/*
 * Runs CastController against a stub receiver announced on a stubbed local network. The init block
 * starts the host, asks the router to discover the provider's route category, waits for a matching
 * route, selects it and registers a callback that records session and item events as strings. One
 * test takes a session from start through play, seek, a D-pad key and a status query to its end.
 * The other checks error codes and that only broadcasts for the current session reach the
 * callback.
 */
package cast

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaSessionStatus
import androidx.mediarouter.media.RemotePlaybackClient
import ir.zenvovel.app.routeprovider.mediarouter.provider.NetcastMediaRouteProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidHost
import stubs.LocalNetwork
import stubs.NetboxCastReceiver
import passTime
import waitUntil

@RunWith(RobolectricTestRunner::class)
class CastControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val receiver = NetboxCastReceiver(bufferingMs = 0, clock = { 0L }).start()
    private val events = mutableListOf<String>()
    private val client: CastController

    init {
        AndroidHost.start()
        val router = MediaRouter.getInstance(app)
        val selector = MediaRouteSelector.Builder().addControlCategory(NetcastMediaRouteProvider.CATEGORY_NETCAST_ROUTE).build()
        // Adding a callback with CALLBACK_FLAG_REQUEST_DISCOVERY is what makes the router discover
        // routes; its methods stay empty because only that request matters.
        router.addCallback(selector, object : MediaRouter.Callback() {}, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        LocalNetwork.announce(app, "NetboxCast-1", receiver)
        // Waiting on the routes list means selection happens only after discovery has found the
        // announced receiver.
        waitUntil { router.routes.any { it.matchesSelector(selector) } }
        val route = router.routes.first { it.matchesSelector(selector) }
        route.select()
        client = CastController(app, route)
        // Recording events as strings lets the tests compare whole sequences, such as "session id"
        // followed by "item 0 state".
        client.setStatusCallback(object : RemotePlaybackClient.StatusCallback() {
            override fun onSessionChanged(sessionId: String?) { events += "session $sessionId" }
            override fun onItemStatusChanged(data: Bundle?, sessionId: String?, sessionStatus: MediaSessionStatus?, itemId: String?, itemStatus: MediaItemStatus?) {
                events += "item $itemId ${itemStatus!!.playbackState}"
            }
        })
    }

    @After
    fun stop() {
        MediaRouter.getInstance(app).unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        // After the unselect, 1.5 s of app time passes on the looper before the receiver is
        // stopped.
        passTime(1_500)
        receiver.stop()
    }

    /**
     * These callbacks only record what they receive, so the test thread can poll their fields with
     * waitUntil.
     */
    private class Session : RemotePlaybackClient.SessionActionCallback() {
        var sessionId: String? = null
        var error: Pair<String?, Int>? = null
        override fun onResult(data: Bundle?, sessionId: String?, sessionStatus: MediaSessionStatus?) { this.sessionId = sessionId }
        override fun onError(error: String?, code: Int, data: Bundle?) { this.error = error to code }
    }

    private class Item : RemotePlaybackClient.ItemActionCallback() {
        var itemId: String? = null
        var status: MediaItemStatus? = null
        var error: Pair<String?, Int>? = null
        override fun onResult(data: Bundle?, sessionId: String?, sessionStatus: MediaSessionStatus?, itemId: String?, itemStatus: MediaItemStatus?) {
            this.itemId = itemId
            status = itemStatus
        }
        override fun onError(error: String?, code: Int, data: Bundle?) { this.error = error to code }
    }

    @Test
    fun requestsCarryTheSessionAndResultsAreTaken() {
        val started = Session().also { client.startSession(null, it) }
        waitUntil { started.sessionId != null }
        // Starting a session fires onSessionChanged exactly once, with the new id.
        assertEquals("session ${started.sessionId}", events.single())
        val played = Item().also {
            // Subtitles travel as a JSON array string under the provider's extra key; here the
            // array is empty.
            client.play(Uri.parse("http://media.example/a.mp4"), "video/*", null, 0, bundleOf("ir.zenvovel.app.routeprovider.PLAY_LIST_SUBTITLES" to "[]"), it)
        }
        waitUntil { played.itemId != null && receiver.statusRequests > 0 }
        // The session's first item gets id "0", and the receiver keeps the url it was sent.
        assertEquals("0", played.itemId)
        assertEquals("http://media.example/a.mp4", receiver.sessions.values.single().item["url"].asString)
        waitUntil { events.contains("item 0 ${MediaItemStatus.PLAYBACK_STATE_PLAYING}") }

        // Seeking 5000 ms forward from the start leaves the receiver at 5000, and the later
        // getStatus reports that same position.
        client.seekRelative("0", 5_000, null, Item())
        waitUntil { receiver.sessions.values.single().position() == 5_000L }
        // A custom control action goes through sendControlRequest with the session id in its
        // extras and reaches the receiver as the key name UP.
        client.sendControlRequest(bundleOf(MediaControlIntent.EXTRA_SESSION_ID to started.sessionId), Session(),
            NetcastMediaRouteProvider.ACTION_V_REMOTE_DPAD_UP)
        waitUntil { receiver.keys == listOf("UP") }
        val status = Item().also { client.getStatus("0", null, it) }
        waitUntil { status.status != null }
        assertEquals(5_000, status.status!!.contentPosition)

        // Ending the session makes onSessionChanged report null as the last event.
        val ended = Session().also { client.endSession(null, it) }
        waitUntil { ended.sessionId != null }
        assertEquals("session null", events.last())
    }

    @Test
    fun errorsAndOtherSessionsUpdatesAreTold() {
        // Asking for the status of an item that was never played fails with ERROR_UNKNOWN and a
        // message that starts with "Failed to get status".
        val unknown = Item().also { client.getStatus("9", null, it) }
        waitUntil { unknown.error != null }
        assertEquals(MediaControlIntent.ERROR_UNKNOWN, unknown.error!!.second)
        val started = Session().also { client.startSession(null, it) }
        waitUntil { started.sessionId != null }
        // The same item-status broadcast is sent twice, once for another session and once for the
        // current one. Only the second reaches the callback, so events ends with exactly two
        // entries.
        val update = Intent("cast.CastController.ITEM_STATUS_CHANGED").setPackage(app.packageName)
            .putExtra(MediaControlIntent.EXTRA_ITEM_ID, "0")
            .putExtra(MediaControlIntent.EXTRA_ITEM_STATUS, MediaItemStatus.Builder(MediaItemStatus.PLAYBACK_STATE_PLAYING).build().asBundle())
        app.sendBroadcast(Intent(update).putExtra(MediaControlIntent.EXTRA_SESSION_ID, "other"))
        app.sendBroadcast(Intent(update).putExtra(MediaControlIntent.EXTRA_SESSION_ID, started.sessionId))
        waitUntil { events.size == 2 }
        assertEquals(listOf("session ${started.sessionId}", "item 0 ${MediaItemStatus.PLAYBACK_STATE_PLAYING}"), events)
        assertNull(Session().error)
        assertTrue(unknown.error!!.first!!.startsWith("Failed to get status"))
    }
}
