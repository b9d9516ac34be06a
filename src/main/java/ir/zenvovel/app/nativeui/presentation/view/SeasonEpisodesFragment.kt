/*
 * Shows one season's episodes as a paged list, with the movie id and season number taken from
 * navigation arguments. Once the view exists, two coroutines tied to the view lifecycle run side
 * by side. One feeds the view model's paging data into the adapter. The other watches the
 * adapter's refresh state to hide the shimmer, close the activity when nothing loaded, and clear
 * loading flags. Item clicks go through the hosting activity.
 */
package ir.zenvovel.app.nativeui.presentation.view

import adapters.CastAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import databinding.FragmentSeasonEpisodesBinding
import ir.zenvovel.app.nativeui.presentation.viewmodel.MovieViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import resources.R
import util.DeviceInfo

class SeasonEpisodesFragment : BaseSeasonEpisodesFragment() {
    private var _binding: FragmentSeasonEpisodesBinding? = null
    /**
     * Only valid between onCreateView and the end of the view; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private val movieViewModel: MovieViewModel by viewModels()
    private val navArgs: SeasonEpisodesFragmentArgs by navArgs()
    /**
     * The cast throws if the host is not MainActivity, and it is lazy so it only runs once the
     * fragment is attached.
     */
    private val mainActivity by lazy { requireActivity() as MainActivity }
    private val paging by lazy { mainActivity.pagingBinding() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSeasonEpisodesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.titleText.text = getString(R.string.season_number, navArgs.seasonNumber)
        binding.header.actionButton.setOnClickListener {
            findNavController().navigateUp()
        }

        val adapter = CastAdapter()

        binding.episodesItemsRecycleView.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {

            launch {
                // collectLatest cancels a pending submitData when newer PagingData arrives, so the
                // adapter only gets the latest stream.
                movieViewModel
                    .getEpisodes(navArgs.movieId, navArgs.seasonNumber, pageSize = 30)
                    .collectLatest { pagingData ->
                        adapter.submitData(pagingData)
                    }
            }

            launch {
                // Together these steps fire once each time refresh changes into NotLoading, not on
                // every append or prepend update.
                adapter.loadStateFlow
                    .distinctUntilChangedBy { loadStates -> loadStates.refresh }
                    .filter { loadStates -> loadStates.refresh is LoadState.NotLoading }
                    .collect {
                        binding.layoutShimmer.visibility = View.GONE
                        binding.episodesItemsRecycleView.visibility = View.VISIBLE

                        // finish() does not stop this block. With no items, take(30) is empty,
                        // all{} returns true, and the forEach does nothing.
                        if (adapter.itemCount == 0) {
                            requireActivity().finish()
                        }

                        val snapshot = adapter.snapshot()
                        // The 30 matches the pageSize requested above, so this checks exactly the
                        // first page.
                        val firstItems = snapshot.take(30)
                        // No title in the first page means the items are still placeholders
                        val findLoader = firstItems.all { it?.title.isNullOrEmpty() }
                        if (findLoader) {
                            // snapshot.items leaves out null slots, so only loaded items get their
                            // flag cleared before the full range is redrawn.
                            snapshot.items.forEach { it.setLoading(false) }
                            adapter.notifyItemRangeChanged(0, adapter.itemCount)
                        }
                    }
            }

            // On TV the selected item opens straight in the player; on other devices the click is
            // passed on to the paging binding's action button.
            adapter.clickListener = { item, index ->
                mainActivity.selectRelatedItem(item)
                if (DeviceInfo.isTv()) {
                    mainActivity.openPlayer()
                } else {
                    paging.actionButton.performClick()
                }
            }
        }
    }

}
