package hilt;

import internal.ComponentSupport;

/**
 * Base of the root component; HiltBaseApplication relies on it being an AppInitializer.
 */
public abstract class BaseServiceComponent implements dagger.hilt.android.internal.managers.b_2.b_3,
        ComponentSupport, AppInitializer {
}
