/*
 * Builds the display models for the vehicle detail page from domain objects and resolves every
 * label through localizedStringWithContext with the injected Context. Each vehicle property pairs
 * a drawable with text. That text either puts a number before a localized unit label or passes
 * values to a localized string as a placeholder map. Pass presentations keep only PASS-type
 * packages, and a missing name or mileage becomes an empty string.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.newVehicleDetails.VehicleDetailsContractNew.VehiclePage
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.PassPresentation

class VehicleDetailsStateProviderImpl(
    private val context: Context,
) : VehicleDetailsStateProvider {
    /**
     * Mopeds show their speed as the headline value, and every other type shows the range taken
     * from getBatteryCoins. The number and the unit label are joined with a space, so speed 45
     * gives "45 " followed by the speed unit label.
     */
    override fun getPrimaryProperty(vehicle: Vehicle): VehiclePage.VehicleProperty {
        return when (vehicle.type) {
            VehicleType.MOPED -> {
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_speedometer,
                    text = "${vehicle.speed} ${
                        localizedStringWithContext(context, R.string.vehicle_detail_speed_value_label)
                    }"
                )
            }
            else -> {
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_car_battery,
                    text = "${vehicle.getBatteryCoins()} ${
                        localizedStringWithContext(context, R.string.vehicle_detail_range_value_label)
                    }"
                )
            }
        }
    }

    override fun getVehicleProperties(vehicle: Vehicle): List<VehiclePage.VehicleProperty> {
        // Cars get five rows. Only the range row depends on the vehicle, and the seats, charge
        // card and other feature rows are fixed labels shown for every car.
        if (vehicle.type == VehicleType.CAR) {
            return listOf(
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_battery,
                    text = "${vehicle.getBatteryCoins()} ${
                        localizedStringWithContext(context, R.string.vehicle_detail_range_value_label)
                    }"
                ),
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_seat,
                    text = localizedStringWithContext(context, R.string.vehicle_detail_seats_label)
                ),
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_card,
                    text = localizedStringWithContext(context, R.string.vehicle_detail_chargecard_label)
                ),
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_android_auto,
                    text = localizedStringWithContext(context, R.string.vehicle_detail_android_auto_label)
                ),
                VehiclePage.VehicleProperty(
                    iconRes = R.drawable.ic_isofix,
                    text = localizedStringWithContext(context, R.string.vehicle_detail_isofix_label)
                ),
                )
        }

        // Every non-car type gets four rows. Speed and helmet count are passed as map entries
        // named speed and amount, so 2 helmets gives amount to "2".
        return listOf(
            VehiclePage.VehicleProperty(
                iconRes = R.drawable.ic_battery,
                text = "${vehicle.getBatteryCoins()} ${
                    localizedStringWithContext(context, R.string.vehicle_detail_range_value_label)
                }"
            ),
            VehiclePage.VehicleProperty(
                iconRes = R.drawable.ic_speedometer,
                text = localizedStringWithContext(context, R.string.vehicle_details_property_speed,
                    mapOf("speed" to "${vehicle.speed}")
                )
            ),
            VehiclePage.VehicleProperty(
                iconRes = R.drawable.ic_support_helmet,
                text = localizedStringWithContext(context, R.string.vehicle_details_property_helmets_count,
                    mapOf("amount" to "${vehicle.helmets}")
                )
            ),
            VehiclePage.VehicleProperty(
                iconRes = R.drawable.ic_phone_holder,
                text = localizedStringWithContext(context, R.string.vehicle_detail_phone_holder_label)
            ),
        )
    }

    /**
     * Packages of any other rate type are dropped, so the result can be shorter than the input.
     * The per-minute price divides the price by coverageInMinutes, so a price of 600 with 60
     * minutes gives 10. A null or zero coverage, or a null price, passes null to
     * PassDefaults.formatPrice, and the zero check keeps the division from running with a zero
     * divisor.
     */
    override fun getPassPresentations(packages: List<PassType>): List<PassPresentation> =
        packages.filter { it.type == PassRateType.PASS }
            .map { passType ->
                PassPresentation(
                    title = passType.name ?: "",
                    price = passType.price.formatPrice(),
                    mileage = passType.includedMileage?.let { mileage ->
                        localizedStringWithContext(context, R.string.vehicle_detail_range_value,
                            mapOf("mileage" to passType.includedMileage.toString())
                        )
                    } ?: "",
                    // Without a usable coverage there is no per-minute price
                    perMinutePrice = PassDefaults.formatPrice(
                        passType.coverageInMinutes?.takeIf { it != 0 }?.let { passType.price?.div(it) }
                    ),
                )
            }
}
