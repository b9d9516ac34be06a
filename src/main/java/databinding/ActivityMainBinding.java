/*
 * View binding for activity_main. inflate creates the layout, using the parent only for its layout
 * params, adds it to the parent when asked and hands the root to bind. bind looks up each required
 * view by id in a fixed order and then builds the binding. The two included layouts, cast info and
 * remote control, are bound through their own binding classes. The first view that cannot be found
 * ends the lookup with an exception naming its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.R;

/**
 * The views of activity_main, resolved once.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MediaRouteButton actionButton;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final LayoutCastInfoBinding castInfo;

  @NonNull
  public final LinearLayout castPlayerContainer;

  @NonNull
  public final FrameLayout collapsedPlayer;

  @NonNull
  public final FragmentContainerView navHostFragmentContentMain;

  @NonNull
  public final LayoutCastRemoteBinding remoteControl;

  /**
   * Only bind calls this, after every lookup succeeded, so no field is ever null.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull MediaRouteButton actionButton, @NonNull FrameLayout bottomSheet, @NonNull LayoutCastInfoBinding castInfo, @NonNull LinearLayout castPlayerContainer, @NonNull FrameLayout collapsedPlayer, @NonNull FragmentContainerView navHostFragmentContentMain, @NonNull LayoutCastRemoteBinding remoteControl) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bottomSheet = bottomSheet;
    this.castInfo = castInfo;
    this.castPlayerContainer = castPlayerContainer;
    this.collapsedPlayer = collapsedPlayer;
    this.navHostFragmentContentMain = navHostFragmentContentMain;
    this.remoteControl = remoteControl;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller adds getRoot() to its view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the root itself; the root is added to the
    // parent just after, only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that rootView lacks.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view being
    // looked for; only a break reaches the throw below.
    missingId: {
      id = R.id.action_button;
      MediaRouteButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cast_info;
      View castInfo = ViewBindings.findChildViewById(rootView, id);
      if (castInfo == null) {
        break missingId;
      }
      LayoutCastInfoBinding binding_castInfo = LayoutCastInfoBinding.bind(castInfo);

      id = R.id.cast_player_container;
      LinearLayout castPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (castPlayerContainer == null) {
        break missingId;
      }

      id = R.id.collapsed_player;
      FrameLayout collapsedPlayer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPlayer == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_content_main;
      FragmentContainerView navHostFragmentContentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentMain == null) {
        break missingId;
      }

      id = R.id.remote_control;
      View remoteControl = ViewBindings.findChildViewById(rootView, id);
      if (remoteControl == null) {
        break missingId;
      }
      LayoutCastRemoteBinding binding_remoteControl = LayoutCastRemoteBinding.bind(remoteControl);

      // rootView is cast to CoordinatorLayout, so binding a view tree with another root type
      // throws ClassCastException.
      return new ActivityMainBinding((CoordinatorLayout) rootView, actionButton, bottomSheet, binding_castInfo, castPlayerContainer, collapsedPlayer, navHostFragmentContentMain, binding_remoteControl);
    }
    // getResourceName gives the full resource name for the message, such as one ending in
    // id/bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
