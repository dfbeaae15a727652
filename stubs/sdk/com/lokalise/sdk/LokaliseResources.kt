// Stand-in for the Lokalise SDK (com.lokalise.sdk): string lookup by id or by key in the app's resources.
package com.lokalise.sdk

import android.content.Context

class LokaliseResources(private val context: Context) {
    private val resources get() = context.resources

    fun getString(id: Int): String = resources.getString(id)

    /** The string named [key], or null when the app has no string of that name. */
    fun getString(key: String): String? {
        val id = resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else resources.getString(id)
    }
}
