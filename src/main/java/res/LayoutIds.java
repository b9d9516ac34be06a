/*
 * Names layout ids by role. Four are the same ids that BR lists under their layout names;
 * scrollLayout points to fragment_movie_details, which BR does not list.
 */
package res;

import resources.R;

/**
 * The layout ids that the binding classes inflate and bind.
 */
public final class LayoutIds {
    public static final int buttonListLayout = R.layout.movie_version_select_bottom_sheet;
    public static final int cardControlsLayout = R.layout.mini_controller_fragment;
    public static final int playerLayout = R.layout.full_screen_player_view;
    public static final int progressCardLayout = R.layout.mini_controller_fragment_only_mini;
    public static final int scrollLayout = R.layout.fragment_movie_details;
}
