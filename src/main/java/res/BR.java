/*
 * Gives each data-binding layout a constant named after the layout and equal to its R.layout id.
 * BindingsTest inflates each of them through DataBindingUtil and checks which binding class comes
 * back.
 */
package res;

import resources.R;

/**
 * The layout ids of the data-binding layouts, by layout name, as the nativeui mapper reads them.
 */
public final class BR {
    /**
     * Each value is the layout resource id itself, not a binding variable index, so it can go
     * straight to an inflate call.
     */
    public static final int actor_recycle_view_item = R.layout.actor_recycle_view_item;
    public static final int full_screen_player_view = R.layout.full_screen_player_view;
    public static final int mini_controller_fragment = R.layout.mini_controller_fragment;
    public static final int mini_controller_fragment_only_mini = R.layout.mini_controller_fragment_only_mini;
    public static final int movie_version_select_bottom_sheet = R.layout.movie_version_select_bottom_sheet;
    public static final int related_movies_recycle_view_item = R.layout.related_movies_recycle_view_item;
    public static final int select_movie_recycle_view_item = R.layout.select_movie_recycle_view_item;
    public static final int similar_recycle_view = R.layout.similar_recycle_view;
}
