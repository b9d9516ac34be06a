/*
 * Loads pages of Movie entries for one castId and itemType from CastService for the Paging
 * library. load asks for a numbered page starting at 1, drops entries without an id, and sets
 * prevKey and nextKey from the page number and the total count. getRefreshKey maps a scroll anchor
 * back to a page number.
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

class ItemPagingSource(
    private val castService: CastService,
    private val castId: Int,
    private val itemType: Int,
    pageSize: Int = 10
) : PagingSource<Int, Movie>() {

    /**
     * Returns the key of the page nearest the anchor, worked out from either neighbour key: a page
     * whose prevKey is 2 gives 3.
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
            val response = castService.getItems(castId = castId, itemType = itemType, page = page)
            // The catch below turns a non-success response into LoadResult.Error; exceptions other
            // than IOException and HttpException leave load uncaught.
            if (!response.isSuccessful) throw HttpException(response)
            val body = response.body()
            val responseItems = mutableListOf<Movie>()

            body?.items?.forEach { movie ->
                if (movie.id != null) {
                    responseItems.add(movie)
                }
            }
            val prevKey = if (page > 1) page - 1 else null
            var nextKey: Int? = null
            body?.totalCount?.let {
                // Example: totalCount 25 gives 3 pages, so page 3 ends paging, as does a page past
                // the count.
                nextKey = if (pageCount(it) <= page) null else page + 1
            } ?: run {
                // Without a total count, paging continues while responses succeed; a failed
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
 * Callers pass only the count, so pages are counted at 10 items each: a count of 10 gives 1 page
 * and 11 gives 2.
 */
private fun pageCount(count: Int, size: Int = 10): Int {
    return ceil(count.div(size.toFloat())).toInt()
}
