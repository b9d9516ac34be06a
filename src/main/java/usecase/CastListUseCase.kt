/*
 * Exposes the service's item pages as a Flow of PagingData. The Pager's factory makes a new
 * ItemPagingSource whenever Paging needs a source, and pageSize is passed both to PagingConfig and
 * to the source.
 */
package usecase

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import cast.repository.ItemPagingSource
import domain.CastRepository
import ir.zenvovel.app.nativeui.data.api.CastService
import kotlinx.coroutines.flow.Flow
import movie.model.Movie

class CastListUseCase(private val castRepository: CastRepository, private val service: CastService) {
    /** The items of type [itemType] of [castId], paged. */
    fun execute(castId: Int, itemType: Int, pageSize: Int): Flow<PagingData<Movie>> =
        Pager(PagingConfig(pageSize)) { ItemPagingSource(service, castId, itemType, pageSize) }.flow
}
