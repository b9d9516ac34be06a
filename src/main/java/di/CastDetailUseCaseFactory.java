/*
 * Hands Dagger the CastDetailUseCase that UseCaseModule builds from a repository and a service.
 */
package di;

import dagger.internal.Preconditions;
import domain.CastRepository;
import ir.zenvovel.app.nativeui.data.api.CastService;
import usecase.CastDetailUseCase;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class CastDetailUseCaseFactory {
  public static CastDetailUseCase provideCastDetailUseCase(UseCaseModule instance, CastRepository castRepository, CastService service) {
    // A null from the module method throws here instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideCastDetailUseCase(castRepository, service));
  }
}
