package di;

import dagger.internal.Preconditions;
import domain.CastRepository;
import usecase.CastUseCase;

/**
 * Provides the module's binding, as Dagger writes it.
 */
public final class CastUseCaseFactory {
  public static CastUseCase provideCastUseCase(UseCaseModule instance, CastRepository castRepository) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCastUseCase(castRepository));
  }
}
