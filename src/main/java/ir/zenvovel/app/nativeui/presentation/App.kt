package ir.zenvovel.app.nativeui.presentation

import hilt.HiltBaseApplication

class App : HiltBaseApplication() {
    override fun onCreate() {
        // Set before super.onCreate so code run during the base class's onCreate can already read
        // instance.
        instance = this
        super.onCreate()
    }

    companion object {
        /** The app's context for the parts that take none. */
        lateinit var instance: App
            private set
    }
}
