package di;

import dagger.internal.Preconditions;
import domain.CastRepository;
import ir.zenvovel.app.nativeui.data.api.CastService;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class CastRepositoryFactory {
  public static CastRepository provideCastRepository(RepositoryModule instance, CastService service) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCastRepository(service));
  }
}
