/*
 * Loads the signed-in user and the current trip as soon as the view model is created, and keeps
 * the trip with its vehicle in a private field. The screen can then start a park, open the saddle,
 * or set a navigation destination. Each action calls a use case's run with a flag callback and a
 * result callback. Failures go to handleFailure from BaseViewModel, and successes are posted to
 * single live events that the screen observes. Starting a park or navigating returns early until
 * loadCurrentTrip or setCurrentTripWithVehicle has stored a trip.
 */
package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.usecases.CreatePark
import app.cyvovel.android.domain.features.trips.usecases.CurrentTrip
import app.cyvovel.android.domain.features.trips.usecases.SetNavigation
import app.cyvovel.android.domain.features.trips.usecases.TripWithVehicle
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class CurrentTripViewModel (
        private val currentTripUseCase : CurrentTrip,
        private val createParkUseCase: CreatePark,
        private val getUserUseCase: GetUser,
        private val setNavigationUseCase: SetNavigation,
        private val setVehicleCommandUseCase: SetVehicleCommand
) : BaseViewModel(){

    /**
     * Set by a successful loadCurrentTrip or by setCurrentTripWithVehicle; while it is null,
     * requestStartPark and provideDestinationPlace do nothing.
     */
    private var currentTripWithVehicle : TripWithVehicle? = null

    /**
     * PUBLIC EVENTS
     */
    val currentTripEvent = SingleLiveEvent<TripWithVehicle>()
    val parkEvent = SingleLiveEvent<Park>()
    /**
     * Receives the Boolean from the second argument of createParkUseCase.run, the same slot
     * loadCurrentTrip fills with isLoading.
     */
    val parkStartingEvent = SingleLiveEvent<Boolean>()
    /**
     * Fed from the Boolean slot of the vehicle command run, not from the command's result value.
     */
    val saddleButtonEvent = SingleLiveEvent<Boolean>()
    val destinationPlaceEvent = SingleLiveEvent<String>()

    // Runs after the events above are created, since the use case callbacks post to them
    init {
        getUserDetails()
        // Passes fetchFromRemote as false on creation; callers pass true to ask for a remote
        // fetch.
        loadCurrentTrip(false)
    }

    /**
     * PUBLIC OBJECTS
     */
    object CreateParkError : Failure.FeatureFailure()
    object SetNavigationError : Failure.FeatureFailure()
    object EndTripError : Failure.FeatureFailure()

    fun provideSaddleButtonInteraction(vehicle: Vehicle?){
        /**
         * executeCommand handles any failure itself, so this lambda only forwards the Boolean flag
         * to the screen.
         */
        executeCommand(vehicle, VehicleCommand.SADDLE_OPEN){
            this.saddleButtonEvent.postValue(it)
        }
    }

    fun requestStartPark(){
        currentTripWithVehicle ?: return
        val tripName = currentTripWithVehicle?.trip?.name ?: ""

        createParkUseCase.run(CreatePark.Params(tripName), {
            this.parkStartingEvent.postValue(it)
        }, {
            it.fold({ failure ->
                when(failure) {
                    is Failure.ServerError -> {
                        // A server error with a reason is shown with that reason forced; a null or
                        // empty reason, and any other failure type, is replaced by the generic
                        // CreateParkError.
                        when (failure.reason.isNullOrEmpty()) {
                            true -> handleFailure(CreateParkError)
                            false -> {
                                failure.forceReason = true
                                // The title is set only for a known reason key, for example
                                // "trip.park.in_no_park_zone" becomes the no-parking-zone title
                                // key; every other reason sets the title to null.
                                failure.title = when (failure.reason) {
                                    "trip.park.in_no_park_zone" -> "general_error_no_parking_zone_title"
                                    else -> null
                                }
                                handleFailure(failure)
                            }
                        }
                    }
                    else -> handleFailure(CreateParkError)
                }
            },{ park ->
                this.parkEvent.postValue(park)
            })
        })
    }

    fun setCurrentTripWithVehicle(tripWithVehicle: TripWithVehicle?){
        this.currentTripWithVehicle = tripWithVehicle;
    }

    fun loadCurrentTrip(fetchFromRemote: Boolean){
        // EmptyResultError is ignored, so when no trip is returned the field keeps whatever trip
        // it held before.
        currentTripUseCase.run(CurrentTrip.Params(fetchFromRemote), ::isLoading, {
            return@run it.fold({ failure ->
                when(failure) {
                    is Failure.EmptyResultError -> {} // Do Nothing!
                    else -> {
                        handleFailure(failure)
                    }
                }
            },{currentTrip ->
                setCurrentTripWithVehicle(currentTrip)
                // The trip is stored before it is posted, so an observer can call requestStartPark
                // right away.
                currentTripEvent.postValue(currentTrip)
            })
        })
    }

    fun provideDestinationPlace(place: PlaceDescription?){
        // Navigation needs both a stored vehicle and a non-null place; otherwise the call is
        // dropped without any event.
        currentTripWithVehicle?.vehicle ?: return
        place ?: return
        setNavigationUseCase.run(SetNavigation.Params(currentTripWithVehicle?.vehicle, place.id), ::isLoading, {
            it.fold({ failure ->
                when(failure) {
                    else -> {
                        // Every failure becomes SetNavigationError, so server reasons are not
                        // shown here.
                        handleFailure(SetNavigationError)
                    }
                }
            },{location ->
                destinationPlaceEvent.postValue(place.name)
            })
        })
    }

    /**
     * PRIVATE METHODS
     */
    private fun getUserDetails(callback: (() -> Unit)? = null) {
        // Failures are forwarded unchanged; the loaded user goes to onUserLoaded.
        getUserUseCase.run(GetUser.Params(), ::isLoading, {
            it.fold({ failure ->
                this.handleFailure(failure)
            },{ this.onUserLoaded(it) })
        })
    }

    private fun executeCommand(vehicle: Vehicle?, command: VehicleCommand, callback: (Boolean) -> Unit) {
        setVehicleCommandUseCase.run(SetVehicleCommand.Params(vehicle, command),
                callback,
                { result ->
                    result.fold({ failure ->
                        when(failure) {
                            is Failure.ServerError -> {
                                // Both branches pass the same failure on; they differ only in
                                // setting forceReason when a reason is present.
                                when (failure.reason.isNullOrEmpty()) {
                                    true -> handleFailure(failure)
                                    false -> {
                                        failure.forceReason = true
                                        handleFailure(failure)
                                    }
                                }
                            }
                            else -> handleFailure(failure)
                        }

                    },{})
                })

    }

    /**
     * Called with each user that getUserDetails loads; its body is empty.
     */
    fun onUserLoaded(user: User) {
        // Do Nothing
    }
}
