/*
 * Loads pages of Movie entries for one castId from CastService's getMovies for the Paging library,
 * starting at page 1. load keeps only entries with an id and sets prevKey and nextKey from the
 * page number and the total count. getRefreshKey turns a scroll anchor back into a page number.
 */
package cast.repository

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import ir.zenvovel.app.nativeui.data.api.CastService
import java.io.IOException
import kotlin.math.ceil
import movie.model.Movie
import retrofit2.HttpException

class MoviePagingSource(
    private val castService: CastService,
    private val castId: Int,
    pageSize: Int = 10
) : PagingSource<Int, Movie>() {

    /**
     * Uses the closest page's prevKey plus 1, or else its nextKey minus 1; a first page with
     * nextKey 2 gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        val page = params.key ?: 1
        page.toString().log()
        return try {
            val response = castService.getMovies(castId = castId, page = page)
            if (!response.isSuccessful) throw HttpException(response)
            val body = response.body()
            // A null body gives an empty page whose nextKey is page plus 1, because no total count
            // arrives.
            val responseItems = mutableListOf<Movie>()

            body?.items?.forEach { movie ->
                if (movie.id != null) {
                    responseItems.add(movie)
                }
            }
            val prevKey = if (page > 1) page - 1 else null
            var nextKey: Int? = null
            body?.totalCount?.let {
                // Example: totalCount 21 gives 3 pages, so nextKey is null on page 3 and past it; a
                // count of 0 gives 0 pages and ends at once.
                nextKey = if (pageCount(it) <= page) null else page + 1
            } ?: run {
                // When no total count arrives, paging goes on while responses succeed; a failed
                // response is an error.
                nextKey = page + 1
            }
            LoadResult.Page(responseItems, prevKey, nextKey)
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }
}

/**
 * Rounds count divided by the default size of 10 up to a whole page, so 20 gives 2 and 11 also
 * gives 2.
 */
private fun pageCount(count: Int, size: Int = 10): Int {
    return ceil(count.div(size.toFloat())).toInt()
}
