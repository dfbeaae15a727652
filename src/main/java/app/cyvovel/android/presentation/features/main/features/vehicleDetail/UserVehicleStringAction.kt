/*
 * A single shared string callback that ignores the value it receives.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlin.jvm.functions.Function1

object UserVehicleStringAction : Function1<String, Unit> {
    override fun invoke(value: String) {}
}
