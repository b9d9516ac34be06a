/*
 * Cast target for the generated component when injecting a MainActivity.
 */
package ir.zenvovel.app.nativeui.presentation.view;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
