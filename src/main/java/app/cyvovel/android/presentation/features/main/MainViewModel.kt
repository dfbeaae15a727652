/*
 * Drives the main screen: on creation it starts location updates, marks the first start in
 * SharedPreferences, turns sampled progress into a loading flag, and turns each notification from
 * an injected shared flow into a map notification in the UI state. Callers then run authorization,
 * support, loyalty and payment checks, which go through use cases and repositories and report back
 * through one-shot SingleLiveEvents or through `mutableUiState` and `loadingState`. Mutable flags
 * such as `signupLocationPending` and `currentUser` are shared between these flows, and the helper
 * objects built with `this` also read them. `checkAuthorization` checks the remote minimum version
 * before it asks for the user, and the payment checks keep polling every 3 s until they reach a
 * final state.
 */
package app.cyvovel.android.presentation.features.main

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.location.usecases.GetCurrentUserLocation
import app.cyvovel.android.domain.features.payment.usecases.GetOutstandingTransactions
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Prepayment
import app.cyvovel.android.domain.features.users.models.StatusUpdate
import app.cyvovel.android.domain.features.users.models.SupportedLanguage
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.domain.features.users.models.UserStatus
import app.cyvovel.android.domain.features.users.usecases.ClearAuthorization
import app.cyvovel.android.domain.features.users.usecases.ClearUserInfo
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.domain.features.users.usecases.GetPaymentValidation
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.domain.features.users.usecases.SetUserSignupLocation
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.ext.setAppLanguage
import app.cyvovel.android.presentation.common.lifecycle.LocationUpdateViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotification
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotificationPage
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotificationStyle
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Extends LocationUpdateViewModel, which delivers GPS updates to the two location overrides below,
 * and observes a lifecycle so that `onStateChanged` can record its events; the constructor's use
 * cases are kept in the fields that follow.
 */
@SuppressLint("NullSafeMutableLiveData")
class MainViewModel internal constructor(
    prefs: SharedPreferences,
    getUser: GetUser,
    clearUserInfo: ClearUserInfo,
    userSignupLocation: SetUserSignupLocation,
    getPaymentValidation: GetPaymentValidation,
    getCurrentUserLocation: GetCurrentUserLocation,
    clearAuthorization: ClearAuthorization,
    getLoyaltySettings: GetLoyaltySettings,
    fusedLocationProviderClient: FusedLocationProviderClient,
    getOutstandingTransactions: GetOutstandingTransactions,
    private val userRepository: UserRepository,
    private val tripRepository: TripRepository,
    internal val vehicleRepository: VehicleRepository,
    internal val checkProRepository: CheckProRepository,
    internal val supportRepository: SupportRepository
) : LocationUpdateViewModel(getCurrentUserLocation, fusedLocationProviderClient),
    LifecycleEventObserver {
    internal val sharedPreferences = prefs
    private val getUserUseCase = getUser
    private val clearUserInfoUseCase = clearUserInfo
    private val setUserSignupLocationUseCase = userSignupLocation
    private val paymentValidationUseCase = getPaymentValidation
    private val currentUserLocationUseCase = getCurrentUserLocation
    internal val clearAuthorizationUseCase = clearAuthorization
    private val loyaltySettingsUseCase = getLoyaltySettings
    private val outstandingTransactionsUseCase = getOutstandingTransactions

    /**
     * Set only through `setExplorationMode`.
     */
    internal var explorationMode = false
    /**
     * Becomes true only after a signup location was sent successfully; while it is false, every
     * location update sends again.
     */
    internal var signupLocationPending = false
    /**
     * Read by `verifyIfUserPayed`, whose polling ends only once this user's `isPaymentApproved` is
     * true.
     */
    internal var currentUser: User? = null

    /**
     * Set by `requestRefresh` just before it calls `checkAuthorization`.
     */
    internal var refreshRequested = false
    internal var fullAccessChecked = false

    val userUpdatedEvent = SingleLiveEvent<Any>()
    val authorizationEvent = SingleLiveEvent<Any>()
    val locationEvent = SingleLiveEvent<Any>()
    val balanceEvent = SingleLiveEvent<Any>()
    val backendErrorEvent = SingleLiveEvent<Any>()
    /**
     * A null value means the user status carried no outstanding transactions.
     */
    val statusUpdateEvent = SingleLiveEvent<StatusUpdate<List<Transaction>>?>()
    val prepaymentEvent = SingleLiveEvent<Any>()
    val cityEvent = SingleLiveEvent<City?>()
    val userFailureEvent = SingleLiveEvent<Failure>()
    val supportInfoEvent = SingleLiveEvent<Any>()
    val blockedUserEvent = SingleLiveEvent<Any>()
    val transactionEvent = SingleLiveEvent<Any>()
    /**
     * Posted with true whenever the app language was switched, by `migrateGermanUser` or by
     * `updateLanguageIfChanged`.
     */
    val languageChangedEvent = SingleLiveEvent<Boolean>()
    val pendingEvent = SingleLiveEvent<Any>()

    /**
     * True while a tracked request or a progress value strictly between 0 and 1 is active.
     */
    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val navigationEvent = SingleLiveEvent<Any>()

    /**
     * Only this class and helpers in the module write the state; observers read it through
     * `uiState`.
     */
    internal val mutableUiState: MutableStateFlow<MainViewContract.MainUiState> = MutableStateFlow(
        MainViewContract.MainUiState()
    )

    val uiState: StateFlow<MainViewContract.MainUiState> = mutableUiState.asStateFlow()

    /**
     * Koin resolves the shared flow under the "NOTIFICATION_RECEIVER" qualifier on first access,
     * which happens when `init` starts collecting it.
     */
    private val notificationFlow: MutableSharedFlow<NotificationData> by inject(named("NOTIFICATION_RECEIVER"))

    private val progressState = MutableStateFlow<Float>(0f)

    /**
     * Starts at ON_RESUME, so the value reads as resumed until the first lifecycle event arrives.
     */
    internal val lifecycleEventState: MutableStateFlow<Lifecycle.Event> =
        MutableStateFlow(Lifecycle.Event.ON_RESUME)

    val customMessage = MutableLiveData<CustomMessage>()

    init {
        // Location updates start as soon as the view model is built, before any screen asks for
        // them.
        startLocationUpdates()

        // Only the first launch writes false, so every later launch finds false and skips the
        // write.
        if (sharedPreferences.getBoolean(FIRST_STARTUP, true)) {
            sharedPreferences.edit().putBoolean(FIRST_STARTUP, false).apply()
        }

        launchLoading {
            // `sample(10)` passes on the latest progress at most every 10 ms; 0.5 sets loading to
            // true, while 0 or 1 sets it to false.
            progressState.sample(10).collect { progress ->
                loadingState.value = progress > 0f && progress < 1f
            }
        }

        launchLoading {
            // Each notification runs in its own child coroutine, so a slow one does not hold up
            // collecting the next.
            notificationFlow.collect { notification ->
                launch {
                    requestNotification(notification, notification.notificationId?.toString())
                }
            }
        }
    }

    fun setExplorationMode(explorationMode: Boolean) {
        this.explorationMode = explorationMode
    }

    /**
     * The last cached location is ignored; only live updates count.
     */
    override fun onLastKnownLocation(userLocation: GpsLocation) = Unit

    override fun onUserLocationUpdate(userLocation: GpsLocation) {
        if (!signupLocationPending) {
            // Sends the location as the user's signup location.
            setUserSignupLocationUseCase(
                SetUserSignupLocation.Params(
                    Location(
                        lat = userLocation.lat,
                        lon = userLocation.lon
                    )
                )
            ) { it.fold({}, { signupLocationPending = true }) }
        }
    }

    /**
     * Returns true when either the stored app language or the account language is "de" in any
     * case, for example "DE". The stored value falls back to the device language, and a null user
     * counts as not German.
     */
    internal fun migrateGermanUser(user: User?): Boolean {
        val lastKnownLangCode = sharedPreferences.getString(
            SETTINGS_LANGUAGE_CODE,
            Locale.getDefault().language
        )

        val storedLangCode = user?.language

        val isGerman = lastKnownLangCode.equals("de", ignoreCase = true) ||
                storedLangCode.equals("de", ignoreCase = true)

        if (!isGerman) return false

        // Switches German users to English, both on the account and in the app.
        launchLoading {
            userRepository.setLanguage(
                SupportedLanguage(
                    code = "EN",
                    language = "english",
                    selected = false
                )
            )

            setAppLanguage(sharedPreferences, "en")

            languageChangedEvent.postValue(true)
        }

        // Returns true at once, before the launched language change has finished.
        return true
    }

    internal fun postUserStatus(userStatus: UserStatus) {
        // Posts the outstanding transactions, or null when the status has none, so observers
        // always get a value.
        userStatus.outstandingTransactions?.let {
            statusUpdateEvent.postValue(it)
        } ?: statusUpdateEvent.postValue(null)
    }

    internal fun updateLanguageIfChanged(user: User?): Boolean {
        val prefLang = sharedPreferences.getString(
            SETTINGS_LANGUAGE_CODE,
            Locale.getDefault().language
        )

        val userLang = user?.language

        // The comparison is case-sensitive: a stored "en" against an account "EN" still counts as
        // a change and applies "EN".
        val shouldUpdate = userLang != null && prefLang != userLang

        return if (shouldUpdate) {
            setAppLanguage(sharedPreferences, userLang)
            languageChangedEvent.postValue(true)
            true
        } else {
            false
        }
    }

    private fun clearAuthorization(failure: Failure) {
        // The failure is posted only from the callback of the clear use case, after the
        // authorization has been cleared.
        clearAuthorizationUseCase(UseCase.None()) { userFailureEvent.postValue(failure) }
    }

    fun requestRefresh() {
        refreshRequested = true
        checkAuthorization()
    }

    fun handleCheckProDeeplink() {
        launchLoading {
            // An error in the membership flow is printed and ends the collection; each emission
            // before that is posted as a navigation event.
            checkProRepository.observeMembership()
                .catch { it.printStackTrace() }
                .collect { navigationEvent.postValue(it) }
        }
    }

    fun requestIfUserBlocked() {
        // The use case's loading callback drives `loadingState`, and a failure goes to
        // `reportFailure`.
        outstandingTransactionsUseCase(UseCase.None(), { loadingState.value = it }) {
            it.fold(
                { failure -> reportFailure(failure) },
                { transactions ->
                    BlockedStateUpdater(this)(transactions.orEmpty())
                    // The updater gets an empty list in place of null, while observers receive the
                    // raw value, which may be null.
                    blockedUserEvent.postValue(transactions)
                }
            )
        }
    }

    fun requestLoyaltySettings(
        balanceFromCloud: Boolean = false,
        fromCloud: Boolean = true,
        onResult: ((Either<*, *>) -> Unit)? = null
    ) {
        // By default `fromCloud` is true and `balanceFromCloud` is false; without `onResult` the
        // result is dropped.
        loyaltySettingsUseCase(
            GetLoyaltySettings.Params(fromCloud, balanceFromCloud)
        ) { onResult?.invoke(it) }
    }

    @SuppressLint("NullSafeMutableLiveData")
    data class CustomMessage(
        val message: String?,
        val onClick: (() -> Unit)?,
        val asToast: Boolean,
        val icon: Int?
    )

    /**
     * `notificationId` becomes the key of the notification id, `event` picks its style, and `data`
     * becomes its page only when it is a MapNotificationPage.
     */
    class NotificationData(
        val notificationId: Int? = null,
        val event: String?,
        val data: Any? = null
    )

    fun requestNotification(data: NotificationData, key: String?) {
        launchLoading {
            mutableUiState.update {
                // The id joins the key and the current time, so "7" gives "7-" followed by the
                // milliseconds, and a null key gives an id starting with "-"; any previous map
                // notification is replaced.
                val notification = MapNotification(
                    id = (key ?: "") + "-" + System.currentTimeMillis(),
                    event = data.event,
                    // A message without an event shows its page as a dialog, as the map's other messages do.
                    pages = listOfNotNull(data.data as? MapNotificationPage),
                    style = if (data.event == null) MapNotificationStyle.DIALOG else MapNotificationStyle.FULLSCREEN
                )
                it.copy(mapNotification = notification)
            }
        }
    }

    /**
     * Failure types for observers of `userFailureEvent`; SessionDetails holds the last auth
     * provider and email, either of which may be null.
     */
    class SessionExpiredError(val sessionDetails: SessionDetails) : Failure.FeatureFailure()

    class SessionDetails(val lastKnownAuthProvider: String?, val lastKnownUserEmail: String?)

    object UserFetchingError : Failure.FeatureFailure()

    object CancelReservationError : Failure.FeatureFailure()

    fun checkAuthorization(
        res: (() -> Unit)? = null,
        fromCloud: Boolean = false,
        onlyUserFromCloud: Boolean = false,
        detailedUser: Boolean = true
    ) {

        // 19312 is the version code of this build.
        Firebase.remoteConfig.getLong("minAppVersion").takeIf {
            // A value of 0 or less means no minimum is set; a minimum of 19400 shows APP_UPDATE
            // and returns before the user is ever requested.
            it > 0 && 19312L < it
        }?.let {
            mutableUiState.update { it.copy(fullAccess = MainViewContract.ACCESS.APP_UPDATE) }
            return
        }

        /**
         * The stored flag grants FULL before the user request completes, and a later success sets
         * the access that the user's profile gives.
         */
        if (sharedPreferences.getBoolean(LAST_KNOWN_USER_FULL_ACCESS, false)) {
            mutableUiState.update { it.copy(fullAccess = MainViewContract.ACCESS.FULL) }
        }

        /**
         * The risk type comes from the user last held in the UI state, so a PENDING profile makes
         * this call reload.
         */
        val lastKnownUserRiskType: UserRiskType? =
            mutableUiState.value.user?.userRiskProfile?.riskType

        val invalidate: Boolean = listOf(UserRiskType.PENDING).contains(lastKnownUserRiskType)

        val invalidateCache = fromCloud or invalidate
        /**
         * A user-only reload is asked for only when no full reload is forced. For example,
         * fromCloud false with a PENDING risk gives fromCloud true, onlyUserFromCloud false and
         * detailedUser true.
         */
        val invalidateUserCache = onlyUserFromCloud and invalidate.not()
        val params =
            GetUser.Params(
                fromCloud = invalidateCache,
                onlyUserFromCloud = invalidateUserCache,
                detailedUser = detailedUser or invalidate
            )

        /**
         * Loading changes are traced under this method's name, failures go to AuthFailureHandler,
         * and a null user only runs `res` without any further handling.
         */
        getUserUseCase(
            params,
            { isLoading -> isLoading(isLoading, "MainViewModel.checkAuthorization") }
        ) { result ->
            result.fold(
                AuthFailureHandler(this, res),
                { user ->
                    if (user == null) {
                        res?.invoke()
                        return@fold
                    }
                    UserAuthorizedHandler(this, res)(user)
                }
            )
        }
    }

    fun checkBackendStatus() {
        launchLoading {
            try {
                // A timeout after 30 s throws and lands in the catch below. A healthy backend
                // posts nothing.
                withTimeout(30000L) {
                    BackendStatusCheck(this@MainViewModel)(this)
                }
            } catch (ex: Exception) {
                // The error event is posted from a background dispatcher, while the pending state
                // is set on the main thread.
                launch(Dispatchers.Default) {
                    backendErrorEvent.postValue(true)
                }
                launch(Dispatchers.Main) { BackendStatusPendingSetter(this@MainViewModel)() }
            }
        }
    }

    fun postCityEvent(city: City?) {
        // Observers get null for a missing or open city and the city itself only when it is
        // closed.
        if (city == null || city.isOpen) {
            cityEvent.postValue(null)
        } else {
            if (city.isOpen.not())
                cityEvent.postValue(city)
        }
    }

    fun requestSupportInfo() {
        launchLoading {
            try {
                // Observers receive null if the user fetch fails, the user-only support info if the
                // trips flow fails, or the support info with the trip and its plate for each emission.
                val user = userRepository.getUser()

                tripRepository.observeTrips()
                    .catch { handleSupportInfoError(this@launchLoading, this@MainViewModel, user) }
                    .collect(SupportInfoCollector(this@MainViewModel, this@launchLoading, user))
            } catch (ex: Exception) {
                // A failing `getUser` lands here as well, so observers then receive null.
                launch(Dispatchers.Default) {
                    supportInfoEvent.postValue(null)
                }
            }
        }
    }

    fun validatePrepayment(id: String, transactionType: String) {
        launchLoading {
            // Sets the loading flag before polling starts, so the screen shows progress during the
            // wait.
            launch(Dispatchers.Default) {
                loadingState.value = true
            }

            var prepayment: Prepayment? = null

            // Polls the prepayment while it is still open; a failed request keeps the last known value.
            do {
                try {
                    prepayment = userRepository.getUserById(id)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Waits 3 s unless the prepayment is paid; OPEN refetches, while PAID leaves at
                // once. Any other status, or a null from a failed first request, ends the loop
                // after one delay.
                if (prepayment?.paymentStatus != PaymentStatus.PAID) {
                    delay(3000)
                }
            } while (prepayment?.paymentStatus == PaymentStatus.OPEN)

            // Hides loading and posts the final prepayment, which may be null.
            launch(Dispatchers.Default) {
                loadingState.value = false
                prepaymentEvent.postValue(prepayment)
            }
            // The outcome goes to the screen that started the payment, under its payment type.
            val result = Ref.ObjectRef<Prepayment?>().apply { element = prepayment }
            launch(Dispatchers.Main) { ValidatePrepaymentUpdate(this@MainViewModel, id, transactionType, result).run() }
        }
    }

    fun verifyIfUserPayed(transactionId: String, transactionType: String) {
        launchLoading {
            var loop = true

            while (loop) {
                var transactionStatus: PaymentStatus? = null
                // `valueOf` throws for a name that is not a TransactionType after upper-casing,
                // for example "card" must match CARD.
                val type = TransactionType.valueOf(transactionType.uppercase())
                paymentValidationUseCase(
                    GetPaymentValidation.Params(
                        transaction = Transaction(
                            id = transactionId,
                            paymentLinkAvailable = false,
                            transactionType = type
                        )
                    )
                ) { result ->
                    result.fold(
                        { failure -> reportFailure(failure) },
                        { status ->
                            transactionStatus = status
                            if (status == PaymentStatus.PAID) {
                                // A PAID status reloads the user from the cloud, which can bring
                                // the payment approval that ends the loop.
                                launch { checkAuthorization(fromCloud = true) }
                            }
                        }
                    )
                }
                // The use case callback may still be running; the status is read after this 3 s
                // pause, and a failed request leaves it null, so polling goes on.
                delay(3000)

                // Stops once the payment is paid and the current user's payment is approved.
                loop = !(transactionStatus == PaymentStatus.PAID && currentUser?.isPaymentApproved == true)
            }
        }
    }

    /**
     * Both overrides only widen the visibility to public and leave the behaviour to the
     * superclass.
     */
    public override fun reportFailure(failure: Failure) = super.reportFailure(failure)

    public override fun isLoading(value: Boolean, trace: String?) = super.isLoading(value, trace)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Keeps only the latest event; earlier ones are overwritten.
        lifecycleEventState.value = event
    }

    companion object {
        /**
         * SharedPreferences keys: the first-start marker, the stored app language code, and the
         * last known full-access flag read by `checkAuthorization`.
         */
        private const val FIRST_STARTUP = "FIRST_STARTUP"
        private const val SETTINGS_LANGUAGE_CODE = "SETTINGS_LANGUAGE_CODE"
        private const val LAST_KNOWN_USER_FULL_ACCESS = "LAST_KNOWN_USER_FULL_ACCESS"
    }
}
