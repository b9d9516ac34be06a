/*
 * Media content kinds, plus a lookup from a numeric code to a kind.
 */
package movie.model

enum class MediaType {
    UNKNOWN,
    MOVIE,
    SERIES,
    EPISODE,
    CLIP,
    MUSIC,
    TV_SHOW,
    LIST;

    companion object {
        /**
         * Codes 0 to 7 follow declaration order, so 2 gives SERIES; any other code, such as 8,
         * returns null.
         */
        fun fromInt(i: Int): MediaType? {
            return when (i) {
                0 -> UNKNOWN
                1 -> MOVIE
                2-> SERIES
                3-> EPISODE
                4-> CLIP
                5-> MUSIC
                6-> TV_SHOW
                7-> LIST
                else -> return null
            }
        }
    }
}
