/*
 * Hosts the main screen: a Compose UI, legacy view-binding panels, view-model events and deep-link
 * routing. onCreate subscribes to MainViewModel events and starts the Compose tree. The tree later
 * hands back the view binding through setupMessageRecycler and a MainActions instance through
 * onMainActionsReady. The access level from uiState is mirrored into `access`. A link from an
 * intent, from AppsFlyer or from the injected route flow goes through handleIntent, which
 * dispatches on the URI host in handleHost. Links that are not consumed there are offered to the
 * secondary navigation graph by navigateIfNeeded. Deep links are ignored until `access` is known,
 * and the launch intent waits until the binding exists too.
 */
package app.cyvovel.android.presentation.features.main

import android.animation.ValueAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.animation.doOnEnd
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.core.view.WindowCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityMainBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.adapters.MessageRecyclerRowAdapter
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.errorMessage
import app.cyvovel.android.presentation.common.ext.fadeIn
import app.cyvovel.android.presentation.common.ext.getStatusBarHeight
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.openInBrowser
import app.cyvovel.android.presentation.common.ext.restartApp
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.fcm.NotificationHandler
import app.cyvovel.android.presentation.features.account.AccountActivity
import app.cyvovel.android.presentation.features.account.AccountActivityArgs
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.login.LoginActivity
import app.cyvovel.android.presentation.features.login.LoginActivityArgs
import app.cyvovel.android.presentation.features.main.deeplinks.ShuttelHelper
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerContract
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.openingHours.OpeningHoursFragmentArgs
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimNavigation
import app.cyvovel.android.presentation.features.support.Source
import app.cyvovel.android.presentation.features.support.info.SupportInfo
import app.cyvovel.android.presentation.features.trips.TripsActivity
import app.cyvovel.common.ui.CheckDefaultTheme
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import zendesk.support.requestlist.RequestListActivity

/**
 * Implements DeepLinkListener so AppsFlyer can hand resolved links to onDeepLinking, which feeds
 * them into the same handleIntent path as ordinary intents.
 */
@OptIn(ExperimentalMaterialApi::class)
class MainActivity : BaseActivity(), DeepLinkListener {

    /**
     * Supplies nearly every event observed in onCreate. It is internal, so other classes in the
     * module can reach it through the activity.
     */
    internal val mainViewModel: MainViewModel by viewModel()
    /**
     * Opens the blocked screen when it receives OnScreenStarted. onResume calls
     * checkIfUserUnblocked on it while loadingState is true.
     */
    private val blockedHandlerViewModel: BlockedHandlerViewModel by viewModel()
    /**
     * Used here only to pass planned-reservation deep links to handlePlannedReservationEvent.
     */
    private val mapViewModel: MapViewModel by viewModel()
    private val reviewManager: ReviewManager by inject()
    private val userRepository: UserRepository by inject()
    private val notificationHandler: NotificationHandler by inject()
    private val preferences: SharedPreferences by inject()
    /**
     * Each string emitted on this shared flow is parsed as a URI and navigated through mainActions
     * by the collector started in setContent.
     */
    private val routeFlow: MutableSharedFlow<String> by inject(qualifier = named("MAIN_ACTIONS_ROUTE"))
    /**
     * The gap kept between the floating toast and the position given to toastFloatingPadding. It
     * is lazy, so resources are read on first use and not at construction.
     */
    private val spacing300 by lazy { resources.getDimensionPixelOffset(R.dimen.spacing_300) }
    /**
     * Main-looper handler used to defer the toast repositioning to a later message on the UI
     * thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Null until Compose reports the binding through onBindingReady. It is held as Compose state
     * so the LaunchedEffect keyed on it runs again once the binding is set.
     */
    private var binding by mutableStateOf<ActivityMainBinding?>(null)
    /**
     * Launch arguments. Only explorationMode is read, and it is passed to the view model before
     * any observer is registered.
     */
    private val args by safeNavArgs<MainActivityArgs>()

    /**
     * Created in onCreate. It is read by setupMessageRecycler and by the swipe callback, which
     * removes rows through it.
     */
    private lateinit var adapter: MessageRecyclerRowAdapter
    /**
     * Invoked only when backendErrorEvent delivers true, through handleDeselectSelectedMarkerData.
     */
    private var deselectCallback: (() -> Unit)? = null
    /**
     * Passed to CheckUIApp as errorToShow. showError sets it, and onErrorProcessed resets it to
     * null once Compose has shown it.
     */
    private var errorState by mutableStateOf<LegacyErrorState?>(null)
    /**
     * True while the main navigation graph is on mapFragment. The destination listener added in
     * setupMessageRecycler keeps it current.
     */
    private var mapVisible by mutableStateOf(false)
    /**
     * Copy of uiState.fullAccess. Null means the access level is not known yet, and handleIntent
     * then drops links. Only FULL and INCOMPLETE let runIfFullAccess run its block.
     */
    private var access by mutableStateOf<MainViewContract.ACCESS?>(null)
    /**
     * Controller of the main nav host, null until the binding arrives. It feeds both the Compose
     * tree and the ComposeMainActions instances created for legacy navigation.
     */
    private var navController by mutableStateOf<NavController?>(null)
    /**
     * Last route reported by the Compose tree through onRouteChanged.
     */
    private var source by mutableStateOf<String?>(null)
    /**
     * One-shot hook. Each ON_START arms it with provideVehicleTracking, and handleVehiclesData
     * clears it after the first vehicle list. Tracking therefore fires at most once per start.
     */
    private var vehicleListCallback: ((List<Vehicle>) -> Unit)? = null

    /**
     * Set by the Compose tree through onMainActionsReady. While it is null, every deep-link branch
     * that navigates through it does nothing.
     */
    internal var mainActions: MainActions? = null

    // Tracks the distance to the nearest vehicle once the vehicle list arrives.
    private val provideVehicleTracking: (List<Vehicle>) -> Unit = { value ->
        val vehicles = value.toMutableList()

        if (vehicles.size > 1) vehicles.sortBy { it.distance }
        vehicles.firstOrNull()?.let { vehicle ->
            val distance = vehicle.distance?.toInt()
            // sortBy orders ascending and places null distances first, so a vehicle without a
            // distance becomes the first one, and this check then fails. toInt truncates: 399.9
            // becomes 399 and passes, 400.7 becomes 400 and passes, 199.9 becomes 199 and fails.
            if (distance != null && distance in 200..400) {
                tracking.trackEvent(TrackingEvent.mapScreenLoyaltyFreeTrip)
            }
            // Sends the nearest vehicle's raw, untruncated distance.
            tracking.trackEvent(
                TrackingEvent.mapVehiclesLoaded,
                "nearest_scooter_distance" to vehicle.distance,
            )
            // Sends a second event through getTracking(), with the distance converted to a double
            // and the vehicle id as text.
            getTracking().trackEvent(
                TrackingEvent.mapScreen,
                "dts" to vehicle.distance?.toDouble(),
                "vehicle_id" to vehicle.id.toString(),
            )
        }
    }

    /**
     * Sets up the splash, the AppsFlyer subscription, every view-model observer, the Compose
     * content, the message adapter and the vehicle-tracking hook, in that order. The
     * binding-dependent work happens later, when Compose calls back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate so the splash is in place before the activity's content.
        // Its exit is animated by animateSplashExit.
        installSplashScreen().setOnExitAnimationListener(::animateSplashExit)
        super.onCreate(savedInstanceState)

        // From here on, resolved AppsFlyer links arrive in onDeepLinking.
        AppsFlyerLib.getInstance().subscribeForDeepLink(this)
        mainViewModel.setExplorationMode(explorationMode = args.explorationMode)

        with(mainViewModel) {
            // Each payload below is cast with as?. A payload of an unexpected type therefore
            // reaches its handler as null, and most handlers return early on null.
            observeFailure(userFailureEvent, ::handleFailure)
            observe(loadingState.asLiveData(), ::handleLoadingState)
            // A non-list payload becomes null, which handleVehiclesData ignores, leaving the
            // tracking hook armed.
            observe(prepaymentEvent) { handleVehiclesData(it as? List<Vehicle>) }
            observe(cityEvent, ::handleServiceClosedData)
            // The float is treated as a vertical position that the floating toast is placed above.
            observe(balanceEvent) { handleMapBottomPaddingData(it as? Float) }
            // A blocked user's outstanding payments, or the block itself, open the blocked screen over the map.
            observe(blockedUserEvent) {
                // A non-empty list opens the blocked screen straight away. A null, empty or
                // non-list payload leads to a fresh user fetch on the IO dispatcher.
                if (!(it as? List<*>).isNullOrEmpty()) blockedHandlerViewModel.sendEvent(BlockedHandlerContract.Event.OnScreenStarted)
                else lifecycleScope.launch {
                    // Any exception from the repository is caught and counts as not blocked. The
                    // payload is then shown as a custom message if it is one, and the custom
                    // message is hidden otherwise.
                    val blocked = runCatching { withContext(Dispatchers.IO) { userRepository.getUser().blocked } }.getOrDefault(false)
                    if (blocked) blockedHandlerViewModel.sendEvent(BlockedHandlerContract.Event.OnScreenStarted)
                    else handleCustomMessageData(it as? MainViewModel.CustomMessage)
                }
            }
            // Payload shown in the floating toast. Its message is treated as a localization key.
            observe(transactionEvent) { handleToastMessageData(it as? MainViewModel.CustomMessage) }
            // True restarts the whole app so that the new language applies.
            observe(languageChangedEvent, ::handleRestartNeededData)
            observe(backendErrorEvent) { handleDeselectSelectedMarkerData(it as? Boolean) }
            // True opens the purchased screen, false the benefits screen. Null does nothing.
            observe(navigationEvent) { handleOpenCheckPro(it as? Boolean) }
            observe(pendingEvent) { pending ->
                if (pending == true) {
                    // Inside the `with` block, `this` is the view model. The resulting dialog
                    // cannot be dismissed without choosing an action.
                    showBackendFailureDialog(this)
                }
            }
        }

        // Content draws behind the system bars, which is why the first message row gets the status
        // bar height as top padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Collected as Compose state, so changes to uiState recompose the tree and restart the
            // effects keyed on fullAccess.
            val state by mainViewModel.uiState.collectAsState()

            DisposableEffect(this@MainActivity) {
                onDispose { }
            }

            // Keyed on mainActions, so the collector restarts when Compose provides a new
            // instance. collectLatest cancels the handling of a route still in progress when the
            // next one arrives.
            LaunchedEffect(mainActions) {
                routeFlow.collectLatest { route ->
                    mainActions?.navigateTo(uri = route.toUri())
                }
            }

            // A required update asks for it over the start, as the splash did.
            LaunchedEffect(state.fullAccess) {
                // The dialog's dismiss listener finishes the activity, so the app cannot be used
                // past a required update.
                if (state.fullAccess == MainViewContract.ACCESS.APP_UPDATE) showUpdateDialog()
            }

            // Runs again whenever access or the binding changes. The launch intent is handled only
            // once both are present, and only on a fresh start, so a recreated activity with saved
            // state does not replay it. It passes newIntent=false, so navigateIfNeeded will not
            // navigate the secondary graph for the launch intent.
            LaunchedEffect(state.fullAccess, binding) {
                access = state.fullAccess
                if (state.fullAccess == null) return@LaunchedEffect
                binding ?: return@LaunchedEffect
                if (savedInstanceState == null) {
                    handleIntent(intent, false)
                }
            }

            CheckDefaultTheme {
                // Callback wiring: onBindingReady leads into setupMessageRecycler, whose binding
                // assignment unblocks deep links. Errors flow in through errorState and are
                // acknowledged through onErrorProcessed. A new ComposeMainActions is created
                // around the current navController on each recomposition.
                CheckUIApp(
                    mainState = state,
                    onMainActionsReady = { mainActions = it },
                    mainActivityNavController = navController,
                    legacyOnTripEnd = { tripId -> tripId?.let { ComposeMainActions(navController).navigateToTrips(it) } },
                    legacyMainActions = ComposeMainActions(navController),
                    legacyViewModel = mainViewModel,
                    onBindingReady = ::setupMessageRecycler,
                    onAuthRefresh = { mainViewModel.requestRefresh() },
                    onErrorProcessed = { errorState = null },
                    onRequestAppReview = ::requestAppReview,
                    onRouteChanged = { route -> source = route },
                    errorToShow = errorState,
                )
            }
        }

        // Message rows shown in mainMessageRecycler once the binding arrives.
        adapter = MessageRecyclerRowAdapter(
            this,
            callbacks = object : MessageRecyclerRowAdapter.ItemAdapterCallbacks {
                override fun onItemClick(model: MessageRecyclerRowAdapter.ItemViewModel<*>) {
                }

                override fun onItemDismissed(model: MessageRecyclerRowAdapter.ItemViewModel<*>) {
                    // Dismissing a message reloads loyalty settings from the cloud.
                    mainViewModel.requestLoyaltySettings(fromCloud = true)
                }
            },
        )

        // Posted to the decor view, so the status bar height is read in a later message on the UI
        // thread rather than during onCreate.
        window.decorView.post {
            adapter.setFirstItemTopPadding(getStatusBarHeight())
        }

        lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // Arming the hook on every start means each return to the foreground tracks
                    // the next vehicle list once.
                    vehicleListCallback = provideVehicleTracking
                }
            },
        )
    }

    /**
     * Links without a deep-link value are dropped. Others are wrapped in a VIEW intent and handled
     * with newIntent left at true, so the secondary graph may navigate to them.
     */
    override fun onDeepLinking(deeplink: DeepLinkResult) {
        val value = deeplink.deepLink.deepLinkValue ?: return
        handleIntent(Intent(Intent.ACTION_VIEW, value.toUri()))
    }

    /**
     * Intents delivered to the running activity are handled with newIntent=true, which allows
     * navigation in the secondary graph.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent, true)
    }

    /**
     * Clears any pending custom message and re-checks authorization twice: once immediately from
     * local values if a fetch has completed before, then again with fromCloud=true when remote
     * config finishes fetching. That completion listener also runs when the fetch fails.
     */
    override fun onResume() {
        mainViewModel.customMessage.postValue(null)
        super.onResume()
        if (Firebase.remoteConfig.getBoolean("configFetched")) {
            mainViewModel.checkAuthorization(fromCloud = false)
        }
        Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener {
            mainViewModel.checkAuthorization(fromCloud = true)
        }

        // While loadingState is true, only the unblock check runs. Otherwise, the blocked status
        // is requested, and the answer comes back through blockedUserEvent.
        if (mainViewModel.loadingState.value) {
            blockedHandlerViewModel.checkIfUserUnblocked()
        } else {
            mainViewModel.requestIfUserBlocked()
        }
    }

    /**
     * Runs on every start. A pending result reaches pendingEvent and opens
     * showBackendFailureDialog, so the dialog can appear again on each start.
     */
    override fun onStart() {
        super.onStart()
        // Preemptively check whether the backend is reachable.
        mainViewModel.checkBackendStatus()
    }

    /**
     * Before the binding exists, each call returns a new CoordinatorLayout that is not part of the
     * window.
     */
    override fun getCoordinatorLayout() = binding?.mainCoordinator ?: CoordinatorLayout(this)

    internal fun handleDeselectSelectedMarkerData(deselect: Boolean?) {
        // Only an explicit true triggers the callback. False and null are ignored.
        if (deselect == true) {
            deselectCallback?.invoke()
        }
    }

    /**
     * Checks run in order. The cancel-reservation failure is matched by equality, and user-fetch
     * errors by type, giving an indefinite snackbar whose retry calls checkAuthorization. A
     * ServerError with forceReason opens a dialog with its localized title, or a generic one if
     * the title is null. Everything else goes to showFailure.
     */
    internal fun handleFailure(failure: Failure?) {
        if (failure == MainViewModel.CancelReservationError) {
            showError(localizedStringById(R.string.reservation_cancel_failed))
        } else if (failure is MainViewModel.UserFetchingError) {
            showError(
                errorMessage = localizedStringById(R.string.general_error_startup),
                btn = localizedStringById(R.string.general_try_again_short),
                onClick = { onRetryClick(it) },
                length = Snackbar.LENGTH_INDEFINITE,
            )
        } else if (failure is Failure.ServerError && failure.forceReason) {
            showDialog(
                title = failure.title?.let { localizedStringByKey(it) }
                    ?: localizedStringById(R.string.general_error_title_failure),
                message = localizedStringByKey(failure.reason),
                positiveTxt = localizedStringById(R.string.general_ok),
                positiveClickListener = {},
            )
        } else {
            showFailure(failure)
        }
    }

    /**
     * The clicked view is ignored. The check uses the view model's default arguments.
     */
    private fun onRetryClick(view: View) {
        mainViewModel.checkAuthorization()
    }

    /**
     * Every intent is first offered to AppsFlyer, whose result returns through onDeepLinking. A
     * consumed link has its data cleared so a later pass does not handle it again. The local uri
     * is still offered to the secondary graph afterwards. For example, a check-scheme link with
     * host "map" is consumed, its data is cleared, and then it is offered to navigateIfNeeded.
     */
    private fun handleIntent(intent: Intent?, newIntent: Boolean = true) {
        intent?.let { AppsFlyerLib.getInstance().performOnDeepLinking(it, this) }

        // No data means nothing to route.
        val uri = intent?.data ?: return

        // Deep links wait until the access level is known.
        if (access == null) return
        // Optional origin of the link, passed on when a vehicle is opened.
        val source = uri.getQueryParameter("source")
        if (uri.scheme == "check" || uri.scheme == "https") {
            val handled = handleHost(uri, source)
            if (handled) {
                intent.data = null
            }
        }
        // Holds at most the secondary nav host's controller, and nothing when that fragment is
        // absent.
        listOfNotNull(
            binding?.mainNavSecondaryFragment?.getFragment<NavHostFragment>()
                ?.navController,
        )
            .forEach { navigateIfNeeded(it, uri, newIntent) }
    }

    /**
     * Returns true when the link is consumed, so its data is cleared, and false when it is left
     * for the navigation graph. A missing host returns false. The payment-method and trips
     * branches return runIfFullAccess's result, so they count as consumed only when access is FULL
     * or INCOMPLETE.
     */
    private fun handleHost(uri: Uri, source: String?): Boolean {
        return when (uri.host ?: return false) {
            "support" -> {
                // Request the support info and handle the link once it arrives.
                mainViewModel.requestSupportInfo()
                // Clearing earlier observers first keeps repeated support links from stacking
                // handlers. The latest link's uri is handled each time support info arrives. The
                // link counts as consumed before the info arrives.
                mainViewModel.supportInfoEvent.removeObservers(this)
                mainViewModel.supportInfoEvent.observe(this) { handleSupport(uri, it as? SupportInfo) }
                true
            }

            "safety-lock" -> {
                // Only the "view" path navigates, but every safety-lock link counts as consumed.
                if (uri.lastPathSegment == "view") {
                    mainActions?.let { actions ->
                        actions.alcoholLockUri()?.let { actions.navigateTo(uri = it) }
                    }
                }
                true
            }

            "scooters.example", "scooters-dev.example" -> {
                // A path such as /u/v/123 or /universal/vehicles/123 opens vehicle "123". When no
                // source parameter exists, the referrer's text is used, and a null referrer
                // becomes the text "null".
                val universalPaths = listOf("universal", "u")
                if (uri.pathSegments.getOrNull(0) in universalPaths) {
                    val type = uri.pathSegments.getOrNull(1)
                    if (type == "v" || type == "vehicles") {
                        uri.lastPathSegment?.let {
                            runIfFullAccess { openVehicle(it, source ?: referrer.toString()) }
                        }
                    }
                }
                // The intent keeps its data so the navigation graph can handle the link too.
                false
            }

            "payment-transactions" -> {
                // The transaction id is the first path segment. A missing id, a missing type or an
                // unknown type does nothing, and the link still counts as consumed.
                val type = uri.getQueryParameter("transactionType")
                val transactionId = uri.pathSegments.getOrNull(0)

                if (type != null) {
                    when (type) {
                        "package_prepayment",
                        "planned_reservation",
                        -> transactionId?.let { mainViewModel.validatePrepayment(it, type) }

                        "chargeback",
                        "single_payment",
                        -> transactionId?.let { mainViewModel.verifyIfUserPayed(it, type) }

                        else -> Unit
                    }
                }
                true
            }

            "onboarding" -> {
                // The event parameter is read only on a "view" path. Any other path starts
                // onboarding with a null event.
                val event = uri.lastPathSegment.takeIf { it == "view" }?.let {
                    uri.getQueryParameter("event")
                }
                runIfFullAccess {
                    OnboardingStarter(event, this)()
                }
                true
            }

            "scooter" -> {
                // Returns false, so the link data stays on the intent after the vehicle opens.
                uri.lastPathSegment?.let { vehicleId ->
                    runIfFullAccess {
                        openVehicle(vehicleId, source)
                    }
                }
                false
            }

            "payment-method" -> {
                // Only a "view" path opens the payment review page. Other paths start
                // AccountActivity without extras.
                val args = if (uri.lastPathSegment == "view") {
                    AccountActivityArgs(
                        page = AccountPage.PAYMENT_REVIEW,
                    ).toBundle()
                } else {
                    null
                }
                runIfFullAccess {
                    Intent(this, AccountActivity::class.java).apply {
                        args?.let(this::putExtras)
                    }.let(this::startActivity)
                }
            }

            "checkpro" -> {
                runIfFullAccess {
                    mainViewModel.handleCheckProDeeplink()
                }
                true
            }

            "app-icon" -> {
                runIfFullAccess {
                    mainActions?.let { actions ->
                        actions.navigateTo(
                            uri = actions.appIconChangeUri(),
                        )
                    }
                }
                true
            }

            "password" -> {
                // Not gated by runIfFullAccess, so verification links open the login screen at any
                // known access level.
                if (uri.lastPathSegment == "verification") {
                    val token = uri.getQueryParameter("code")
                    val intent = Intent(this, LoginActivity::class.java).apply {
                        putExtras(LoginActivityArgs(verificationCode = token).toBundle())
                    }
                    startActivity(intent)
                }
                true
            }

            "trips" -> {
                // Every path segment takes the else branch and opens TripsActivity.
                when (uri.lastPathSegment) {
                    else -> runIfFullAccess {
                        val intent = Intent(this, TripsActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            "promo" -> handleWallet(uri)
            "payment-profiles" -> {
                // The last path segment is passed as the profile to verify. launchSingleTop keeps
                // a second copy of the destination from being stacked on top of itself.
                uri.lastPathSegment?.let { token ->
                    mainActions?.let { actions ->
                        actions.signupUri(
                            verifyProfileId = token,
                        )?.let { actions.navigateTo(uri = it, options = navOptions { launchSingleTop = true }) }
                    }
                }
                true
            }

            "invoices-overview" -> {
                runIfFullAccess {
                    ComposeMainActions(navController).navigateToAccount(
                        AccountPage.INVOICES,
                        true,
                    )
                }
                true
            }

            "referral" -> handleWallet(uri)
            "parking-review" -> {
                if (uri.lastPathSegment == "overview") {
                    mainActions?.let { actions ->
                        actions.parkingReviewsUri()?.let { actions.navigateTo(uri = it) }
                    }
                }
                true
            }

            "map" -> true
            "reservations" -> {
                // Planned reservations are passed to the map view model without an access check.
                // Other paths are consumed without action.
                when (uri.lastPathSegment) {
                    "plan" -> handlePlannedReservationEvent("createPlannedReservation", mapViewModel)

                    "view" -> handlePlannedReservationEvent("viewPlannedReservation", mapViewModel)

                    else -> Unit
                }
                true
            }

            "signup" -> {
                when (uri.lastPathSegment) {
                    "verification" -> {
                        // A verification code opens sign-up at the email verification step.
                        mainActions?.let { actions ->
                            actions.signupUri(
                                "EMAIL_VERIFICATION_CODE",
                                verificationCode = uri.getQueryParameter("code"),
                            )?.let { actions.navigateTo(uri = it, options = navOptions { launchSingleTop = true }) }
                        }
                    }

                    "view" -> {
                        mainActions?.let { actions ->
                            actions.signupUri(
                                step = uri.getQueryParameter("step"),
                                userName = uri.getQueryParameter("userName"),
                            )?.let { actions.navigateTo(uri = it) }
                        }
                    }

                    "shuttel" -> {
                        // Resolved from Koin at the moment the link arrives.
                        val shuttelHandler: ShuttelHelper = get()
                        // The provider selected by the user.
                        shuttelHandler.savePaymentProvider(uri.getQueryParameter("provider") ?: "Shuttel")
                        // The token is saved only when present. Navigation to the sign-up step
                        // with the SHUTTEL profile type follows either way.
                        val token = uri.getQueryParameter("token")
                        token?.let { shuttelHandler.saveToken(it) }
                        mainActions?.let { actions ->
                            actions.signupUri(
                                step = uri.getQueryParameter("step"),
                                paymentProfileType = "SHUTTEL",
                            ).let { actions.navigateTo(uri = it, options = navOptions { launchSingleTop = true }) }
                        }
                    }

                    else -> Unit
                }
                true
            }

            else -> false
        }
    }

    /**
     * Maps a wallet deep link to its route and opens it.
     */
    private fun handleWallet(uri: Uri): Boolean {
        // For example, "overview" with step=coins opens the COINS tab, "redeem" with code=X builds
        // the claim route for X, and an unknown path yields a null route, which RouteNavigator
        // still receives. Wallet links always count as consumed, even when access blocks the
        // navigation.
        val route = when (uri.lastPathSegment) {
            "overview" -> {
                when (uri.getQueryParameter("step")) {
                    "promo" -> WalletNavigation.walletUri(WalletContract.Tab.PROMOS.toString())
                    "coins" -> WalletNavigation.walletUri(WalletContract.Tab.COINS.toString())
                    "transaction_history" -> WalletNavigation.coinsDetailsUri
                    "referral" ->
                        WalletNavigation.walletUri(WalletContract.Tab.INVITE.toString())
                    else -> null
                }
            }
            "promos" -> WalletNavigation.walletUri(WalletContract.Tab.PROMOS.toString())
            "redeem" ->
                PromoClaimNavigation.buildRoute(code = uri.getQueryParameter("code"))
            "coins" -> WalletNavigation.walletUri(WalletContract.Tab.COINS.toString())
            else -> null
        }
        runIfFullAccess { RouteNavigator(route, this)() }
        return true
    }

    private fun handleSupport(
        data: Uri,
        supportInfo: SupportInfo?,
    ) {
        // The first path segment selects the screen. A link without path segments is ignored.
        val type = data.pathSegments.getOrNull(0) ?: return
        when (type) {
            "view" -> runIfFullAccess {
                mainActions?.let { actions ->
                    actions.supportScreenUri(
                        source = Source.NAVIGATION.toString(),
                        tripId = data.getQueryParameter("tripId"),
                    )?.let { actions.navigateTo(uri = it) }
                }
            }

            "tickets", "chat" -> runIfFullAccess {
                // supportInfo can be null here if the event payload was not SupportInfo.
                SupportRequestOpener(data, this, supportInfo)()
            }

            "tutorials" -> runIfFullAccess {
                mainActions?.let { actions ->
                    actions.supportScreenUri(
                        source = Source.NAVIGATION.toString(),
                    )?.let { actions.navigateTo(uri = it) }
                }
            }

            else -> return
        }
    }

    /**
     * The view is hidden first, so a null message leaves it hidden. Unlike showToast, the text is
     * shown as given and not looked up as a localization key.
     */
    private fun showCustomMessage(message: MainViewModel.CustomMessage?) {
        binding?.run {
            mainCustomMessage.root.isVisible = false
        }
        message ?: return
        binding?.mainCustomMessage?.customMessageActionText?.text = message.message
        binding?.mainCustomMessage?.root?.setOnClickListener { onCustomMessageClick(message) }
        binding?.mainCustomMessage?.root?.isVisible = true
        binding?.mainCustomMessage?.root?.fadeIn()
    }

    private fun onCustomMessageClick(message: MainViewModel.CustomMessage) {
        message.onClick?.invoke()
    }

    /**
     * Runs the block only for FULL or INCOMPLETE access. For null, APP_UPDATE or any other level,
     * it returns false without running it.
     */
    fun runIfFullAccess(runnable: () -> Unit): Boolean {
        return if (access == MainViewContract.ACCESS.FULL ||
            access == MainViewContract.ACCESS.INCOMPLETE
        ) {
            runnable()
            true
        } else {
            false
        }
    }

    /**
     * Reading graph throws IllegalStateException when no graph has been set yet. That exception is
     * logged and the method returns false. It navigates only for new intents whose link matches
     * the graph.
     */
    private fun navigateIfNeeded(
        navController: NavController,
        deepLink: Uri,
        fromIntent: Boolean,
    ): Boolean {
        try {
            navController.graph
        } catch (ex: IllegalStateException) {
            tracking.logException(ex)
            return false
        }
        return if (navController.graph.hasDeepLink(deepLink) && fromIntent) {
            // Launch-single-top is off, so the destination is pushed even if it is already on top.
            // When the graph contains mapFragment, the back stack is popped through it, inclusive.
            val builder = NavOptions.Builder().setLaunchSingleTop(false)
            if (navController.findDestination(R.id.mapFragment) != null) {
                builder.setPopUpTo(R.id.mapFragment, true).build()
            }
            navController.navigate(deepLink, builder.build())
            true
        } else {
            false
        }
    }

    /**
     * Does nothing until mainActions exists or when the chosen URI is null.
     */
    internal fun handleOpenCheckPro(openCheckPro: Boolean?) {
        if (openCheckPro == null) return

        val action = if (openCheckPro) {
            mainActions?.checkProPurchasedUri()
        } else {
            mainActions?.checkProBenefitsUri()
        }
        action?.let { mainActions?.navigateTo(uri = it) }
    }

    private fun showBackendFailureDialog(model: MainViewModel) {
        val title = localizedStringById(R.string.startup_health_error_title)
        val description = localizedStringById(R.string.startup_health_error_description)
        val retry = localizedStringById(R.string.startup_health_error_retry)
        // The positive button opens the support request list. The negative button re-runs the
        // backend check, which can reopen this dialog through pendingEvent.
        showDialog(
            title = title,
            message = description,
            positiveTxt = localizedStringById(R.string.startup_health_error_start_chat),
            positiveClickListener = {
                RequestListActivity.builder().show(this)
            },
            negativeTxt = retry,
            negativeClickListener = { mainViewModel.checkBackendStatus() },
            dismissable = false,
        )
    }

    /**
     * Maps the Snackbar length to a Compose duration: INDEFINITE becomes Indefinite, SHORT becomes
     * Short, and LONG or any other value becomes Long. The result goes into errorState for the
     * Compose tree to show. It returns null on every path. The click listener receives the decor
     * view as its view.
     */
    fun showError(
        errorMessage: String,
        btn: String? = null,
        onClick: View.OnClickListener? = null,
        length: Int = Snackbar.LENGTH_LONG,
    ): Snackbar? {
        val duration = when (length) {
            Snackbar.LENGTH_INDEFINITE -> SnackbarDuration.Indefinite
            Snackbar.LENGTH_SHORT -> SnackbarDuration.Short
            else -> SnackbarDuration.Long
        }
        errorState = LegacyErrorState(
            errorMessage = errorMessage,
            btn = btn,
            onClick = { onClick?.onClick(window.decorView) },
            length = duration,
        )
        return null
    }

    /**
     * Shows nothing when the failure, or the message derived from it, is null.
     */
    fun showFailure(failure: Failure?, useReason: Boolean = false) {
        failure?.errorMessage(useReason)?.let { showError(it) }
    }

    internal fun handleLoadingState(isLoading: Boolean?) {
    }

    /**
     * Consumes the one-shot hook. Later lists are ignored until the next ON_START arms it again.
     */
    internal fun handleVehiclesData(vehicles: List<Vehicle>?) {
        vehicles ?: return
        vehicleListCallback?.invoke(vehicles)
        vehicleListCallback = null
    }

    internal fun handleServiceClosedData(model: City?) {
        showOpeningHours(model)
    }

    internal fun handleMapBottomPaddingData(padding: Float?) {
        toastFloatingPadding(padding)
    }

    internal fun handleCustomMessageData(model: MainViewModel.CustomMessage?) {
        showCustomMessage(model)
    }

    internal fun handleToastMessageData(model: MainViewModel.CustomMessage?) {
        showToast(model)
    }

    internal fun handleRestartNeededData(restart: Boolean?) {
        if (restart == true) restartApp()
    }

    private fun openVehicle(vehicleId: String, source: String?) {
        mainActions?.let { actions ->
            actions.mapUri(vehicleId, source)?.let { actions.navigateTo(uri = it) }
        }
    }

    /**
     * A closed city shows the bottom panel. Its button appears only when the city has an id, and
     * it opens opening hours unless that destination is already current. An open or null city
     * hides the panel.
     */
    private fun showOpeningHours(city: City?) {
        if (city != null && !city.isOpen) {
            val navController = binding?.mainNavHostFragment
                ?.getFragment<NavHostFragment>()
                ?.navController
            binding?.mainBottomDialog?.text?.text =
                localizedStringById(R.string.general_opening_hours_message)

            city.id?.let {
                binding?.mainBottomDialog?.button?.text =
                    localizedStringById(R.string.general_openings_hours_button)
                binding?.mainBottomDialog?.button?.setOnClickListener {
                    if (navController?.currentDestination?.id != R.id.openingHoursFragment) {
                        navController?.navigate(
                            R.id.openingHoursFragment,
                            OpeningHoursFragmentArgs(cityId = city.id, label = city.label).toBundle(),
                        )
                    }
                }
                binding?.mainBottomDialog?.button?.isVisible = true
            }

            binding?.mainBottomDialog?.root?.isVisible = true
            return
        }
        binding?.mainBottomDialog?.root?.isVisible = false
    }

    /**
     * For example, position 1600 with a toast height of 120 and spacing of 24 places the toast at
     * y 1456. The height is read when the posted block runs, not at call time.
     */
    private fun toastFloatingPadding(position: Float?) {
        position ?: return
        handler.post {
            binding?.mainToastFloating?.root?.let { toast ->
                val toastHeight = toast.height
                toast.y = position - toastHeight - spacing300
            }
        }
    }

    /**
     * Shows the toast with a localized message and an OK button that hides it. The icon shows only
     * when the model has one. The value and chronometer views are always hidden.
     */
    private fun showToast(model: MainViewModel.CustomMessage?) {
        model ?: return
        binding?.mainToastFloating?.text?.text = localizedStringByKey(model.message)
        binding?.mainToastFloating?.button?.text = localizedStringById(R.string.general_ok)
        binding?.mainToastFloating?.button?.setOnClickListener {
            binding?.mainToastFloating?.root?.isVisible = false
        }
        model.icon?.let { resId ->
            binding?.mainToastFloating?.icon?.setImageResource(resId)
            binding?.mainToastFloating?.icon?.isVisible = true
        } ?: kotlin.run { binding?.mainToastFloating?.icon?.isVisible = false }
        binding?.mainToastFloating?.value?.isGone = true
        binding?.mainToastFloating?.chronometer?.isGone = true
        binding?.mainToastFloating?.root?.isVisible = true
    }

    /**
     * Called through onBindingReady. Assigning binding triggers the deep-link effect in
     * setContent. Rows can be swiped away either way horizontally, and dragging is disabled.
     */
    private fun setupMessageRecycler(activityMainBinding: ActivityMainBinding) {
        binding = activityMainBinding
        navController = binding?.mainNavHostFragment
            ?.getFragment<NavHostFragment>()
            ?.navController
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            mapVisible = destination.id == R.id.mapFragment
        }
        binding?.mainMessageRecycler?.adapter = adapter
        binding?.mainMessageRecycler?.layoutManager = LinearLayoutManager(this)

        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.START or
                ItemTouchHelper.END,
        ) {
            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int,
            ) {
                // The row at the swiped holder's adapter position is removed from the adapter.
                adapter.removeItemAt(viewHolder.adapterPosition)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ) = false
        }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding?.mainMessageRecycler)
        binding?.mainMessageRecycler?.isNestedScrollingEnabled = false
    }

    /**
     * The fade starts 300 ms after the icon animation began. For example, 120 ms already elapsed
     * gives a 180 ms delay, while 500 ms elapsed gives -200, clamped to 0. The splash view is
     * removed when the fade ends.
     */
    private fun animateSplashExit(splashScreenView: SplashScreenViewProvider) {
        val animationDuration = 300L
        val delayTime =
            animationDuration - (System.currentTimeMillis() - splashScreenView.iconAnimationStartMillis)
        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                splashScreenView.view.alpha = value
            }
            startDelay = if (delayTime > 0) delayTime else 0L
            duration = animationDuration
            doOnEnd {
                splashScreenView.remove()
            }
        }.start()
    }

    /**
     * The threshold is twice the stored amount, which defaults to 1, so 2 triggers are needed
     * first. After a successful request, the threshold is stored, so later requests need 4
     * triggers, then 8. The trigger count itself is not changed here, and the remote flag must be
     * on.
     */
    private fun requestAppReview() {
        val fetchAskForAppReviewEnabled =
            Firebase.remoteConfig.getBoolean("askForAppReviewEnabled")
        val appReviewTriggerCount = preferences.getInt("APP_REVIEW_TRIGGERS", 0)

        val lastRequestedForTriggerCount =
            preferences.getInt("APP_REVIEW_REQUESTED_FOR_AMOUNT_TRIGGERS", 1) * 2

        if (appReviewTriggerCount >= lastRequestedForTriggerCount && fetchAskForAppReviewEnabled) {
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    preferences.edit()
                        .putInt("APP_REVIEW_REQUESTED_FOR_AMOUNT_TRIGGERS", lastRequestedForTriggerCount)
                        .apply()

                    val reviewInfo = task.result
                    val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {
                    }
                }
            }
        }
    }

    /**
     * Dismissing the dialog in any way finishes the activity. The button opens the store listing
     * in a browser and finishes the activity as well.
     */
    private fun showUpdateDialog() {
        AlertDialog.Builder(this)
            .setTitle(localizedStringById(R.string.general_app_update_title))
            .setMessage(localizedStringById(R.string.general_app_update_description))
            .setOnDismissListener { finish() }
            .setPositiveButton(R.string.general_app_update_button) { _, _ ->
                val forcedVersionUrl =
                    "http://play.google.com/store/apps/details?id=app.cyvovel.android"
                openInBrowser(uri = forcedVersionUrl.toUri(), finishActivity = true)
            }
            .show()
    }

    companion object {
        object SOCIAL_PROVIDER
    }
}
