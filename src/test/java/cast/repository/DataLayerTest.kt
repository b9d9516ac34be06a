/*
 * Checks CastRepositoryImpl and ItemPagingSource against a stub streaming API over real HTTP
 * through Retrofit and Gson, and against fake services that throw chosen exceptions. The
 * repository test covers each ApiResult status, including a rethrown cancellation and a
 * certificate error found as an IOException's cause. The paging test covers page keys, a dropped
 * item, an empty page, errors and the refresh key.
 */
package cast.repository

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import ir.zenvovel.app.nativeui.data.api.CastService
import ir.zenvovel.app.nativeui.data.api.ItemsPage
import java.io.IOException
import java.security.cert.CertificateException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.runBlocking
import movie.model.Movie
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ApiResult
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StreamingApi

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val api = StreamingApi().start()

    @After
    fun stop() = api.stop()

    /**
     * Each call builds a new CastService on the given base url, so a test can point one at an
     * address where nothing answers.
     */
    private fun service(baseUrl: String = api.baseUrl): CastService = Retrofit.Builder().client(OkHttpClient())
        .baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(CastService::class.java)

    /**
     * Every call on this service throws the given exception, giving outcomes the stub server
     * cannot produce.
     */
    private fun failing(error: Exception) = object : CastService {
        override suspend fun getMovie(movieId: Int): Response<Movie> = throw error
        override suspend fun getItems(castId: Int, itemType: Int, page: Int): Response<ItemsPage> = throw error
    }

    /**
     * A loopback address on port 1, where the connection is expected to fail.
     */
    private val unreachable = "http://127.0.0.1:1/"

    @Test
    fun repositoryMapsEachOutcome() = runBlocking {
        CastRepositoryImpl(service()).getMovie(7).let {
            assertEquals(ApiResult.Status.SUCCESS, it.status)
            assertEquals("The Long Road", it.data!!.title)
        }
        CastRepositoryImpl(service()).getMovie(404).let {
            assertEquals(ApiResult.Status.HTTP_ERROR, it.status)
            // A 404 keeps the text of the server's error body rather than an exception.
            assertEquals("""{"detail":"Not found."}""", it.errorBody)
        }
        // Failing to reach the server gives UNKNOWN_ERROR, not HTTP_ERROR.
        assertEquals(ApiResult.Status.UNKNOWN_ERROR, CastRepositoryImpl(service(unreachable)).getMovie(7).status)
        val http = HttpException(Response.error<Movie>(500, "".toResponseBody()))
        CastRepositoryImpl(failing(http)).getMovie(7).let {
            assertEquals(ApiResult.Status.HTTP_ERROR, it.status)
            assertEquals(http, it.exception)
        }
        // CancellationException escapes instead of becoming an ApiResult, so cancelling the
        // coroutine still stops the caller.
        assertThrows(CancellationException::class.java) { runBlocking { CastRepositoryImpl(failing(CancellationException())).getMovie(7) } }
        val certificate = CertificateException("untrusted")
        // An IOException wrapping a CertificateException maps to CERTIFICATE_ERROR and carries the
        // inner exception, not the wrapper.
        CastRepositoryImpl(failing(IOException(certificate))).getMovie(7).let {
            assertEquals(ApiResult.Status.CERTIFICATE_ERROR, it.status)
            assertEquals(certificate, it.exception)
        }
    }

    @Test
    fun episodePagesFollowTheTotalCount() = runBlocking {
        // A refresh with a null key loads page 1, which is why prevKey is null and nextKey is 2.
        val source = ItemPagingSource(service(), 20, 1)
        val first = source.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals((2101..2110).toList(), first.data.map { it.id })
        assertNull(first.prevKey)
        assertEquals(2, first.nextKey)
        // The last page's second item has no id and is dropped; 12 items make two pages.
        val last = source.load(PagingSource.LoadParams.Append(2, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(2111), last.data.map { it.id })
        assertEquals(1, last.prevKey)
        assertNull(last.nextKey)
        // Type 3 returns no items, and an empty page has no next key.
        val empty = ItemPagingSource(service(), 20, 3).load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertTrue(empty.data.isEmpty())
        assertNull(empty.nextKey)
        // A 404 becomes LoadResult.Error instead of being thrown.
        assertTrue(ItemPagingSource(service(), 404, 1).load(PagingSource.LoadParams.Refresh(null, 10, false)) is PagingSource.LoadResult.Error)
        // A refresh around the second page reloads the second page.
        assertEquals(2, source.getRefreshKey(PagingState(listOf(last), 0, PagingConfig(10), 10)))
        // A failed connection also ends as LoadResult.Error.
        assertTrue(ItemPagingSource(service(unreachable), 20, 1).load(PagingSource.LoadParams.Refresh(null, 10, false)) is PagingSource.LoadResult.Error)
    }
}
