package di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class RetrofitFactory {
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient httpClient) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(httpClient));
  }
}
