/*
 * Contract that maps combined ActiveCoins data into coin presentation rows for the details screen.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

interface RideDetailsResourceProvider {
    fun listActiveCoins(activeCoins: ActiveCoins): List<CoinsDetailsContract.CoinsPresentation>
}
