/*
 * Models a city as a map marker with its settings: center, coin-gain values, active modalities,
 * service-area link, allowed cities and open state. City is a plain class whose equals, hashCode
 * and toString are written out by hand over all fifteen constructor properties, including the four
 * private ones.
 */
package app.cyvovel.android.domain.features.city.models

import app.cyvovel.android.domain.common.MarkerData
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.vehicle.models.Modality

class City(
    var id: String?,
    var label: String?,
    val center: Location? = null,
    private val radius: Double? = null,
    private var monagamous: Boolean? = null,
    var showFilter: Boolean = false,
    var showMarkerIcon: Boolean? = null,
    private var showQrScanner: Boolean? = null,
    val coinGainAmount: Int? = null,
    val minMinutesDrivenCoinGain: Int? = null,
    val activeModalities: List<Modality> = listOf(),
    val serviceAreaId: String? = null,
    val allowedCities: List<String>? = null,
    val isOpen: Boolean = true,
    private val showPricing: Boolean = false
) : MarkerData() {

    /**
     * Two cities are equal only when all fifteen properties match. Lists are compared element by
     * element in order, and the is-check rejects anything that is not a City.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is City) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (center != other.center) return false
        if (radius != other.radius) return false
        if (monagamous != other.monagamous) return false
        if (showFilter != other.showFilter) return false
        if (showMarkerIcon != other.showMarkerIcon) return false
        if (showQrScanner != other.showQrScanner) return false
        if (coinGainAmount != other.coinGainAmount) return false
        if (minMinutesDrivenCoinGain != other.minMinutesDrivenCoinGain) return false
        if (activeModalities != other.activeModalities) return false
        if (serviceAreaId != other.serviceAreaId) return false
        if (allowedCities != other.allowedCities) return false
        if (isOpen != other.isOpen) return false
        if (showPricing != other.showPricing) return false
        return true
    }

    override fun toString(): String {
        return "City(id=$id, label=$label, center=$center, radius=$radius, monagamous=$monagamous, showFilter=$showFilter, showMarkerIcon=$showMarkerIcon, showQrScanner=$showQrScanner, coinGainAmount=$coinGainAmount, minMinutesDrivenCoinGain=$minMinutesDrivenCoinGain, activeModalities=$activeModalities, serviceAreaId=$serviceAreaId, allowedCities=$allowedCities, isOpen=$isOpen, showPricing=$showPricing)"
    }

    /**
     * Folds in each property, in the order equals checks them, using the multiplier 31, with null
     * counted as 0 and booleans as 1 or 0. Example: City(null, null) stays 0 until
     * activeModalities, whose empty list hashes to 1. It then becomes 31, then 961, then 29792
     * once isOpen adds 1, and ends at 923552 after showPricing.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (center?.hashCode() ?: 0)
        result = 31 * result + (radius?.hashCode() ?: 0)
        result = 31 * result + (monagamous?.hashCode() ?: 0)
        result = 31 * result + (if (showFilter) 1 else 0)
        result = 31 * result + (showMarkerIcon?.hashCode() ?: 0)
        result = 31 * result + (showQrScanner?.hashCode() ?: 0)
        result = 31 * result + (coinGainAmount?.hashCode() ?: 0)
        result = 31 * result + (minMinutesDrivenCoinGain?.hashCode() ?: 0)
        result = 31 * result + activeModalities.hashCode()
        result = 31 * result + (serviceAreaId?.hashCode() ?: 0)
        result = 31 * result + (allowedCities?.hashCode() ?: 0)
        result = 31 * result + (if (isOpen) 1 else 0)
        result = 31 * result + (if (showPricing) 1 else 0)
        return result
    }
}
