/*
 * A playable link with its display label; subtitle entries stay untyped as List<Any>.
 */
package movie.model

import com.google.gson.annotations.SerializedName

data class MovieItemLink(
    @SerializedName("display_name")
    val displayName: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("subtitles")
    val subtitles: List<Any>?,
)
