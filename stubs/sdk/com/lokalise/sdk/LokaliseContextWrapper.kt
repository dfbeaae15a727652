// Stand-in for the Lokalise SDK (com.lokalise.sdk): wraps a context in the locale set through Lokalise.setLocale.
package com.lokalise.sdk

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

object LokaliseContextWrapper {
    fun wrap(base: Context): ContextWrapper {
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Lokalise.locale)
        return ContextWrapper(base.createConfigurationContext(configuration))
    }
}
