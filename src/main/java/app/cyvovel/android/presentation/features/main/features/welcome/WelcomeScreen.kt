/*
 * Builds the welcome screen, where a user picks Google, Facebook or email sign-in, and connects it
 * to the view model, navigation and analytics. WelcomeScreen collects HomeViewModel state, ties
 * the view model to the lifecycle, and pauses Braze in-app messages while the screen is shown. It
 * passes callbacks into WelcomeUi, which keeps only local UI state: the help menu, the email sheet
 * and a tilt offset read from the rotation sensor. A social sign-in starts from a button or from
 * the socialAuthProvider argument. It runs through performSocialAuth, which shows loading and then
 * calls signInWithSocialProvider to start Amplify's web sign-in. The result goes back to the view
 * model through onRefreshResult and to the caller's callbacks.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.showHelpCenter
import app.cyvovel.android.presentation.features.login.LoginActivity
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.MapNavigationOptions
import app.cyvovel.android.presentation.features.support.Source
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.LightButton
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.core.Amplify
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import kotlinx.coroutines.delay
import org.koin.androidx.compose.getViewModel

/**
 * Stateful entry point: it owns the view model, the Braze registration and the side effects, while
 * WelcomeUi only draws. The lifecycleOwner and viewModel defaults come from the composition and
 * Koin, so callers normally pass only the actions and callbacks.
 */
@SuppressLint("ComposeUnstableReceiver")
@Composable
fun WelcomeScreen(
    viewModel: HomeViewModel = getViewModel(),
    mainActions: MainActions,
    socialAuthProvider: String?,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onFailure: (failure: Failure) -> Unit,
    onLoginSuccess: () -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on lifecycleOwner, so a new owner first removes the observer from the old lifecycle
    // and then adds it to the new one, and the view model is never observed twice.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }

    // Keyed on Unit, so this runs once per entry into composition. In-app messages are switched
    // off while the welcome screen is shown and switched back on for the same activity when it
    // leaves composition.
    DisposableEffect(Unit) {
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(
            context.findActivity(),
        )
        onDispose {
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(
                context.findActivity(),
            )
        }
    }

    // Runs again only when socialAuthProvider changes, so one non-null value starts one sign-in
    // even across recompositions; null does nothing. performSocialAuth only starts the flow and
    // does not suspend, so this coroutine finishes at once.
    LaunchedEffect(socialAuthProvider) {
        if (socialAuthProvider != null) {
            performSocialAuth(
                viewModel = viewModel,
                context = context,
                onSuccess = onLoginSuccess,
                onFailure = onFailure,
                provider = socialAuthProvider,
            )
        }
    }

    // Login opens a separate LoginActivity, while register stays inside this navigation graph.
    // Each handler tracks its event after the action starts. Support and FAQ act only when an
    // Activity can be found from the context.
    WelcomeUi(
        uiState = state,
        onLoginClicked = {
            context.startActivity(Intent(context, LoginActivity::class.java))
            tracking.trackEvent(TrackingEvent.loginScreenEmailInt)
        },
        onRegisterClicked = {
            mainActions.navigateTo(
                mainActions.signupUri(),
                navOptions(MapNavigationOptions),
            )
            tracking.trackEvent(TrackingEvent.welcomeRegisterCta)
        },
        onSupportClicked = {
            context.findActivity()?.let { activity ->
                activity.showNewRequestForm(
                    tracking = tracking,
                    subject = localizedStringById(R.string.support_question_title),
                    customerId = null,
                )
            }
        },
        onFaqClicked = {
            context.findActivity()?.let { activity ->
                activity.showHelpCenter()
            }
        },
        onPrivacyClicked = {
            context.openCustomTab(localizedStringById(R.string.signup_help_menu_privacy_url))
            tracking.trackEvent(TrackingEvent.welcomeLoginPrivacyCta)
        },
        onSocialProviderClicked = { provider ->
            performSocialAuth(
                viewModel = viewModel,
                context = context,
                onSuccess = onLoginSuccess,
                onFailure = onFailure,
                provider = provider,
            )
        },
    )
}

/**
 * Two flags stagger the animations, 50 ms apart. When the sheet is shown, sheetShown turns true at
 * once so the scrim fades in, and sheetActive follows 50 ms later so the content slides in over
 * it. When it hides, sheetActive drops first so the content slides out, and the scrim fades 50 ms
 * later.
 */
@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Animation logic
    var sheetActive by remember { mutableStateOf(visible) }
    var sheetShown by remember { mutableStateOf(visible) }
    // When visible changes again within 50 ms, the pending coroutine is cancelled with the old
    // key, so a stale value is never written.
    LaunchedEffect(visible) {
        if (visible) delay(50)
        sheetActive = visible
    }
    LaunchedEffect(visible) {
        if (!visible) delay(50)
        sheetShown = visible
    }
    AnimatedVisibility(
        visible = sheetShown,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // A full-size layer at zIndex 1 with a 25% alpha scrim. Any tap that the content's own
        // clickable elements do not consume reaches onDismiss.
        BoxWithConstraints(
            modifier =
                modifier
                    .fillMaxSize()
                    .zIndex(1f)
                    .clickable(onClick = onDismiss)
                    .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.25f)),
        ) {
            // The offset lambdas get the content's own height, so the content enters and leaves by
            // exactly its own height.
            AnimatedVisibility(
                visible = sheetActive,
                enter = slideInVertically(initialOffsetY = { it }),
                exit = slideOutVertically(targetOffsetY = { it }),
            ) {
                content()
            }
        }
    }
}

/**
 * Sample data with no-op callbacks. WelcomeUi skips the sensor in inspection mode, so this preview
 * renders without a SensorManager.
 */
@Composable
@Preview
fun PreviewHomeScreen() {
    CheckDefaultTheme {
        WelcomeUi(
            uiState = HomeUiState(),
            onLoginClicked = {},
            onRegisterClicked = {},
            onSupportClicked = {},
            onFaqClicked = {},
            onPrivacyClicked = {},
            onSocialProviderClicked = {},
        )
    }
}

/**
 * Shows loading before sign-in starts. On success the caller's onSuccess runs before the view
 * model is told. On failure the view model is told first, and onFailure runs only for a non-null
 * Failure. An unknown provider reports null, so only the view model hears about it.
 */
private fun performSocialAuth(
    viewModel: HomeViewModel,
    context: Context,
    onSuccess: () -> Unit,
    onFailure: (failure: Failure) -> Unit,
    provider: String,
) {
    viewModel.showLoading()
    context.findActivity()?.let { activity ->
        signInWithSocialProvider(
            activity = activity,
            provider = provider,
            onSuccess = {
                onSuccess()
                viewModel.onRefreshResult(success = true)
            },
            onFailure = { failure, _ ->
                viewModel.onRefreshResult(success = false)
                if (failure != null) {
                    onFailure(failure)
                }
            },
        )
    }
}

/**
 * Takes all navigation and sign-in through the callbacks. Its only state is local: the menu, the
 * email sheet and the tilt offsets, all held in remember.
 */
@Composable
fun WelcomeUi(
    uiState: HomeUiState,
    onLoginClicked: () -> Unit,
    onRegisterClicked: () -> Unit,
    onSupportClicked: (source: Source) -> Unit,
    onFaqClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    onSocialProviderClicked: (provider: String) -> Unit,
) {
    var menuOpen by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Drives BottomSheet below; the email button and the sheet's dismiss both flip it.
    var emailSectionOpen by remember { mutableStateOf(false) }
    // Tilt readings from the rotation sensor, roughly in the range -1 to 1; they stay 0 when no
    // sensor is available, so both images rest centred.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }

    // LocalInspectionMode is true in previews and the layout inspector, so system services and
    // sensors are never touched there.
    if (!LocalInspectionMode.current) {
        val sensorManager =
            remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
        val rotationSensor =
            remember { sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) }

        // Register listeners
        DisposableEffect(rotationSensor) {
            val triggerEventListener =
                object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {
                        // Axes are crossed on purpose: values[1] moves the images horizontally and
                        // values[0] moves them vertically. Each write is a state change, so every
                        // sensor event recomposes the offset modifiers.
                        offsetX = event.values[1]
                        offsetY = event.values[0]
                    }

                    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
                }
            rotationSensor?.let {
                // The third argument is the sampling period in microseconds, so 100 asks for about
                // 100 µs between events; the platform treats it only as a hint.
                sensorManager.registerListener(
                    triggerEventListener,
                    it,
                    100,
                )
            }
            // Runs when the sensor key changes or the screen leaves composition, so the listener
            // stops writing to state that is gone.
            onDispose {
                sensorManager.unregisterListener(triggerEventListener)
            }
        }
    }

    Box(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .imePadding(),
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Header row. The help icon toggles the dropdown, which is anchored to this Box, and
            // the logo sits centred at the bottom.
            Box(modifier = Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_help),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(start = 24.dp, top = 32.dp)
                            .align(Alignment.TopStart)
                            .clickable { menuOpen = !menuOpen }
                            .size(24.dp),
                )
                DropdownMenu(
                    expanded = menuOpen,
                    onDismissRequest = { menuOpen = false },
                    offset = DpOffset(40.dp, 16.dp),
                ) {
                    // Each item closes the menu before calling out, so the menu is not left open
                    // if the callback opens another screen.
                    DropdownMenuItem(
                        text = { Text(text = localizedStringRes(resId = R.string.welcome_help_menu_support)) },
                        onClick = {
                            menuOpen = false
                            onSupportClicked(Source.LOGIN_FLOW)
                        },
                    )
                    DropdownMenuItem(
                        text = { Text(text = localizedStringRes(resId = R.string.welcome_help_menu_faqs)) },
                        onClick = {
                            menuOpen = false
                            onFaqClicked()
                        },
                    )
                    DropdownMenuItem(
                        text = { Text(text = localizedStringRes(resId = R.string.welcome_help_menu_privacy)) },
                        onClick = {
                            menuOpen = false
                            onPrivacyClicked()
                        },
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(top = 32.dp)
                            .align(Alignment.BottomCenter)
                            .height(88.dp),
                    contentScale = ContentScale.FillHeight,
                )
            }

            // weight(1f) gives the illustration all height left between the header and the bottom
            // controls.
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // The background moves 100 dp per unit of tilt and the foreground 50 dp, which
                // creates depth. For example, offsetX = 0.2 shifts the background by 20 dp and the
                // foreground by 10 dp. wrapContentWidth(unbounded = true) lets a FillHeight image
                // grow wider than the screen while staying centred.
                Image(
                    painter = painterResource(id = R.drawable.img_welcome_background),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .padding(top = 16.dp, bottom = 16.dp)
                            .offset(x = 100.dp * offsetX, y = 100.dp * offsetY)
                            .wrapContentWidth(unbounded = true),
                    contentScale = ContentScale.FillHeight,
                )

                Image(
                    painter = painterResource(id = R.drawable.img_welcome_foreground),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .padding(top = 16.dp, bottom = 16.dp)
                            .offset(x = 50.dp * offsetX, y = 50.dp * offsetY)
                            .wrapContentWidth(unbounded = true),
                    contentScale = ContentScale.FillHeight,
                )
            }

            Text(
                text = localizedStringRes(resId = R.string.welcome_signup_label),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 40.dp),
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    LightButton(
                        onClick = {
                            onSocialProviderClicked("google")
                        },
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(start = 24.dp, end = 8.dp, bottom = 16.dp),
                    ) {
                        Text(text = localizedStringRes(resId = R.string.welcome_continue_with_google))
                    }
                    LightButton(
                        onClick = {
                            onSocialProviderClicked("facebook")
                        },
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(start = 8.dp, end = 24.dp, bottom = 16.dp),
                    ) {
                        Text(text = localizedStringRes(resId = R.string.welcome_continue_with_facebook))
                    }
                }
                // Opens the email sheet; pressing it again closes the sheet.
                LightButton(
                    onClick = { emailSectionOpen = !emailSectionOpen },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp),
                ) {
                    Text(text = localizedStringRes(resId = R.string.welcome_via_email_handle))
                }
            }
        }
    }

    // The email sheet is declared after the main Box and drawn at zIndex 1, so its scrim covers
    // the screen content.
    BottomSheet(
        visible = emailSectionOpen,
        onDismiss = { emailSectionOpen = !emailSectionOpen },
    ) {
        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = localizedStringRes(resId = R.string.welcome_via_email_title),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            LightButton(
                onClick = { onRegisterClicked() },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp),
            ) {
                Text(text = localizedStringRes(resId = R.string.welcome_via_email_create_account))
            }
            Text(
                text = localizedStringRes(resId = R.string.welcome_via_email_or),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            LightButton(
                onClick = { onLoginClicked() },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp),
            ) {
                Text(text = localizedStringRes(resId = R.string.welcome_via_email_login_here))
            }
        }
    }
}

/**
 * Translates the provider string into an Amplify AuthProvider and starts hosted web sign-in on the
 * given activity. An unknown name fails at once with both arguments null, without calling Amplify.
 * An Amplify error becomes Failure.ServerError(0), with the Amplify exception passed as the second
 * argument.
 */
private fun signInWithSocialProvider(
    activity: Activity,
    provider: String,
    onSuccess: () -> Unit,
    onFailure: (failure: Failure?, exception: Exception?) -> Unit,
) {
    // Only the two built-in providers are checked, with ignoreCase, so "Google" and "google" both
    // match google().
    val authProvider = arrayOf(
        AuthProvider.google(),
        AuthProvider.facebook(),
    )
        .firstOrNull { it.providerKey.equals(provider, ignoreCase = true) }
    if (authProvider == null) {
        onFailure(null, null)
        return
    }

    Amplify.Auth.signInWithSocialWebUI(
        authProvider,
        activity,
        {
            onSuccess()
        },
        {
            onFailure(
                Failure.ServerError(0),
                it,
            )
        },
    )
}
