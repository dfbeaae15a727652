/*
 * Concatenates the data-layer and presentation-layer module lists once, when the file loads, and
 * returns that same combined list on every call.
 */
package app.cyvovel.android.di

import app.cyvovel.android.data.di.getModules as getDataModules
import app.cyvovel.android.presentation.di.getModules as getPresentationModules

private val modules = getDataModules() + getPresentationModules()

fun getModules() = modules
