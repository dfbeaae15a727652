/*
 * Argument-builder block that only marks a navigation argument as nullable.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

val NavNullableArg: NavArgumentBuilder.() -> Unit = { nullable = true }
