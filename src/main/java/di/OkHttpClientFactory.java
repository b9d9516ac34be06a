package di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class OkHttpClientFactory {
  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }
}
