/*
 * Loads one movie by id, suspending, wrapped in an ApiResult.
 */
package domain

import movie.model.Movie
import result.ApiResult

interface CastRepository {
    suspend fun getMovie(movieId: Int): ApiResult<Movie>
}
