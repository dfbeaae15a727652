/*
 * Holds three composable lambdas for previewing parts of the phone number screen. Each one wraps a
 * single UI piece in a Column and feeds it fixed Netherlands sample data and callbacks that do
 * nothing.
 */
package app.cyvovel.android.presentation.features.signup.screen.phonenumber

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.cyvovel.android.data.features.signup.phoneenter.Country

/**
 * Composable lambdas that render parts of the phone number screen with sample data.
 */

object ComposableSingletons {
    val countryPreview = @Composable {
        Column {
            showCountrySelectionItem(
                country = Country("+31", "NL", "Netherlands"),
                onClick = {  }
            )
        }
    }

    /**
     * The named selectedCountryCode argument sits in its own second position, so the positional
     * arguments after it still bind in order. Every boolean is false.
     */
    val statePreview = @Composable {
        Column {
            countrySelector(
                state = PhoneNumberContract.State(
                    "NL", selectedCountryCode = "+31", "", null, emptyList(), false, false, false, false
                ),
                onEvent = {  }
            )
        }
    }


    /**
     * A new FocusRequester is built each time this lambda runs, because nothing remembers it.
     */
    val focusPreview = @Composable {
        Column {
            phoneNumberUi(
                state = PhoneNumberContract.State(
                    "NL", selectedCountryCode = "31", "", null, emptyList(), false, false, false, false
                ),
                onEvent = { },
                focusRequester = FocusRequester()
            )
        }
    }
}
