package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.presentation.common.ext.localizedStringRes

// Content of the confirming button in the yes/no prompt
internal val yesButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.general_yes).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

// Content of the declining button in the yes/no prompt
internal val noButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.general_no).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

// List item shown when there are no damages to review
internal val emptyDamagesItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // contentDescription is null because the image is decorative; the text below carries the
        // message for screen readers.
        Image(
            painter = painterResource(R.drawable.ic_car),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.outline)
        )
        Text(
            text = localizedStringRes(R.string.damage_review_empty),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline
        )
    }
}

/**
 * uppercase() applies locale-invariant rules, not the device locale, to the already localized
 * label.
 */
internal val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.damage_review_continue_btn).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

internal val scrollDownButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = localizedStringRes(R.string.damage_review_scroll_down_btn).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
        // Image does not pick up the surrounding content color, so the arrow is tinted explicitly
        // with onPrimary.
        Image(
            painter = painterResource(R.drawable.ic_expand_arrow_down),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
        )
    }
}

internal val reportNewDamageButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = localizedStringRes(R.string.damage_review_report_new_btn).uppercase(),
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Landscape size, the swapped dimensions of the 360x640 navigation preview.
 */
@Preview(showBackground = true, widthDp = 640, heightDp = 360)
@Composable
private fun DamagesPreview() {
    val uiState = DamagesScreenViewModel.DamagesUiState()
    // DamagesUi takes a real controller, so the preview creates one with rememberNavController.
    val navController = rememberNavController()
    DamagesUi(
        uiState,
        null,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        navController
    )
}

@Preview(showBackground = true)
@Composable
private fun DamageReviewPreview() {

    // Several identical entries so the review shows more than one row of damages.
    val items = listOf(
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
        VehicleDamage("", "dent", "front", "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png"),
    )

    // The 40dp side padding narrows the space, showing the review at reduced width.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 40.dp, end = 40.dp)
    ) {
        // A null first argument and no-op callbacks keep the preview independent of any view
        // model.
        DamagesExistingReview(
            null,
            items,
            {},
            true,
            {},
            {}
        )
    }
}
