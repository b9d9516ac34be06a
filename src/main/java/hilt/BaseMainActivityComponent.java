package hilt;

import component.MainActivityComponentProvider;
import internal.ComponentSupport;

/**
 * Base that ServiceComponentImpl extends; it supplies the activity builder and the
 * ServiceComponent.
 */
public abstract class BaseMainActivityComponent implements MainActivityComponentProvider,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2, ComponentSupport {
}
