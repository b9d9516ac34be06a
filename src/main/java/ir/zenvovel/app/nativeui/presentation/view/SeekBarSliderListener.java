/*
 * Turns each Material Slider change into a call to
 * MovieDetailsFragment.forwardViewModelSliderChange, passing the stored q_2 object first and the
 * slider, value and fromUser flag unchanged.
 */
package ir.zenvovel.app.nativeui.presentation.view;

import com.google.android.material.slider.Slider;

import x2.q_2;

// Slider change listener that forwards changes together with the captured object.
public final class SeekBarSliderListener implements Slider.OnChangeListener {
  /**
   * Passed along untouched on every change.
   */
  public final q_2 viewModel;

  public SeekBarSliderListener(q_2 viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void onValueChange(Slider slider, float value, boolean fromUser) {
    onSliderChanged(slider,value,fromUser);
  }

  public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
    MovieDetailsFragment.forwardViewModelSliderChange(viewModel,slider,value,fromUser);
  }
}
