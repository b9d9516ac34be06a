/*
 * Hands Dagger the CastListUseCase that UseCaseModule builds from a repository and a service.
 */
package di;

import dagger.internal.Preconditions;
import domain.CastRepository;
import ir.zenvovel.app.nativeui.data.api.CastService;
import usecase.CastListUseCase;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class CastListUseCaseFactory {
  public static CastListUseCase provideCastListUseCase(UseCaseModule instance, CastRepository castRepository, CastService service) {
    // A null from the module method throws here instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideCastListUseCase(castRepository, service));
  }
}
