/*
 * The binding lives from onCreateView to onDestroyView. onViewCreated hands the route button the
 * activity's route selector, if it has one, and then observes the movie for the movieId argument.
 * Each result hides the shimmer. A result without data shows an error message; a result with data
 * fills the texts and sets the activity's current item.
 */
package ir.zenvovel.app.nativeui.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.ScrollLayoutBinding
import ir.zenvovel.app.nativeui.presentation.viewmodel.MovieViewModel
import resources.R
import util.showMessage

/**
 * The movie details screen, the nav graph's start: it loads the movie of its movieId, shows it,
 * and makes it the activity's item to cast with the route button.
 */
class MovieDetailsFragment : HiltMovieDetailsFragment() {
    private val movieViewModel: MovieViewModel by viewModels()
    /**
     * Nullable so the views can be released in onDestroyView while the fragment itself lives on.
     */
    private var binding: ScrollLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollLayoutBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a MainActivity, or this cast throws ClassCastException.
        val activity = requireActivity() as MainActivity
        activity.routeSelector?.let { binding!!.routeButton.routeSelector = it }
        // requireArguments throws if the fragment has no arguments. getMovie builds a new LiveData
        // on each call, so each new view loads the movie again.
        movieViewModel.getMovie(requireArguments().getInt("movieId")).observe(viewLifecycleOwner) { result ->
            val binding = binding ?: return@observe
            binding.shimmerLayout.visibility = View.GONE
            val movie = result.data
            if (movie == null) {
                showMessage(requireContext(), getString(R.string.error_happened))
                return@observe
            }
            activity.currentItem = movie
            binding.titleText.text = movie.title
            binding.subtitleText.text = movie.titleEn
            binding.headerText.text = movie.genres?.joinToString()
            binding.labelText.text = movie.year?.toString()
            binding.countText.text = movie.rate?.toString()
            binding.elapsedText.text = movie.duration?.toString()
            binding.infoText.text = movie.summary
            binding.statusText.text = movie.country
            binding.albumText.text = movie.language
            // Cast members without a name are skipped: names A, null and B give "A, B".
            binding.artistText.text = movie.casts?.mapNotNull { it.name }?.joinToString()
            binding.captionText.text = movie.parentalGuide
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
