/*
 * This ViewModel runs a screen where the user picks a date and time for a planned car reservation.
 * It also checks whether the account is blocked from planning and loads the available sectors for
 * the chosen start. UI events come in through handleEvent and update the private
 * selectedStartTime, the State and the Effects. The block check runs on ON_START, on screen start
 * and after account verification. Start times are built on Europe/Amsterdam calendars and
 * formatted in UTC before they are saved or used to request sectors. The car pass types load once,
 * at construction, and every sectors request waits on that single result.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.DateFormat
import app.cyvovel.android.presentation.common.ext.launchLoading
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

@Suppress("LongParameterList")
class PlannedReservationDateSelectViewModel(
    private val tracking: Tracking,
    private val tripRepository: TripRepository,
    private val userRepository: UserRepository,
    private val plannedReservationsRepository: PlannedReservationsRepository,
    private val timeFormatter: TimeFormatter,
    private val blockStateProvider: PlannedReservationsBlockedStateProvider,
    private val accountVerificationRepository: AccountVerificationRepository,
) : BaseViewModel<PlannedReservationDateSelectContract.Event, PlannedReservationDateSelectContract.State, PlannedReservationDateSelectContract.Effect>(),
    LifecycleEventObserver {

    /**
     * Set only through setCity. It is read by onNextClicked and updateSectors, and both send an
     * empty string as the city id while it is null.
     */
    private var city: City? = null

    fun setCity(closestCity: City?) {
        city = closestCity
    }

    /**
     * Starts on the IO dispatcher as soon as the ViewModel is built. updateSectors awaits it, so
     * every sectors request reuses this one result, and a failure here is thrown again at each
     * await inside updateSectors.
     */
    private val passTypesDeferred = viewModelScope.async(Dispatchers.IO) {
        tripRepository.getTripsByType(VehicleType.CAR)
    }

    /**
     * Holds the working date as epoch millis, plus hour and minute. It is separate from
     * State.selectedStartTime, which is only the display string, and onNextClicked checks that
     * display string rather than this field.
     */
    private var selectedStartTime = PlannedReservationDateSelectContract.ReservationStartTime()

    override fun createInitialState() = PlannedReservationDateSelectContract.State()

    override fun handleEvent(event: PlannedReservationDateSelectContract.Event) {
        when (event) {
            is PlannedReservationDateSelectContract.Event.OnScreenStarted -> onScreenStarted()
            PlannedReservationDateSelectContract.Event.OnSelectDateClicked -> onSelectDateClicked()
            PlannedReservationDateSelectContract.Event.OnNextClicked -> onNextClicked()
            PlannedReservationDateSelectContract.Event.OnCancelClicked -> sendEffect { PlannedReservationDateSelectContract.Effect.CancelFlow }
            is PlannedReservationDateSelectContract.Event.OnDateConfirmed -> onDateConfirmed(event)
            PlannedReservationDateSelectContract.Event.OnTimeConfirmed -> onTimeConfirmed()
            // Clears the displayed selection, so a following Next shows the error. The working
            // selectedStartTime keeps its last values.
            PlannedReservationDateSelectContract.Event.OnDismissReservationTimeSelection -> {
                reduceState {
                    copy(showDatePicker = false, showTimePicked = false, selectedStartTime = null)
                }
            }
            PlannedReservationDateSelectContract.Event.OnDismissDatePopupClicked -> {
                reduceState {
                    copy(showDatePicker = false)
                }
            }
            PlannedReservationDateSelectContract.Event.OnReturnToDateSelectionClicked -> onReturnToDateSelectionClicked()
            is PlannedReservationDateSelectContract.Event.OnNewTimeSelected -> {
                // The threshold is the current Amsterdam time plus two hours. At 14:10 on the same
                // day, 16:00 leaves confirm disabled and 16:15 enables it.
                val now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
                now.add(Calendar.HOUR_OF_DAY, 2)
                val selectedTime = Calendar.getInstance()
                // If no date is stored yet, this falls back to epoch 0. Any hour on that date is
                // before the threshold, so confirm stays disabled.
                selectedTime.timeInMillis = selectedStartTime.date ?: 0
                selectedTime.set(Calendar.HOUR_OF_DAY, event.hour)
                selectedTime.set(Calendar.MINUTE, event.minute)
                selectedTime.timeZone = TimeZone.getTimeZone("Europe/Amsterdam")
                val isEnabled = selectedTime.after(now)
                // Hour and minute are stored only when the pick passes the check. A rejected pick
                // therefore leaves the last accepted time in place.
                if (isEnabled) {
                    selectedStartTime = selectedStartTime.copy(
                        hour = selectedTime[Calendar.HOUR_OF_DAY],
                        minute = selectedTime[Calendar.MINUTE],
                    )
                }
                reduceState {
                    copy(isTimeConfirmButtonEnabled = isEnabled)
                }
            }
            PlannedReservationDateSelectContract.Event.OnSupportClicked -> sendEffect { PlannedReservationDateSelectContract.Effect.ShowSupport }
            PlannedReservationDateSelectContract.Event.VerifyAccount -> {
                // Runs the block check again after verification, so preCheckBlock reflects the new
                // account status.
                launchLoading {
                    accountVerificationRepository.verifyAccount()
                    refreshBlockedState()
                }
            }
            PlannedReservationDateSelectContract.Event.OnAddLicenseClicked -> {
                sendEffect { PlannedReservationDateSelectContract.Effect.AddLicense }
            }
        }
    }

    /**
     * Each ON_START of the observed owner runs the block check again, and failures go to
     * handleError.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                launchLoading(onError = ::handleError) {
                    refreshBlockedState()
                }
            }
            else -> Unit
        }
    }

    /**
     * A server error with a non-empty reason gets forceReason set on the failure object itself
     * before it is emitted. Every other failure is emitted unchanged.
     */
    private fun handleError(failure: Failure) {
        when {
            failure is Failure.ServerError && !failure.reason.isNullOrEmpty() -> sendEffect {
                failure.forceReason = true
                PlannedReservationDateSelectContract.Effect.ShowFailure(failure)
            }
            else -> {
                sendEffect { PlannedReservationDateSelectContract.Effect.ShowFailure(failure) }
            }
        }
    }

    /**
     * Stores the picked date and switches from the date picker to the time picker. The picker
     * opens at the current Amsterdam time plus two hours five minutes when the date is today: at
     * 14:10 it opens at 16:15. On any other day it opens at the current clock time.
     */
    private fun onDateConfirmed(event: PlannedReservationDateSelectContract.Event.OnDateConfirmed) {
        selectedStartTime = selectedStartTime.copy(date = event.selectedDate)
        val now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        val selected = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        selected.timeInMillis = event.selectedDate

        // Day, month and year are compared on Amsterdam calendars, so "today" follows the
        // Amsterdam date, not the device zone.
        val isToday = (
            selected.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) &&
                selected.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                selected.get(Calendar.YEAR) == now.get(Calendar.YEAR)
            )
        val timeSelectorInitialTime = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        if (isToday) {
            timeSelectorInitialTime.add(Calendar.HOUR_OF_DAY, 2)
            timeSelectorInitialTime.add(Calendar.MINUTE, 5)
        }
        reduceState {
            copy(
                showDatePicker = false,
                showTimePicked = true,
                timeSelectorState = PlannedReservationDateSelectContract.State.TimeSelectorState(
                    hour = timeSelectorInitialTime[Calendar.HOUR_OF_DAY],
                    minute = timeSelectorInitialTime[Calendar.MINUTE],
                ),
            )
        }
    }

    private fun onSelectDateClicked() {
        reduceState {
            // Reopening the picker also hides an earlier "nothing selected" error.
            copy(showDatePicker = true, isErrorVisible = false)
        }
    }

    /**
     * Rebuilds the start time from the working date, hour and minute and formats it in UTC. It
     * saves the start time only if a time was confirmed, meaning State.selectedStartTime is
     * non-null. Otherwise it shows the error.
     */
    private fun onNextClicked() {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        calendar.timeInMillis = selectedStartTime.date ?: 0L
        calendar.set(Calendar.HOUR_OF_DAY, selectedStartTime.hour ?: 0)
        calendar.set(Calendar.MINUTE, selectedStartTime.minute ?: 0)
        // Drops any seconds and milliseconds carried over from the stored date timestamp.
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        val startTimeString = SimpleDateFormat(DateFormat.REGULAR.format, Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(calendar.time)
        val currentState = state.value
        if (currentState.selectedStartTime != null) {
            // Unlike onTimeConfirmed, this save carries the city id, or an empty string when no
            // city is set.
            val startTimeInfo = PlannedReservation.StartTimeInfo(city?.id ?: "", startTimeString)
            plannedReservationsRepository.saveStartTime(startTimeInfo)
            // Resets the saved assigned-car info to null together with the new start time.
            plannedReservationsRepository.saveAssignedCarInfo(null)
            sendEffect {
                PlannedReservationDateSelectContract.Effect.Proceed
            }
        } else {
            reduceState { copy(isErrorVisible = true) }
        }
    }

    private fun onReturnToDateSelectionClicked() {
        reduceState {
            copy(showDatePicker = true, showTimePicked = false)
        }
    }

    /**
     * Logs the screen, asks for the tutorial, requests sectors for the current Amsterdam time and
     * runs the block check. The sectors request and the block check are launched as separate
     * loading jobs.
     */
    private fun onScreenStarted() {
        tracking.log("plan_reservation_select_time_screen")
        sendEffect { PlannedReservationDateSelectContract.Effect.ShowPlannedReservationTutorial }
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        updateSectors(
            PlannedReservationDateSelectContract.ReservationStartTime(
                date = calendar.timeInMillis,
                hour = calendar.get(Calendar.HOUR_OF_DAY),
                minute = calendar.get(Calendar.MINUTE),
            ),
        )
        launchLoading(onError = ::handleError) {
            refreshBlockedState()
        }
    }

    /**
     * Saves the confirmed start with an empty city id, which onNextClicked later overwrites with
     * the city. Seconds are not cleared here. It then sets the display string from timeFormatter,
     * closes the time picker and requests sectors for the new time.
     */
    private fun onTimeConfirmed() {
        val source = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
        source.timeInMillis = selectedStartTime.date ?: 0
        source[Calendar.HOUR_OF_DAY] = selectedStartTime.hour ?: 0
        source[Calendar.MINUTE] = selectedStartTime.minute ?: 0

        val startTimeString = SimpleDateFormat(DateFormat.REGULAR.format, Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(source.time)
        // The display string is built from this saved StartTimeInfo, not from the raw calendar, so
        // the shown value comes from the UTC string.
        val startTimeInfo = PlannedReservation.StartTimeInfo("", startTimeString)

        plannedReservationsRepository.saveStartTime(
            startTimeInfo = startTimeInfo,
        )
        reduceState {
            copy(
                selectedStartTime = timeFormatter.formatDate(startTimeInfo.getStartCalendar()) + ", " + timeFormatter.formatTime(startTimeInfo.getStartCalendar()),
                showTimePicked = false,
            )
        }
        updateSectors(selectedStartTime)
    }

    /**
     * Marks the pre-check as in progress, fetches the risk profile through refreshToken and the
     * account document statuses, and derives at most one block type. Only driving-licence statuses
     * count.
     */
    private suspend fun refreshBlockedState() {
        reduceState { copy(preCheckBlock = preCheckBlock.copy(isPreCheckInProgress = true)) }

        val (risk, statuses) = try {
            userRepository.refreshToken() to userRepository.getAccountStatus(forceRefresh = true)
        } catch (e: Exception) {
            reduceState { copy(preCheckBlock = preCheckBlock.copy(isPreCheckInProgress = false)) }
            throw e
        }

        val currentDriversLicenceStatuses = statuses.filter { it.documentType == UserDocumentType.DRIVING_LICENCE }
        val userDoesNotHaveVerifiedLicense = currentDriversLicenceStatuses.none { it.status == UserLicenseVerificationStatus.VERIFIED }
        val isLicenseRejected = currentDriversLicenceStatuses.any { it.status == UserLicenseVerificationStatus.REJECTED }
        val isLicenseStatusInCheck = currentDriversLicenceStatuses.any { it.status == UserLicenseVerificationStatus.PENDING }
        // True only when licence statuses exist and none of them passes the maturity check. An
        // empty list never counts here; it is caught earlier as having no verified licence.
        val isLicenseMaturityRequirementsMet = currentDriversLicenceStatuses.isNotEmpty() &&
            currentDriversLicenceStatuses.none { it.isPassLicenseMatureRequirements }
        val isRiskProfileEmpty = risk.riskType == null
        val isRiskProfilePending = risk.riskType == UserRiskType.PENDING
        val isRiskProfileHigh = risk.riskType == UserRiskType.HIGH

        // The first match wins, and licence problems come before risk problems. A pending licence
        // on a high-risk user yields LICENSE_CHECK_PENDING.
        val blockState = when {
            isLicenseStatusInCheck -> PlannedReservationDateSelectContract.State.BlockType.LICENSE_CHECK_PENDING
            isLicenseRejected -> PlannedReservationDateSelectContract.State.BlockType.LICENSE_REJECTED
            userDoesNotHaveVerifiedLicense -> PlannedReservationDateSelectContract.State.BlockType.USER_DOES_NOT_HAVE_VERIFIED_LICENSE
            isLicenseMaturityRequirementsMet -> PlannedReservationDateSelectContract.State.BlockType.LICENSE_MATURITY_REQUIREMENTS_NOT_MET
            isRiskProfileEmpty -> PlannedReservationDateSelectContract.State.BlockType.USER_DOES_NOT_HAVE_RISK_PROFILE
            isRiskProfilePending -> PlannedReservationDateSelectContract.State.BlockType.USER_RISK_PROFILE_IS_PENDING
            isRiskProfileHigh -> PlannedReservationDateSelectContract.State.BlockType.USER_IS_HIGH_RISK
            else -> null
        }
        reduceState {
            copy(
                preCheckBlock = preCheckBlock.copy(
                    isPreCheckInProgress = false,
                    blockType = blockState,
                ),
            )
        }

        // Title and message are set only when a block exists. When blockType becomes null, the
        // earlier title and message stay in state.
        if (blockState != null) {
            reduceState {
                copy(
                    preCheckBlock = preCheckBlock.copy(
                        blockTitle = blockStateProvider.blockTitle(blockState),
                        blockMessage = blockStateProvider.blockDescription(blockState),
                    ),
                )
            }
        }
    }

    private fun updateSectors(time: PlannedReservationDateSelectContract.ReservationStartTime) {
        // On any failure, an empty sector list is sent first so the screen clears its sectors, and
        // then the error is reported.
        launchLoading(
            onError = { error ->
                sendEffect {
                    PlannedReservationDateSelectContract.Effect.ShowSectors(
                        emptyList(),
                    )
                }
                handleError(error)
            },
        ) {
            // Hour and minute are set on a Europe/Amsterdam calendar, so time.hour and time.minute
            // are taken as Amsterdam clock values.
            val startDate = Calendar.getInstance(TimeZone.getTimeZone("Europe/Amsterdam"))
            startDate.timeInMillis = time.date ?: 0
            startDate.set(Calendar.HOUR_OF_DAY, time.hour ?: 0)
            startDate.set(Calendar.MINUTE, time.minute ?: 0)

            // first() throws when the car pass-type list is empty. That throw lands in the onError
            // above. A null id becomes an empty string.
            val passTypes = passTypesDeferred.await()
            val passTypeId = passTypes.first().id ?: ""
            val cityId = city?.id ?: ""

            val formattedStartDate = SimpleDateFormat(DateFormat.REGULAR.format, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(startDate.time)

            // The UTC-formatted start, the pass type id and the city id are sent, and the returned
            // sectors are emitted as ShowSectors.
            val availableSectors = plannedReservationsRepository.createPassReservation(
                packageId = passTypeId,
                cityId = cityId,
                startTimeInUtc = formattedStartDate,
            )
            sendEffect { PlannedReservationDateSelectContract.Effect.ShowSectors(availableSectors) }
        }
    }
}
