/*
 * Passes a movie id straight to CastRepository.getMovie and returns its result.
 */
package usecase

import domain.CastRepository

class CastUseCase(private val castRepository: CastRepository) {
    suspend fun execute(movieId: Int) = castRepository.getMovie(movieId)
}
