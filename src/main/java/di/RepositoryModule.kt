/*
 * Builds the CastRepository by wrapping the given CastService in CastRepositoryImpl.
 */
package di

import cast.repository.CastRepositoryImpl
import domain.CastRepository
import ir.zenvovel.app.nativeui.data.api.CastService

class RepositoryModule {

    fun provideCastRepository(service: CastService): CastRepository = CastRepositoryImpl(service)
}
