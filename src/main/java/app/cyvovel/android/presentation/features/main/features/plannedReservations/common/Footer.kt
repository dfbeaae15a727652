/*
 * Builds the footer used on planned-reservations screens: a primary action placed above a row
 * holding a back button and a cancel button. CustomFooter lays out these slots and passes the back
 * and cancel clicks to the caller's callbacks. Footer reuses it with a fixed "next" button as the
 * primary action and adds space underneath. Every label is read from string resources through the
 * current context and upper-cased on each composition.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.white

/**
 * The caller's modifier goes on the outer column only, and 8 dp separates whatever primaryButton
 * draws from the row of buttons below it.
 */
@Composable fun CustomFooter(modifier : Modifier = Modifier , primaryButton : @Composable () -> Unit , onBackButtonClicked : () -> Unit , onCancelButtonClicked : () -> Unit){
    Column(modifier = modifier.fillMaxWidth() , verticalArrangement = Arrangement.Top , horizontalAlignment = Alignment.Start){
        primaryButton()
        Spacer(Modifier.size(8.dp))
        // Both buttons have weight 1f, so they split the row width evenly, and their 4 dp inner
        // paddings add up to an 8 dp gap between them.
        Row(Modifier.fillMaxWidth() , horizontalArrangement = Arrangement.Start , verticalAlignment = Alignment.CenterVertically){
            val backButtonText = localizedStringWithContext(context = LocalContext.current , R.string.planned_reservations_back_button).uppercase()
            DefaultButton(text = backButtonText, onClick = { onBackButtonClicked() }, modifier = Modifier
                .weight(1f)
                .padding(end = 4.dp))
            val cancelButtonText = localizedStringWithContext(context = LocalContext.current , R.string.general_cancel).uppercase()
            DefaultButton(text = cancelButtonText , onClick = { onCancelButtonClicked()}, modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp))
        }
    }

}

/**
 * The modifier is passed into CustomFooter rather than this outer column, so the trailing spacer
 * is not affected by the caller's modifier.
 */
@Composable fun Footer(modifier : Modifier = Modifier , onPrimaryButtonClicked : () -> Unit , onBackButtonClicked : () -> Unit , onCancelButtonClicked : () -> Unit){
    Column(verticalArrangement = Arrangement.Top , horizontalAlignment = Alignment.Start) {
        // isLoading is always false here, so this next button never shows a loading state, and
        // each click goes straight to onPrimaryButtonClicked.
        CustomFooter(modifier = modifier, primaryButton = {
            val continueButtonText = localizedStringWithContext(context = LocalContext.current, R.string.general_next).uppercase()
            LoadingButton(modifier = Modifier
                .fillMaxWidth()
                .background(black), isLoading = false, text = continueButtonText, onClick = { onPrimaryButtonClicked() }, style = CheckTypography.Button.large(LocalContext.current).copy(color = white))
        }, onBackButtonClicked = { onBackButtonClicked() }, onCancelButtonClicked = { onCancelButtonClicked() })
        // Leaves 24 dp of empty space below the footer.
        Spacer(Modifier.size(24.dp))
    }

}
