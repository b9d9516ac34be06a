/*
 * Hosts the app's screens and drives remote playback on a media route that offers remote playback,
 * mirroring its state in a bottom-sheet player, a MediaSessionCompat and a media notification.
 * Selecting a route in routerCallback leads to selectMediaItem, which picks a play link (directly
 * or through MovieListSheet), starts a remote session in playMediaById and loads the URL;
 * LoadMediaCallback then expands the player and wires its controls. Status comes in two ways:
 * item-status callbacks pushed to onPlaybackEvent, and a five-second poll through loadStreamInfo
 * into onStatusPolled, both writing into the shared CastState object. A one-second ticker advances
 * positionMs for the slider and position text, and the CastState.isPlaying LiveData drives the
 * play/pause icons, the session state and the notification buttons. Lifecycle methods start and
 * stop the ticker, and onDestroy tears down the session, notification, router callback and
 * receiver.
 */
package ir.zenvovel.app.nativeui.presentation.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.session.MediaButtonReceiver
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import analytics.logCastStopped
import analytics.logMediaSessionAction
import analytics.logMediaSessionSeek
import analytics.logPause
import analytics.logPlaybackStarted
import analytics.logRemoteAction
import analytics.logResume
import analytics.logRouteSelected
import analytics.logRouteUnselected
import analytics.logSeek
import cast.CastController
import androidx.mediarouter.media.RemotePlaybackClient
import cast.CastState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import databinding.ActivityMainBinding
import databinding.LayoutCastInfoBinding
import databinding.LayoutCastRemoteBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import helper.TokenStore
import ir.zenvovel.app.nativeui.service.MediaPlaybackService
import ir.zenvovel.app.routeprovider.mediarouter.player.NotificationManager
import java.util.ArrayList
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaSessionStatus
import movie.model.MediaType
import movie.model.Movie
import movie.model.MovieItemLink
import resources.R
import util.GestureTouchListener
import util.dpToPx
import util.formatTime
import util.loadImage
import util.showMessage
import util.toPx

/**
 * Its public members (binding, router, routeSelector, selectedRoute, castSession, currentItem and
 * the functions near the end) are what other code can reach; the rest is private cast handling
 * that shares the fields below and the CastState object.
 */
class MainActivity : HiltComponentActivity() {
    lateinit var binding: ActivityMainBinding
    /**
     * Set once in onCreate from MediaRouter.getInstance; the private setter means only this class
     * assigns it.
     */
    var router: MediaRouter? = null
        private set
    /**
     * Built in onCreate to match only routes that advertise the custom netcast control category,
     * and shared by the discovery callback and the action button.
     */
    var routeSelector: MediaRouteSelector? = null
        private set
    /**
     * Assigned on selection and also on unselection, so it can point at a route that is no longer
     * selected; disconnectRoute checks isSelected before unselecting.
     */
    var selectedRoute: MediaRouter.RouteInfo? = null
    /**
     * Created on the first remote-playback route selection and reused afterwards; it is released
     * and set to null only when a route is unselected for a reason other than a route change.
     */
    var castSession: CastController? = null
    private var mediaSession: MediaSessionCompat? = null

    var firebaseAnalytics: FirebaseAnalytics? = null
        private set
    /**
     * Built by updateMediaNotification; until then updateNotificationActions returns without doing
     * anything.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * The item to cast. When it is null, selectMediaItem unselects the route instead of playing
     * anything.
     */
    var currentItem: Movie? = null
    /**
     * Last state handed to setPlaybackState, kept so onStatusPolled can publish it again with a
     * fresh position.
     */
    private var playbackState: Int = 0
    /**
     * Estimated playback position in ms. It starts at 1000, goes back to 1000 on a full unselect,
     * grows by 1000 on each ticker run and is overwritten by each successful poll with the
     * reported position plus 1000.
     */
    private var positionMs: Long = 1000
    /**
     * These three sizes are read in expandPlayerFor and are the base values onSlide adds its
     * offsets to; sliderWidth is also the target of the collapse animation.
     */
    private var layoutHeight: Int = 0
    private var sliderWidth: Int = 0
    private var titleWidth: Int = 0
    /**
     * Assigned in onCreate and read by back handling, the swipe and tap gestures and
     * setPlayerVisible.
     */
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    /**
     * Held in a field so the same instance passed to observeForever can be removed in onDestroy.
     */
    private val playingObserver: Observer<Boolean> = Observer { isPlaying -> onPlayingChanged(isPlaying) }
    /**
     * False between onStop and the next onStart. It starts true so the first onStart does not
     * restart the ticker, and onPlaybackEvent only touches the ticker while it is true.
     */
    private var resumed: Boolean = true

    /**
     * Created once and reused, so stopPositionUpdates can remove exactly the runnable that was
     * posted.
     */
    private var positionUpdater: Runnable? = null
    private val positionHandler = Handler(Looper.getMainLooper())

    /**
     * Created once by startStatusPolling and reused, for the same reason as positionUpdater.
     */
    private var statusPoller: Runnable? = null
    private val pollHandler = Handler(Looper.getMainLooper())

    /**
     * Notification actions. Each updateMediaNotification call appends four more, and
     * updateNotificationActions trims the list to the first four and swaps the one at index 1.
     */
    private var actions: ArrayList<NotificationCompat.Action> = arrayListOf()
    private var stopReceiver: BroadcastReceiver? = null

    /**
     * The order matters: the binding must exist before the bottom sheet is looked up, and the
     * media session must exist before it is handed to the router.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        firebaseAnalytics = Firebase.analytics
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        router = MediaRouter.getInstance(this)

        routeSelector = MediaRouteSelector.Builder().addControlCategory("ir.zenvovel.app.routeprovider.mediarouteprovider.CATEGORY_NETCAST_ROUTE").build()
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(binding.bottomSheet)
        // setPeekHeight takes pixels, so the collapsed sheet peeks 26 px regardless of screen
        // density.
        behavior.setPeekHeight(26)
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        mBottomSheetBehavior = behavior

        // Runs before the router call below; otherwise the router would be given a null session.
        createMediaSession()

        router?.setMediaSessionCompat(mediaSession)
        val selector: MediaRouteSelector? = routeSelector
        if (selector != null) {
            // CALLBACK_FLAG_REQUEST_DISCOVERY keeps active route discovery running for as long as
            // this callback is registered, which is until onDestroy.
            router?.addCallback(selector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
            // The action button chooses the receiver for the screens' items.
            binding.actionButton.routeSelector = selector
        }

        registerStopReceiver()
    }

    /**
     * Tears down everything this instance owns. Clearing CastState.savedRoute means onRouteAdded
     * in a later instance has no route to reselect.
     */
    override fun onDestroy() {
        cancelNotification()
        stopStatusPolling()
        mediaSession?.release()
        mediaSession = null
        CastState.isCasting = false
        CastState.savedRoute = null
        // observeForever keeps the observer, and with it this activity, alive until it is removed
        // explicitly.
        CastState.isPlaying.removeObserver(playingObserver)
        val mediaRouter: MediaRouter? = router
        if (mediaRouter != null) {
            mediaRouter.removeCallback(routerCallback)
        }
        stopReceiver?.let { LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * setIntent comes first so the intent onStart reads later is the new one; handleIntent
     * rebuilds the navigation graph with the new id straight away.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        intent?.let { notNullIntent ->
            handleIntent(notNullIntent)
        }
        super.onNewIntent(intent)
    }

    /**
     * An expanded player is collapsed first. Otherwise the activity is finished only when not
     * casting, and in both cases the app's main activity is then brought up by explicit component.
     */
    override fun onBackPressed() {
        val behavior: BottomSheetBehavior<FrameLayout> = mBottomSheetBehavior
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            // While casting, the activity stays alive, so its router callback, cast session and
            // status poll keep running behind the main app.
            if (!CastState.isCasting) {
                finish()
            }
            // Bring the main application back to the foreground
            val intent = Intent()
            intent.component = ComponentName("ir.zenvovel.app", "ir.zenvovel.app.MainActivity")
            startActivity(intent)
        }
    }

    /**
     * The ticker is restarted only when coming back from onStop while a cast is running;
     * keepQueued true avoids a second post if it is already queued.
     */
    override fun onStart() {
        if (!resumed) {
            if (CastState.isCasting) {
                startPositionUpdates(true)
            }
        }
        resumed = true

        val intent: Intent? = intent
        if (intent != null) {
            // A token extra is stored through TokenStore before navigation is rebuilt. The same
            // intent is handled again on every onStart, not only on the first.
            val token: String? = intent.getStringExtra("token")
            if (token != null) {
                TokenStore.saveToken(token)
            }
            handleIntent(intent)
        }
        super.onStart()
    }

    /**
     * Only the one-second ticker stops here; the five-second status poll is not stopped.
     */
    override fun onStop() {
        resumed = false
        CastState.listener = null
        stopPositionUpdates()
        super.onStop()
    }

    /**
     * Transport controls from the notification and media buttons arrive through this callback and
     * are turned into requests to the cast receiver. Skip next and previous are mapped to relative
     * seeks of 10000 and -10000 ms on CastState.itemId, not to track changes.
     */
    private fun createMediaSession() {
        val context = applicationContext
        val freshSession = MediaSessionCompat(context, "StreamlyService")

        freshSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPause() {
                sendPause()
                currentItem?.let { item ->
                    this@MainActivity.logMediaSessionAction(item.id, item.title, "pause")
                }
                super.onPause()
            }
            override fun onPlay() {
                sendPlay()
                currentItem?.let { item ->
                    this@MainActivity.logMediaSessionAction(item.id, item.title, "play")
                }
                super.onPlay()
            }
            override fun onSeekTo(position: Long) {
                seekTo(position)
                currentItem?.let { item ->
                    this@MainActivity.logMediaSessionSeek(item.id, item.title, "seek", position)
                }
                super.onSeekTo(position)
            }
            override fun onSkipToNext() {
                CastState.itemId?.let { itemId ->
                    sendSeekRelative(itemId, 10000)
                }
                currentItem?.let { item ->
                    this@MainActivity.logMediaSessionAction(item.id, item.title, "seek_relative_forward")
                }
                super.onSkipToNext()
            }
            override fun onSkipToPrevious() {
                CastState.itemId?.let { itemId ->
                    sendSeekRelative(itemId, -10000)
                }
                currentItem?.let { item ->
                    this@MainActivity.logMediaSessionAction(item.id, item.title, "seek_relative_backward")
                }
                super.onSkipToPrevious()
            }
            // The remote session is ended first. Only when that succeeds is the stopped state
            // published, the route unselected and the notification removed; on failure nothing
            // changes.
            override fun onStop() {
                endCastSession { status ->
                    if (status) {
                        setPlaybackState(PlaybackStateCompat.STATE_STOPPED)
                        disconnectRoute()
                        cancelNotification()
                        currentItem?.let { item ->
                            this@MainActivity.logMediaSessionAction(item.id, item.title, "stop_cast")
                        }
                    }
                }
                super.onStop()
            }
        })

        // These flags let the session receive media button and transport-control events, which the
        // notification buttons send through MediaButtonReceiver.
        freshSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        if (!freshSession.isActive) {
            freshSession.isActive = true
        }

        // The session is handed to MediaPlaybackService before being kept here, so both refer to
        // the same session.
        MediaPlaybackService.attachMediaSession(freshSession)
        mediaSession = freshSession
    }

    /**
     * Close and cancel only dismiss. Confirm leaves dismissal to onConfirm, which this method only
     * ever calls with true.
     */
    private fun showDialog(onConfirm: ((Boolean, AlertDialog) -> Unit)?) {
        val dialog: AlertDialog = MaterialAlertDialogBuilder(this).create()
        val inflate: View = layoutInflater.inflate(R.layout.dialog_confirm, null)

        val close = inflate.findViewById<ImageButton>(R.id.close_button)
        close.setOnClickListener {
            dialog.dismiss()
        }
        val cancel: MaterialButton = inflate.findViewById(R.id.cancel_button)
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        val ok: MaterialButton = inflate.findViewById<MaterialButton>(R.id.confirm_button)
        ok.setOnClickListener {
            onConfirm?.invoke(true, dialog)
        }
        dialog.setView(inflate)

        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the dialog's default frame.
        val window: Window? = dialog.getWindow()
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }

    /**
     * Installs a status callback on the current castSession and does nothing when there is none.
     * selectMediaItem calls it right before playMediaById so status updates are in place when the
     * session starts.
     */
    private fun registerCallbacks() {
        val controller = castSession
        if (controller != null) {
            val callback = object : RemotePlaybackClient.StatusCallback() {
                override fun onSessionChanged(str: String?) {
                    super.onSessionChanged(str)
                }
                // Every pushed item status first updates CastState and then goes through
                // onPlaybackEvent, which adjusts the UI, ticker and poll.
                override fun onItemStatusChanged(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?, itemId: String?, mediaStatus: MediaItemStatus?) {
                    CastState.updateStatus(str, playBackState, mediaStatus, itemId)
                    onPlaybackEvent(mediaStatus)
                    super.onItemStatusChanged(bundle, str, playBackState, itemId, mediaStatus)
                }
                override fun onSessionStatusChanged(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                    // The route is unselected when the session reports that it is invalidated.
                    if (playBackState != null && playBackState.sessionState == MediaSessionStatus.SESSION_STATE_INVALIDATED) {
                        disconnectRoute()
                    }
                    super.onSessionStatusChanged(bundle, str, playBackState)
                }
            }
            controller.setStatusCallback(callback)
        }
    }

    /**
     * Both selection handlers ignore routes without the remote-playback control category.
     */
    private val routerCallback: MediaRouter.Callback = object : MediaRouter.Callback() {
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
            if (route.supportsControlCategory("android.media.intent.category.REMOTE_PLAYBACK")) {
                selectedRoute = route
                // An existing controller is kept; a new one is made only when none exists.
                if (castSession == null) {
                    castSession = CastController(applicationContext, route)
                }
                // No saved route means a fresh selection, so an item is picked and loaded. A saved
                // route means the route came back after a route change, so the existing session is
                // rejoined with CastState.sessionId and nothing is loaded again.
                if (CastState.savedRoute == null) {
                    selectMediaItem()
                } else {
                    castSession?.setSessionId(CastState.sessionId)
                    castSession?.setRoute(route)
                    setPlayerVisible(true)
                    broadcastCastStatus(true, this@MainActivity.currentItem)
                }
                this@MainActivity.logRouteSelected(route.id)
            }
        }
        // Whatever the reason, the player, buffering indicator and notification are hidden and a
        // disconnected status is broadcast.
        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            if (route.supportsControlCategory("android.media.intent.category.REMOTE_PLAYBACK")) {
                setPlayerVisible(false)
                setBufferingVisible(false)
                cancelNotification()
                CastState.isCasting = false
                broadcastCastStatus(false, null)
                selectedRoute = route
                // For a route change the route is kept in CastState.savedRoute so onRouteAdded can
                // select it again when it reappears. Any other reason resets position, slider,
                // timers and the cast controller.
                if (reason == MediaRouter.UNSELECT_REASON_ROUTE_CHANGED) {
                    CastState.savedRoute = route
                } else {
                    positionMs = 1000
                    val info: LayoutCastInfoBinding = binding.castInfo
                    info.slider.value = 0.0f
                    info.positionText.setText(getString(R.string.zero_time))
                    info.durationText.setText(getString(R.string.zero_time))
                    stopPositionUpdates()
                    stopStatusPolling()
                    if (selectedRoute != null) {
                        castSession?.release()
                        castSession = null
                    }
                    CastState.savedRoute = null
                    CastState.isNewSession = true
                    CastState.isPlaying.value = false
                    currentItem?.let { currentItem ->
                        this@MainActivity.logCastStopped(currentItem.id, currentItem.title)
                    }
                }
                this@MainActivity.logRouteUnselected(route.id, reason)
            }
        }
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
            super.onRouteAdded(router, route)
            // When routes change and a saved route exists, this reselects the route whose id
            // matches the saved one.
            if (CastState.savedRoute != null) {
                // All routes the router knows are checked, not only the one just added, and each
                // one whose id matches the saved route is selected.
                val routes = this@MainActivity.router?.routes
                if (routes != null) {
                    for (route2 in routes) {
                        if (route2.id == CastState.savedRoute!!.id) {
                            this@MainActivity.router?.selectRoute(route2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unselecting with UNSELECT_REASON_STOPPED sends onRouteUnselected into its full reset branch,
     * which resets the position, stops the timers and releases castSession.
     */
    private fun disconnectRoute() {
        val currentRoute = selectedRoute
        if (currentRoute != null) {
            if (currentRoute.isSelected) {
                router?.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
            }
        }
    }

    /**
     * A null movie leaves the session's existing metadata as it is. Only the first genre is used,
     * and the duration is -1 when no status is given.
     */
    private fun updateMetadata(movie: Movie?, mediaStatus: MediaItemStatus?) {
        if (movie != null) {
            val builder = MediaMetadataCompat.Builder()
            builder.putString("android.media.metadata.DISPLAY_TITLE", movie.title)
            builder.putString("android.media.metadata.DISPLAY_ICON_URI", movie.thumbnail)
            builder.putString("android.media.metadata.TITLE", movie.title)
            builder.putBitmap("android.media.metadata.ART", movie.bitmap)
            val selectedGenres = movie.genres
            if (selectedGenres != null && !selectedGenres.isEmpty()) {
                val firstGenre: String = selectedGenres.get(0)
                builder.putString("android.media.metadata.GENRE", firstGenre)
            }
            val convertedYear: Int? = movie.year
            if (convertedYear != null) {
                builder.putLong("android.media.metadata.YEAR", convertedYear.toLong())
            }

            val duration: Long = mediaStatus?.contentDuration ?: -1
            builder.putLong("android.media.metadata.DURATION", duration)

            mediaSession?.setMetadata(builder.build())
        }
    }

    /**
     * Does nothing unless currentItem and castSession are both set. The subtitles of the first
     * play link whose trimmed text equals url are serialized to JSON with Gson and sent as an
     * extra with the play request.
     */
    private fun playMediaById(url: String) {
        val currentItem = currentItem
        if (currentItem != null) {
            var playList = ""
            val item = currentItem
            var translations: List<Any>? = null
            if (item.playLinks != null) {
                val match = item.playLinks?.firstOrNull { link ->
                    link?.link?.trim() == url
                }
                if (match != null) {
                    translations = match.subtitles
                }
            }
            // playList stays "" when no link matches url or it has no subtitles.
            translations?.let { translations2 ->
                playList = Gson().toJson(translations2)
            }
            val localCastSession: CastController? = castSession
            if (localCastSession != null) {
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    // The play request goes out only after the new session id is known, so it
                    // carries that id, and CastState keeps the id for pause, resume, seek and the
                    // remote buttons. Playback starts at position 0.
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        super.onResult(bundle, str, playBackState)
                        castSession?.setSessionId(str)
                        CastState.sessionId = str
                        CastState.sessionStatus = playBackState
                        castSession?.play(Uri.parse(url), "video/*", null, 0L, bundleOf(Pair("ir.zenvovel.app.routeprovider.PLAY_LIST_SUBTITLES", playList)), LoadMediaCallback(url))
                    }

                    // A failed session start shows an error message and unselects the route, which
                    // runs the full reset.
                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                        showMessage(this@MainActivity, getString(R.string.error_happened))
                        disconnectRoute()
                    }
                }
                localCastSession.startSession(null, callback)
            }
        }
    }

    /**
     * onEnded gets true when the receiver confirms the end and false on error. When castSession is
     * null it is never called, so callers' success branches are skipped.
     */
    private fun endCastSession(onEnded: Function1<Boolean, Unit>) {
        val cp: CastController? = castSession
        if (cp != null) {
            val callback = object : RemotePlaybackClient.SessionActionCallback() {
                override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                    super.onResult(bundle, str, playBackState)
                    onEnded.invoke(true)
                }
                override fun onError(str: String?, num: Int, bundle: Bundle?) {
                    super.onError(str, num, bundle)
                    onEnded.invoke(false)
                }
            }
            cp.endSession(null, callback)
        }
    }

    /**
     * Each call posts the runnable once more for immediate running; every run asks for status and
     * schedules itself again 5000 ms later, whatever the result, until stopStatusPolling removes
     * it.
     */
    private fun startStatusPolling() {
        if (statusPoller == null) {
            statusPoller = object : Runnable {
                override fun run() {
                    loadStreamInfo { mediaStatus ->
                        onStatusPolled(mediaStatus)
                    }
                    pollHandler.postDelayed(this, 5000L)
                }
            }
        }
        pollHandler.post(statusPoller!!)
    }

    /**
     * Removes all pending posts of the runnable but keeps it, so a later start reuses the same
     * object. Handler.hasCallbacks exists from API level 29.
     */
    private fun stopStatusPolling() {
        statusPoller?.let { p2 ->
            if (pollHandler.hasCallbacks(p2)) {
                pollHandler.removeCallbacks(p2)
            }
        }
    }

    /**
     * Without a session id there is nothing to address, so the call is dropped. isPlaying turns
     * false only after the receiver confirms, and the observer then updates the icons, session
     * state and notification; errors change nothing.
     */
    private fun sendPause() {
        if (CastState.sessionId == null) {
            return
        }
        val bundle = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
        val cp: CastController? = castSession
        if (cp != null) {
            val callback = object : RemotePlaybackClient.SessionActionCallback() {
                override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                    CastState.isPlaying.value = false
                    currentItem?.let { currentItem ->
                        this@MainActivity.logPause(currentItem.id, currentItem.title)
                    }
                    super.onResult(bundle, str, playBackState)
                }

                override fun onError(str: String?, num: Int, bundle: Bundle?) {
                    super.onError(str, num, bundle)
                }
            }
            cp.pause(bundle, callback)
        }
    }

    /**
     * Same shape as sendPause but sends resume; isPlaying turns true only after the receiver
     * confirms.
     */
    private fun sendPlay() {
        if (CastState.sessionId == null) {
            return
        }
        val bundle = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
        val cp: CastController? = castSession
        if (cp != null) {
            val callback = object : RemotePlaybackClient.SessionActionCallback() {
                override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                    CastState.isPlaying.value = true
                    currentItem?.let { currentItem ->
                        this@MainActivity.logResume(currentItem.id, currentItem.title)
                    }
                    super.onResult(bundle, str, playBackState)
                }

                override fun onError(str: String?, num: Int, bundle: Bundle?) {
                    super.onError(str, num, bundle)
                }
            }
            cp.resume(bundle, callback)
        }
    }

    /**
     * relative is in ms, positive forward and negative back. Results and errors are ignored; the
     * UI catches up from the next pushed status or poll.
     */
    private fun sendSeekRelative(itemId: String, relative: Long) {
        val castController: CastController? = castSession

        if (castController != null) {
            castController.seekRelative(itemId, relative, null, object : RemotePlaybackClient.ItemActionCallback() {
                override fun onError(str: String?, num: Int, bundle: Bundle?) {
                    super.onError(str, num, bundle)
                }

                override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?, num: String?, mediaStatus: MediaItemStatus?) {
                    super.onResult(bundle, str, playBackState, num, mediaStatus)
                }
            })
        }
    }

    /**
     * position is in ms of content. Polling is paused while the seek is pending and restarted on
     * both result and error, so it cannot stay stopped after a failed seek.
     */
    private fun seekTo(position: Long) {
        if (CastState.sessionId == null) {
            return
        }

        stopStatusPolling()
        val cp: CastController? = castSession
        if (cp != null) {
            val callback = object : RemotePlaybackClient.ItemActionCallback() {
                override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?, num: String?, mediaStatus: MediaItemStatus?) {
                    startStatusPolling()
                    currentItem?.let { currentItem ->
                        this@MainActivity.logSeek(currentItem.id, currentItem.title, "seek", position)
                    }
                    super.onResult(bundle, str, playBackState, num, mediaStatus)
                }

                override fun onError(str: String?, num: Int, bundle: Bundle?) {
                    startStatusPolling()
                    super.onError(str, num, bundle)
                }
            }

            cp.seek(CastState.itemId, position, null, callback)
        }
    }

    /**
     * A failed request calls onStatus with null; a successful one updates CastState before passing
     * the status on. With no castSession, onStatus is never called.
     */
    private fun loadStreamInfo(onStatus: Function1<MediaItemStatus?, Unit>) {
        val cp: CastController? = castSession
        if (cp != null) {
            cp.getStatus(CastState.itemId, null, object : RemotePlaybackClient.ItemActionCallback() {
                override fun onError(str: String?, num: Int, bundle: Bundle?) {
                    super.onError(str, num, bundle)
                    onStatus.invoke(null)
                }

                override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?, num: String?, mediaStatus: MediaItemStatus?) {
                    super.onResult(bundle, str, playBackState, num, mediaStatus)
                    CastState.updateStatus(str, playBackState, mediaStatus, num)
                    onStatus.invoke(mediaStatus)
                }
            })
        }
    }

    /**
     * Four cases: no item unselects the route; no links shows an error and leaves the route
     * selected; one link plays at once; several open MovieListSheet, where choosing a link plays
     * it and closing the sheet unselects the route.
     */
    private fun selectMediaItem() {
        val currentItem = currentItem
        if (currentItem == null) {
            disconnectRoute()
            return
        }
        val links = currentItem.playLinks
        if (links == null || links.isEmpty()) {
            val string = getString(R.string.error_happened)
            showMessage(this, string)
            return
        }
        if (links.size == 1) {
            registerCallbacks()
            val lnk: String? = links[0].link
            if (lnk != null) {
                playMediaById(lnk.trim())
            }
            return
        }
        val movieListDialog: MovieListSheet = MovieListSheet(currentItem)
        movieListDialog.setOnLinkSelected { link: MovieItemLink ->
            val lnk: String? = link.link
            if (lnk != null) {
                val fragment = movieListDialog
                registerCallbacks()
                playMediaById(lnk.trim())
                fragment.dismiss()
            }
        }
        movieListDialog.show(supportFragmentManager, "SELECT_MOVIE_ITEM")
        movieListDialog.setOnClosed {
            disconnectRoute()
        }
    }

    /**
     * onStopped runs as soon as the end request is sent, without waiting for its result; the route
     * is unselected only if the receiver confirms the end.
     */
    private fun confirmStopCast(onStopped: () -> Unit) {
        showDialog { success: Boolean, dialogMain: AlertDialog ->
            if (success) {
                dialogMain.dismiss()
                endCastSession { status ->
                    if (status) {
                        disconnectRoute()
                    }
                }
                onStopped()
            }
        }
    }

    /**
     * Wires the compact player and the remote panel. It runs from expandPlayerFor each time an
     * item loads, and each setOnClickListener replaces the earlier listener on that button.
     */
    private fun bindControls() {
        val info: LayoutCastInfoBinding = binding.castInfo
        // A null isPlaying counts as not playing, so the first tap sends play.
        info.playButton.setOnClickListener { button ->
            if (CastState.isPlaying.value == true) {
                sendPause()
            } else {
                sendPlay()
            }
        }
        info.closeButton.setOnClickListener { button ->
            confirmStopCast { }
        }

        val remote: LayoutCastRemoteBinding = binding.remoteControl

        remote.playPauseButton.setOnClickListener { button ->
            if (CastState.isPlaying.value == true) {
                sendPause()
            } else {
                sendPlay()
            }
        }

        // Each d-pad and back button sends one custom control action with the session id as an
        // extra. Only a successful result is logged; errors are ignored.
        remote.dpadRight.setOnClickListener {
            val cp: CastController? = castSession
            if (cp != null) {
                val extra = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        currentItem?.let { currentItem ->
                            this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "dpad_right")
                        }
                        super.onResult(bundle, str, playBackState)
                    }

                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                    }
                }
                cp.sendControlRequest(extra, callback, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_RIGHT")
            }
        }
        remote.dpadLeft.setOnClickListener {
            val cp: CastController? = castSession
            if (cp != null) {
                val extra = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        currentItem?.let { currentItem ->
                            this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "dpad_left")
                        }
                        super.onResult(bundle, str, playBackState)
                    }

                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                    }
                }
                cp.sendControlRequest(extra, callback, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_LEFT")
            }
        }
        remote.dpadUp.setOnClickListener {
            val cp: CastController? = castSession
            if (cp != null) {
                val extra = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        currentItem?.let { currentItem ->
                            this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "dpad_up")
                        }
                        super.onResult(bundle, str, playBackState)
                    }

                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                    }
                }
                cp.sendControlRequest(extra, callback, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_UP")
            }
        }
        remote.dpadDown.setOnClickListener {
            val cp: CastController? = castSession
            if (cp != null) {
                val extra = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        currentItem?.let { currentItem ->
                            this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "dpad_down")
                        }
                        super.onResult(bundle, str, playBackState)
                    }

                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                    }
                }
                cp.sendControlRequest(extra, callback, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_DOWN")
            }
        }
        remote.dpadOk.setOnClickListener {
            val cp: CastController? = castSession
            if (cp != null) {
                val extra = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        currentItem?.let { currentItem ->
                            this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "dpad_ok")
                        }
                        super.onResult(bundle, str, playBackState)
                    }

                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                    }
                }
                cp.sendControlRequest(extra, callback, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_DPAD_OK")
            }
        }
        remote.closeButton.setOnClickListener {
            confirmStopCast {
                currentItem?.let { currentItem ->
                    this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "close")
                }
            }
        }
        remote.backButton.setOnClickListener {
            val cp: CastController? = castSession
            if (cp != null) {
                val extra = bundleOf(Pair("android.media.intent.extra.SESSION_ID", CastState.sessionId))
                val callback = object : RemotePlaybackClient.SessionActionCallback() {
                    override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?) {
                        currentItem?.let { currentItem ->
                            this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "back")
                        }
                        super.onResult(bundle, str, playBackState)
                    }

                    override fun onError(str: String?, num: Int, bundle: Bundle?) {
                        super.onError(str, num, bundle)
                    }
                }
                cp.sendControlRequest(extra, callback, "ir.zenvovel.app.routeprovider.mediarouteprovider.ACTION_V_REMOTE_BACK")
            }
        }

        // The item id is captured when bindControls runs. If CastState.itemId is null then, the
        // forward and rewind buttons keep whatever listeners they had before.
        CastState.itemId?.let { itemId ->
            remote.forwardButton.setOnClickListener {
                sendSeekRelative(itemId, 10000)
                currentItem?.let { currentItem ->
                    this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "seek_relative_forward")
                }
            }
            remote.rewindButton.setOnClickListener {
                sendSeekRelative(itemId, -10000)
                currentItem?.let { currentItem ->
                    this@MainActivity.logRemoteAction(currentItem.id, currentItem.title, "seek_relative_backward")
                }
            }
        }
    }

    /**
     * Fills in the item's title and image, shows the player, and ties the bottom sheet's slide to
     * the layout of the player's controls. It also starts observing isPlaying and wires the
     * controls, so it is run once the item has loaded on the receiver.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun expandPlayerFor(movie: Movie) {
        bindItemDetails(movie)

        setPlayerVisible(true)

        val behavior: BottomSheetBehavior<FrameLayout> = mBottomSheetBehavior
        // The swipe and tap gesture is attached only if the sheet is collapsed at this moment;
        // both gestures expand the sheet.
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            binding.collapsedPlayer.setOnTouchListener(object : GestureTouchListener(applicationContext) {
                override fun onSwipeUp() {
                    super.onSwipeUp()
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }

                override fun onTap() {
                    super.onTap()
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            })
        }

        layoutHeight = binding.castInfo.layoutParent.height
        sliderWidth = binding.castInfo.slider.width
        titleWidth = binding.castInfo.titleText.width

        val sheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            // slideOffset runs from 0 collapsed to 1 expanded. For example, at 0.5 the remote
            // panel has alpha 0.5, the play and close buttons have alpha 0.5 and are shifted by
            // half of toPx(77f), and the title is widened by half of toPx(100f).
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding.remoteControl.remoteLayout.alpha = slideOffset
                val fade = 1 - slideOffset

                val info: LayoutCastInfoBinding = binding.castInfo

                info.playButton.apply {
                    alpha = fade
                    translationX = toPx(77f) * slideOffset
                }

                info.closeButton.apply {
                    alpha = fade
                    translationX = toPx(77f) * slideOffset
                }

                info.titleText.apply {
                    translationX = toPx(100f) * slideOffset
                    val titleParams = layoutParams as ConstraintLayout.LayoutParams
                    titleParams.width = (titleWidth + toPx(100f) * slideOffset).toInt()
                    layoutParams = titleParams
                    setPaddingRelative((toPx(55f) * slideOffset).toInt(),
                            paddingTop,
                            paddingEnd,
                            paddingBottom)
                }

                info.controlsLayout.apply {
                    visibility = View.VISIBLE
                    alpha = slideOffset
                }

                val offset = slideOffset.toDouble()

                // The slider widens only between offsets 0.65 and 0.97. For example, at 0.8 its
                // width is sliderWidth plus 0.15 times toPx(635); outside that band the last width
                // set is kept until collapse animates it back.
                if (offset >= 0.65 && offset < 0.97) {
                    val sliderParams = info.slider.layoutParams as ConstraintLayout.LayoutParams
                    sliderParams.width = (sliderWidth + (offset - 0.65) * toPx(635)).toInt()
                    info.slider.layoutParams = sliderParams
                }

                info.slider.translationY = toPx(42f) * slideOffset
                info.sliderAnchor.translationX = toPx(23f) * slideOffset

                val parentParams = info.layoutParent.layoutParams as FrameLayout.LayoutParams
                // The player grows by up to toPx(42f) at full expansion, making room for the
                // slider, which moves down by the same amount.
                parentParams.height = (layoutHeight + slideOffset * toPx(42f)).toInt()
                info.layoutParent.layoutParams = parentParams
            }
            // Reaching the collapsed state puts the buttons, title margin and slider constraints
            // back and animates the slider to its base width.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    applyExpandedLayout(this@MainActivity, false)
                }
            }
        }

        mBottomSheetBehavior.addBottomSheetCallback(sheetCallback)

        // The observer gets changes even while the activity is stopped, and LiveData hands it the
        // current value at once. Registering the same instance again adds no second delivery.
        CastState.isPlaying.observeForever(playingObserver)
        bindControls()
    }

    /**
     * Needs a built notification and at least four actions. The list is trimmed to its first four
     * (previous, play/pause, next, stop), index 1 is swapped for a pause or play button that sends
     * ACTION_PLAY_PAUSE either way, and the notification is posted under id 1560.
     */
    private fun updateNotificationActions(isPlaying: Boolean) {
        notificationBuilder ?: return
        if (actions.size < 4) {
            return
        }
        // Each updateMediaNotification call appends four actions; after two calls the list holds
        // eight, and only the first four are kept.
        if (actions.size > 4) {
            actions = ArrayList<NotificationCompat.Action>(actions.subList(0, 4))
        }
        notificationBuilder?.clearActions()
        if (isPlaying) {
            actions.set(1, NotificationCompat.Action(R.drawable.ic_notification_pause, getString(R.string.pause), MediaButtonReceiver.buildMediaButtonPendingIntent(applicationContext, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
        } else {
            actions.set(1, NotificationCompat.Action(R.drawable.ic_notification_play, getString(R.string.play), MediaButtonReceiver.buildMediaButtonPendingIntent(applicationContext, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
        }
        val nb2: NotificationCompat.Builder = notificationBuilder ?: return

        for (action in actions) {
            nb2.addAction(action)
        }
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        // Posting happens only here, so the notification first appears on the first isPlaying
        // change after updateMediaNotification has built it.
        notificationManagerCompat.notify(1560, nb2.build())
    }

    private fun cancelNotification() {
        // Removes the notification posted under the id updateNotificationActions uses.
        NotificationManagerCompat.from(applicationContext).cancel(1560)
    }

    /**
     * Builds but does not post the notification. Title and icon come from the session metadata,
     * which onPlaybackEvent sets through updateMetadata just before calling this.
     */
    private fun updateMediaNotification() {
        val channelId = NotificationManager.createNotificationChannel(applicationContext, "1560", "NetCast")
        val mediaController: MediaControllerCompat? = mediaSession?.controller
        val mediaMetadata: MediaMetadataCompat? = mediaController?.metadata
        val mediaDescription: MediaDescriptionCompat? = mediaMetadata?.description
        val nb: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, channelId)

        // With no metadata the title is empty rather than null.
        val showDescription: CharSequence = mediaDescription?.title ?: ""

        nb.setContentTitle(showDescription)
        nb.setContentText(" ")
        nb.setLargeIcon(mediaDescription?.iconBitmap)
        nb.setSmallIcon(R.drawable.ic_notification)

        // Without a session activity, tapping opens this activity with its current intent through
        // an immutable PendingIntent.
        if (mediaController?.sessionActivity != null) {
            nb.setContentIntent(mediaController.sessionActivity)
        } else {
            nb.setContentIntent(PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        }

        nb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        nb.setOngoing(true)

        var action: NotificationCompat.Action = NotificationCompat.Action(R.drawable.ic_notification_previous, getString(R.string.previous), MediaButtonReceiver.buildMediaButtonPendingIntent(applicationContext, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
        actions.add(action)
        nb.addAction(action)

        action = NotificationCompat.Action(R.drawable.ic_notification_pause, getString(R.string.pause), MediaButtonReceiver.buildMediaButtonPendingIntent(applicationContext, PlaybackStateCompat.ACTION_PLAY_PAUSE))
        actions.add(action)
        nb.addAction(action)

        action = NotificationCompat.Action(R.drawable.ic_notification_next, getString(R.string.next), MediaButtonReceiver.buildMediaButtonPendingIntent(applicationContext, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
        actions.add(action)
        nb.addAction(action)

        action = NotificationCompat.Action(R.drawable.ic_notification_stop, getString(R.string.stop), MediaButtonReceiver.buildMediaButtonPendingIntent(applicationContext, PlaybackStateCompat.ACTION_STOP))
        actions.add(action)
        nb.addAction(action)

        // Compact view shows actions 0, 1 and 2, that is previous, play/pause and next; stop
        // appears only in the expanded notification.
        nb.setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession?.sessionToken).setShowActionsInCompactView(0, 1, 2))

        notificationBuilder = nb
    }

    /**
     * A series title gets the series suffix, so a title "X" becomes "X " plus the suffix, and a
     * null title gives the suffix alone; other items show the title or an empty string.
     */
    private fun bindItemDetails(movie: Movie) {
        val info: LayoutCastInfoBinding = binding.castInfo
        loadImage(info.thumbnail, movie.thumbnail)

        val mediaType: MediaType? = movie.contentType?.let { MediaType.fromInt(it) }
        if (mediaType == MediaType.SERIES) {
            val movieName: String? = movie.title
            val castTitleText: String = (if (movieName != null) "$movieName " else "") + getString(R.string.series_suffix)
            info.titleText.setText(castTitleText)
        } else {
            info.titleText.setText(movie.title ?: "")
        }

        // A selected TextView is what lets marquee ellipsizing scroll, so long titles keep moving.
        info.titleText.setSelected(true)
    }

    /**
     * Only the collapsed branch is used in this code. It restores the visibility of the play and
     * close buttons, the title margin and the slider's constraints between the anchor and the play
     * button, then animates the slider from its current width to sliderWidth over 100 ms.
     */
    private fun applyExpandedLayout(activity: MainActivity, expanded: Boolean) {
        val info: LayoutCastInfoBinding = activity.binding.castInfo
        if (expanded) {
            val sliderParams = info.slider.layoutParams as ConstraintLayout.LayoutParams
            sliderParams.setMarginStart(dpToPx(-10f, activity.applicationContext))
            sliderParams.setMarginEnd(dpToPx(-20f, activity.applicationContext))
            info.slider.layoutParams = sliderParams
        } else {
            info.playButton.visibility = View.VISIBLE
            info.closeButton.visibility = View.VISIBLE
            val titleParams = info.titleText.layoutParams as ConstraintLayout.LayoutParams
            titleParams.setMarginStart(dpToPx(12f, activity.applicationContext))
            info.titleText.layoutParams = titleParams
            val slider: Slider = info.slider
            val sliderParams = slider.layoutParams as ConstraintLayout.LayoutParams
            sliderParams.bottomToBottom = activity.binding.castInfo.sliderAnchor.getId()
            sliderParams.endToStart = activity.binding.castInfo.playButton.getId()
            sliderParams.startToEnd = activity.binding.castInfo.sliderAnchor.getId()
            sliderParams.topToBottom = activity.binding.castInfo.titleText.getId()
            sliderParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            sliderParams.setMarginStart(0)
            sliderParams.setMarginEnd(0)
            slider.layoutParams = sliderParams
            ValueAnimator.ofInt(slider.width, activity.sliderWidth).apply {
                addUpdateListener { animator ->
                    onSliderAnimation(slider, animator)
                }
                duration = 100
                start()
            }
        }
    }

    /**
     * keepQueued true is used when resuming or on a repeated PLAYING status, so an already queued
     * ticker is not doubled; false forces an extra post, as on the first PLAYING status of a
     * session.
     */
    private fun startPositionUpdates(keepQueued: Boolean) {
        val p: Runnable? = positionUpdater
        // With keepQueued true, a runnable that is already queued is left alone. With keepQueued false, or when
        // nothing is queued, another post is made.
        if (p == null || !keepQueued || !positionHandler.hasCallbacks(p)) {
            if (positionUpdater == null) {
                positionUpdater = object : Runnable {
                    // The ticker shows positionMs and then adds 1000, so the value it adds is the
                    // one shown on the next tick.
                    override fun run() {
                        val info: LayoutCastInfoBinding = binding.castInfo
                        info.positionText.setText(formatTime(positionMs))
                        // The slider works in whole seconds. Integer division drops the remainder,
                        // so 61500 ms becomes 61. Past the end it stays at valueTo.
                        info.slider.value = (positionMs / 1000).toFloat().coerceAtMost(info.slider.valueTo)
                        positionMs += 1000
                        positionHandler.postDelayed(this, 1000L)
                    }
                }
            }
            positionHandler.post(positionUpdater!!)
        }
    }

    /**
     * Each animation frame becomes the slider's layout width, and reassigning layoutParams
     * triggers a new layout.
     */
    private fun onSliderAnimation(slider: Slider, animator: ValueAnimator) {
        val animatedValue: Int = animator.animatedValue as Int
        val sliderParams = slider.layoutParams as ConstraintLayout.LayoutParams
        sliderParams.width = animatedValue
        slider.layoutParams = sliderParams
    }

    /**
     * Enables the slider, sets its range from the content duration and makes a finished drag seek
     * the receiver. Earlier touch listeners are cleared so one drag sends one seek.
     */
    private fun setupSlider(durationMs: Float) {
        val info: LayoutCastInfoBinding = binding.castInfo
        info.slider.isEnabled = true
        info.slider.value = 0.0f
        // valueTo is in seconds, to match the position ticker. For example, a 5400000 ms duration
        // gives a range of 0 to 5400. A zero or unknown duration gives 0 to 1.
        info.slider.valueTo = (durationMs / 1000).coerceAtLeast(1f)
        info.slider.clearOnSliderTouchListeners()
        info.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
            }
            override fun onStopTrackingTouch(slider: Slider) {
                // The slider value is in seconds, so 90.5 becomes a seek to 90500 ms.
                seekTo((slider.value * 1000).toLong())
            }
        })
    }

    /**
     * Stops the ticker but leaves positionMs and the runnable as they are, so a restart continues
     * from the same estimate.
     */
    private fun stopPositionUpdates() {
        if (positionUpdater != null) {
            val p: Runnable? = positionUpdater
            if (p != null) {
                if (positionHandler.hasCallbacks(p)) {
                    positionHandler.removeCallbacks(p)
                }
            }
        }
    }

    /**
     * Runs through playingObserver on every isPlaying change and keeps the notification button,
     * both play icons and the session state in step.
     */
    private fun onPlayingChanged(playing: Boolean) {
        updateNotificationActions(playing)
        if (!playing) {
            binding.castInfo.playButton.setImageResource(R.drawable.ic_play)
            binding.remoteControl.playPauseButton.setImageResource(R.drawable.ic_play)
            setPlaybackState(PlaybackStateCompat.STATE_PAUSED)
        } else {
            binding.castInfo.playButton.setImageResource(R.drawable.ic_pause)
            binding.remoteControl.playPauseButton.setImageResource(R.drawable.ic_pause)
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    /**
     * A null status changes nothing. The first PLAYING status after a new session does the
     * one-time setup; metadata is written before the notification is built because the
     * notification reads it back from the session.
     */
    private fun onPlaybackEvent(mediaStatus: MediaItemStatus?) {
        if (mediaStatus != null) {
            if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_PLAYING) {
                // LoadMediaCallback and a full unselect set isNewSession to true, so this block
                // runs once per loaded item.
                if (CastState.isNewSession) {
                    CastState.isNewSession = false
                    binding.castInfo.durationText.setText(formatTime(mediaStatus.contentDuration))
                    setupSlider(mediaStatus.contentDuration.toFloat())
                    startStatusPolling()
                    startPositionUpdates(false)
                    updateMetadata(currentItem, mediaStatus)
                    updateMediaNotification()
                }
                CastState.isPlaying.value = true
                setBufferingVisible(false)
                if (resumed) {
                    startPositionUpdates(true)
                }
            } else {
                if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_PAUSED) {
                    // A pause at position 0 is taken as media still loading, so the buffering
                    // indicator is shown.
                    if (mediaStatus.contentPosition.toInt() == 0) {
                        setBufferingVisible(true)
                    }
                    CastState.isPlaying.value = false
                }
                if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_BUFFERING) {
                    setBufferingVisible(true)
                }
                // Finished, error, invalidated and canceled states unselect the route, which
                // resets the player through onRouteUnselected.
                if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_FINISHED || mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_ERROR || mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_INVALIDATED || mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_CANCELED) {
                    disconnectRoute()
                }
                // Any status other than playing stops the ticker, but only while the activity is
                // started.
                if (resumed) {
                    stopPositionUpdates()
                }
            }
        }
    }

    /**
     * Unlike onPlaybackEvent, this leaves the ticker alone and only corrects its position. A null
     * status still republishes the last playback state with the current positionMs.
     */
    private fun onStatusPolled(mediaStatus: MediaItemStatus?) {
        if (mediaStatus != null) {
            // The receiver's position plus one second is stored because the ticker shows the value
            // before adding; a reported 60000 ms becomes 61000, shown on the next tick with the
            // slider at 61.
            positionMs = mediaStatus.contentPosition + 1000
            if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_PLAYING) {
                CastState.isPlaying.value = true
                setBufferingVisible(false)
            } else {
                if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_PAUSED) {
                    CastState.isPlaying.value = false
                }
                if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_BUFFERING) {
                    setBufferingVisible(true)
                }
                if (mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_FINISHED || mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_ERROR || mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_INVALIDATED || mediaStatus.playbackState == MediaItemStatus.PLAYBACK_STATE_CANCELED) {
                    disconnectRoute()
                }
            }
        }
        setPlaybackState(playbackState)
    }

    private fun registerStopReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                finish()
            }
        }
        // Any local "stopApp" broadcast finishes this activity, until onDestroy unregisters it.
        stopReceiver = receiver
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(receiver, IntentFilter("stopApp"))
    }

    /**
     * The session reports positionMs at normal speed with a fixed action mask, and the state is
     * kept for onStatusPolled.
     */
    private fun setPlaybackState(newState: Int) {
        val playBack: PlaybackStateCompat = PlaybackStateCompat.Builder()
            .setActions(817L)
            .setState(newState, positionMs, 1.0f)
            .build()
        mediaSession?.setPlaybackState(playBack)
        playbackState = newState
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app get it. A disconnect
     * carries only the status; a connect with an item adds its id and title, with the series
     * suffix as in bindItemDetails.
     */
    private fun broadcastCastStatus(isConnected: Boolean, movie: Movie?) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent("castStatus")
        intent.putExtra("cast_status", isConnected)
        if (movie != null) {
            intent.putExtra("item_id", movie.id)
            if (movie.contentType?.let { MediaType.fromInt(it) } == MediaType.SERIES) {
                val movieName: String? = movie.title
                val castTitleText: String = (if (movieName != null) "$movieName " else "") + getString(R.string.series_suffix)
                intent.putExtra("item_title", castTitleText)
            } else {
                intent.putExtra("item_title", movie.title)
            }
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    private fun setBufferingVisible(isVisible: Boolean) {
        val info: LayoutCastInfoBinding = binding.castInfo
        // Nothing changes when the indicator already matches; when it is shown the thumbnail is
        // dimmed to 0.75 alpha.
        if (info.bufferingProgress.visibility == View.VISIBLE != isVisible) {
            info.bufferingProgress.visibility = if (isVisible) View.VISIBLE else View.GONE
            info.thumbnail.alpha = if (isVisible) 0.75f else 1.0f
        }
    }

    /**
     * Showing the player adds a bottom margin equal to the collapsed player's height to the
     * content so nothing is hidden behind it. Hiding it collapses the sheet, removes the margin
     * and makes the container invisible.
     */
    private fun setPlayerVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.castPlayerContainer.visibility = View.VISIBLE
            val contentParams = binding.navHostFragmentContentMain.layoutParams as ConstraintLayout.LayoutParams
            contentParams.bottomMargin = binding.collapsedPlayer.height
            binding.navHostFragmentContentMain.layoutParams = contentParams
        } else {
            val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = mBottomSheetBehavior
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            val contentParams = binding.navHostFragmentContentMain.layoutParams as ConstraintLayout.LayoutParams
            contentParams.bottomMargin = 0
            binding.navHostFragmentContentMain.layoutParams = contentParams
            binding.castPlayerContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * A fresh graph is inflated with the intent's id as the default movieId argument, and setting
     * it starts navigation again at the start destination. An intent without an id gives -100.
     */
    private fun handleIntent(intent: Intent) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val graph = navHostFragment.navController.navInflater.inflate(R.navigation.nav_graph)
        val id: Int = intent.getIntExtra("id", -100)
        graph.addArgument("movieId", NavArgument.Builder().setType(NavType.IntType).setDefaultValue(id).build())
        navHostFragment.navController.graph = graph
    }

    /** The binding that holds the action button the episodes screen clicks. */
    fun pagingBinding(): ActivityMainBinding = binding

    /** Makes the chosen item the one to cast. */
    fun selectRelatedItem(item: Movie) {
        currentItem = item
    }

    /** Plays the current item on the selected route, as choosing the route does. */
    fun openPlayer() {
        selectMediaItem()
    }

    /** Makes the link the item to cast, a movie of that one link. */
    fun saveLink(url: String) {
        currentItem = Movie(null, url, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, listOf(MovieItemLink(url, url, null)), null, null, null, null)
    }

    /** Casts the saved link: on the selected route, else through the action button's route chooser. */
    fun openLinkFlow() {
        // A null route also compares false here, so with no route the action button's click opens
        // the route chooser.
        if (selectedRoute?.isSelected == true) openPlayer() else binding.actionButton.performClick()
    }

    /**
     * Runs after the receiver accepts the play request. It marks the cast as active and new, so
     * the next PLAYING status does the one-time setup; the buffering indicator stays until then.
     * Errors only reach super, so the route stays selected.
     */
    inner class LoadMediaCallback(private val url: String) : RemotePlaybackClient.ItemActionCallback() {
        override fun onError(str: String?, num: Int, bundle: Bundle?) {
            super.onError(str, num, bundle)
        }

        override fun onResult(bundle: Bundle?, str: String?, playBackState: MediaSessionStatus?, num: String?, mediaStatus: MediaItemStatus?) {
            CastState.updateStatus(str, playBackState, mediaStatus, num)
            CastState.isPlaying.value = true
            CastState.isNewSession = true
            CastState.isCasting = true
            // Expanding the player also observes isPlaying and wires the controls, so this runs
            // only when there is an item to show.
            currentItem?.let { item ->
                expandPlayerFor(item)
                broadcastCastStatus(true, item)
            }
            setBufferingVisible(true)
            currentItem?.let { item ->
                this@MainActivity.logPlaybackStarted(item.id, item.title, url)
            }
            super.onResult(bundle, str, playBackState, num, mediaStatus)
        }
    }

    companion object
}
