/*
 * Defines the immutable state tree for the new vehicle detail sheet. State nests MainInfo,
 * VehiclePage, Tariffs and Status, and reuses tab, toast, price and package types from
 * VehicleDetailsContract. Every field of State has a default, so State() is a hidden, empty
 * starting point that updates replace through copy.
 */
package app.cyvovel.android.presentation.features.main.features.newVehicleDetails

import androidx.annotation.DrawableRes
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract

/**
 * The vehicle detail sheet's content: header, vehicle page and tariffs, as the detail view model
 * builds them.
 */
interface VehicleDetailsContractNew {

    data class State(
        val isVisible: Boolean = false,
        val tab: VehicleDetailsContract.VehicleDetailsTab? = null,
        val main: MainInfo = MainInfo(),
        val vehiclePage: VehiclePage = VehiclePage(id = "", plateNumber = ""),
        val tariffs: Tariffs = Tariffs(),
        val toastMessages: List<VehicleDetailsContract.VehicleDetailUiState.VehicleDetailsToastMessage> = emptyList(),
        val status: Status = Status(),
    )

    data class Status(
        val isActive: Boolean = false,
    )

    data class Coins(
        val amount: Int,
    )

    data class Promo(
        val text: String,
    )

    /**
     * isLoading defaults to true, so a MainInfo built from defaults counts as still loading until
     * a caller sets it to false.
     */
    data class MainInfo(
        val title: String = "",
        val vehicleId: String = "",
        val vehicleType: VehicleType? = null,
        val coins: Coins? = null,
        val primaryProperty: VehiclePage.VehicleProperty? = null,
        val plateNumber: String = "",
        val plateType: PlateType = PlateType.YELLOW,
        val activePromo: Promo? = null,
        val walkInformation: String = "",
        val isLoading: Boolean = true,
        val mightUseWallet: Boolean = false,
        val returnTime: String? = null,
    ) {
        /**
         * YELLOW is the default plate type both here and in VehiclePage.
         */
        enum class PlateType {
            YELLOW,
            BLUE,
        }
    }

    /**
     * id and plateNumber have no defaults, so every VehiclePage must name them, including the one
     * State builds by default.
     */
    data class VehiclePage(
        val id: String,
        val vehicleType: VehicleType? = null,
        val batteryPercentage: String = "",
        val plateNumber: String,
        val plateType: MainInfo.PlateType = MainInfo.PlateType.YELLOW,
        val properties: List<VehicleProperty> = emptyList(),
        val supportInfo: SupportPayload? = null,
        val showDamages: Boolean = false,
    ) {
        data class VehicleProperty(
            @param:DrawableRes val iconRes: Int,
            val text: String,
        )

        /**
         * tripId is nullable, so support details can be built when no trip is known.
         */
        data class SupportPayload(
            val licensePlate: String,
            val vehicleType: String,
            val tripId: String?,
        )
    }

    /**
     * type is separate from MainInfo.vehicleType and VehiclePage.vehicleType, and nothing here
     * keeps the three in step.
     */
    data class Tariffs(
        val prices: VehicleDetailsContract.Prices = VehicleDetailsContract.Prices(),
        val packages: List<VehicleDetailsContract.PassPresentation> = emptyList(),
        val type: VehicleType? = null,
    )
}
