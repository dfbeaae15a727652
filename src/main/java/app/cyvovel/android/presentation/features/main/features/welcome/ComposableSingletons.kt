/*
 * Holds ready-made composable lambdas for the welcome screen: the content of the Google, Facebook
 * and email sign-in buttons, the email sign-up and login labels, three help-menu item labels, and
 * a preview of WelcomeUi. Each lambda is a val that is built once and shared, so callers pass it
 * as a slot argument without creating a new lambda on each recomposition. The button lambdas lay
 * out a 24dp icon and an uppercased label in a row.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

// Shared composable content lambdas used by the welcome screen.
object ComposableSingletons {

    /**
     * Being an object, its vals are initialized once, so every reference returns the same lambda
     * instance.
     */
    internal object WelcomeScreenKt {
        //region LAMBDA

        val googleButtonContent: @Composable RowScope.() -> Unit = {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The null contentDescription makes accessibility services skip the icon, leaving
                // the adjacent text to name the button.
                Image(
                    painter = painterResource(R.drawable.ic_google),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )

                // The brand name is a literal rather than a string resource, so it stays the same
                // in every language.
                Text(
                    text = "Google".uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        /**
         * This repeats the Google layout with only the icon and text changed, so a layout change
         * must be made in each button lambda separately.
         */
        val facebookButtonContent: @Composable RowScope.() -> Unit = {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_facebook),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )

                Text(
                    text = "Facebook".uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        val emailButtonContent: @Composable RowScope.() -> Unit = {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_email_filled),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )

                // The resource string is uppercased after lookup with Kotlin's locale-independent
                // rules.
                Text(
                    text = localizedStringRes(R.string.welcome_email_button).uppercase(),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        /**
         * Although it has a RowScope receiver, it emits only a Text, which lands directly in
         * whatever row the caller supplies, such as a button's content.
         */
        val signUpViaEmailLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = localizedStringRes(R.string.welcome_via_email_sign_up).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

        val loginViaEmailLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = localizedStringRes(R.string.welcome_via_email_login).uppercase(),
                style = MaterialTheme.typography.labelLarge,
            )
        }

        /**
         * The six empty lambdas are positional arguments, so their count and order must match
         * WelcomeUi's callback parameters.
         */
        val welcomePreview: @Composable () -> Unit = {
            WelcomeUi(
                HomeUiState(),
                {},
                {},
                {},
                {},
                {},
                {},
            )
        }

        /**
         * Unlike the button labels, the menu labels take no receiver, use bodyLarge and keep the
         * resource's own casing.
         */
        val contactMenuLabel: @Composable () -> Unit = {
            Text(
                text = localizedStringRes(R.string.signup_help_menu_contact),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        val faqMenuLabel: @Composable () -> Unit = {
            Text(
                text = localizedStringRes(R.string.signup_help_menu_faq),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        val privacyMenuLabel: @Composable () -> Unit = {
            Text(
                text = localizedStringRes(R.string.signup_help_menu_privacy),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        //endregion
    }
}
