/*
 * Cast target for the generated component when injecting a MovieDetailsFragment.
 */
package ir.zenvovel.app.nativeui.presentation.view;

public interface MovieDetailsFragmentInjector {
  void inject(MovieDetailsFragment movieDetailsFragment);
}
