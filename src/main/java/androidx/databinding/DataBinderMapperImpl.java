package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name; it hands on to the app's root mapper, whose
 * dependencies reach the plugin and nativeui mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private: it is built only through DataBindingUtil's lookup by name.
   */
  DataBinderMapperImpl() {
    addMapper(new ir.zenvovel.app.DataBinderMapperImpl());
  }
}
