/*
 * Hook through which the root component receives the App object when the application starts.
 */
package hilt;

import ir.zenvovel.app.nativeui.presentation.App;

public interface AppInitializer {
    void initialize(App app);
}
