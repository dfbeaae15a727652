/*
 * Identity mapping on Int that returns its argument unchanged.
 */
package app.cyvovel.android.presentation.features.pro.benefits

internal object ProBenefitsScreenLambda5 : (Int) -> Int {
  override fun invoke(p0: Int): Int = p0
}
