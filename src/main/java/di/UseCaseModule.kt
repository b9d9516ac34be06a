/*
 * Builds the three cast use cases from one CastRepository. The detail and list use cases also take
 * the CastService directly, while CastUseCase gets only the repository.
 */
package di

import domain.CastRepository
import ir.zenvovel.app.nativeui.data.api.CastService
import usecase.CastDetailUseCase
import usecase.CastListUseCase
import usecase.CastUseCase

class UseCaseModule {
    fun provideCastUseCase(castRepository: CastRepository) = CastUseCase(castRepository)

    fun provideCastDetailUseCase(castRepository: CastRepository, service: CastService) =
        CastDetailUseCase(
            castRepository,
            service
        )

    fun provideCastListUseCase(castRepository: CastRepository, service: CastService) =
        CastListUseCase(castRepository, service)
}
