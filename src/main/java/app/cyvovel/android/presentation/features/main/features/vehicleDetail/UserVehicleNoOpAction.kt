/*
 * A single shared no-argument callback whose invocation does nothing at all.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import kotlin.jvm.functions.Function0

object UserVehicleNoOpAction : Function0<Unit> {
    override fun invoke() {}
}
