/*
 * Holds what one selectable package card displays: text fields, a drawable resource id for its
 * icon, an optional checklist and pricing rows, plus the rate type and duration of the package it
 * came from.
 */
package app.cyvovel.android.presentation.features.main.features.packages

import androidx.annotation.DrawableRes
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults.PricingRow

data class PackageUiModel(
    val id: String?,
    val selected: Boolean,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    @DrawableRes
    val icon: Int,
    val iconText: String?,
    val descriptionSubLabel: String?,
    val label: String?,
    val checklist: List<String>,
    val checklistLabel: String?,
    val pricingRows: List<PricingRow>?,
    val trustInfo: String?,
    val type: PassRateType,
    val duration: Int?
)
