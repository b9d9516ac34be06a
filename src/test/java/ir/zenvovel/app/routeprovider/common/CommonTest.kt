/*
 * Plain JVM tests of the route provider's shared helpers: the random hex string's length and
 * alphabet, the JSON names Gson writes for a cast item, and the names it reads for a subtitle.
 */
package ir.zenvovel.app.routeprovider.common

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommonTest {
    @Test
    fun randomHexStringHasExactlyTheAskedLength() {
        // Covers zero, odd lengths, and lengths on both sides of 8.
        for (size in listOf(0, 1, 7, 8, 9, 33)) {
            val hex = Util.getRandomHexString(size)
            assertEquals(size, hex.length)
            // Only lowercase hex digits are allowed, and the string itself is the failure message.
            assertTrue(hex, hex.all { it in "0123456789abcdef" })
        }
    }

    @Test
    fun castItemWritesTheNamesTheReceiverReads() {
        val json = Gson().toJson(CastItem("http://h/v.mp4", -1, listOf(CastItem.Subtitle("http://h/fa.srt", "Farsi", "fa"))))
        val tree = JsonParser.parseString(json).asJsonObject
        assertEquals("http://h/v.mp4", tree["url"].asString)
        assertEquals(-1, tree["subindex"].asInt)
        val sub = tree["subs"].asJsonArray[0].asJsonObject
        // A subtitle writes exactly these three keys and no others.
        assertEquals(setOf("url", "name", "locale"), sub.keySet())
        assertEquals("http://h/fa.srt", sub["url"].asString)
        assertEquals("Farsi", sub["name"].asString)
        assertEquals("fa", sub["locale"].asString)
    }

    @Test
    fun subtitleReadsTheApiNames() {
        // The API's display_name maps to displayName.
        val sub = Gson().fromJson("""{"link":"http://h/en.srt","locale":"en","display_name":"English"}""", Subtitle::class.java)
        assertEquals("http://h/en.srt", sub.link)
        assertEquals("en", sub.locale)
        assertEquals("English", sub.displayName)
    }
}
