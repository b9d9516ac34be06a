/*
 * Drives MainActivity under Robolectric through CastFixture. A movie is opened by id, the receiver
 * is announced and chosen in the route chooser, and the tests then check what reaches the receiver
 * and how the screen, media session, notification and local broadcasts follow its statuses. Time
 * moves on two clocks: f.now moves the receiver's buffering and playback, while waitUntil and
 * passTime move the app's looper, on which the player polls. Each wait polls a condition rather
 * than sleeping a fixed time. The @After step resets the shared CastState, so one test's cast does
 * not leak into the next.
 */
package ir.zenvovel.app.nativeui.presentation.view

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.RecyclerView
import cast.CastState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import helper.TokenStore
import ir.zenvovel.app.nativeui.service.MediaPlaybackService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import res.ViewIds
import resources.R
import stubs.LocalNetwork
import passTime
import waitUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts its own API
     * server, receiver and clock.
     */
    private val f = CastFixture()
    /**
     * These are getters rather than stored values: open() replaces the controller, so the binding
     * must be read from the current activity each time.
     */
    private val info get() = f.activity.binding.castInfo
    private val remote get() = f.activity.binding.remoteControl
    /**
     * single() throws unless the receiver holds exactly one session, so this is only read after a
     * play request has reached it.
     */
    private val session get() = f.receiver.sessions.values.single()
    /**
     * Every castStatus intent, in arrival order; tests read last() for the current state.
     */
    private val castStatus = mutableListOf<Intent>()

    /**
     * Unselects any route, destroys the screen, stops both servers and puts CastState back to a
     * new session with nothing playing.
     */
    @After
    fun stop() = f.stop()

    private fun text(id: Int) = f.activity.findViewById<android.widget.TextView>(id).text.toString()

    /**
     * True only while the route named Living room is the router's selected one; throws if the
     * screen has no router.
     */
    private fun selected() = f.activity.router!!.selectedRoute.name == "Living room"

    /**
     * Null until the link sheet fragment has been added under its tag.
     */
    private fun sheet() = f.activity.supportFragmentManager.findFragmentByTag("SELECT_MOVIE_ITEM") as MovieListSheet?

    private fun notificationActions() = shadowOf(f.app.getSystemService(NotificationManager::class.java))
        .getNotification(1560).actions.map { it.title.toString() }

    /**
     * Listens on the local broadcast manager, so only broadcasts sent through it are collected.
     */
    private fun listenToCastStatus() = LocalBroadcastManager.getInstance(f.app).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { castStatus += intent }
    }, IntentFilter("castStatus"))

    @Test
    fun showsTheMovieOfItsIdAndKeepsTheToken() {
        f.open(7)
        // The movie arrives from the API asynchronously, and the views are only filled once
        // currentItem is set.
        waitUntil { f.activity.currentItem != null }
        assertEquals("The Long Road", text(ViewIds.titleText))
        assertEquals("Two brothers cross the country to bring their father home.", text(ViewIds.infoText))
        assertEquals("Drama, Adventure", text(ViewIds.headerText))
        assertEquals(View.GONE, f.activity.findViewById<View>(ViewIds.shimmerLayout).visibility)
        // The stored token is the one from the intent extra that CastFixture.open sets.
        assertEquals("t", TokenStore.token)
    }

    @Test
    fun anUnknownIdShowsTheError() {
        f.open(404)
        // Waits for the toast, because the failed request answers asynchronously.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // A failed load leaves no current item, so there is nothing to cast.
        assertNull(f.activity.currentItem)
    }

    @Test
    fun choosingTheReceiverPlaysTheMovieLinkWithItsSubtitles() {
        f.open(7)
        waitUntil { f.activity.currentItem != null }
        f.announce()
        // chooser() waits until the list holds a route, which only happens after announce().
        val list = f.chooser()
        assertEquals(listOf("Living room"), f.routeNames(list))
        f.choose(list, "Living room")
        waitUntil { f.receiver.sessions.isNotEmpty() }
        // The receiver gets the movie link and its subtitles as the JSON fields url and subs.
        assertEquals("http://media.example/long-road/1080.mp4", session.item["url"].asString)
        assertEquals("fa", session.item["subs"].asJsonArray[0].asJsonObject["locale"].asString)
    }

    /**
     * Movie 8 has several links, so choosing the route shows the link sheet instead of playing at
     * once.
     */
    private fun openSheet() {
        f.open(8)
        waitUntil { f.activity.currentItem != null }
        f.announce()
        f.choose(f.chooser(), "Living room")
        waitUntil { sheet()?.dialog?.isShowing == true }
    }

    @Test
    fun aMovieWithSeveralLinksPlaysTheChosenOne() {
        openSheet()
        val list = sheet()!!.dialog!!.findViewById<RecyclerView>(ViewIds.itemList)
        // Rows are bound on a later layout pass, and the holder stays null until then.
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RadioButton>(ViewIds.radioButton)
        assertEquals("1080p", row.text.toString())
        row.performClick()
        waitUntil { f.receiver.sessions.isNotEmpty() }
        assertEquals("http://media.example/night-train/1080.mp4", session.item["url"].asString)
        // After a link is chosen, the route is still the selected one.
        assertTrue(selected())
    }

    @Test
    fun cancellingTheLinkSheetUnselectsTheRoute() {
        openSheet()
        // The sheet's action button cancels it; the route is then unselected and no item reaches
        // the receiver.
        sheet()!!.dialog!!.findViewById<View>(ViewIds.actionButton).performClick()
        waitUntil { !selected() }
        assertTrue(f.receiver.sessions.isEmpty())
    }

    @Test
    fun aMovieWithoutLinksShowsTheErrorAndPlaysNothing() {
        // Movie 9 has no play links.
        f.open(9)
        waitUntil { f.activity.currentItem != null }
        f.announce()
        f.choose(f.chooser(), "Living room")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertTrue(f.receiver.sessions.isEmpty())
    }

    @Test
    fun theMiniPlayerFollowsTheReceiver() {
        // Movie 20 is a series, and its title shows with a suffix in the mini player.
        f.cast(20)
        assertEquals("Hidden Valley (series)", info.titleText.text.toString())
        // The receiver's clock has not yet moved past its 2_000 ms buffering, so the spinner still
        // shows.
        assertEquals(View.VISIBLE, info.bufferingProgress.visibility)
        f.playing()
        assertEquals(View.GONE, info.bufferingProgress.visibility)
        // The slider works in seconds: the receiver's 60_000 ms duration gives a range end of 60.
        assertEquals(60f, info.slider.valueTo)
        val position = info.positionText.text.toString()
        // Between status polls, the position text moves on its own as app time passes.
        waitUntil { info.positionText.text.toString() != position }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, MediaPlaybackService.mediaSession!!.controller.playbackState.state)
        // While the item plays, the second notification action is Pause.
        assertEquals(listOf("Back 10 s", "Pause", "Forward 10 s", "Stop"), notificationActions())

        // The receiver pauses by itself, from its own remote.
        synchronized(f.receiver) { session.setPlaying(false) }
        // The app learns of the pause only on its next status poll.
        waitUntil { CastState.isPlaying.value == false }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MediaPlaybackService.mediaSession!!.controller.playbackState.state)
        // The paused state turns the second notification action into Play.
        assertEquals("Play", notificationActions()[1])
    }

    @Test
    fun controlsDriveTheReceiver() {
        f.cast()
        f.playing()
        // The mini player's play button pauses a playing receiver, and the remote's play/pause
        // button resumes it.
        info.playButton.performClick()
        waitUntil { !session.playing }
        remote.playPauseButton.performClick()
        waitUntil { session.playing }

        val slider = info.slider
        // A down and an up at the slider's centre set its value near the middle of 0..60 seconds.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.width / 2f, slider.height / 2f, 0))
        }
        // Converts slider seconds to receiver milliseconds: a value of 30 gives 30_000. The range
        // check allows for where the centre falls on the track.
        val sought = (slider.value * 1000).toLong()
        assertTrue(sought in 20_000L..40_000L)
        waitUntil { session.position() == sought }
        // Forward and rewind move by 10_000 ms each, so from 30_000 the receiver goes to 40_000
        // and back to 30_000.
        remote.forwardButton.performClick()
        waitUntil { session.position() == sought + 10_000 }
        remote.rewindButton.performClick()
        waitUntil { session.position() == sought }
        for (button in listOf(remote.dpadUp, remote.dpadDown, remote.dpadLeft, remote.dpadRight, remote.dpadOk, remote.backButton)) {
            button.performClick()
        }
        // Six clicks send one key each; the set check shows each button sent its own key.
        waitUntil { f.receiver.keys.size == 6 }
        assertEquals(setOf("UP", "DOWN", "LEFT", "RIGHT", "OK", "BACK"), f.receiver.keys.toSet())

        // Calls the session callback directly, as the system would for transport controls.
        val callback = f.sessionCallback()
        callback.onPause()
        waitUntil { !session.playing }
        callback.onPlay()
        waitUntil { session.playing }
        // onSeekTo is absolute, while next and previous skip by 10_000 ms like the remote: 12_000
        // goes to 22_000 and back to 12_000.
        callback.onSeekTo(12_000)
        waitUntil { session.position() == 12_000L }
        callback.onSkipToNext()
        waitUntil { session.position() == 22_000L }
        callback.onSkipToPrevious()
        waitUntil { session.position() == 12_000L }

        // Closing asks for confirmation first. Confirming ends the cast, empties the receiver, and
        // resets both the mini player and CastState.
        remote.closeButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        waitUntil { !selected() }
        assertTrue(f.receiver.sessions.isEmpty())
        assertEquals("00:00", info.positionText.text.toString())
        assertEquals(0f, info.slider.value)
        assertTrue(CastState.isNewSession)
    }

    @Test
    fun theMediaSessionStopEndsTheCast() {
        f.cast()
        f.playing()
        // The session's stop callback ends the cast, just as confirming the close button does.
        f.sessionCallback().onStop()
        waitUntil { !selected() }
        assertTrue(f.receiver.sessions.isEmpty())
    }

    @Test
    fun castStatusIsBroadcastAndBackLeavesForTheWebApp() {
        listenToCastStatus()
        f.cast()
        // The last broadcast after casting names the item and its title.
        castStatus.last().let {
            assertTrue(it.getBooleanExtra("cast_status", false))
            assertEquals(7, it.getIntExtra("item_id", 0))
            assertEquals("The Long Road", it.getStringExtra("item_title"))
        }
        f.activity.router!!.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        // The default of true keeps the wait going while the latest broadcast lacks the extra.
        waitUntil { !castStatus.last().getBooleanExtra("cast_status", true) }
        // Ending the cast sends a status without the item's id.
        assertFalse(castStatus.last().hasExtra("item_id"))

        val behavior = BottomSheetBehavior.from(f.activity.binding.bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        waitUntil { behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // With the sheet expanded, back collapses it first and keeps the screen open.
        f.activity.onBackPressed()
        waitUntil { behavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        f.activity.onBackPressed()
        // A second back starts the web app's MainActivity and finishes this one.
        assertEquals("ir.zenvovel.app.MainActivity", shadowOf(f.activity).nextStartedActivity.component!!.className)
        assertTrue(f.activity.isFinishing)
    }

    @Test
    fun stopAppFinishesTheScreen() {
        val destroyed = f.open(7)
        // The first screen is destroyed before a second one is opened.
        f.controller.pause().stop().destroy()
        f.open(7)
        LocalBroadcastManager.getInstance(f.app).sendBroadcast(Intent("stopApp"))
        waitUntil { f.activity.isFinishing }
        // stopApp finishes the live screen, while the destroyed one is not marked finishing.
        assertFalse(destroyed.isFinishing)
    }

    @Test
    fun aRouteLeftForAnotherIsKeptAndTakenBackWithItsSession() {
        f.cast()
        f.playing()
        val sessionId = CastState.sessionId
        // Unlike STOPPED, ROUTE_CHANGED leaves the route saved in CastState.savedRoute.
        f.activity.router!!.unselect(MediaRouter.UNSELECT_REASON_ROUTE_CHANGED)
        waitUntil { !selected() && CastState.savedRoute != null }
        LocalNetwork.withdraw(f.app, "NetboxCast-1")
        // The route must vanish from the router before it is announced again, so the later
        // reselection comes from the saved route.
        waitUntil { f.activity.router!!.routes.none { it.name == "Living room" } }
        f.announce()
        // Announcing the receiver again selects it without a click. The session id is kept, and
        // the controls still reach the same receiver session.
        waitUntil { selected() }
        assertEquals(View.VISIBLE, f.activity.binding.castPlayerContainer.visibility)
        assertEquals(sessionId, CastState.sessionId)
        remote.playPauseButton.performClick()
        waitUntil { !session.playing }
    }

    @Test
    fun statusesDecideBufferingPlayingAndTheEnd() {
        f.cast()
        // Paused at position 0, before the receiver played anything, is still buffering.
        synchronized(f.receiver) { session.setPlaying(false) }
        waitUntil { CastState.isPlaying.value == false }
        assertEquals(View.VISIBLE, info.bufferingProgress.visibility)
        // The duration is still 00:00 because only a playing status fills it, as f.playing() later
        // shows with 01:00.
        assertEquals("00:00", info.durationText.text.toString())
        remote.playPauseButton.performClick()
        // The remote resumes playback, and f.playing() moves the receiver past its buffering.
        f.playing()
        assertEquals(View.GONE, info.bufferingProgress.visibility)
        // The one-time setup ran once: a later playing status leaves the duration as it is.
        info.durationText.text = "x"
        f.now += 5_000
        // Moves the app's clock so that several polls arrive while the receiver is 5 s further on.
        passTime(6_000)
        assertEquals("x", info.durationText.text.toString())
        // Near the end the ticker runs on between polls; the slider stays within its range.
        f.now += 59_000 - session.position()
        // Six one-second steps would carry a free-running ticker from 59 to 65 seconds, past the
        // end of 60.
        repeat(6) {
            passTime(1_000)
            assertTrue(info.slider.value <= info.slider.valueTo)
        }
        // Far past the 60_000 ms duration, the receiver ends the item and the app ends the cast.
        f.now += 60_000
        waitUntil { !selected() }
        assertFalse(CastState.isCasting)
    }

    @Test
    fun aPlayingStatusWithoutDurationLeavesTheSliderDrawable() {
        f.cast()
        // A playing status whose content duration is 0.
        val status = MediaItemStatus.Builder(MediaItemStatus.PLAYBACK_STATE_PLAYING).setContentDuration(0).build()
        // Sent to the app's own package with the current session and item ids, in the form of the
        // cast controller's item status broadcast.
        f.app.sendBroadcast(Intent("cast.CastController.ITEM_STATUS_CHANGED").setPackage(f.app.packageName)
            .putExtra(MediaControlIntent.EXTRA_SESSION_ID, CastState.sessionId).putExtra(MediaControlIntent.EXTRA_ITEM_ID, CastState.itemId)
            .putExtra(MediaControlIntent.EXTRA_ITEM_STATUS, status.asBundle()))
        // isNewSession turns false once the app has handled a status for the session.
        waitUntil { !CastState.isNewSession }
        // Passes if drawing the slider after that status throws nothing.
        info.slider.draw(Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun notificationActionsAreTheMediaButtons() {
        f.cast()
        f.playing()
        // The same notification that notificationActions reads.
        val notification = shadowOf(f.app.getSystemService(NotificationManager::class.java)).getNotification(1560)
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        val intents = notification.actions.map { shadowOf(it.actionIntent).savedIntent }
        // The four actions send media key events in the order previous, play/pause, next, stop,
        // matching the titles Back 10 s, Pause, Forward 10 s and Stop.
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_STOP),
            intents.map { it.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)!!.keyCode })
    }
}
