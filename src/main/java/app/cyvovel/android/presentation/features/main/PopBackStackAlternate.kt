/*
 * A no-argument callable that pops the given controller's back stack each time it is invoked.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavHostController

class PopBackStackAlternate(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
