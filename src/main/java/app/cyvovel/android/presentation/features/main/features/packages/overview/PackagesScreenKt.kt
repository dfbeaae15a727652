/*
 * Draws the pass selection screen in Jetpack Compose from a PackagesContract.State, and sends
 * every user action back through one onEvent callback. PackagesScreen adds system back handling on
 * top of PackagesUi. PackagesUi lays out a toolbar, a scrolling list of passes (or a loader while
 * the list is empty) and a footer pinned to the bottom, holding an optional prepayment notice, a
 * confirm button and wallet credit details. Each Pass animates between a collapsed card and a
 * selected, expanded card from its isSelected flag. The composables keep no selection or loading
 * state of their own, so what changes on screen depends on the event handler producing a new
 * State.
 */
package app.cyvovel.android.presentation.features.main.features.packages.overview

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.invite.DrivingCredit
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.Background
import app.cyvovel.common.ui.Blue
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.CheckmarkBackground
import app.cyvovel.common.ui.PassBackground
import app.cyvovel.common.ui.SelectedPassBackground
import app.cyvovel.common.ui.TextColor
import app.cyvovel.common.ui.Warning
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.image.PassImage
import app.cyvovel.common.ui.list.CheckList
import app.cyvovel.common.ui.toolbar.DefaultToolbar

/**
 * Renders PackagesUi inside the app theme with a default-constructed State and an event handler
 * that ignores every event, so the layout can be drawn without a real state source.
 */
@Composable
fun PackagesPreview() {
    CheckDefaultTheme { PackagesUi(PackagesContract.State(), {}) }
}

@Composable
fun PackagesScreen(
    state: PackagesContract.State,
    onEvent: (event: PackagesContract.Event) -> Unit
) {
    // The system back gesture sends the same OnBackClicked event as the toolbar arrow below, so
    // the event handler alone decides what back does on both paths.
    BackHandler { onEvent(PackagesContract.Event.OnBackClicked) }
    PackagesUi(state, onEvent)
}

@Composable
fun PackagesUi(
    state: PackagesContract.State,
    onEvent: (event: PackagesContract.Event) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // SpaceBetween together with the weighted middle column keeps the toolbar at the top and
        // the footer at the bottom, however short the pass list is.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            DefaultToolbar(
                title = localizedStringRes(R.string.select_package_title),
                showBackArrow = true,
                onNavigateClick = { onEvent(PackagesContract.Event.OnBackClicked) }
            )
            // weight(1f) gives this column only the height left over after the toolbar and footer
            // are measured, so the footer stays visible and only the inner ScrollColumn scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 24.dp)
            ) {
                // The warning banner appears only when carAvailabilityTime is non-null, and it
                // sits above the scrolling list, so it does not scroll away with it.
                state.carAvailabilityTime?.let {
                    CarAvailabilityHint(carAvailabilityTime = it)
                }
                ScrollColumn(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp)
                ) {
                    // An empty package list is drawn as loading: the loader is shown in place of
                    // any message, so a list that stays empty keeps showing the loader.
                    if (state.packages.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Spacer(Modifier.height(120.dp))
                            Loader(true, Background)
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each package becomes one Pass. Unavailable packages have their click
                            // disabled and are drawn at 0.6 alpha, so OnPassClicked fires only for
                            // available ones. A null id is sent as an empty string, and indication
                            // = null drops the press ripple.
                            state.packages.forEach { package_ ->
                                Pass(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null,
                                            enabled = package_.isAvailable
                                        ) { onEvent(PackagesContract.Event.OnPassClicked(package_.id.orEmpty())) }
                                        .alpha(
                                            alpha = if (package_.isAvailable) 1f else 0.6f
                                        ),
                                    presentation = package_
                                )
                            }
                        }
                    }
                }
            }
            // The footer takes only the height it needs and paints its own Background, so list
            // content never shows through behind it.
            Column(
                modifier = Modifier
                    .background(Background)
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // The prepayment notice needs a nonzero amount and isLoading false. For example,
                // amount 0 hides it, and a nonzero amount still hides it while a confirm is
                // loading.
                if (state.prepaymentState.amount != 0 && !state.isLoading) {
                    // The localized text for prepaymentState.reason is what OnPaymentInfoClicked
                    // carries when the notice row is tapped. It is resolved here, once per
                    // composition of this branch.
                    val infoUrl = localizedStringKey(state.prepaymentState.reason)
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onEvent(PackagesContract.Event.Wallet.OnPaymentInfoClicked(infoUrl)) }
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The fixed 270dp width wraps long amounts onto more lines rather than
                        // pushing the info icon off the row. The amount is formatted by
                        // PassDefaults.formatPrice and put in the "amount" placeholder of the
                        // label string.
                        Text(
                            modifier = Modifier.width(270.dp),
                            text = localizedStringWithContext(
                                LocalContext.current,
                                R.string.select_package_payment_label,
                                mapOf("amount" to PassDefaults.formatPrice(state.prepaymentState.amount))
                            ),
                            color = TextColor,
                            textAlign = TextAlign.Center
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_additional_info),
                            tint = TextColor,
                            contentDescription = null
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The confirm button exists only while confirmVisible is true. Its loading flag
                // follows isLoading, so the same button shows progress after OnPassConfirmed is
                // sent.
                AnimatedVisibility(state.confirmVisible) {
                    Button(
                        onClick = { onEvent(PackagesContract.Event.OnPassConfirmed) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        loading = state.isLoading
                    ) {
                        Text(
                            text = if (state.prepaymentState.amount != 0) {
                                localizedStringWithContext(LocalContext.current, R.string.select_package_payment_button)
                            } else {
                                localizedStringRes(R.string.select_package_confirm_button)
                            }.uppercase(),
                            style = MaterialTheme.typography.labelLarge.copy(color = Background)
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Background),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // DrivingCredit takes the wallet feature's own state type, so the five wallet
                    // fields are copied one by one into a new WalletDetailsState. Its two
                    // callbacks are sent back out as this screen's Wallet events.
                    DrivingCredit(
                        state = WalletContract.WalletDetailsState(
                            cashBalance = state.walletState.cashBalance,
                            creditBalance = state.walletState.creditBalance,
                            combinedBalance = state.walletState.combinedBalance,
                            walletEntries = state.walletState.walletEntries,
                            isExpanded = state.walletState.isExpanded
                        ),
                        onArrowClicked = { onEvent(PackagesContract.Event.Wallet.OnWalletArrowClicked) },
                        onViewAllTransactionsClicked = { onEvent(PackagesContract.Event.Wallet.OnViewAllTransactionClicked) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one pass as a card whose look depends only on presentation.isSelected. Crossfade switches
 * the background colour, AnimatedContent swaps the icon for a checkmark, the title changes case
 * and style, the description row is hidden, and the arrow rotates. When selected, an extra section
 * below the card shows the checklist and pricing rows. The caller's modifier, carrying the click
 * and alpha, wraps the whole column, so the expanded section is faded and clickable along with the
 * card.
 */
@Composable
private fun Pass(
    modifier: Modifier = Modifier,
    presentation: PackagesContract.State.PassPresentation
) {
    Column(modifier = modifier) {
        // Crossfade runs its content once for each state during a transition, so both background
        // colours are drawn while the fade is in progress.
        Crossfade(targetState = presentation.isSelected, label = "") { selected ->
            Box(
                modifier = Modifier.then(
                    if (selected) Modifier.background(SelectedPassBackground) else Modifier.background(PassBackground)
                )
            ) {
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val imageSize = 48.dp
                        // The icon box keeps at least 48dp on each side, so the checkmark and the
                        // pass icon take the same space and the row does not jump while they
                        // slide.
                        AnimatedContent(
                            targetState = presentation.isSelected,
                            // Selecting slides the checkmark in from below, deselecting slides the image in from above
                            transitionSpec = {
                                if (targetState) {
                                    ContentTransform(slideInVertically { it }, slideOutVertically { -it })
                                } else {
                                    ContentTransform(slideInVertically { -it }, slideOutVertically { it })
                                }
                            }
                        ) { isChecked ->
                            Box(
                                modifier = Modifier
                                    .defaultMinSize(imageSize, imageSize)
                                    .background(if (isChecked) CheckmarkBackground else Background),
                                contentAlignment = Alignment.Center
                            ) {
                                // When checked, the box shows the checkmark drawable with empty
                                // text and Background colouring. Otherwise it shows the pass's own
                                // icon and iconText in Blue.
                                PassImage(
                                    Modifier.padding(8.dp),
                                    if (isChecked) "" else presentation.iconText,
                                    ColorFilter.tint(Blue),
                                    if (isChecked) Background else Blue,
                                    if (isChecked) R.drawable.ic_checkmark_new else presentation.icon
                                )
                            }
                        }
                        Column(
                            modifier = Modifier.padding(start = 12.dp)
                        ) {
                            // A missing title draws nothing. A selected pass shows its title
                            // uppercased in the heading3 style, and a collapsed pass shows it as
                            // it stands in bold body text.
                            presentation.title?.let {
                                Text(
                                    text = if (presentation.isSelected) it.uppercase() else it,
                                    style = if (presentation.isSelected) {
                                        CheckTypography.Heading.heading3(LocalContext.current)
                                    } else {
                                        CheckTypography.Body.Bold.medium()
                                    }
                                )
                            }
                            // The description row appears only while the pass is collapsed. The
                            // description is cut to one line with an ellipsis, while the sub-label
                            // is never cut, so a long description gives way to it.
                            if (!presentation.isSelected) {
                                Row(
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Row(
                                        modifier = Modifier
                                            .padding(top = 6.dp)
                                            .weight(1f),
                                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        presentation.description?.let {
                                            Text(
                                                text = it,
                                                color = Background,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                                style = CheckTypography.Body.Regular.small()
                                            )
                                        }
                                        presentation.descriptionSubLabel?.let {
                                            Text(
                                                text = it,
                                                color = TextColor,
                                                style = CheckTypography.Body.Regular.small()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Column(
                        horizontalAlignment = Alignment.End
                    ) {
                        // The subtitle, when present, is always uppercased, and it stays visible
                        // in both the collapsed and the selected state.
                        presentation.subTitle?.let {
                            Text(
                                modifier = Modifier.padding(end = 8.dp),
                                text = it.uppercase(),
                                style = CheckTypography.Heading.heading4(LocalContext.current)
                            )
                        }
                    }
                    // The arrow animates from 0 to 180 degrees on selection, so it points the
                    // other way while the details are open and turns back on deselection.
                    val rotation by animateFloatAsState(
                        targetValue = if (presentation.isSelected) 180f else 0f,
                        label = ""
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_down),
                        contentDescription = null,
                        modifier = Modifier.rotate(rotation)
                    )
                }
            }
        }
        // Only fadeIn is given for entering. Leaving uses AnimatedVisibility's default exit, so
        // collapsing may look different from expanding.
        AnimatedVisibility(
            visible = presentation.isSelected,
            enter = fadeIn()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SelectedPassBackground)
                    .padding(horizontal = 16.dp)
            ) {
                CheckList(items = presentation.checklist)
                // A null pricingRows list draws no rows. Each row puts the tariff at the left and
                // the unit at the right, with 8dp below it.
                presentation.pricingRows?.forEach { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = row.tariff,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            text = row.unit,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Warning-coloured banner with an icon and two lines of text. The time string is placed into the
 * first line exactly as given, with no formatting here. The text is written out in place rather
 * than read through the localized string helpers used elsewhere in this file.
 */
@Composable
private fun CarAvailabilityHint(carAvailabilityTime: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Warning)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_warning),
            contentDescription = null,
            tint = TextColor
        )
        Column(
            modifier = Modifier.padding(start = 12.dp)
        ) {
            Text(
                text = "Car is available until $carAvailabilityTime",
                style = CheckTypography.Body.Bold.medium()
            )
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = "Some Passes are not available.",
                style = CheckTypography.Body.Regular.medium()
            )
        }
    }
}
