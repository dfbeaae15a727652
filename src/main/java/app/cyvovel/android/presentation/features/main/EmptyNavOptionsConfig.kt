/*
 * Navigation options callback that leaves the builder untouched, so navigation keeps its default
 * options.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavOptionsBuilder

/**
 * No-op navigation options configuration.
 */
internal object EmptyNavOptionsConfig : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) = Unit
}
