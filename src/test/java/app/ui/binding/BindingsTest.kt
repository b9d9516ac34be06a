/*
 * Inflates layouts and the navigation graph inside a Robolectric activity and checks the generated
 * binding classes and the inflated graph. One test takes every BR layout through DataBindingUtil
 * and then gives a merged mapper untagged and mistagged roots. One inflates view bindings and
 * binds incomplete trees. One reads the graph's destinations and arguments.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavInflater
import androidx.navigation.NavType
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.NavGraphNavigator
import databinding.ActivityMainBinding
import databinding.FragmentCustomLinkBinding
import databinding.FragmentSeasonEpisodesBinding
import databinding.LayoutHeaderBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import res.BR
import res.LayoutIds
import resources.R

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * The inflater and navigator below are built from this fully set-up activity, so inflated
     * views get its context and theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    @Test
    fun eachDataBindingLayoutComesBackAsItsBindingThroughTheMapperChain() {
        // Keys are layout ids from BR and values are the exact classes expected back. Four of them
        // are Impl classes, because comparing javaClass needs the concrete subclass that inflate
        // returns.
        val expected = mapOf(
            BR.actor_recycle_view_item to ActorRecycleViewItemBinding::class.java,
            BR.full_screen_player_view to PlayerLayoutBindingImpl::class.java,
            BR.mini_controller_fragment to CardControlsBindingImpl::class.java,
            BR.mini_controller_fragment_only_mini to ProgressCardBindingImpl::class.java,
            BR.movie_version_select_bottom_sheet to ButtonListBindingImpl::class.java,
            BR.related_movies_recycle_view_item to RelatedMoviesRecycleViewItemBinding::class.java,
            BR.select_movie_recycle_view_item to SelectMovieRecycleViewItemBinding::class.java,
            BR.similar_recycle_view to SimilarRecycleViewBinding::class.java,
        )
        for ((layout, type) in expected) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            assertEquals(type, binding.javaClass)
            // getBinding on the root must return the same object, which shows that inflate tied
            // the root to its binding.
            assertEquals(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
        // The card controls layout is inflated through LayoutIds to check field ids and the cover
        // view on the typed binding.
        val cards = DataBindingUtil.inflate<CardControlsBinding>(inflater, LayoutIds.cardControlsLayout, null, false)
        assertEquals(listOf(R.id.likeButton, R.id.dislikeButton, R.id.closeButton, R.id.skipPrevButton, R.id.queueButton),
            listOf(cards.likeButton, cards.dislikeButton, cards.closeButton, cards.skipPrevButton, cards.queueButton).map { it.id })
        assertNotNull(cards.coverLayout)
        val option = OptionItemBinding.inflate(inflater, null, false)
        // Setting item and then calling executePendingBindings applies the binding expressions at
        // once, so the radio button's text can be read straight away.
        option.item = movie.model.MovieItemLink("720p", "http://media.example/a.mp4", null)
        option.executePendingBindings()
        assertEquals("720p", option.radioButton.text.toString())

        // Calling the mapper chain directly lets the test hand it views carrying a tag of its own
        // choice.
        val chain = MergedDataBinderMapper().apply { addMapper(ir.zenvovel.app.DataBinderMapperImpl()) }
        // With its tag cleared, the view gives the mapper nothing to choose a binding class from,
        // so the call throws "view must have a tag".
        val untagged = inflater.inflate(BR.similar_recycle_view, null).apply { tag = null }
        assertEquals("view must have a tag",
            assertThrows(RuntimeException::class.java) { chain.getDataBinder(null, untagged, BR.similar_recycle_view) }.message)
        val mistagged = inflater.inflate(BR.similar_recycle_view, null).apply { tag = "layout/other_0" }
        assertEquals("The tag for similar_recycle_view is invalid. Received: layout/other_0",
            assertThrows(IllegalArgumentException::class.java) { chain.getDataBinder(null, mistagged, BR.similar_recycle_view) }.message)
        assertEquals(BR.similar_recycle_view, chain.getLayoutId("layout/similar_recycle_view_0"))
    }

    @Test
    fun viewBindingsBindTheirLayoutsAndNameAMissingView() {
        // The include keeps the cast_info id on its root, and that root is also exposed as
        // layoutParent.
        val main = ActivityMainBinding.inflate(inflater)
        assertEquals(R.id.cast_info, main.castInfo.root.id)
        assertEquals(main.castInfo.root, main.castInfo.layoutParent)
        assertNotNull(main.remoteControl.dpadOk)
        assertNotNull(FragmentSeasonEpisodesBinding.inflate(inflater, null, false).header.titleText)
        assertNotNull(FragmentCustomLinkBinding.inflate(inflater, null, false).toolbar.backButton)
        assertNotNull(ScrollLayoutBinding.inflate(inflater, null, false).routeButton)

        // The tree has title_text but no action_button, so bind fails, and the message names
        // action_button by its full resource name.
        val header = FrameLayout(activity).apply { addView(View(activity).apply { id = R.id.title_text }) }
        assertEquals("Missing required view with ID: ir.zenvovel.app:id/action_button",
            assertThrows(NullPointerException::class.java) { LayoutHeaderBinding.bind(header) }.message)
        assertEquals("Missing required view with ID: ir.zenvovel.app:id/albumText",
            assertThrows(NullPointerException::class.java) { ScrollLayoutBinding.bind(FrameLayout(activity)) }.message)
    }

    @Test
    fun theNavGraphHasItsThreeDestinationsAndTheirArguments() {
        // The graph and fragment navigators are enough for NavInflater to build this graph. The
        // last argument is the fragment container id.
        val navigators = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
        }
        val graph = NavInflater(activity, navigators).inflate(R.navigation.nav_graph)
        assertEquals(R.id.movieDetailsFragment, graph.startDestinationId)
        val details = graph.findNode(R.id.movieDetailsFragment)!!
        assertEquals(NavType.IntType, details.arguments["movieId"]!!.type)
        assertEquals(setOf("movieId", "seasonNumber"), graph.findNode(R.id.seasonEpisodesFragment)!!.arguments.keys)
        graph.findNode(R.id.customLinkFragment)!!.arguments["url"]!!.let {
            assertEquals(NavType.StringType, it.type)
            // url must be a String argument with a default value, so the screen can be reached
            // without passing one.
            assertEquals("", it.defaultValue)
        }
        assertEquals("ir.zenvovel.app.nativeui.presentation.view.customlink.CustomLinkFragment",
            (graph.findNode(R.id.customLinkFragment) as FragmentNavigator.Destination).className)
    }
}
