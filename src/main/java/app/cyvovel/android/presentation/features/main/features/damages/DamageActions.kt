/*
 * Turns a NavHostController into ready-made lambdas that navigate the damages flow to the routes
 * DamagesStep.toRoute gives for TYPE and SUBMIT.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.navigation.NavHostController

class DamageActions(navController: NavHostController) {
    private val toTypeAction: () -> Unit = {
        navController.navigate("${DamagesStep.toRoute(DamagesStep.TYPE)}")
    }
    private val toSubmitAction: () -> Unit = {
        navController.navigate("${DamagesStep.toRoute(DamagesStep.SUBMIT)}")
    }
    private val popAction: () -> Boolean = {
        navController.popBackStack()
    }

    /**
     * Each read returns the same stored lambda, not a new instance.
     */
    val toType: () -> Unit
        get() = toTypeAction

    val toSubmit: () -> Unit
        get() = toSubmitAction
}
