/*
 * Draws the side menu from a MenuContract.State and turns every tap into a MenuContract.Event
 * passed to onAction. The stateful MenuScreen overload binds onAction to
 * MenuScreenViewModel.sendEvent. It also runs collectMenuEffects, which turns the view model's
 * effects into navigation, error reports and map events. The stateless overload sends
 * OnScreenStarted when it enters composition. It then lays out a scrolling column: a header with
 * name, email and credit balance, an account section whose optional rows follow state flags, and a
 * help section that ends with logging out.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.ComposeMainActions
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.collectMenuEffects
import org.koin.androidx.compose.getViewModel

/**
 * The side menu: the account header, the account items, the help and safety items and logging
 * out. Every tap goes to [onAction] as a [MenuContract.Event].
 */
@Composable
fun MenuScreen(state: MenuContract.State, onAction: (MenuContract.Event) -> Unit) {
    // Keyed on Unit, so the start event is sent once per entry into composition and not on every
    // state change.
    LaunchedEffect(Unit) { onAction(MenuContract.Event.OnScreenStarted) }
    // Padding comes after verticalScroll, so it sits inside the scrolling content, while the
    // background and status bar inset stay fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the name and email take the width that the balance leaves over.
            Column(Modifier.weight(1f)) {
                Text(state.firstName.orEmpty(), style = MaterialTheme.typography.headlineSmall)
                Text(state.email.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            }
            // Shown only for a non-empty balance string. Tapping it uses the same click handler as
            // the ride credits row.
            if (state.userCreditBalance.isNotEmpty()) {
                Text(
                    text = state.userCreditBalance,
                    modifier = Modifier.clickable(onClick = AccountSubmenuRideCreditsClick(onAction)),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        // Drawn between the header and the sections while state.loading is true, centred in the
        // column.
        if (state.loading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))

        MenuHeader(R.string.menu_header_account)
        // The call with (onAction, 0) yields something that is invoked with the AnimatedVisibility
        // scope, so the item animates in and out with showCompleteSignupItem.
        AnimatedVisibility(state.showCompleteSignupItem) { AccountSubmenuFinishSignupItem(onAction, 0)(this) }
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_item_trips), onClick = AccountSubmenuTripsClick(onAction))
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_item_invoices), onClick = AccountSubmenuInvoicesClick(onAction))
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_item_paymentmethods), onClick = AccountSubmenuPaymentMethodsClick(onAction))
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_item_credits), onClick = AccountSubmenuRideCreditsClick(onAction))
        // The promo-code row sends OnPromoBlockClicked through a lambda rather than a click
        // handler class.
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_promocodes)) { onAction(MenuContract.Event.OnPromoBlockClicked) }
        // The parking score row appears only when the state holds a label, and that label is also
        // the row's text.
        state.parkingScoreLabel?.let { label ->
            menuItemBlockRow(R.drawable.ic_menu_profile, label) { onAction(MenuContract.Event.OnParkingScoreClicked) }
        }
        // Visible whenever isProUser is known, whether true or false. Only null hides it.
        AnimatedVisibility(state.isProUser != null) { AccountSubmenuProMenuItem(state, onAction, 0)(this) }
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_item_settings), onClick = AccountSubmenuSettingsClick(onAction))

        MenuHeader(R.string.menu_header_help)
        menuItemBlockRow(R.drawable.ic_menu_support, localizedStringRes(R.string.menu_item_support), onClick = HelpAndSafetyContactSupportClick(onAction))
        menuItemBlockRow(R.drawable.ic_menu_faq, localizedStringRes(R.string.menu_item_faq), onClick = HelpAndSafetyFaqClick(onAction))
        menuItemBlockRow(R.drawable.ic_menu_light, localizedStringRes(R.string.menu_item_howto), onClick = HelpAndSafetyTutorialClick(onAction))
        // The lock row is listed only while isLockActive is true.
        if (state.isLockActive) {
            menuItemBlockRow(R.drawable.ic_menu_light, localizedStringRes(R.string.menu_safety_lock), onClick = HelpAndSafetyAlcoholLockClick(onAction))
        }
        menuItemBlockRow(R.drawable.ic_menu_profile, localizedStringRes(R.string.menu_item_logout), onClick = HelpAndSafetyLogoutClick(onAction))
        // Padding on an empty Spacer gives it 16 dp on each side, so it adds 32 dp of height at
        // the bottom.
        Spacer(Modifier.padding(16.dp))
    }
}

/** The menu as a screen of its own: its effects navigate with [mainActions]. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MenuScreen(onGeneralError: (Failure?) -> Unit, mainActions: MainActions, composeMainActions: ComposeMainActions) {
    // The menu's view model comes from the default owner. The map view model is taken from the
    // activity's store, so every caller asking the activity for it gets the same instance.
    val viewModel: MenuScreenViewModel = getViewModel()
    // Requires the composition's context to be a ComponentActivity; any other context makes this
    // cast throw.
    val activity = LocalContext.current as ComponentActivity
    val mapViewModel: MapViewModel = getViewModel(viewModelStoreOwner = activity)
    val state by viewModel.state.collectAsState()
    // Keyed on the view model, so effect collection starts once and restarts only for a different
    // instance. Closing the menu pops this route, and vehicle-details events do nothing.
    LaunchedEffect(viewModel) {
        collectMenuEffects(
            model = viewModel,
            showError = onGeneralError,
            mainActions = mainActions,
            context = activity,
            closeMenu = { mainActions.pop() },
            onVehicleDetailsEvent = { },
            composeMainActions = composeMainActions,
            onMapEvent = mapViewModel::handleEvent,
        )
    }
    // Hands the collected state and the view model's event entry point to the stateless overload.
    MenuScreen(state, viewModel::sendEvent)
}

/**
 * Section title in the label style, with more space above than below so that sections stand apart.
 */
@Composable
private fun MenuHeader(title: Int) {
    Text(
        text = localizedStringRes(title),
        modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
        style = MaterialTheme.typography.labelLarge,
    )
}

/** One row of the menu: its icon and its text; the whole row takes the tap. */
@Composable
internal fun menuItemBlockRow(
    iconRes: Int,
    text: String,
    textColor: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 12 dp of vertical padding is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 24 dp and has no content description.
        Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        // textColor defaults to Color.Unspecified, which lets the colour of the text style apply.
        Text(text, modifier = Modifier.padding(start = 16.dp), color = textColor, style = MaterialTheme.typography.bodyLarge)
    }
}
