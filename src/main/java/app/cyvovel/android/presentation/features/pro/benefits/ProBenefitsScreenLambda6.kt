/*
 * Identity mapping on Int, returning the given value as is.
 */
package app.cyvovel.android.presentation.features.pro.benefits

internal object ProBenefitsScreenLambda6 : (Int) -> Int {
  override fun invoke(p0: Int): Int = p0
}
