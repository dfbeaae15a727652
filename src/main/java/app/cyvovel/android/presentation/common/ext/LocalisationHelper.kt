/*
 * Resolves localized strings and fills their placeholders, converting every placeholder value to a
 * string first. The vehicle-type variants look up the type's name under a general_vehicle_type_
 * key and store it in the vehicle_type placeholder, overriding any caller value with that name.
 * The key-with-type variants instead append the lowercased type name to the key, read it straight
 * from Lokalise resources and return null when the lookup yields nothing. The non-composable
 * functions take their Context from the Koin container, and the composable ones read LocalContext.
 */
package app.cyvovel.android.presentation.common.ext

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import com.lokalise.sdk.LokaliseResources
import org.koin.core.context.GlobalContext

fun VehicleType?.getLocalizedString(
    @StringRes res: Int,
    arguments: Map<String, Any>? = null
): String {
    val placeholders = mutableMapOf<String, Any>()
    if (arguments != null) {
        placeholders.putAll(arguments)
    }
    // A null receiver falls back to GENERAL, so the key becomes general_vehicle_type_general.
    val vehicleType =
        localizedStringByKey("general_vehicle_type_${(this ?: VehicleType.GENERAL).name.lowercase()}")
    placeholders["vehicle_type"] = vehicleType
    return localizedStringById(res, placeholders.mapValues { it.value.toString() })
}

fun getLocalizedStringByKey(
    key: String,
    vehicleTypeForPostfix: VehicleType?,
    arguments: Map<String, Any>? = null
): String? {
    val typeString = vehicleTypeForPostfix?.name?.lowercase()
    // A null type is still appended as text, so key "fare" with no type becomes "fare_null".
    val newKey = "${key}_$typeString"
    val placeholders = mutableMapOf<String, Any>()
    if (arguments != null) {
        placeholders.putAll(arguments)
    }
    // The Context comes from the Koin global container, so Koin must be started before this is
    // called.
    val resources = LokaliseResources(GlobalContext.get().get<Context>())
    return resources.getString(newKey)?.let { it.applyArguments(placeholders.mapValues { p -> p.value.toString() }) }
}

@Composable
fun VehicleType?.composeLocalizedString(
    @StringRes localizedString: Int,
    arguments: Map<String, Any>? = null
): String {
    val placeholders = mutableMapOf<String, Any>()
    if (arguments != null) {
        placeholders.putAll(arguments)
    }
    val vehicleType =
        this.composeLocalizedStringForKey(
            "general_vehicle_type_${(this ?: VehicleType.GENERAL).name.lowercase()}"
        )
    placeholders["vehicle_type"] = vehicleType
    return localizedStringRes(localizedString, placeholders.mapValues { it.value.toString() })
}

@Composable
fun VehicleType?.composeLocalizedStringForKey(
    key: String,
    arguments: Map<String, Any>? = null
): String {
    val placeholders = mutableMapOf<String, Any>()
    if (arguments != null) {
        placeholders.putAll(arguments)
    }
    placeholders["vehicle_type"] =
        localizedStringKey("general_vehicle_type_${(this ?: VehicleType.GENERAL).name.lowercase()}")
    return localizedStringKey(key, placeholders.mapValues { it.value.toString() })
}

@Composable
fun composeLocalizedStringWithType(
    key: String,
    type: VehicleType?,
    arguments: Map<String, Any>? = null
): String? {
    val typeString = type?.name?.lowercase()
    val newKey = "${key}_$typeString"
    val placeholders = mutableMapOf<String, Any>()
    if (arguments != null) {
        placeholders.putAll(arguments)
    }
    val context = LocalContext.current
    val resources = LokaliseResources(context)
    // Lokalise throws when it has not been initialised
    val localized = try {
        resources.getString(newKey)
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    val string =
        if (LocalInspectionMode.current) {
            // The formatted result is cached per newKey and arguments. The lookup runs on every
            // recomposition, but the text is only reformatted when one of those keys changes.
            remember(newKey, arguments) {
                // Formatting errors are ignored in inspection mode
                localized?.let {
                    try {
                        it.applyArguments(placeholders.mapValues { p -> p.value.toString() })
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        } else {
            // Outside inspection mode, an exception thrown while applying arguments reaches the
            // caller.
            remember(newKey, arguments) {
                localized?.let { it.applyArguments(placeholders.mapValues { p -> p.value.toString() }) }
            }
        }
    return string
}
