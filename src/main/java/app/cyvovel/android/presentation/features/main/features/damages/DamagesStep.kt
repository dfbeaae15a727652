/*
 * Lists the damage-report steps. toRoute returns the constant's name, so TYPE becomes "TYPE".
 */
package app.cyvovel.android.presentation.features.main.features.damages

enum class DamagesStep {
    LOCATION,
    TYPE,
    SUBMIT;

    companion object {
        fun toRoute(step: DamagesStep): String {
            return step.toString()
        }
    }
}
