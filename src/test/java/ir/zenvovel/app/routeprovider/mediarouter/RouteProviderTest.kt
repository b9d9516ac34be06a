/*
 * Runs NetcastMediaRouteProviderService under Robolectric against the receiver on the loopback
 * network. Receivers announced through NSD become routes, and route controllers turn media control
 * intents into receiver requests. The player's status polls then drive item states, update
 * broadcasts and the end of sessions. A typical test discovers the receiver, selects the first
 * route, starts a session and plays an item, then moves the receiver's clock to change what the
 * polls see. @Before creates and binds the service; @After unselects every controller the test
 * selected and lets polls settle before stopping the receiver.
 */
package ir.zenvovel.app.routeprovider.mediarouter

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.nsd.NsdManager
import android.net.Uri
import android.os.Bundle
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderService
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaSessionStatus
import idle
import ir.zenvovel.app.routeprovider.mediarouter.player.NetCastPlayer
import ir.zenvovel.app.routeprovider.mediarouter.player.PlaylistItem
import ir.zenvovel.app.routeprovider.mediarouter.player.PlaylistItemManager
import ir.zenvovel.app.routeprovider.mediarouter.player.SessionManager
import ir.zenvovel.app.routeprovider.mediarouter.provider.NetcastMediaRouteProvider
import ir.zenvovel.app.routeprovider.mediarouter.provider.NetcastMediaRouteProviderService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.LocalNetwork
import stubs.NetboxCastReceiver
import stubs.StreamingApi
import passTime
import waitUntil

@RunWith(RobolectricTestRunner::class)
class RouteProviderTest {
    /**
     * The receiver's clock: moving it advances the receiver's buffering and playback, while the
     * app's own clock moves only through waitUntil and passTime.
     */
    private var now = 1_000_000L
    /**
     * Items last 60_000 ms and buffer for the first 2_000 ms of receiver time.
     */
    private val receiver = NetboxCastReceiver(durationMs = 60_000, bufferingMs = 2_000, clock = { now }).start()
    private lateinit var service: NetcastMediaRouteProviderService
    private lateinit var provider: NetcastMediaRouteProvider
    /**
     * Intents from the item status PendingIntent that play() passes, in arrival order.
     */
    private val updates = mutableListOf<Intent>()

    /**
     * Keeps the result bundle or error message of one control request; both stay null if the
     * controller answers with neither.
     */
    class Reply : MediaRouter.ControlRequestCallback() {
        var data: Bundle? = null
        var error: String? = null
        override fun onResult(data: Bundle?) { this.data = data }
        override fun onError(error: String?, data: Bundle?) { this.error = error }
    }

    @Before
    fun startService() {
        service = Robolectric.buildService(NetcastMediaRouteProviderService::class.java).create().get()
        // Binds with the provider service interface, as the media router does, before the provider
        // is read.
        service.onBind(Intent(MediaRouteProviderService.SERVICE_INTERFACE))
        provider = service.mediaRouteProvider as NetcastMediaRouteProvider
        // Exported so that this package's status broadcasts from the PendingIntent reach it.
        service.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates += intent }
        }, IntentFilter("item-update"), Context.RECEIVER_EXPORTED)
    }

    private val controllers = mutableListOf<MediaRouteProvider.RouteController>()

    @After
    fun stop() {
        // Stopped routes release their players, which then stop polling.
        controllers.forEach { it.onUnselect(MediaRouter.UNSELECT_REASON_STOPPED) }
        // Gives the released players time for a last poll before the receiver stops.
        passTime(1_500)
        receiver.stop()
    }

    private fun routes() = provider.descriptor!!.routes

    private fun discover(name: String = "NetboxCast-1") {
        // idle() runs the NSD callbacks so that the provider's descriptor holds the result.
        LocalNetwork.announce(service, name, receiver, "Living room")
        idle()
    }

    /**
     * Builds a control intent with the category and the session id, which may be null, applies
     * setup and sends it. The returned Reply holds whatever the controller reported.
     */
    private fun request(controller: MediaRouteProvider.RouteController, action: String, sid: String?,
                        category: String = MediaControlIntent.CATEGORY_REMOTE_PLAYBACK, setup: Intent.() -> Unit = {}) =
        Reply().also { reply ->
            val intent = Intent(action).addCategory(category).putExtra(MediaControlIntent.EXTRA_SESSION_ID, sid)
            controller.onControlRequest(intent.apply(setup), reply)
        }

    /**
     * The controller for the first route, selected and kept for cleanup; throws if there is no
     * route.
     */
    private fun selected() = provider.onCreateRouteController(routes()[0].id)!!.also {
        it.onSelect()
        controllers += it
    }

    /** Starts a session and plays a video with one subtitle; returns the session id and the item id. */
    private fun play(controller: MediaRouteProvider.RouteController): Pair<String, String> {
        // START_SESSION without a session id answers with a new one.
        val sid = request(controller, MediaControlIntent.ACTION_START_SESSION, null).data!!.getString(MediaControlIntent.EXTRA_SESSION_ID)!!
        // Mutable, so that extras can be filled in when the status update is sent.
        val update = PendingIntent.getBroadcast(service, 0, Intent("item-update").setPackage(service.packageName), PendingIntent.FLAG_MUTABLE)
        val played = request(controller, MediaControlIntent.ACTION_PLAY, sid) {
            setDataAndType(Uri.parse("http://media.local/film.mp4"), "video/*")
            putExtra(MediaControlIntent.EXTRA_ITEM_STATUS_UPDATE_RECEIVER, update)
            // Subtitles go as JSON with the API's names, and the receiver gets them as url, name
            // and locale.
            putExtra("ir.zenvovel.app.routeprovider.PLAY_LIST_SUBTITLES", """[{"link":"http://media.local/fa.srt","locale":"fa","display_name":"Farsi"}]""")
        }
        // Waits until the receiver holds the session and the item's state has moved past 0, the
        // library's pending state.
        waitUntil { receiver.sessions.isNotEmpty() && status(controller, sid, played.data!!.getString(MediaControlIntent.EXTRA_ITEM_ID)!!).playbackState != 0 }
        return sid to played.data!!.getString(MediaControlIntent.EXTRA_ITEM_ID)!!
    }

    /**
     * Sends GET_STATUS for the given item; throws if the reply has no data.
     */
    private fun status(controller: MediaRouteProvider.RouteController, sid: String, iid: String) =
        MediaItemStatus.fromBundle(request(controller, MediaControlIntent.ACTION_GET_STATUS, sid) {
            putExtra(MediaControlIntent.EXTRA_ITEM_ID, iid)
        }.data!!.getBundle(MediaControlIntent.EXTRA_ITEM_STATUS))!!

    /**
     * The state in the latest update broadcast; throws on an empty list, which is why the waits
     * check isNotEmpty first.
     */
    private fun lastUpdate() = MediaItemStatus.fromBundle(updates.last().getBundleExtra(MediaControlIntent.EXTRA_ITEM_STATUS))!!.playbackState

    /** Moves the app's clock on until the player's next status polls have run and [effect] shows. */
    private fun nextPoll(polls: Int = 1, effect: () -> Boolean = { true }) {
        // Counts status requests from now on, so polls served earlier do not count.
        val target = receiver.statusRequests + polls
        waitUntil { receiver.statusRequests >= target }
        waitUntil(condition = effect)
    }

    @Test
    fun discoveredReceiverIsOneRouteUntilLostOrRefreshed() {
        discover()
        // Announcing the same service twice still gives only one route.
        discover()
        // A differently named service, another service type, and an announcement without a show
        // name each give no route.
        LocalNetwork.announce(service, "Printer", receiver)
        LocalNetwork.announce(service, "NetboxCast-2", receiver, type = "_ipp._tcp.")
        LocalNetwork.announce(service, "NetboxCast-3", receiver, showName = null)
        idle()
        val route = routes().single()
        // The route id is the receiver's address and port, and its name is the announced show
        // name.
        assertEquals("127.0.0.1:${receiver.port}", route.id)
        assertEquals("Living room", route.name)
        assertEquals("NetboxCast-1:V2", route.description)
        assertEquals(15, route.volumeMax)
        assertEquals(7, route.volume)
        // Withdrawing the service removes its route.
        LocalNetwork.withdraw(service, "NetboxCast-1")
        idle()
        assertTrue(routes().isEmpty())
        discover()
        // The refresh broadcast clears the routes even though the receiver is still announced.
        service.sendBroadcast(Intent("ir.zenvovel.app.routeprovider.REFRESH_ROUTE_ACTION"))
        idle()
        assertTrue(routes().isEmpty())
    }

    @Test
    fun theServiceEndStopsDiscoveryAndAFailedStartIsNotStopped() {
        val nsd = shadowOf(service.getSystemService(NsdManager::class.java))
        // The single discovery listener for HTTP services that the service started.
        val listener = nsd.getDiscoveryListeners("_http._tcp.")!!.single()
        service.onDestroy()
        // onDestroy stops the discovery and unregisters the refresh receiver.
        assertTrue(nsd.getDiscoveryListeners("_http._tcp.").isNullOrEmpty())
        assertTrue(shadowOf(service.application).registeredReceivers.none { it.broadcastReceiver is NetcastMediaRouteProviderService.RefreshReceiver })
        // As on a device, a discovery that failed to start has no listener left to stop.
        listener.onStartDiscoveryFailed("_http._tcp.", NsdManager.FAILURE_INTERNAL_ERROR)
    }

    @Test
    fun aReceiverRefusingTheVersionEndsTheSessionBeforeAnyItem() {
        val api = StreamingApi().start() // an HTTP server without the receiver's version: 404
        val player = NetCastPlayer(service)
        // A session manager bound directly to the player, without any route.
        val sessions = SessionManager("test").apply { setPlayer(player) }
        sessions.startSession()
        player.connect(null, api.baseUrl)
        // The player ends the started session once the version check fails, before any item is
        // played.
        waitUntil { !sessions.hasSession() }
        api.stop()
    }

    @Test
    fun controlRequestsReachTheReceiver() {
        discover()
        val controller = selected()
        // Seeks before any item is played are refused.
        val early = request(controller, MediaControlIntent.ACTION_START_SESSION, null).data!!.getString(MediaControlIntent.EXTRA_SESSION_ID)
        for (seek in listOf(MediaControlIntent.ACTION_SEEK, NetcastMediaRouteProvider.ACTION_SEEK_RELATIVE)) {
            // For both the absolute and the relative seek, the refusal names the session, item 0
            // and position 0.
            assertEquals("Failed to seek, sid=$early, iid=0, pos=0", request(controller, seek, early) { putExtra(MediaControlIntent.EXTRA_ITEM_ID, "0") }.error)
        }
        val (sid, iid) = play(controller)
        val session = receiver.sessions.values.single()
        assertEquals("http://media.local/film.mp4", session.item["url"].asString)
        // The receiver gets subindex -1 along with the one subtitle.
        assertEquals(-1, session.item["subindex"].asInt)
        val sub = session.item["subs"].asJsonArray[0].asJsonObject
        assertEquals(listOf("http://media.local/fa.srt", "Farsi", "fa"), listOf("url", "name", "locale").map { sub[it].asString })

        // Right after play, the receiver is still within its buffering time.
        assertEquals(MediaItemStatus.PLAYBACK_STATE_BUFFERING, status(controller, sid, iid).playbackState)
        // 7_000 ms of receiver time minus 2_000 ms of buffering leaves the position at 5_000.
        now += 7_000
        nextPoll { status(controller, sid, iid).playbackState == MediaItemStatus.PLAYBACK_STATE_PLAYING }
        status(controller, sid, iid).let {
            assertEquals(MediaItemStatus.PLAYBACK_STATE_PLAYING, it.playbackState)
            assertEquals(5_000, it.contentPosition)
            assertEquals(60_000, it.contentDuration)
        }

        // The pause returns no error and reaches the receiver, and the next poll reports paused.
        assertNull(request(controller, MediaControlIntent.ACTION_PAUSE, sid).error)
        waitUntil { !session.playing && status(controller, sid, iid).playbackState == MediaItemStatus.PLAYBACK_STATE_PAUSED }
        request(controller, MediaControlIntent.ACTION_RESUME, sid)
        waitUntil { session.playing }
        request(controller, MediaControlIntent.ACTION_SEEK, sid) {
            putExtra(MediaControlIntent.EXTRA_ITEM_ID, iid)
            putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, 30_000L)
        }
        waitUntil { session.position() == 30_000L }
        request(controller, NetcastMediaRouteProvider.ACTION_SEEK_RELATIVE, sid) {
            putExtra(MediaControlIntent.EXTRA_ITEM_ID, iid)
            // A relative seek by -10_000 from 30_000 lands at 20_000.
            putExtra(MediaControlIntent.EXTRA_ITEM_CONTENT_POSITION, -10_000L)
        }
        waitUntil { session.position() == 20_000L }

        // Each remote action's suffix becomes one receiver key: DPAD_ is dropped, and VOLUME_UP
        // arrives as VOLUMEUP.
        for (action in listOf("DPAD_UP", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_OK", "BACK", "VOLUME_UP")) {
            assertNull(request(controller, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_$action", sid,
                NetcastMediaRouteProvider.CATEGORY_NETCAST_ROUTE).error)
        }
        waitUntil { receiver.keys.size == 7 }
        assertEquals(setOf("UP", "DOWN", "LEFT", "RIGHT", "OK", "BACK", "VOLUMEUP"), receiver.keys.toSet())
        // onSetVolume sets 3, and onUpdateVolume then adds 2, giving 5.
        controller.onSetVolume(3)
        waitUntil { receiver.volume == 3 }
        controller.onUpdateVolume(2)
        waitUntil { receiver.volume == 5 }

        // STOP removes the receiver's session, after which END_SESSION reports the session as
        // ended.
        assertNull(request(controller, MediaControlIntent.ACTION_STOP, sid).error)
        waitUntil { receiver.sessions.isEmpty() }
        val ended = request(controller, MediaControlIntent.ACTION_END_SESSION, sid)
        assertEquals(MediaSessionStatus.SESSION_STATE_ENDED,
            MediaSessionStatus.fromBundle(ended.data!!.getBundle(MediaControlIntent.EXTRA_SESSION_STATUS))!!.sessionState)
    }

    @Test
    fun theReceiverEndingTheItemReachesTheClient() {
        discover()
        val controller = selected()
        val (sid, iid) = play(controller)
        // 70_000 ms passes the 60_000 ms duration, so the receiver has finished the item.
        now += 70_000
        // The finish reaches the client both through the update broadcast and through GET_STATUS.
        nextPoll { updates.isNotEmpty() && lastUpdate() == MediaItemStatus.PLAYBACK_STATE_FINISHED }
        assertEquals(MediaItemStatus.PLAYBACK_STATE_FINISHED, status(controller, sid, iid).playbackState)

        val (sid2, _) = play(controller)
        // With the session gone from the receiver, polls fail and the item ends in error; controls
        // on that session are then refused.
        receiver.sessions.clear()
        nextPoll { lastUpdate() == MediaItemStatus.PLAYBACK_STATE_ERROR }
        assertNotNull(request(controller, MediaControlIntent.ACTION_PAUSE, sid2).error)
    }

    @Test
    fun releasedControllerIsSavedAndResumesWhenSelectedAgain() {
        discover()
        val controller = selected()
        val (_, iid) = play(controller)
        // Releasing saves the item, the route id and the receiver's session code, and posts a
        // notification.
        controller.onRelease()
        assertEquals(iid, PlaylistItemManager.retrievePlaylistItem(service).itemId)
        assertEquals(routes()[0].id, PlaylistItemManager.retrieveRouteInfo(service))
        assertEquals(receiver.sessions.keys.single(), PlaylistItemManager.retrieveSessionCode(service))
        val notifications = service.getSystemService(NotificationManager::class.java)
        assertNotNull(shadowOf(notifications).getNotification(1565))

        // After release polling stops; within 5 s at most one poll that was already underway may
        // still arrive.
        val before = receiver.statusRequests
        passTime(5_000)
        assertTrue(receiver.statusRequests <= before + 1)
        // Asking for the same route again gives back the released controller, and polling resumes.
        assertSame(controller, provider.onCreateRouteController(routes()[0].id))
        nextPoll(2)
    }

    @Test
    fun statusErrorsEndTheItemAtTheRetryLimit() {
        discover()
        val controller = selected()
        val (sid, iid) = play(controller)
        // After a first answer the player allows three failures in a row: two, then an answer, pass.
        receiver.failStatus(503, 2)
        // Moves the receiver past buffering so that the item reports playing.
        now += 3_000
        // Three polls: two failures, then an answer that resets the failure count.
        nextPoll(3) { status(controller, sid, iid).playbackState == MediaItemStatus.PLAYBACK_STATE_PLAYING }
        assertTrue(updates.none { it.hasExtra(MediaControlIntent.EXTRA_ITEM_STATUS) && lastUpdate() == MediaItemStatus.PLAYBACK_STATE_ERROR })
        // Three failures in a row reach the limit, and the item ends in error.
        receiver.failStatus(503, 3)
        nextPoll(3) { updates.isNotEmpty() && lastUpdate() == MediaItemStatus.PLAYBACK_STATE_ERROR }
    }

    @Test
    fun requestsNamingAnotherSessionAreRefused() {
        discover()
        val controller = selected()
        val (sid, iid) = play(controller)
        val session = receiver.sessions.values.single()
        // A PLAY naming another session is not handled at all.
        assertFalse(controller.onControlRequest(Intent(MediaControlIntent.ACTION_PLAY)
            .addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).setData(Uri.parse("http://media.local/b.mp4"))
            .putExtra(MediaControlIntent.EXTRA_SESSION_ID, "other"), null))
        // A seek naming another session gets neither a result nor an error.
        assertTrue(request(controller, MediaControlIntent.ACTION_SEEK, "other") { putExtra(MediaControlIntent.EXTRA_ITEM_ID, iid) }.let { it.data == null && it.error == null })
        assertEquals("Failed to stop, sid=other", request(controller, NetcastMediaRouteProvider.ACTION_V_REMOTE_BACK, "other",
            NetcastMediaRouteProvider.CATEGORY_NETCAST_ROUTE).error)
        // Ending another session fails.
        assertNotNull(request(controller, MediaControlIntent.ACTION_END_SESSION, "other").error)
        // A pause naming another session is refused and pauses nothing.
        assertEquals("Failed to pause, sid=other", request(controller, MediaControlIntent.ACTION_PAUSE, "other").error)
        // Gives any stray request time to reach the receiver before checking that nothing changed.
        passTime(500)
        assertTrue(session.playing)
        assertTrue(receiver.keys.isEmpty())
        // The session named by its own id is still active.
        val status = request(controller, MediaControlIntent.ACTION_GET_SESSION_STATUS, sid).data!!
        assertEquals(MediaSessionStatus.SESSION_STATE_ACTIVE,
            MediaSessionStatus.fromBundle(status.getBundle(MediaControlIntent.EXTRA_SESSION_STATUS))!!.sessionState)
    }

    /**
     * Checks that PlaylistItem maps the receiver's state numbers to MediaItemStatus states and
     * keeps them through PlaylistItemManager storage.
     */
    @Test
    fun itemStateFollowsTheReceiverAndSurvivesStorage() {
        val item = PlaylistItem("s", "0", "http://media.local/a.mp4", emptyList(), "video/*",
            PendingIntent.getBroadcast(service, 0, Intent("x"), PendingIntent.FLAG_IMMUTABLE))
        // With state 1, a second argument of 1 gives buffering and 0 gives playing; state 2 gives
        // paused, and state 4 gives finished.
        assertEquals(MediaItemStatus.PLAYBACK_STATE_BUFFERING, item.updateState(service, 1, 1, 0, 100))
        assertEquals(MediaItemStatus.PLAYBACK_STATE_PLAYING, item.updateState(service, 1, 0, 10, 100))
        assertEquals(MediaItemStatus.PLAYBACK_STATE_PAUSED, item.updateState(service, 2, 1, 20, 100))
        assertEquals(MediaItemStatus.PLAYBACK_STATE_FINISHED, item.updateState(service, 4, 0, 100, 100))
        // The duration from the last update, 100, is kept in the status.
        assertEquals(100, item.status.contentDuration)
        PlaylistItemManager.savePlaylistItem(service, item)
        val stored = PlaylistItemManager.retrievePlaylistItem(service)
        assertEquals(listOf("s", "0", "http://media.local/a.mp4"), listOf(stored.sessionId, stored.itemId, stored.uri))
        assertEquals(MediaItemStatus.PLAYBACK_STATE_FINISHED, stored.state)
        // The update PendingIntent is not kept in storage.
        assertNull(stored.updateReceiver)
    }
}
