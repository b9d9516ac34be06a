package keys;

/**
 * The Hilt view-model keys: the one view model the graph provides.
 */
public final class ViewModelKeysProvider {
  /**
   * The name is a plain string, so the compiler does not catch a rename or move of the view model.
   */
  public static String getKeys() {
    return "ir.zenvovel.app.nativeui.presentation.viewmodel.MovieViewModel";
  }
}
