package ir.zenvovel.app.nativeui.presentation.view

import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.widget.ListView
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.media.MediaRouter
import cast.CastState
import ir.zenvovel.app.nativeui.service.MediaPlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import res.ViewIds
import stubs.AndroidHost
import stubs.LocalNetwork
import stubs.NetboxCastReceiver
import stubs.StreamingApi
import passTime
import waitUntil

/** The native screen as the app starts it, with the API and a receiver stand-in on the network. */
class CastFixture {
    val app = RuntimeEnvironment.getApplication()
    val api = StreamingApi().start()
    /**
     * The receiver reads its clock through this lambda, so tests move its playback forward by
     * raising `now`. The app's own time is moved separately with passTime.
     */
    var now = 1_000_000L
    /**
     * A 60_000 ms movie shows as "01:00". The receiver reports buffering until 2_000 ms of its
     * clock have passed.
     */
    val receiver = NetboxCastReceiver(durationMs = 60_000, bufferingMs = 2_000, clock = { now }).start()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        System.setProperty("api.base.url", api.baseUrl)
        AndroidHost.start()
    }

    fun open(id: Int?): MainActivity {
        // The screen keeps this token; showsTheMovieOfItsIdAndKeepsTheToken expects "t".
        val intent = Intent(app, MainActivity::class.java).putExtra("token", "t")
        if (id != null) intent.putExtra("id", id)
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return activity
    }

    fun announce() = LocalNetwork.announce(app, "NetboxCast-1", receiver, "Living room")

    /** The route chooser that the details screen's route button opens. */
    fun chooser(): ListView {
        activity.findViewById<MediaRouteButton>(ViewIds.routeButton).performClick()
        var list: ListView? = null
        // Waits until the chooser dialog exists and lists at least one route. That is why the `!!`
        // below holds once the wait returns.
        waitUntil {
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MediaRouteChooserDialogFragment>()
                .firstOrNull()?.dialog as MediaRouteChooserDialog?
            list = dialog?.findViewById(androidx.mediarouter.R.id.mr_chooser_list)
            (list?.adapter?.count ?: 0) > 0
        }
        return list!!
    }

    fun routeNames(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MediaRouter.RouteInfo).name }

    fun choose(list: ListView, name: String) {
        // The name must be among the listed routes. indexOf gives -1 otherwise.
        val position = routeNames(list).indexOf(name)
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    /** Opens [id], finds the receiver and chooses it; waits until the movie plays on it. */
    fun cast(id: Int = 7) {
        open(id)
        // The movie must have loaded before a route is chosen, because choosing plays the screen's
        // current item.
        waitUntil { activity.currentItem != null }
        announce()
        choose(chooser(), "Living room")
        // The receiver's first status answer means the player has its session code.
        waitUntil { CastState.isCasting && receiver.statusRequests > 0 }
    }

    /** Lets the receiver's buffering pass and waits for the screen to take the playing status. */
    fun playing() {
        // 3_000 ms is more than the receiver's 2_000 ms of buffering, so its next status says
        // playing.
        now += 3_000
        waitUntil { activity.binding.castInfo.durationText.text.toString() == "01:00" }
    }

    /** The callbacks the media session gives transport controls to, as the system calls them. */
    fun sessionCallback(): MediaSessionCompat.Callback {
        // Reads the session's private implementation field, so the callback can be called directly
        // instead of through a system controller.
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }
            .get(MediaPlaybackService.mediaSession)
        return impl.javaClass.getMethod("getCallback").apply { isAccessible = true }.invoke(impl) as MediaSessionCompat.Callback
    }

    fun stop() {
        // A test may never open a screen, or may already have destroyed it.
        if (::controller.isInitialized && !activity.isDestroyed) {
            // Ends a cast as the user does, so that the provider's player stops polling.
            activity.router?.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
            // Gives the unselect time to reach the provider before the servers shut down.
            passTime(1_500)
            controller.pause().stop().destroy()
        }
        api.stop()
        receiver.stop()
        // CastState is shared between tests. It goes back to its starting values so the next test
        // begins with a new, idle session.
        CastState.updateStatus(null, null, null, null)
        CastState.isNewSession = true
        CastState.isPlaying.value = false
    }
}
