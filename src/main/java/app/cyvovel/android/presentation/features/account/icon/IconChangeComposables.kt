/*
 * Renders an app-icon picker screen from an IconChangeContract.State and reports every user action
 * to the caller as an IconChangeContract.Event through one onEvent callback. ChangeAppIconScreen
 * sends OnScreenStarted once, with the icon id read from the hosting activity. It then lays out a
 * back arrow, a title and description, a grid of AppIcon cells, and either a pro button or a Done
 * button. Selection, loading and enabled flags all come from state, so clicks change nothing on
 * screen until the caller supplies a new state.
 */
package app.cyvovel.android.presentation.features.account.icon

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.getCurrentIconId
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.DefaultBlackButton
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.white

import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * One grid cell: the icon image, an 8dp gap, and a selection dot. The 60x76dp minimum equals 60
 * image + 8 gap + 8 dot, so an unselected cell, which measures only 68dp, still takes 76dp and
 * rows keep equal height.
 */
@Composable
private fun AppIcon(presentation: IconChangeContract.AppIconPresentation, onEvent: (IconChangeContract.Event) -> Unit) {
    Column(
        modifier = Modifier.defaultMinSize(60.dp, 76.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Passing this with indication = null removes the ripple on tap. remember keeps the same
        // source across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // Coil's size() is in pixels, so the 60.dp view size is converted to pixels for the current
        // density, with Crop filling the square.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(presentation.iconRes)
                .size(with(LocalDensity.current) { 60.dp.roundToPx() })
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Only the id is reported. The dot moves only after the caller sends a state
                    // whose isSelected flags have changed.
                    onEvent(IconChangeContract.Event.OnIconClicked(presentation.id))
                },
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(8.dp))
        // Dot marking the currently selected icon
        if (presentation.isSelected) {
            // Drawn only for the selected entry. If state marks several entries as selected, each
            // of them gets a dot.
            Box(modifier = Modifier.size(8.dp).background(color = blueSky, shape = CircleShape))
        }
    }
}

@Composable
fun ChangeAppIconScreen(state: IconChangeContract.State, onEvent: (IconChangeContract.Event) -> Unit) {
    val context = LocalContext.current
    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recomposition. findActivity() may yield null, in which case the event carries a null id.
    LaunchedEffect(Unit) {
        onEvent(IconChangeContract.Event.OnScreenStarted(context.findActivity()?.getCurrentIconId()))
    }
    // The system back gesture and the arrow below send the same event, so the caller alone decides
    // what back does.
    BackHandler { onEvent(IconChangeContract.Event.OnBackClicked) }
    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes before padding, so the tap area includes the 24dp padding around the
        // arrow.
        Icon(
            modifier = Modifier.clickable { onEvent(IconChangeContract.Event.OnBackClicked) }.padding(24.dp),
            painter = painterResource(R.drawable.ic_arrow_left),
            contentDescription = null
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp).navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(24.dp))
            Text(
                text = localizedStringWithContext(context, R.string.change_app_icon_title).uppercase(),
                fontWeight = FontWeight.Bold,
                style = CheckTypography.Heading.heading1(context),
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = localizedStringWithContext(context, R.string.change_app_icon_description),
                style = CheckTypography.bodyText,
            )
            Spacer(Modifier.height(24.dp))
            // Adaptive(60.dp) fits as many columns of at least 60dp as the width allows, counting
            // the 16dp spacing. For example, 312dp gives (312 + 16) / (60 + 16) = 4 columns.
            // weight(1f, fill = false) lets the grid shrink to its content but stop growing at the
            // leftover height, so the button below stays on screen and the grid scrolls instead.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(60.dp),
                modifier = Modifier.fillMaxWidth().weight(1f, fill = false),
                verticalArrangement = Arrangement.spacedBy(34.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Items have no keys, so they are identified by their position in appIcons.
                state.appIcons.forEach { presentation ->
                    item {
                        AppIcon(presentation, onEvent)
                    }
                }
            }
            // Exactly one of the two buttons is shown. The pro button replaces Done entirely
            // rather than appearing beside it.
            if (state.isGetProButtonShown) {
                DefaultBlackButton(
                    text = localizedStringWithContext(context, R.string.change_app_icon_pro_button).uppercase(),
                    onClick = {
                        onEvent(IconChangeContract.Event.OnShowProBenefitsClicked)
                    }
                )
            } else {
                // The Done button sends OnIconSelected without an id, so the caller must already
                // track which icon was clicked. While isIconChangeInProgress is true it shows
                // loading, and isPrimaryButtonEnabled gates clicks.
                LoadingButton(
                    modifier = Modifier.fillMaxWidth().background(black),
                    text = localizedStringWithContext(context, R.string.general_done),
                    onClick = { onEvent(IconChangeContract.Event.OnIconSelected) },
                    style = CheckTypography.legacyButton(LocalContext.current).copy(color = white),
                    isLoading = state.isIconChangeInProgress,
                    enabled = state.isPrimaryButtonEnabled
                )
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Eight icons with the second one selected, so both the dot and the Done button appear. onEvent
 * ignores everything, including the OnScreenStarted event sent on launch.
 */
@Preview
@Composable
private fun ChangeAppIconScreenPreview() {
    CheckDefaultTheme {
        ChangeAppIconScreen(
            state = IconChangeContract.State(
                appIcons = listOf(
                    IconChangeContract.AppIconPresentation("DefaultIcon", R.drawable.ic_app_icon, isSelected = false),
                    IconChangeContract.AppIconPresentation("Icon2", R.drawable.ic_app_icon_red, isSelected = true),
                    IconChangeContract.AppIconPresentation("Icon3", R.drawable.ic_app_icon_brown, isSelected = false),
                    IconChangeContract.AppIconPresentation("Icon4", R.drawable.ic_app_icon_orange, isSelected = false),
                    IconChangeContract.AppIconPresentation("Icon5", R.drawable.ic_app_icon_yellow, isSelected = false),
                    IconChangeContract.AppIconPresentation("Icon6", R.drawable.ic_app_icon_green, isSelected = false),
                    IconChangeContract.AppIconPresentation("Icon7", R.drawable.ic_app_icon_blue, isSelected = false),
                    IconChangeContract.AppIconPresentation("Icon8", R.drawable.ic_app_icon_purple, isSelected = false),
                ),
                isGetProButtonShown = false,
                isIconChangeInProgress = false,
                isPrimaryButtonEnabled = true,
            ),
            onEvent = {}
        )
    }
}
