/*
 * Supplies the pager's page count as the number of VehicleDetailsTab entries, one page per tab.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

object BodyPagerStatePageCount : () -> Int {
    override fun invoke(): Int = VehicleDetailsContract.VehicleDetailsTab.entries.size
}
