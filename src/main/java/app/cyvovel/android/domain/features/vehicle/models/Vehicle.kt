/*
 * Models one vehicle shown as marker data on a map, with its position, battery, vendor, pricing,
 * city and the commands it accepts. The plate label is computed once when the object is built, so
 * later changes to licensePlate do not update it. The battery range scales the charge by the
 * vendor's maximum range, and each can* check tests availableCommands for one command.
 */
package app.cyvovel.android.domain.features.vehicle.models

import app.cyvovel.android.domain.common.MarkerData
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.models.Directions
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.models.UserDocumentType

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlin.math.roundToInt

data class Vehicle (
   val id: String?,
   var lat: Double? = null,
   var long: Double? = null,
   var address: String? = null,
   var distance: Float? = null,
   var speed: Int? = null,
   var batteryPercentage: Int? = null,
   var helmetRequired: Boolean = false,
   var available: Boolean = false,
   var helmets: Int? = null,
   var licensePlate: String? = null,
   var vin: String? = null,
   val name: String? = null,
   var vendor: Vendor = Vendor(),
   var pricing: Pricing = Pricing(),
   var city: City = City(null, null, null, null),
   val coins: Int = 0,
   val availableCommands: List<VehicleCommand>,
   var reports: List<VehicleDamage>? = null,
   val route: Directions? = null,
   val type: VehicleType,
   val allowedDocumentTypes: List<UserDocumentType> = listOf(UserDocumentType.DRIVING_LICENCE),
   val locked: Boolean? = null,
   val isCharging: Boolean? = null,
   val isImmobilized: Boolean? = null,
   val hasHelmetDetection: Boolean? = null
):MarkerData() {

   var images: List<Any>? = null

   // Cars show the plate as is, other vehicles split it after the first three characters
   val plateLabel =
      if (type==VehicleType.CAR) licensePlate ?: "" else "${licensePlate?.slice(0..2) ?: ""}\n" +
              (licensePlate?.substring(3) ?: "")

   // Low battery threshold for this vehicle type, read from remote config
   private val lowBatteryPercentage: Long by lazy {
      // Read lazily on first access. capitalize() only raises the first letter, so type CAR reads
      // the key lowBatteryPercentageCAR.
      FirebaseRemoteConfig.getInstance().getLong(
         "lowBatteryPercentage${type.name.capitalize()}")
   }

   /**
    * Returns null when either the battery percentage or the vendor's maxRange is missing. For
    * example, 80 percent with maxRange 45 gives 0.8 × 45 = 36.
    */
   fun getBatteryCoins(): Int? {
      val percentage = batteryPercentage?.run { toDouble() / 100.0 } ?: return null
      return vendor.maxRange?.run { (percentage * this).roundToInt() }
   }

   /**
    * A command missing from the list turns off the matching action.
    */
   fun canLocate() = availableCommands.contains(VehicleCommand.LOCATE)

   fun canLock() = availableCommands.contains(VehicleCommand.LOCK)

   fun canUnlock() = availableCommands.contains(VehicleCommand.UNLOCK)

   fun canOpenSaddle() = availableCommands.contains(VehicleCommand.SADDLE_OPEN)
}
