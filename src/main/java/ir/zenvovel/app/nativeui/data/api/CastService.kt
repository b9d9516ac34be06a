package ir.zenvovel.app.nativeui.data.api

import com.google.gson.annotations.SerializedName
import movie.model.Movie
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The streaming API. A series' items of one season are its episodes, ten to a page.
 */
interface CastService {
    @GET("movies/{movieId}")
    suspend fun getMovie(@Path("movieId") movieId: Int): Response<Movie>

    /**
     * castId fills the movies path, and itemType is sent as the season query parameter.
     */
    @GET("movies/{castId}/items")
    suspend fun getItems(@Path("castId") castId: Int, @Query("season") itemType: Int, @Query("page") page: Int): Response<ItemsPage>
}

/**
 * Both fields are nullable because Gson leaves absent keys null whatever the Kotlin type.
 */
data class ItemsPage(
    @SerializedName("items")
    val items: List<Movie>?,
    @SerializedName("total_count")
    val totalCount: Int?
)
