package di;

import dagger.internal.Preconditions;
import ir.zenvovel.app.nativeui.data.api.CastService;
import retrofit2.Retrofit;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class CastServiceFactory {
  public static CastService provideCastService(NetworkModule instance, Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCastService(retrofit));
  }
}
