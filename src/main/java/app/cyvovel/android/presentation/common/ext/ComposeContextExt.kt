/*
 * Extensions on Context that find the hosting AppCompatActivity by walking through ContextWrapper
 * layers and that start system screens: the app's details page in Settings and a navigation app
 * chooser. Both launchers call startActivity on the receiver directly.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri

fun Context.findActivity(): AppCompatActivity? {
    var context: Context = this
    // Each wrapper is checked before it is unwrapped via baseContext. The loop stops at the first
    // non-wrapper context, so the result is null if no AppCompatActivity sits in the chain.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

fun Context.openAppSettings() {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            "package:$packageName".toUri()
        ).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK is set so the settings screen can be started from a non-activity Context.
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    )
}

fun Context.openNavigation(latitude: Double?, longitude: Double?) {

    val wazeIntent = Intent(
        Intent.ACTION_VIEW,
        "https://waze.com/ul?ll=$latitude,$longitude&navigate=yes".toUri()
    ).setPackage("com.waze")

    val gmapIntentUri =
        "google.navigation:q=$latitude,$longitude".toUri()

    val mapIntent = Intent(Intent.ACTION_VIEW, gmapIntentUri).setPackage("com.google.android.apps.maps")

    // The chooser's main target is the Google Maps navigation intent, and EXTRA_INITIAL_INTENTS
    // adds the Waze intent as an extra choice for the same coordinates.
    val chooser = Intent.createChooser(
        mapIntent,
        "App:"
    ).putExtra(
        Intent.EXTRA_INITIAL_INTENTS, arrayOf(wazeIntent)
    )
    startActivity(chooser)
}
