/*
 * Function object that reports true for any Unit input.
 */
package app.cyvovel.android.data.features.vehicle

internal object CommandCompleted : (Unit) -> Boolean {
  override fun invoke(p1: Unit) = true
}
