/*
 * Converts a PassType into a PackageUiModel for the package list, choosing fields by rate type.
 * Regular rates take their fee text and pricing rows from the optional Pricing through
 * PassDefaults, while passes build subtitle, checklist and trust text from their own price,
 * mileage and coverage. All text comes from localizedStringById with named placeholders.
 */
package app.cyvovel.android.presentation.features.main.features.packages

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.features.main.features.packages.overview.TrustDetails

/**
 * The selected label is set only when the package is both selected and reserved; trustPresentation
 * controls whether a minimum-credit notice appears.
 */
fun PassType.toPackageUiModel(
    selected: Boolean,
    reserved: Boolean,
    pricing: Pricing?,
    trustPresentation: TrustDetails? = null
): PackageUiModel {
    // The when is the return value and has no else branch, so each PassRateType value needs its
    // own branch here.
    return when (type) {
        PassRateType.REGULAR -> {
            // Without pricing or a driving fee the sub label is an empty string; a driving fee of
            // 25 gives "€ 0,25" followed by the unit text. The trust notice appears only when the
            // minimum wallet balance is non-null and non-zero.
            PackageUiModel(
                id = id,
                selected = selected,
                title = name,
                subTitle = null,
                description = null,
                icon = R.drawable.ic_time,
                iconText = null,
                descriptionSubLabel = pricing?.drivingFee?.let { PassDefaults.formatPrice(it) + localizedStringById(R.string.package_detail_unit) } ?: "",
                label = if (selected && reserved) localizedStringById(R.string.select_package_selected_label) else null,
                pricingRows = pricing?.let { PassDefaults.createPricingRows(it.startingFee, it.pausingFee, it.drivingFee) },
                checklist = listOf(),
                checklistLabel = null,
                trustInfo = if (trustPresentation?.minimumWalletCombinedBalance.let { it != null && it != 0 })
                    localizedStringById(R.string.select_package_minimum_credit_required, mapOf("credit" to trustPresentation?.minimumWalletCombinedBalance.formatPrice()))
                else
                    null,
                type = type,
                duration = coverageInHours
            )
        }
        PassRateType.PASS -> {
            // The checklist string is split on newlines into one entry per line, a null
            // includedMileage leaves the description empty, and the trust notice quotes the pass
            // price only when isPackagePriceRequired is true.
            PackageUiModel(
                id = id,
                selected = selected,
                title = name,
                subTitle = price.formatPrice(),
                description = includedMileage?.let { localizedStringById(R.string.vehicle_detail_range_value, mapOf("mileage" to "$includedMileage")) } ?: "",
                icon = R.drawable.ic_pass_ticket,
                iconText = coverageInHours.toString(),
                descriptionSubLabel = pricePerMinute.formatPrice() + localizedStringById(R.string.package_detail_unit),
                label = if (selected && reserved) localizedStringById(R.string.select_package_selected_label) else null,
                pricingRows = null,
                checklist = localizedStringById(R.string.package_detail_checklist, mapOf("hours" to coverageInHours.toString(), "mileage" to includedMileage.toString())).split("\n"),
                checklistLabel = localizedStringById(R.string.package_detail_checklist_subtitle, mapOf("hours" to coverageInHours.toString())),
                trustInfo = if (trustPresentation?.isPackagePriceRequired == true)
                    localizedStringById(R.string.select_package_minimum_credit_required, mapOf("credit" to price.formatPrice()))
                else
                    null,
                type = type,
                duration = coverageInHours
            )
        }
    }
}
