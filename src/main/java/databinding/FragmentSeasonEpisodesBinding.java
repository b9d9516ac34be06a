/*
 * Gives typed access to the season episodes layout: an episode list, a nested header and a shimmer
 * placeholder, under a LinearLayout root. Both inflate overloads end in bind. bind looks up each
 * child once by id, wraps the header view in its own LayoutHeaderBinding and keeps the results in
 * final fields. A missing child stops bind with an exception that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import resources.R;

/**
 * The views of fragment_season_episodes, resolved once.
 */
public final class FragmentSeasonEpisodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView episodesItemsRecycleView;

  @NonNull
  public final LayoutHeaderBinding header;

  @NonNull
  public final ShimmerFrameLayout layoutShimmer;

  private FragmentSeasonEpisodesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView episodesItemsRecycleView, @NonNull LayoutHeaderBinding header, @NonNull ShimmerFrameLayout layoutShimmer) {
    this.rootView = rootView;
    this.episodesItemsRecycleView = episodesItemsRecycleView;
    this.header = header;
    this.layoutShimmer = layoutShimmer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeasonEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeasonEpisodesBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the call return the layout's own root rather than parent, so bind
    // gets the layout. The root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_season_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that rootView lacks.
   */
  @NonNull
  public static FragmentSeasonEpisodesBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break the code below the block can name the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.episodes_items_recycle_view;
      RecyclerView episodesItemsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (episodesItemsRecycleView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's own children are checked here too, so a header lacking its title also throws.
      LayoutHeaderBinding binding_header = LayoutHeaderBinding.bind(header);

      id = R.id.layout_shimmer;
      ShimmerFrameLayout layoutShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutShimmer == null) {
        break missingId;
      }

      return new FragmentSeasonEpisodesBinding((LinearLayout) rootView, episodesItemsRecycleView, binding_header, layoutShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
