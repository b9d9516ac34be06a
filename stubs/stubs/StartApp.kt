package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.media.MediaRouter
import cast.CastState
import ir.zenvovel.app.MainActivity
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import res.ViewIds
import waitUntil
import ir.zenvovel.app.nativeui.presentation.view.MainActivity as NativeActivity

/**
 * The README's start command, standing in for a device: it starts the stand-ins (streaming API,
 * receiver, the network's DNS-SD), the host's part, and the app's Capacitor MainActivity; makes the
 * web page's `openMovie` call with -Dmovie.id and -Dmovie.token; starts the native screen from the
 * intent that the plugin starts and prints what it shows; then opens its route button, chooses the
 * receiver and prints the mini player. Screenshots go to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The receiver client logs whole HTTP bodies; a device keeps them in its log, not on screen.
        httpLog.level = Level.OFF
        val api = StreamingApi().start()
        val receiver = NetboxCastReceiver().start()
        System.setProperty("api.base.url", api.baseUrl)
        AndroidHost.start()
        val web = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val id = System.getProperty("movie.id")?.toIntOrNull()
        println("Web page: netbox_native.openMovie({id: $id, accessToken: ${System.getProperty("movie.token")}})")
        println("Bridge answer: " + WebPage.openMovie(web, id, System.getProperty("movie.token")))
        // The plugin answers the page before it starts the native screen.
        waitUntil { shadowOf(web).peekNextStartedActivity() != null }
        val intent = shadowOf(web).nextStartedActivity
        println("Started: ${intent.component!!.className} id=${intent.extras!!.get("id")} token=${intent.getStringExtra("token")}")
        // Robolectric only records the intent the plugin starts, unlike a device, where the system
        // would launch the activity; so the native screen is built here from that recorded intent.
        val screen = Robolectric.buildActivity(NativeActivity::class.java, intent).setup().get()
        waitUntil { screen.currentItem != null || ShadowToast.getTextOfLatestToast() != null }
        show("Native screen", screen)
        ShadowToast.getTextOfLatestToast()?.let { println("Message: $it") }
        if (screen.currentItem == null) return

        LocalNetwork.announce(web, "NetboxCast-Living", receiver, "Living room TV")
        screen.findViewById<MediaRouteButton>(ViewIds.routeButton).performClick()
        var dialog: MediaRouteChooserDialog? = null
        waitUntil {
            dialog = screen.supportFragmentManager.fragments.filterIsInstance<MediaRouteChooserDialogFragment>()
                .firstOrNull()?.dialog as MediaRouteChooserDialog?
            (dialog?.findViewById<android.widget.ListView>(androidx.mediarouter.R.id.mr_chooser_list)?.adapter?.count ?: 0) > 0
        }
        val list = dialog!!.findViewById<android.widget.ListView>(androidx.mediarouter.R.id.mr_chooser_list)!!
        val routes = (0 until list.adapter.count).map { list.adapter.getItem(it) as MediaRouter.RouteInfo }
        println("Route button lists: " + routes.joinToString { "${it.name} (${it.description})" })
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        if (screen.currentItem!!.playLinks.orEmpty().size == 1) {
            waitUntil { CastState.isCasting }
            waitUntil(30_000) { screen.binding.castInfo.durationText.text.toString() != "00:00" }
            show("Casting", screen)
            val info = screen.binding.castInfo
            println("Mini player: ${info.titleText.text} ${info.positionText.text} of ${info.durationText.text}, playing: ${CastState.isPlaying.value}")
            println("Receiver plays: " + receiver.sessions.values.single().item)
        } else {
            println("The movie has ${screen.currentItem!!.playLinks.orEmpty().size} links: the app asks which one to play.")
        }
        api.stop()
        receiver.stop()
    }

    private val httpLog = Logger.getLogger(OkHttpClient::class.java.name)

    private fun show(title: String, activity: NativeActivity) {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        println("$title shows:\n  " + texts.ifEmpty { listOf("(no text)") }.joinToString("\n  "))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/${title.lowercase().replace(' ', '-')}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
