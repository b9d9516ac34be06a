/*
 * Gets MovieViewModel from the details fragment of a running native screen, so it is the instance
 * the app's dependency graph builds. The tests check that getMovie delivers either the movie or
 * the HTTP error with its raw body. They also check that an unreachable server gives the unknown
 * error and that getEpisodes pages through a season.
 */
package ir.zenvovel.app.nativeui.presentation.viewmodel

import adapters.CastAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import android.widget.FrameLayout
import androidx.paging.CombinedLoadStates
import ir.zenvovel.app.nativeui.presentation.view.CastFixture
import ir.zenvovel.app.nativeui.presentation.view.MovieDetailsFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import movie.model.Movie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ApiResult
import waitUntil

@RunWith(RobolectricTestRunner::class)
class MovieViewModelTest {
    private val f = CastFixture()

    @After
    fun stop() = f.stop()

    /** The view model that the Hilt graph gives the details fragment of the native screen. */
    private fun viewModel(): MovieViewModel {
        f.open(7)
        lateinit var fragment: MovieDetailsFragment
        waitUntil {
            // The details fragment is a child of another fragment, so the children of each
            // top-level fragment are searched.
            f.activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<MovieDetailsFragment>().firstOrNull()?.also { fragment = it } != null
        }
        // The provider returns the instance already held for the fragment.
        return ViewModelProvider(fragment)[MovieViewModel::class.java]
    }

    private fun MovieViewModel.result(id: Int): ApiResult<Movie> {
        var result: ApiResult<Movie>? = null
        // observeForever needs no lifecycle owner, and the first value delivered is returned.
        getMovie(id).observeForever { result = it }
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun theGraphsViewModelGivesTheMovieOrTheHttpErrorWithItsBody() {
        val viewModel = viewModel()
        assertEquals("The Long Road", viewModel.result(7).data!!.title)
        viewModel.result(404).let {
            assertEquals(ApiResult.Status.HTTP_ERROR, it.status)
            // The error keeps the server's response body as text.
            assertEquals("""{"detail":"Not found."}""", it.errorBody)
        }
    }

    @Test
    fun aServerThatCannotBeReachedGivesTheUnknownError() {
        // Points the API at port 1 on the loopback address after the fixture's own setting and
        // before viewModel() opens the screen.
        System.setProperty("api.base.url", "http://127.0.0.1:1/")
        assertEquals(ApiResult.Status.UNKNOWN_ERROR, viewModel().result(7).status)
    }

    @Test
    fun aSeasonsEpisodesPageIn() {
        val adapter = CastAdapter()
        var states: CombinedLoadStates? = null
        adapter.addLoadStateListener { states = it }
        // Collected in the activity's lifecycle scope, where collectLatest hands each new
        // PagingData to the adapter.
        viewModel().getEpisodes(20, 1, 10).let { flow ->
            f.activity.lifecycleScope.launch { flow.collectLatest { adapter.submitData(it) } }
        }
        // The first page holds 10 episodes.
        waitUntil { adapter.itemCount == 10 }
        // Binding the last row reads it, which asks for the next page.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(FrameLayout(f.activity), 0), 9)
        waitUntil { states?.append?.endOfPaginationReached == true }
        // Both pages together give the 11 ids 2101 to 2111.
        assertEquals((2101..2111).toList(), adapter.snapshot().items.map { it.id })
    }
}
