/*
 * Turns each Material Slider change into a call to MovieDetailsFragment.forwardSliderChange,
 * passing the stored fragment first and the slider, value and fromUser flag unchanged.
 */
package ir.zenvovel.app.nativeui.presentation.view;

import com.google.android.material.slider.Slider;

// Slider change listener that forwards changes to the movie details fragment.
public final class MovieDetailsSliderListener implements Slider.OnChangeListener {
  /**
   * Held only to be passed along; no null check is made here.
   */
  public final MovieDetailsFragment fragment;

  public MovieDetailsSliderListener(MovieDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onValueChange(Slider slider, float value, boolean fromUser) {
    onSliderChanged(slider,value,fromUser);
  }

  public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
    MovieDetailsFragment.forwardSliderChange(fragment,slider,value,fromUser);
  }
}
