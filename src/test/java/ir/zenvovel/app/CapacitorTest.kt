/*
 * Drives the web host activity's bridge call end to end. The stub page asks to open movie 7 with a
 * token, the host starts the native MainActivity, and that screen loads the movie from the stub
 * API and keeps the token. A call with no movie id starts the native screen too, which then shows
 * an error toast and has no item.
 */
package ir.zenvovel.app

import helper.TokenStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.AndroidHost
import stubs.StreamingApi
import stubs.WebPage
import waitUntil
import ir.zenvovel.app.nativeui.presentation.view.MainActivity as NativeActivity

@RunWith(RobolectricTestRunner::class)
class CapacitorTest {
    private val api = StreamingApi().start()

    @After
    fun stop() = api.stop()

    @Test
    fun theWebPagesCallOpensTheNativeScreenOnItsMovie() {
        // The base url is set before the host and the native screen start, so their requests go to
        // the stub API.
        System.setProperty("api.base.url", api.baseUrl)
        AndroidHost.start()
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(WebPage.openMovie(host, 7, "t").contains("\"success\":true"))
        // peekNextStartedActivity looks without consuming, so nextStartedActivity on the next line
        // still returns the intent.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(NativeActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(NativeActivity::class.java, intent).setup().get()
        waitUntil { screen.currentItem != null }
        assertEquals(7, screen.currentItem!!.id)
        assertEquals("t", TokenStore.token)

        WebPage.openMovie(host, null, "t")
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val noId = Robolectric.buildActivity(NativeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertNull(noId.currentItem)
    }
}
