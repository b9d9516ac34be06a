/*
 * Holds a CastRepository and a CastService and declares no methods.
 */
package usecase

import domain.CastRepository
import ir.zenvovel.app.nativeui.data.api.CastService

class CastDetailUseCase(private val castRepository: CastRepository, private val service: CastService)
