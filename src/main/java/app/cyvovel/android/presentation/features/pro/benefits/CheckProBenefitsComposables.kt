/*
 * Draws the screen that lists Pro plan benefits and lets the user start a trial or a paid
 * subscription, plus a bottom popup that confirms the payment method. ProBenefitsScreen reads
 * everything from an immutable State and reports each user action and each resume as an Event
 * through onEvent, so all decisions about loading, enabling and showing the popup are made outside
 * these functions. The main column stacks Header, the benefits table and a primary button, and
 * TrialAcceptPopup slides over it when the state asks, choosing its content from paymentStatus.
 * The benefits table is built from one row template whose shaded end column forms a rounded card
 * running from the header row to the last row. Previews at the end render the screen and the popup
 * with fixed sample states.
 */
package app.cyvovel.android.presentation.features.pro.benefits

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.blueDark
import app.cyvovel.common.ui.redLight
import app.cyvovel.common.ui.redSoft
import app.cyvovel.common.ui.shadowBlack
import app.cyvovel.common.ui.violetLight
import app.cyvovel.common.ui.white

/**
 * Apart from the tracked lifecycle event, this holds no state: every visible value comes from
 * state. Trial or paid wording is picked by isUserHasFreeTrial == true, so a null flag shows the
 * paid texts.
 */
@Composable
fun ProBenefitsScreen(
    state: CheckProBenefitsContract.State,
    onEvent: (CheckProBenefitsContract.Event) -> Unit
) {
    val context = LocalContext.current
    // Keyed on Unit, so it runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        onEvent(CheckProBenefitsContract.Event.OnScreenStarted)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Holds the last lifecycle event as Compose state. ON_ANY is only a starting value that never
    // matches ON_RESUME, so the resume effect below sends nothing until a real resume arrives.
    var lifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on lifecycleOwner, so a new owner gets a fresh observer and onDispose detaches the old
    // one. Without the removal, the observer would keep writing into state of a composition that
    // has left.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            lifecycleEvent = event
        }
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
    // Notifies the screen start again each time the screen is resumed
    LaunchedEffect(lifecycleEvent) {
        // The effect restarts on every change of lifecycleEvent, but only ON_RESUME sends the
        // event; pause, stop and the other events are ignored.
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            onEvent(CheckProBenefitsContract.Event.OnScreenStarted)
        }
    }
    // Background is applied before padding, so the dark colour fills the full screen while content
    // is inset by 16dp at the sides and by the status bar height at the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(blueDark)
            .padding(horizontal = 16.dp)
            .statusBarsPadding()
    ) {
        Spacer(modifier = Modifier.height(14.dp))
        Header(onEvent)
        Spacer(modifier = Modifier.height(40.dp))
        ProBenefits()
        // Takes all the height left over after the fixed spacers and content, which pushes the
        // button and its caption to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        // The click always sends OnStartTrialButtonClicked, whether the label reads as trial or
        // paid. The button shows a loader while the payment method is loading and ignores taps
        // while isPrimaryButtonEnabled is false.
        LoadingButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = redLight),
            text = localizedStringWithContext(
                context,
                if (state.isUserHasFreeTrial == true) {
                    R.string.get_pro_start_trial_confirm_button
                } else {
                    R.string.get_pro_start_pro_button
                }
            ),
            isLoading = state.isPaymentMethodLoading,
            style = CheckTypography.legacyButton(LocalContext.current).copy(color = blueDark),
            loaderColor = blueDark,
            enabled = state.isPrimaryButtonEnabled,
            onClick = {
                onEvent(CheckProBenefitsContract.Event.OnStartTrialButtonClicked)
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The caption appears and disappears together with the button's enabled flag, and it
        // passes the subscription price under the key price for the chosen text.
        AnimatedVisibility(visible = state.isPrimaryButtonEnabled) {
            // A 35dp minimum with centred wrapping keeps a one-line caption vertically centred in
            // a band of steady height.
            Text(
                style = CheckTypography.bodyText,
                color = redLight,

                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 35.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                text = localizedStringWithContext(
                    context,
                    if (state.isUserHasFreeTrial == true) {
                        R.string.get_pro_trial_description
                    } else {
                        R.string.get_pro_fee_description
                    },
                    mapOf("price" to state.subscriptionPrice),
                ),
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(50.dp))
    }
    // Emitted after the Column, so in a stacking parent the popup draws over the screen. Offsets
    // equal to the content's own height make it slide in from below its bottom edge and slide back
    // out the same way.
    AnimatedVisibility(
        visible = state.isConfirmationPopupShown,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it })
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The popup body is drawn only when a payment method exists. If
            // isConfirmationPopupShown is true and there is no method, the animated box is present
            // but empty.
            state.paymentMethod?.let {
                TrialAcceptPopup(state, onEvent)
            }
        }
    }
}

/**
 * Everything shown here depends on isUserHasFreeTrial and paymentStatus. The popup never changes
 * state itself and only reports taps as events.
 */
@Composable
fun TrialAcceptPopup(
    state: CheckProBenefitsContract.State,
    onEvent: (CheckProBenefitsContract.Event) -> Unit
) {
    val context = LocalContext.current
    val title = localizedStringWithContext(
        context,
        if (state.isUserHasFreeTrial == true) {
            R.string.get_pro_start_trial_confirm_title
        } else {
            R.string.get_pro_start_confirm_title
        }
    ).uppercase()
    val description = localizedStringWithContext(
        context,
        if (state.isUserHasFreeTrial == true) {
            R.string.get_pro_start_trial_confirm_description
        } else {
            R.string.get_pro_start_confirm_description
        },
        mapOf("price" to state.subscriptionPrice)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(redLight)
            .padding(24.dp)
    ) {
        Text(
            text = title,
            style = CheckTypography.Heading.heading2(context)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = description,
            style = CheckTypography.bodyText
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The whole row is a tap target that asks for the payment method screen, whatever it
        // shows. Its 48dp minimum height keeps even an empty row tappable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .clickable {
                    onEvent(CheckProBenefitsContract.Event.OnShowPaymentMethod)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Any status other than these three leaves the row empty.
            when (state.paymentStatus) {
                CheckProBenefitsContract.PaymentStatus.EMPTY -> UserHasNoPaymentMethod()
                CheckProBenefitsContract.PaymentStatus.CORRECT -> PaymentMethod(state.paymentMethod)
                CheckProBenefitsContract.PaymentStatus.NOT_SUPPORTED -> NotSupportedPaymentMethod(state)
                else -> Unit
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Worked cases: CORRECT with a trial gives the trial confirm label, and CORRECT without
        // one gives the start confirm label. EMPTY gives the add label, while NOT_SUPPORTED and
        // any other status fall through to the change payment label.
        val buttonTitle = when {
            state.paymentStatus == CheckProBenefitsContract.PaymentStatus.CORRECT && state.isUserHasFreeTrial == true -> localizedStringById(R.string.get_pro_start_trial_confirm_button)
            state.paymentStatus == CheckProBenefitsContract.PaymentStatus.CORRECT -> localizedStringById(R.string.get_pro_start_confirm_button)
            state.paymentStatus == CheckProBenefitsContract.PaymentStatus.EMPTY -> localizedStringById(R.string.payment_methods_add_button)
            else -> localizedStringById(R.string.get_pro_start_change_payment_button)
        }
        // Only CORRECT confirms, and it sends OnAcceptTrial in the paid case too. Every other
        // status sends the same OnShowPaymentMethod event as tapping the payment row.
        val buttonEvent = if (state.paymentStatus == CheckProBenefitsContract.PaymentStatus.CORRECT) {
            CheckProBenefitsContract.Event.OnAcceptTrial
        } else {
            CheckProBenefitsContract.Event.OnShowPaymentMethod
        }
        // The loader follows isMembershipCreating; unlike the main screen button, no enabled flag
        // is passed here.
        LoadingButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(blueDark),
            text = buttonTitle,
            isLoading = state.isMembershipCreating,
            style = CheckTypography.legacyButton(LocalContext.current).copy(color = redLight),
            loaderColor = redLight,
            onClick = {
                onEvent(buttonEvent)
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        val closeButtonTitle = localizedStringWithContext(
            context,
            R.string.get_pro_start_trial_confirm_close
        ).uppercase()
        // Closing is reported as OnCancelTrialPopup, and hiding the popup depends on the state
        // that comes back.
        DefaultButton(
            text = closeButtonTitle,
            onClick = {
                onEvent(CheckProBenefitsContract.Event.OnCancelTrialPopup)
            }
        )
    }
}

/**
 * Shown for NOT_SUPPORTED. The method name goes into the text under the key paymentmethod, and an
 * empty string is used when there is no payment method.
 */
@Composable
fun NotSupportedPaymentMethod(state: CheckProBenefitsContract.State) {
    val context = LocalContext.current
    PaymentError(
        localizedStringWithContext(
            context,
            R.string.get_pro_payment_method_not_allowed,
            mapOf("paymentmethod" to (state.paymentMethod?.method ?: ""))
        )
    )
}

/**
 * Shown for EMPTY, with a fixed prompt text and no state input.
 */
@Composable
fun UserHasNoPaymentMethod() {
    val context = LocalContext.current
    PaymentError(
        localizedStringWithContext(
            context,
            R.string.get_pro_payment_method_add_payment_method
        )
    )
}

/**
 * A white warning banner shared by both error cases, with the icon at the start and the message
 * after a 14dp gap.
 */
@Composable
private fun PaymentError(
    text: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_warning),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = text,
            style = CheckTypography.bodyText
        )
    }
}

/**
 * Declared on RowScope so the middle column can take weight 1f inside the popup's Row, pushing the
 * method name and arrow to the end. A null method or a null isPersonal counts as not personal, so
 * the business icon and label are shown.
 */
@Composable
fun RowScope.PaymentMethod(method: CheckProBenefitsContract.PaymentMethodPresentation?) {
    val context = LocalContext.current
    val isPersonal = (method?.isPersonal == true)
    Icon(
        modifier = Modifier
            .background(white)
            .padding(16.dp),
        painter = painterResource(if (isPersonal) R.drawable.ic_user else R.drawable.ic_business),
        contentDescription = null
    )
    Spacer(modifier = Modifier.width(8.dp))
    Column(
        modifier = Modifier.weight(1f)
    ) {
        Text(
            text = localizedStringWithContext(context, R.string.get_pro_payment_method_title),
            style = CheckTypography.Body.Regular.large(),
            color = shadowBlack
        )
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = localizedStringWithContext(
                context,
                if (isPersonal) {
                    R.string.payment_methods_personal
                } else {
                    R.string.payment_methods_business
                }
            ).uppercase(),
            style = CheckTypography.Button.medium(context),
            color = shadowBlack
        )
    }
    // A null method shows an empty name rather than failing.
    Text(
        text = (method?.name ?: ""),
        style = CheckTypography.Body.Regular.large(),
        color = violetLight
    )
    Spacer(modifier = Modifier.width(8.dp))
    Icon(
        painter = painterResource(id = R.drawable.ic_expand_arrow_down),
        contentDescription = null
    )
}

/**
 * Stacks the header row above four benefit rows. The header rounds the top corners of the shaded
 * end column and the last row rounds its bottom corners, so the end boxes read as one card.
 */
@Composable
fun ProBenefits() {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        BenefitsHeader()
        // Only the first benefit swaps the default lock for a white checkmark. fillMaxHeight lets
        // the checkmark span the row because the template sizes rows by their intrinsic minimum
        // height.
        BenefitsRow(
            localizedStringWithContext(context, R.string.get_pro_benefits_1),
            start = {
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark_white),
                    contentDescription = null,
                    tint = white,
                    modifier = Modifier.fillMaxHeight()
                )
            }
        )
        BenefitsRow(localizedStringWithContext(context, R.string.get_pro_benefits_2))
        BenefitsRow(localizedStringWithContext(context, R.string.get_pro_benefits_3))
        // Bottom-left and bottom-right radii of 16dp close the card that the header's top corners
        // open.
        BenefitsRow(localizedStringWithContext(context, R.string.get_pro_benefits_4), shape = RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp))
    }
}

/**
 * The default start is a lock icon and the default end is a Pro checkmark, so callers pass only
 * the text unless a row differs. Shape only reaches the end box's background.
 */
@Composable
private fun BenefitsRow(
    text: String,
    shape: Shape = RectangleShape,
    start: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_locked),
            contentDescription = null,
            tint = white
        )
    },
    end: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_pro_checkmark),
            contentDescription = null
        )
    }
) {
    BenefitRowTemplate(
        shape = shape,
        text = text,
        start = { start() },
        end = { end() }
    )
}

/**
 * Uses the template with empty text, so the weighted text slot stays blank and only the Basic
 * label and the Pro badge fill the two columns above the benefit icons.
 */
@Composable
private fun BenefitsHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End
    ) {
        BenefitRowTemplate(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            start = {
                Text(
                    style = CheckTypography.Button.medium(LocalContext.current),
                    color = redLight,
                    text = "Basic"
                )
            },
            end = {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_pro_enabled),
                    contentDescription = null
                )
            }
        )
    }
}

/**
 * Both side boxes have a minimum size of 64 by 48dp, so across rows whose content fits within that
 * size, the start and end columns line up under the header.
 */
@Composable
private fun BenefitRowTemplate(
    shape: Shape = RectangleShape,
    text: String = "",
    start: @Composable () -> Unit,
    end: @Composable () -> Unit
) {
    // The row is as tall as its tallest box, so an icon that fills the height fills only the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style = CheckTypography.titleText,
            color = redLight
        )
        Box(
            modifier = Modifier
                .defaultMinSize(64.dp, 48.dp),
            contentAlignment = Alignment.Center
        ) {
            start()
        }
        // Background comes before padding, so the shaded shape covers the whole box and the icon
        // sits 12dp inside it.
        Box(
            modifier = Modifier
                .defaultMinSize(64.dp, 48.dp)
                .background(redSoft, shape)
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            end()
        }
    }
}

/**
 * Emits its items straight into the caller's Column rather than into its own container, so they
 * stack vertically only because ProBenefitsScreen calls it there.
 */
@Composable
private fun Header(onEvent: (CheckProBenefitsContract.Event) -> Unit) {
    val context = LocalContext.current
    // A tap on the back arrow is reported as OnBackButtonClicked.
    Icon(
        modifier = Modifier.clickable {
            onEvent(CheckProBenefitsContract.Event.OnBackButtonClicked)
        },
        painter = painterResource(id = R.drawable.ic_arrow_left),
        contentDescription = null,
        tint = redLight
    )
    Spacer(modifier = Modifier.height(38.dp))
    Row(
        verticalAlignment = Alignment.Top
    ) {
        // The logo is sized to 95 by 48dp and top-aligned with the Pro badge beside it.
        Image(
            modifier = Modifier.size(95.dp, 48.dp),
            painter = painterResource(id = R.drawable.ic_check_logo_light),
            contentDescription = null
        )
        Image(
            painter = painterResource(id = R.drawable.ic_check_pro_enabled),
            contentDescription = null
        )
    }
    Spacer(modifier = Modifier.height(40.dp))
    Text(
        style = CheckTypography.Heading.heading1(LocalContext.current),
        text = localizedStringWithContext(context, R.string.get_pro_title).uppercase(),
        color = redLight
    )
}

/**
 * Renders the whole screen with a default State, so what it shows depends on the default values in
 * State.
 */
@Preview("Pro benefit", locale = "en", device = Devices.PIXEL_2)
@Composable
fun ProBenefitsScreenPreview() = CheckDefaultTheme {
    ProBenefitsScreen(CheckProBenefitsContract.State(), {})
}

/**
 * Trial popup with a valid business card, which exercises the CORRECT branch with trial wording
 * and the business icon.
 */
@Preview(group = "Accept trial popup", name = "Business", locale = "en")
@Composable
fun TrialAcceptBusinessPopupPreview() = CheckDefaultTheme {
    TrialAcceptPopup(
        CheckProBenefitsContract.State(
            paymentStatus = CheckProBenefitsContract.PaymentStatus.CORRECT,
            isUserHasFreeTrial = true,
            paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                isPersonal = false,
                name = "**** 7968",
                method = "creditCard"
            ),
            subscriptionPrice = "2,50 PLN"
        ),
        {}
    )
}

/**
 * Trial popup with a valid personal card, which exercises the CORRECT branch with trial wording
 * and the user icon.
 */
@Preview(group = "Accept trial popup", name = "Personal", locale = "en")
@Composable
fun TrialAcceptPersonalPopupPreview() = CheckDefaultTheme {
    TrialAcceptPopup(
        CheckProBenefitsContract.State(
            paymentStatus = CheckProBenefitsContract.PaymentStatus.CORRECT,
            isUserHasFreeTrial = true,
            paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                isPersonal = true,
                name = "**** 7968",
                method = "creditCard"
            ),
            subscriptionPrice = "2,50 PLN"
        ),
        {}
    )
}

/**
 * Paid wording with a personal method. The first argument is the preview name, so unlike its
 * neighbours this preview has no group.
 */
@Preview("Payment accept", locale = "en")
@Composable
fun NonTrialAcceptPersonalPopupPreview() = CheckDefaultTheme {
    TrialAcceptPopup(
        CheckProBenefitsContract.State(
            paymentStatus = CheckProBenefitsContract.PaymentStatus.CORRECT,
            isUserHasFreeTrial = false,
            paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                isPersonal = true,
                name = "**** 7968",
                method = "creditCard"
            ),
            subscriptionPrice = "2,50 PLN"
        ),
        {}
    )
}

/**
 * Paid wording with a business method, grouped under Payment accept.
 */
@Preview(group = "Payment accept", name = "Business", locale = "en")
@Composable
fun NonTrialAcceptBusinessPopupPreview() = CheckDefaultTheme {
    TrialAcceptPopup(
        CheckProBenefitsContract.State(
            paymentStatus = CheckProBenefitsContract.PaymentStatus.CORRECT,
            isUserHasFreeTrial = false,
            paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                isPersonal = false,
                name = "**** 7968",
                method = "creditCard"
            ),
            subscriptionPrice = "2,50 PLN"
        ),
        {}
    )
}
