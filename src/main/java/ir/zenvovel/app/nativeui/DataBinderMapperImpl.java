/*
 * Resolves data-binding objects for eight native-UI layouts. A BR layout id is first mapped
 * through layoutIds to a local index from 1 to 8. The view's tag must then equal that layout's tag
 * string, as in layout/similar_recycle_view_0, and only then is the matching binding class built.
 * getLayoutId runs the reverse path, turning such a tag back into its BR id through
 * InnerLayoutIdLookup. Unknown ids and tags give null or 0, while a missing or mismatched tag on a
 * known layout throws.
 */
package ir.zenvovel.app.nativeui;

import app.ui.binding.ActorRecycleViewItemBinding;
import app.ui.binding.ButtonListBindingImpl;
import app.ui.binding.CardControlsBindingImpl;
import app.ui.binding.PlayerLayoutBindingImpl;
import app.ui.binding.ProgressCardBindingImpl;
import app.ui.binding.RelatedMoviesRecycleViewItemBinding;
import app.ui.binding.SelectMovieRecycleViewItemBinding;
import app.ui.binding.SimilarRecycleViewBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.BR;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because get() returns 0 for an absent key, so 0 can only mean the id
   * is not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  // Maps each layout resource id to a local binding index used below.
  static {
    layoutIds.put(BR.actor_recycle_view_item, 1);
    layoutIds.put(BR.full_screen_player_view, 2);
    layoutIds.put(BR.mini_controller_fragment, 3);
    layoutIds.put(BR.mini_controller_fragment_only_mini, 4);
    layoutIds.put(BR.movie_version_select_bottom_sheet, 5);
    layoutIds.put(BR.related_movies_recycle_view_item, 6);
    layoutIds.put(BR.select_movie_recycle_view_item, 7);
    layoutIds.put(BR.similar_recycle_view, 8);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // This mapper depends only on the base-adapters library mapper, so the chain that runs through
    // the app and plugin mappers stops here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: layoutId BR.full_screen_player_view gives index 2, and a view tagged
    // layout/full_screen_player_view_0 then yields a PlayerLayoutBindingImpl. Any other tag throws
    // IllegalArgumentException, and an id missing from the table gives 0 and falls through to
    // return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, and the class it builds need not share the layout's
      // name; for example, mini_controller_fragment yields CardControlsBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/actor_recycle_view_item_0".equals(tag)) {
            return new ActorRecycleViewItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for actor_recycle_view_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/full_screen_player_view_0".equals(tag)) {
            return new PlayerLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for full_screen_player_view is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/mini_controller_fragment_0".equals(tag)) {
            return new CardControlsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mini_controller_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/mini_controller_fragment_only_mini_0".equals(tag)) {
            return new ProgressCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mini_controller_fragment_only_mini is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/movie_version_select_bottom_sheet_0".equals(tag)) {
            return new ButtonListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for movie_version_select_bottom_sheet is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/related_movies_recycle_view_item_0".equals(tag)) {
            return new RelatedMoviesRecycleViewItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for related_movies_recycle_view_item is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/select_movie_recycle_view_item_0".equals(tag)) {
            return new SelectMovieRecycleViewItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_movie_recycle_view_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/similar_recycle_view_0".equals(tag)) {
            return new SimilarRecycleViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for similar_recycle_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-view form checks only the first view's tag and builds no binding, so for known ids
    // it either throws on a null tag or returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // The nested class's map is built on first use of InnerLayoutIdLookup, not when this mapper
    // loads. Example: layout/similar_recycle_view_0 gives BR.similar_recycle_view, and any other
    // string gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * No variable ids are kept here; BR holds the layout ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same tag strings the switch compares against, so adding a layout means
     * updating layoutIds, the switch and this map together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/actor_recycle_view_item_0", BR.actor_recycle_view_item);
      sKeys.put("layout/full_screen_player_view_0", BR.full_screen_player_view);
      sKeys.put("layout/mini_controller_fragment_0", BR.mini_controller_fragment);
      sKeys.put("layout/mini_controller_fragment_only_mini_0", BR.mini_controller_fragment_only_mini);
      sKeys.put("layout/movie_version_select_bottom_sheet_0", BR.movie_version_select_bottom_sheet);
      sKeys.put("layout/related_movies_recycle_view_item_0", BR.related_movies_recycle_view_item);
      sKeys.put("layout/select_movie_recycle_view_item_0", BR.select_movie_recycle_view_item);
      sKeys.put("layout/similar_recycle_view_0", BR.similar_recycle_view);
    }
  }
}
