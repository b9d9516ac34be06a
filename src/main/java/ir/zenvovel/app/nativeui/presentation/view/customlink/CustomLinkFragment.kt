/*
 * Lets the user type a URL, allows adding it only when its file extension maps to a video MIME
 * type, and keeps a list of saved links. Saved links are read from CustomLinkStorage into the
 * in-memory links list, and that same list is handed to LinksAdapter, so adds and deletes change
 * both storage and what the adapter shows. Adding a link passes it to the host MainActivity, which
 * opens it when online or otherwise clicks the activity's action button. loadLinks uses the
 * binding, so it can only run after onCreateView has inflated the layout.
 */
package ir.zenvovel.app.nativeui.presentation.view.customlink

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import storage.CustomLinkStorage
import ir.zenvovel.app.nativeui.presentation.view.MainActivity
import resources.R
import databinding.FragmentCustomLinkBinding
import model.CustomLink
import adapter.LinksAdapter
import connectivity.ConnectionState

@AndroidEntryPoint
class CustomLinkFragment : Fragment() {

    private var _binding: FragmentCustomLinkBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private val args: CustomLinkFragmentArgs by navArgs()
    /**
     * This exact list instance is given to LinksAdapter, so mutations here are the adapter's data.
     */
    private val links = ArrayList<CustomLink>()
    private val mainActivity by lazy { requireActivity() as MainActivity }
    private val activityBinding by lazy { mainActivity.binding }

    private fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mime = MimeTypeMap.getSingleton()
        return mime.getMimeTypeFromExtension(extension)
    }

    private fun loadLinks(): Unit {
        links.clear()
        // Each stored entry's key becomes the title and its value, via toString, becomes the url.
        CustomLinkStorage(requireContext()).getAll()
            .map { it.value.toString() to it.key }
            .forEach { (url, title) ->
                links.add(
                    CustomLink(url, title)
                )
            }
        // Visibility is only switched on here, so an empty result leaves the layout as the XML
        // defines it.
        if (links.isNotEmpty()) binding.layoutCustomLinks.visibility = VISIBLE
        LinksAdapter(list = links).apply {
            onDeleteClick = { item, _ ->
                CustomLinkStorage(binding.root.context).remove(item.title)
                links.remove(item)
                if (links.isEmpty())
                    binding.layoutCustomLinks.visibility = GONE
            }
            onItemClick = { item, _ ->
                binding.linkInput.setText(item.url)
            }
        }.also { binding.recyclerView.adapter = it }
    }

    private fun onAddLinkClicked(it: View) {
        val link =
            CustomLink(url = binding.linkInput.text.toString().trim())
        // Saving and opening happen before the duplicate check, so a link already in the list is
        // still opened.
        mainActivity.saveLink(link.url)
        if (ConnectionState.isOnline())
            mainActivity.openLinkFlow()
        else
            activityBinding.actionButton.performClick()
        // Duplicates are judged by url, while storage is keyed by title.
        if (!links.map { it.url }.contains(link.url)) {
            CustomLinkStorage(requireContext()).save(link.title, link.url)
            links.add(link)
            // The item was just appended to the adapter's list, so its position is the last index.
            binding.recyclerView.adapter?.notifyItemInserted(links.lastIndex)
        }
        // Shown even for a duplicate, since the list is non-empty either way.
        binding.layoutCustomLinks.visibility = VISIBLE
    }

    private fun onBackClicked(it: View) = requireActivity().onBackPressed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            title.text = getString(R.string.custom_link_title)
            backButton.setOnClickListener { onBackClicked(it) }
        }

        loadLinks()

        binding.linkInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only links whose MIME type is a video can be added
                val mimeType = getMimeType(s.toString().trim())
                // "video/mp4" passes; "audio/mpeg" or null fails.
                val isValid = mimeType != null && mimeType.contains("video")
                binding.addButton.isEnabled = isValid
                binding.linkInputLayout.error =
                    if (!isValid && s.toString().isNotEmpty())
                        getString(
                            R.string.error_invalid_link
                        )
                    else ""
            }
        })

        // Runs after the watcher is registered, so a URL passed in navigation arguments is
        // validated immediately.
        if (args.url.isNotEmpty()) {
            binding.linkInput.setText(args.url)
        }

        binding.addButton.setOnClickListener { onAddLinkClicked(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomLinkBinding.inflate(inflater, container, false)
        return binding.root
    }

}
