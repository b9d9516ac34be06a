/*
 * Gives typed access to the cast remote layout, a LinearLayout holding a directional pad with an
 * OK key, back and close buttons, rewind and forward buttons and a play/pause button. inflate
 * always builds the view detached, adds it to parent if asked, and passes it to bind. bind takes
 * the root itself as remoteLayout, then looks up ten children in a fixed order. The first child
 * not found stops bind with an exception naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import resources.R;

/**
 * The views of layout_cast_remote, resolved once.
 */
public final class LayoutCastRemoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child: bind fills it with the root, so this field and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout remoteLayout;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton dpadDown;

  @NonNull
  public final MaterialButton dpadLeft;

  @NonNull
  public final MaterialButton dpadOk;

  @NonNull
  public final MaterialButton dpadRight;

  @NonNull
  public final MaterialButton dpadUp;

  @NonNull
  public final MaterialButton forwardButton;

  /**
   * Unlike the other controls this is an ImageButton, not a MaterialButton, so MaterialButton-only
   * calls do not apply to it.
   */
  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final MaterialButton rewindButton;

  private LayoutCastRemoteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout remoteLayout, @NonNull MaterialButton backButton, @NonNull MaterialButton closeButton, @NonNull MaterialButton dpadDown, @NonNull MaterialButton dpadLeft, @NonNull MaterialButton dpadOk, @NonNull MaterialButton dpadRight, @NonNull MaterialButton dpadUp, @NonNull MaterialButton forwardButton, @NonNull ImageButton playPauseButton, @NonNull MaterialButton rewindButton) {
    this.rootView = rootView;
    this.remoteLayout = remoteLayout;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.dpadDown = dpadDown;
    this.dpadLeft = dpadLeft;
    this.dpadOk = dpadOk;
    this.dpadRight = dpadRight;
    this.dpadUp = dpadUp;
    this.forwardButton = forwardButton;
    this.playPauseButton = playPauseButton;
    this.rewindButton = rewindButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCastRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCastRemoteBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's root, which bind needs. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_cast_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that rootView lacks.
   */
  @NonNull
  public static LayoutCastRemoteBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so once a break leaves the block it still holds the id that
    // was not found. Example: with dpad_left and play_pause_button both absent, dpad_left is
    // checked first and is the one named.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view message.
      LinearLayout remoteLayout = (LinearLayout) rootView;

      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dpad_down;
      MaterialButton dpadDown = ViewBindings.findChildViewById(rootView, id);
      if (dpadDown == null) {
        break missingId;
      }

      id = R.id.dpad_left;
      MaterialButton dpadLeft = ViewBindings.findChildViewById(rootView, id);
      if (dpadLeft == null) {
        break missingId;
      }

      id = R.id.dpad_ok;
      MaterialButton dpadOk = ViewBindings.findChildViewById(rootView, id);
      if (dpadOk == null) {
        break missingId;
      }

      id = R.id.dpad_right;
      MaterialButton dpadRight = ViewBindings.findChildViewById(rootView, id);
      if (dpadRight == null) {
        break missingId;
      }

      id = R.id.dpad_up;
      MaterialButton dpadUp = ViewBindings.findChildViewById(rootView, id);
      if (dpadUp == null) {
        break missingId;
      }

      id = R.id.forward_button;
      MaterialButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      MaterialButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // The root fills both rootView and remoteLayout.
      return new LayoutCastRemoteBinding((LinearLayout) rootView, remoteLayout, backButton, closeButton, dpadDown, dpadLeft, dpadOk, dpadRight, dpadUp, forwardButton, playPauseButton, rewindButton);
    }
    // getResourceName gives the id's full package:type/name form, which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
