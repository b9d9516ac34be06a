/*
 * Serves the receiver's HTTP API from in-process state on a replaceable clock instead of playing
 * media: after play, the position holds at the start for bufferingMs, then grows with the clock up
 * to durationMs, and pause, resume and seeks re-anchor it at the current clock time.
 */
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for the NetboxCast receiver, the TV box the app casts to, which cannot be had here.
 * It serves on 127.0.0.1 the HTTP API that the app's netStickService declares and keeps real
 * state per session: the item sent with play, a position that advances while playing, pause,
 * resume, stop, seeks, volume, mute and the keys pressed. An unknown session code answers 410.
 *
 * Times are in milliseconds on [clock]. Every item lasts [durationMs] and buffers for
 * [bufferingMs] after play; play_state uses the MediaItemStatus numbers (1 playing, 2 paused,
 * 4 finished) and buffer_state is 1 while buffering.
 */
class NetboxCastReceiver(
    val durationMs: Long = 5_400_000,
    val bufferingMs: Long = 1_000,
    val minVolume: Int = 0,
    val maxVolume: Int = 15,
    var clock: () -> Long = System::currentTimeMillis,
) {
    inner class Session(val code: String, val item: JsonObject, startMs: Long) {
        private var anchorMs = startMs
        private var anchorAt = clock()
        private val bufferedAt = anchorAt + bufferingMs
        var playing = true
            private set

        fun buffering() = playing && clock() < bufferedAt

        fun position(): Long {
            val now = clock()
            val run = if (playing) now - maxOf(anchorAt, minOf(now, bufferedAt)) else 0
            return (anchorMs + maxOf(run, 0)).coerceIn(0, durationMs)
        }

        fun finished() = position() >= durationMs

        fun seekTo(ms: Long) = rebase(ms, playing)

        fun setPlaying(play: Boolean) = rebase(position(), play)

        private fun rebase(ms: Long, play: Boolean) {
            anchorMs = ms.coerceIn(0, durationMs)
            anchorAt = clock()
            playing = play
        }
    }

    val sessions = LinkedHashMap<String, Session>()
    val keys = mutableListOf<String>()
    var volume = maxVolume / 2
    var muted = false
    var statusRequests = 0
        private set

    /** The next [count] status polls answer HTTP [code]: a receiver that is having trouble. */
    fun failStatus(code: Int, count: Int) {
        failures = List(count) { code }
    }

    private var failures = listOf<Int>()
    /**
     * Port 0 lets the system pick a free port on the loopback address, where the box would listen
     * on the network; the app learns this port only through LocalNetwork's resolved service.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val port: Int get() = server.address.port

    fun start() = apply {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val value = query["value"]
        val session = sessions[exchange.requestHeaders.getFirst("session-code") ?: ""]
        val path = exchange.requestURI.path.trimStart('/')
        if (path == "command/playbackstatus") statusRequests++
        val (code, body) = when (path) {
            "version" -> 200 to "version=1.0"
            "play" -> {
                val item = JsonParser.parseString(query["url"] ?: "").asJsonObject
                val started = Session(UUID.randomUUID().toString().take(12), item, value?.toDouble()?.toLong() ?: 0)
                sessions[started.code] = started
                200 to started.code
            }
            "kill" -> { sessions.clear(); 200 to "" }
            "command/keydown" -> {
                keys += value ?: ""
                when (value) {
                    "VOLUMEUP" -> volume = minOf(volume + 1, maxVolume)
                    "VOLUMEDOWN" -> volume = maxOf(volume - 1, minVolume)
                }
                200 to ""
            }
            "command/mute", "command/unmute" -> { muted = path.endsWith("/mute"); 200 to "" }
            "command/setvolume/index", "command/setvolume/steps", "command/setvolume/percentage" -> {
                val v = value!!.toDouble()
                volume = when (path.substringAfterLast('/')) {
                    "index" -> v.toInt()
                    "steps" -> volume + v.toInt()
                    else -> (maxVolume * v / 100).toInt()
                }.coerceIn(minVolume, maxVolume)
                200 to volume.toString()
            }
            else -> when {
                !path.startsWith("command/") -> 404 to ""
                session == null -> 410 to ""
                else -> command(path, session, value)
            }
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun command(path: String, session: Session, value: String?): Pair<Int, String> {
        when (path.removePrefix("command/")) {
            "playbackstatus" -> {
                failures.firstOrNull()?.let { failures = failures.drop(1); return it to "" }
                val position = session.position()
                val state = when {
                    session.finished() -> 4
                    session.playing -> 1
                    else -> 2
                }
                val status = JsonObject().apply {
                    addProperty("duration", durationMs)
                    addProperty("remaining", durationMs - position)
                    addProperty("current", position)
                    addProperty("volume", volume)
                    addProperty("volume_max", maxVolume)
                    addProperty("play_state", state)
                    addProperty("buffer_state", if (session.buffering()) 1 else 0)
                }
                return 200 to JsonObject().apply { add("status", status) }.toString()
            }
            "playbacktime" -> return 200 to session.position().toString()
            "pause" -> session.setPlaying(false)
            "resume" -> session.setPlaying(true)
            "stop" -> sessions.remove(session.code)
            "seek/absolute" -> session.seekTo(value!!.toDouble().toLong())
            "seek/relative" -> session.seekTo(session.position() + value!!.toDouble().toLong())
            "seek/percentage" -> session.seekTo((durationMs * value!!.toDouble() / 100).toLong())
            else -> return 404 to ""
        }
        return 200 to ""
    }
}
