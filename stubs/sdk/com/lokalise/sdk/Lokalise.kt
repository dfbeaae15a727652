// Stand-in for the Lokalise SDK (com.lokalise.sdk): over-the-air strings served from the app's own resources.
package com.lokalise.sdk

import java.util.Locale

/** Holds the locale the app chose; the strings come from the bundled resources. */
object Lokalise {
    @Volatile
    var locale: Locale = Locale.getDefault()
        private set

    fun setLocale(language: String) {
        locale = Locale.forLanguageTag(language)
    }
}
