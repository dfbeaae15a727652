package app.cyvovel.android.presentation.features.main.features.damages.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cyvovel.android.presentation.common.ext.localizedStringKey

/**
 * item-1 and item-2 are separate fields for the previous and next labels. uppercase() applies
 * locale-invariant rules, so the casing ignores the device language.
 */
internal object ComposableSingletonsDamageTypeUi {

    //region item: RowScope.() -> kotlin.Unit
    @JvmField
    val `item-1`: @Composable RowScope.() -> Unit = {
        Text(localizedStringKey("general_previous").uppercase(), style = MaterialTheme.typography.labelLarge)
    }
    //endregion

    //region item: RowScope.() -> kotlin.Unit
    @JvmField
    val `item-2`: @Composable RowScope.() -> Unit = {
        Text(localizedStringKey("general_next").uppercase(), style = MaterialTheme.typography.labelLarge)
    }
    //endregion

    //region content: () -> kotlin.Unit
    @JvmField
    val `content-1`: @Composable () -> Unit = {
        Column {
            // selectedType is one of locations. Every callback is a no-op, so the screen only
            // renders and never reacts to input.
            DamageTypeUi(
                vehicleType = null,
                locations = listOf("scratch", "dent"),
                selectedType = "dent",
                onNext = { },
                onPrevious = { },
                isLoading = false,
                onSubmitValue = { },
            )
        }
    }
    //endregion

}
