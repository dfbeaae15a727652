/*
 * Int function object that returns its argument unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

class DrivingCreditIdentity() : (Int) -> Int {
  override operator fun invoke(value: Int): Int = value
}
