/*
 * Function object that takes no arguments and does nothing when invoked.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

class DrivingCreditNoOp() : () -> Unit {
  override fun invoke() {
  }
}
