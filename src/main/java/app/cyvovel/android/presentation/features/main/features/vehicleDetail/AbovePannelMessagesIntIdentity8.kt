/*
 * Returns the given Int unchanged, as a singleton (Int) -> Int function.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

object AbovePannelMessagesIntIdentity8 : (Int) -> Int {

    override fun invoke(value: Int): Int = value
}
