package app.cyvovel.android.presentation.features.main.features.trip.currentTrip

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.cyvovel.android.R

@Composable
internal fun ThumbsUpIcon() {
    // A null contentDescription makes accessibility services treat this icon as decorative.
    Icon(
        painter = painterResource(id = R.drawable.ic_thumbs_up),
        contentDescription = null
    )
}
