/*
 * Holds composable lambdas as properties of one singleton object, so each lambda is built once,
 * when the object is first used, and the same instance is handed out on every read. The first
 * group draws small pieces of the pro benefits screen: tinted icons, a fixed-size badge image and
 * a localized centered caption. The second group renders ProBenefitsScreen and TrialAcceptPopup
 * with hand-built CheckProBenefitsContract.State values and empty event handlers. Those popup
 * previews differ only in the payment method's first flag, isUserHasFreeTrial and paymentStatus.
 * Every Icon and Image here passes null as its content description.
 */
package app.cyvovel.android.presentation.features.pro.benefits

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.olive
import app.cyvovel.common.ui.tealGreen
import app.cyvovel.common.ui.white

object ComposableSingletons {
    /**
     * Same drawable and olive tint as includedCheckmarkIcon, but the two are separate lambdas, so
     * restyling one leaves the other unchanged.
     */
    val benefitCheckmarkIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_checkmark_new),
            null,
            tint = olive,
        )
    }

    /**
     * The string is resolved through LocalContext.current, so it follows the context of the
     * composition it is placed in.
     */
    val basicLabel: @Composable () -> Unit = {
        Text(
            text = localizedStringWithContext(
                LocalContext.current,
                R.string.get_pro_benefits_basic,
            ),
            color = white,
            textAlign = TextAlign.Center,
            style = CheckTypography.captionText,
        )
    }

    /**
     * The explicit 37 by 24 dp size overrides the drawable's intrinsic size.
     */
    val proBadge: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_check_pro_enabled),
            null,
            modifier = Modifier.size(37.dp, 24.dp),
        )
    }

    /**
     * The tealGreen tint sets this icon apart from the olive checkmarks.
     */
    val lockedIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_locked),
            null,
            tint = tealGreen,
        )
    }

    val includedCheckmarkIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_checkmark_new),
            null,
            tint = olive,
        )
    }

    // Preview content; events are ignored.
    val proBenefitsScreenPreview: @Composable () -> Unit = {
        ProBenefitsScreen(
            CheckProBenefitsContract.State(),
            {},
        )
    }

    /**
     * Trial is available and the payment flag is true; paymentStatus is left at the State default.
     */
    val trialAcceptPopupEnabledPaymentPreview: @Composable () -> Unit = {
        TrialAcceptPopup(
            CheckProBenefitsContract.State(
                paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                    true,
                    "****1234",
                    "NS-Business",
                ),
                isMembershipCreating = false,
                isUserHasFreeTrial = true,
            ),
            {},
        )
    }

    /**
     * Same state as the enabled preview above, with only the payment flag set to false.
     */
    val trialAcceptPopupDisabledPaymentPreview: @Composable () -> Unit = {
        TrialAcceptPopup(
            CheckProBenefitsContract.State(
                paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                    false,
                    "****1234",
                    "NS-Business",
                ),
                isMembershipCreating = false,
                isUserHasFreeTrial = true,
            ),
            {},
        )
    }

    /**
     * No free trial, so this shows the popup with paymentStatus CORRECT and the payment flag true.
     */
    val trialAcceptPopupEnabledPaymentCorrectStatusPreview: @Composable () -> Unit = {
        TrialAcceptPopup(
            CheckProBenefitsContract.State(
                paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                    true,
                    "****1234",
                    "NS-Business",
                ),
                isMembershipCreating = false,
                isUserHasFreeTrial = false,
                paymentStatus = CheckProBenefitsContract.PaymentStatus.CORRECT,
            ),
            {},
        )
    }

    /**
     * Pairs a false payment flag with CORRECT status, completing the four flag and trial
     * combinations.
     */
    val trialAcceptPopupDisabledPaymentCorrectStatusPreview: @Composable () -> Unit = {
        TrialAcceptPopup(
            CheckProBenefitsContract.State(
                paymentMethod = CheckProBenefitsContract.PaymentMethodPresentation(
                    false,
                    "****1234",
                    "NS-Business",
                ),
                isMembershipCreating = false,
                isUserHasFreeTrial = false,
                paymentStatus = CheckProBenefitsContract.PaymentStatus.CORRECT,
            ),
            {},
        )
    }
}
