/*
 * Tests the screens reached through MainActivity's navigation host. One is a series' season
 * episodes, paged in and tapped to cast. The other is the custom link screen, which checks that a
 * link is a video, stores it, and either casts it or asks for a receiver. navigate() moves the
 * host to a destination and hands back the fragment that replaced the previous one. The view
 * helpers look up ids in the current activity on every call, so they see whichever fragment is
 * shown now.
 */
package ir.zenvovel.app.nativeui.presentation.view

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import ir.zenvovel.app.nativeui.presentation.view.customlink.CustomLinkFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import resources.R
import storage.CustomLinkStorage
import waitUntil

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val f = CastFixture()

    @After
    fun stop() = f.stop()

    private fun navigate(destination: Int, args: Bundle?): Fragment {
        // The host is found in the activity's fragment manager, while the destinations live in its
        // child manager.
        val host = f.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // Waits for the start destination's view, so the graph is set up before navigating.
        waitUntil { host.childFragmentManager.primaryNavigationFragment?.view != null }
        val previous = host.childFragmentManager.primaryNavigationFragment
        host.navController.navigate(destination, args)
        lateinit var fragment: Fragment
        // takeIf skips the previous fragment, which stays primary until the navigation transaction
        // runs.
        waitUntil { host.childFragmentManager.primaryNavigationFragment?.takeIf { it != previous }?.also { fragment = it }?.view != null }
        return fragment
    }

    private fun episodes(season: Int): RecyclerView {
        navigate(R.id.seasonEpisodesFragment, bundleOf("movieId" to 20, "seasonNumber" to season))
        val list = f.activity.findViewById<RecyclerView>(R.id.episodes_items_recycle_view)
        // The list becomes visible once the first page has loaded and its first row is bound.
        waitUntil { list.visibility == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null }
        return list
    }

    /**
     * Dialogs opened from the screen are fragments in the activity's own manager.
     */
    private fun dialogShown(type: Class<*>) = f.activity.supportFragmentManager.fragments.any { type.isInstance(it) }

    @Test
    fun episodesPageInAndTheTappedOneGoesToTheRouteChooser() {
        f.open(20)
        val list = episodes(1)
        assertEquals("Season 1", f.activity.findViewById<android.widget.TextView>(R.id.title_text).text.toString())
        assertEquals(View.GONE, f.activity.findViewById<View>(R.id.layout_shimmer).visibility)
        // Season 1 holds 11 episodes, and the count reaches 11 once the later page has loaded.
        waitUntil { list.adapter!!.itemCount == 11 }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping row 1 makes its episode, id 2102, the current item; off a TV this opens the
        // route chooser.
        assertEquals(2102, f.activity.currentItem!!.id)
        waitUntil { dialogShown(MediaRouteChooserDialogFragment::class.java) }
    }

    @Test
    @Config(qualifiers = "television")
    fun onATvTheTappedEpisodePlaysOnTheReceiver() {
        // On a television with a receiver already chosen, a tapped episode plays on it directly.
        f.cast(20)
        episodes(2).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { f.receiver.sessions.values.any { it.item["url"].asString.endsWith("s2e1.mp4") } }
    }

    @Test
    fun aSeasonWithoutEpisodesFinishesTheScreen() {
        f.open(20)
        navigate(R.id.seasonEpisodesFragment, bundleOf("movieId" to 20, "seasonNumber" to 3))
        // Season 3 has no episodes, so the screen finishes.
        waitUntil { f.activity.isFinishing }
    }

    /**
     * Passes a url argument only when one is given; otherwise the destination gets no arguments.
     */
    private fun customLink(url: String? = null): CustomLinkFragment =
        navigate(R.id.customLinkFragment, url?.let { bundleOf("url" to it) }) as CustomLinkFragment

    private fun input() = f.activity.findViewById<android.widget.EditText>(R.id.link_input)
    private fun inputLayout() = f.activity.findViewById<TextInputLayout>(R.id.link_input_layout)
    private fun add() = f.activity.findViewById<View>(R.id.add_button)
    private fun links() = f.activity.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Reads the persisted links through a new storage instance on each call.
     */
    private fun stored() = CustomLinkStorage(f.app).getAll()

    private fun online() {
        val connectivity = f.app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability, which the link flow checks before
        // casting.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @Test
    fun aCustomVideoLinkIsSavedListedAndCast() {
        f.open(7)
        online()
        customLink()
        // The add button stays disabled for an empty field and for a link that is not a video.
        assertFalse(add().isEnabled)
        input().setText("http://media.example/page.html")
        assertFalse(add().isEnabled)
        assertEquals("Not a video link", inputLayout().error.toString())
        input().setText("")
        // Clearing the field also clears the error.
        assertTrue(inputLayout().error.isNullOrEmpty())
        input().setText("http://media.example/clip.mp4")
        assertTrue(add().isEnabled)
        val inserted = ArrayList<Int>()
        links().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart) }
        })
        add().performClick()
        // The new link is inserted at position 0 of the list.
        assertEquals(listOf(0), inserted)
        // Links are stored with the link as both key and value.
        assertEquals(mapOf("http://media.example/clip.mp4" to "http://media.example/clip.mp4"), stored())
        // Adding also makes the link the current item's only play link.
        assertEquals("http://media.example/clip.mp4", f.activity.currentItem!!.playLinks!!.single().link)
        // Online with no receiver chosen, the link flow asks for one.
        waitUntil { dialogShown(MediaRouteChooserDialogFragment::class.java) }
        // Adding the same link again changes neither the list nor the storage.
        add().performClick()
        waitUntil { links().findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, links().adapter!!.itemCount)
        assertEquals(1, stored().size)

        links().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_button).performClick()
        assertTrue(stored().isEmpty())
        assertEquals(0, links().adapter!!.itemCount)
        // Once the last link is deleted, the saved links section is hidden.
        assertEquals(View.GONE, f.activity.findViewById<View>(R.id.layout_custom_links).visibility)
    }

    @Test
    fun savedLinksComeBackAndFillTheFieldAsDoesTheUrlArgument() {
        // Saved before the screen opens, so it is listed when the screen loads.
        CustomLinkStorage(f.app).save("http://media.example/old.mkv", "http://media.example/old.mkv")
        f.open(7)
        customLink("http://media.example/given.webm")
        // The url argument fills the field and, being a video link, enables the add button.
        assertEquals("http://media.example/given.webm", input().text.toString())
        assertTrue(add().isEnabled)
        waitUntil { links().findViewHolderForAdapterPosition(0) != null }
        links().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a saved row puts its link in the field.
        assertEquals("http://media.example/old.mkv", input().text.toString())
    }

    @Test
    fun withAReceiverChosenTheLinkPlaysOnlineAndOfflineGoesToTheActionButton() {
        f.cast(7)
        online()
        customLink("http://media.example/online.mp4")
        add().performClick()
        waitUntil { f.receiver.sessions.values.any { it.item["url"].asString.endsWith("online.mp4") } }
        val connectivity = shadowOf(f.app.getSystemService(ConnectivityManager::class.java))
        // No active network info counts as offline.
        connectivity.setActiveNetworkInfo(null)
        input().setText("http://media.example/offline.mp4")
        add().performClick()
        // Offline, adding opens the route controller dialog instead of sending the link.
        waitUntil { dialogShown(MediaRouteControllerDialogFragment::class.java) }
        assertTrue(f.receiver.sessions.values.none { it.item["url"].asString.endsWith("offline.mp4") })
    }

    @Test
    fun onlyVideoTypesCanBeAdded() {
        f.open(7)
        customLink()
        for ((url, video) in listOf("http://h/a.mp4" to true, "http://h/a.webm" to true, "http://h/a.mkv" to true,
                "http://h/a.m3u8" to false, "http://h/a.mp3" to false, "http://h/stream" to false)) {
            input().setText(url)
            // The url is the assertion message, so a failure names the link.
            assertEquals(url, video, add().isEnabled)
            assertEquals(url, !video, !inputLayout().error.isNullOrEmpty())
        }
    }
}
