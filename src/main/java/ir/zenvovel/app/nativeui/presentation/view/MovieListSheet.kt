/*
 * Both callbacks live in fields that may be set before or after the sheet is shown, since the
 * adapter's listener reads the field at click time. Picking a link does not close the sheet. The
 * close button cancels the dialog, and so it reaches onCancel.
 */
package ir.zenvovel.app.nativeui.presentation.view

import adapters.OptionAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonListBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import movie.model.Movie
import movie.model.MovieItemLink

/**
 * Lists the movie's play links. Choosing one calls the link callback; cancelling the sheet, by its
 * button or from outside, calls the closed callback.
 */
class MovieListSheet(private val movie: Movie) : BottomSheetDialogFragment() {
    private var onLinkSelected: ((MovieItemLink) -> Unit)? = null
    private var onClosed: (() -> Unit)? = null

    fun setOnLinkSelected(listener: (MovieItemLink) -> Unit) {
        onLinkSelected = listener
    }

    fun setOnClosed(listener: () -> Unit) {
        onClosed = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ButtonListBinding.inflate(inflater, container, false)
        // A movie with null play links shows an empty list.
        binding.itemList.adapter = OptionAdapter(movie.playLinks.orEmpty()).apply {
            listener = { link -> onLinkSelected?.invoke(link) }
        }
        binding.actionButton.setOnClickListener { dialog?.cancel() }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs after the dialog's own cancel handling; with no closed callback set, nothing more
        // happens.
        super.onCancel(dialog)
        onClosed?.invoke()
    }
}
