package storage

import android.content.Context

/** The saved links, title to url, kept across restarts. */
class CustomLinkStorage(context: Context) {
    private val preferences = context.getSharedPreferences("custom_links", Context.MODE_PRIVATE)

    /**
     * Values are typed * because the preferences can hold any type; this class writes only
     * strings.
     */
    fun getAll(): Map<String, *> = preferences.all

    /**
     * A second link under the same title replaces the first. apply writes to disk in the
     * background.
     */
    fun save(title: String, url: String) = preferences.edit().putString(title, url).apply()

    fun remove(title: String) = preferences.edit().remove(title).apply()
}
