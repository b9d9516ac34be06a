package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the streaming API, which cannot be had here. It serves on 127.0.0.1 the endpoints
 * that the app's CastService declares, from a small data file of movies (with play links and
 * subtitles) and series (with their episodes by season): `GET movies/{id}` and
 * `GET movies/{id}/items?season=&page=`, ten items to a page with `total_count`. An unknown id
 * answers 404 with an error body.
 */
class StreamingApi(data: File = File("stubs/streaming-api.json")) {
    private val movies = JsonParser.parseString(data.readText()).asJsonObject["movies"].asJsonArray
        .associateBy { it.asJsonObject["id"].asInt }.mapValues { it.value.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply {
        server.createContext("/movies/") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/movies/").split("/")
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to it.substringAfter("=") }
        val movie = parts[0].toIntOrNull()?.let { movies[it] }
        val answer: JsonObject? = when {
            movie == null -> null
            parts.size == 1 -> movie
            parts[1] == "items" -> {
                val season = movie["seasons"]?.asJsonObject?.get(query["season"] ?: "")?.asJsonArray ?: JsonArray()
                val page = query["page"]?.toIntOrNull() ?: 1
                JsonObject().apply {
                    add("items", JsonArray().apply { season.drop((page - 1) * 10).take(10).forEach(::add) })
                    addProperty("total_count", season.size())
                }
            }
            else -> null
        }
        val bytes = (answer ?: JsonObject().apply { addProperty("detail", "Not found.") }).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
