/*
 * Draws the wallet history screen as one column: a top gap, a header with a back arrow and a
 * centered uppercase title, and then the wallet history content. The back arrow uses the held
 * controller to pop the navigation stack. The main actions are handed on to the history content,
 * so that content can trigger app-level navigation.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography

private class HistoryHeaderContent(
    private val controller: NavHostController,
    private val actions: MainActions
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Leaves a fixed 48dp gap above the header.
            Spacer(
                modifier = Modifier
                    .height(48.dp)
            )

            // Box overlaps its children, so the full-width title is centered across the whole
            // header and is not shifted by the icon at the start edge.
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = 56.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Tapping pops one entry off the back stack. The clickable modifier comes after
                // the end padding, so the tap area covers only the icon and not the 16dp gap.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(end = 16.dp)
                        .clickable(onClick = { controller.popBackStack() })
                )

                // The resource string is looked up for the current locale and then upper-cased
                // with Kotlin's locale-invariant uppercase().
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    text = localizedStringRes(R.string.wallet_history_title)
                        .uppercase(),
                    style = CheckTypography.Heading.heading3(LocalContext.current),
                    textAlign = TextAlign.Center
                )
            }

            // Only the history content gets the default theme; the header above keeps whatever
            // theme surrounds this composable.
            CheckDefaultTheme {
                WalletHistoryDestination(actions).Content()
            }
        }
    }
}
