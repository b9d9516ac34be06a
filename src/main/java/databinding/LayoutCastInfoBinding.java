/*
 * Gives typed access to the cast info layout, a ConstraintLayout of playback controls: close and
 * play buttons, position and duration texts, a slider with its anchor view, a thumbnail, a title
 * and a buffering spinner. inflate always builds the view detached, adds it to parent if asked,
 * and passes it to bind. bind takes the root itself as layoutParent, then looks up the ten
 * children in a fixed order. The first child not found aborts bind with an exception naming its
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.slider.Slider;
import resources.R;

/**
 * The views of layout_cast_info, resolved once.
 */
public final class LayoutCastInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child: bind fills it with the root, so it is the same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final ProgressBar bufferingProgress;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final Slider slider;

  /**
   * Held as a plain View; bind requires it to exist like every other child.
   */
  @NonNull
  public final View sliderAnchor;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleText;

  private LayoutCastInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutParent, @NonNull ProgressBar bufferingProgress, @NonNull ImageButton closeButton, @NonNull LinearLayout controlsLayout, @NonNull TextView durationText, @NonNull ImageButton playButton, @NonNull TextView positionText, @NonNull Slider slider, @NonNull View sliderAnchor, @NonNull ImageView thumbnail, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.bufferingProgress = bufferingProgress;
    this.closeButton = closeButton;
    this.controlsLayout = controlsLayout;
    this.durationText = durationText;
    this.playButton = playButton;
    this.positionText = positionText;
    this.slider = slider;
    this.sliderAnchor = sliderAnchor;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCastInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCastInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning parent, so bind receives the layout's root. When
    // attachToParent is true, a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.layout_cast_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that rootView lacks.
   */
  @NonNull
  public static LayoutCastInfoBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; every null check jumps past the return, and the lines
    // after the block turn that id into its resource name for the message. Example: if both
    // close_button and slider are absent, close_button is looked up first, so the message names
    // it.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.buffering_progress;
      ProgressBar bufferingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgress == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider_anchor;
      View sliderAnchor = ViewBindings.findChildViewById(rootView, id);
      if (sliderAnchor == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as the public
      // layoutParent.
      return new LayoutCastInfoBinding((ConstraintLayout) rootView, layoutParent, bufferingProgress, closeButton, controlsLayout, durationText, playButton, positionText, slider, sliderAnchor, thumbnail, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
