/*
 * Title record that Gson fills from JSON, with @SerializedName mapping snake_case keys to
 * camel-case properties such as trailerLink. It nests lists of Cast and MovieItemLink entries. It
 * also holds a mutable Bitmap with no key annotation and a transient loading flag.
 */
package movie.model

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable. contentType keeps the raw integer code, which MediaType.fromInt can
 * turn into a kind, giving null outside 0 to 7.
 */
data class Movie(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("title_en")
    val titleEn: String?,
    @SerializedName("summary")
    val summary: String?,
    @SerializedName("thumbnail")
    val thumbnail: String?,
    @SerializedName("landscape_thumbnail")
    val landscapeThumbnail: String?,
    @SerializedName("background")
    val background: String?,
    @SerializedName("content_type")
    val contentType: Int?,
    @SerializedName("trailer_url")
    val trailerLink: String?,
    @SerializedName("year")
    val year: Int?,
    @SerializedName("rate")
    val rate: Double?,
    @SerializedName("season")
    val season: Int?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("parental_guide_text")
    val parentalGuide: String?,
    @SerializedName("cast")
    val casts: List<Cast>?,
    @SerializedName("related_list_id")
    val relatedListId: Int?,
    @SerializedName("genres")
    val genres: List<String>?,
    @SerializedName("play_links")
    val playLinks: List<MovieItemLink>?,
    @SerializedName("direct_play")
    val directPlay: Boolean?,
    @SerializedName("last_episode")
    val lastEpisode: Int?,
    @SerializedName("last_season")
    val lastSeason: Int?,
    @SerializedName("parent_id")
    val parentId: Int?,

    var bitmap: Bitmap? = null
) {
    /** Whether the row is still a placeholder while its page loads; Gson leaves it out. */
    @Transient
    private var loading = true

    /**
     * Sets the placeholder flag; because loading is declared in the class body, it is left out of
     * equals, hashCode, copy and toString.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}
