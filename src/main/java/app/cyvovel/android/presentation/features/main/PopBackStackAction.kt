/*
 * Wraps a navigation controller as a no-argument function that pops its back stack when called,
 * built from either a controller or the navController of MainActions.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavHostController

class PopBackStackAction(private val controller: NavHostController) : () -> Unit {
    constructor(actions: MainActions) : this(actions.navController)

    override fun invoke() {
        controller.popBackStack()
    }
}
