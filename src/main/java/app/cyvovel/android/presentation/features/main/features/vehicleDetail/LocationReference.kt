/*
 * Wraps a VehicleDetailViewModel as a one-argument function reference, so each GpsLocation passed
 * to invoke goes to the view model's provideUserLocation; the superclass metadata names that
 * method and its JVM signature.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.domain.features.location.models.GpsLocation
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class LocationReference(receiver: VehicleDetailViewModel) :
    FunctionReferenceImpl(1, receiver, VehicleDetailViewModel::class.java, "provideUserLocation", "provideUserLocation(Lapp/cyvovel/android/domain/features/location/models/GpsLocation;)V", 0),
    Function1<GpsLocation, Unit> {
    /**
     * The cast holds because the constructor accepts only a VehicleDetailViewModel as receiver.
     */
    fun handleLocation(location: GpsLocation) {
        (receiver as VehicleDetailViewModel).provideUserLocation(location)
    }

    override fun invoke(location: GpsLocation) {
        handleLocation(location)
    }
}
