/*
 * getMovie wraps one use-case call in a LiveData that emits a single ApiResult once observed.
 * getEpisodes caches the paged episode flow in viewModelScope, so re-collecting it while the view
 * model lives reuses the loaded pages.
 */
package ir.zenvovel.app.nativeui.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import movie.model.Movie
import result.ApiResult
import usecase.CastDetailUseCase
import usecase.CastListUseCase
import usecase.CastUseCase

class MovieViewModel(
    private val castUseCase: CastUseCase,
    private val castListUseCase: CastListUseCase,
    private val castDetailUseCase: CastDetailUseCase,
) : ViewModel() {

    /**
     * Each call makes a new LiveData, and its block runs only once the LiveData has an active
     * observer.
     */
    fun getMovie(movieId: Int): LiveData<ApiResult<Movie>> = liveData {
        emit(castUseCase.execute(movieId))
    }

    /** A season's episodes are the series' items of that season. */
    fun getEpisodes(movieId: Int, seasonNumber: Int, pageSize: Int): Flow<PagingData<Movie>> =
        castListUseCase.execute(movieId, seasonNumber, pageSize).cachedIn(viewModelScope)
}
