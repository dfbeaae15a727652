package app.cyvovel.android.presentation.features.main.features.damages.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

/**
 * Each lambda captures nothing, so a single shared instance behaves the same for every caller.
 */
internal object ComposableSingletonsDamageSubmitUi {

    //region item: RowScope.() -> kotlin.Unit
    @JvmField
    val `item-1`: @Composable RowScope.() -> Unit = {
        Text(localizedStringRes(R.string.damage_report_new_picture_submit_btn).uppercase(), style = MaterialTheme.typography.labelLarge)
    }
    //endregion

    //region content: () -> kotlin.Unit
    @JvmField
    val `content-1`: @Composable () -> Unit = {
        Column {
            // With no photo taken and the picture mandatory, this renders the imageless state.
            // Submitting does nothing.
            SubmitPhotoUi(
                title = "Header",
                vehicleType = null,
                loading = false,
                pictureMandatory = true,
                onSubmitValue = { },
            )
        }
    }
    //endregion

}
