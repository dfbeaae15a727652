/*
 * Renders one tab's label in uppercase. The string resource is chosen by comparing index with each
 * tab's tabIndex. The text is colored black when index equals the selected tab's tabIndex and
 * violetLight otherwise.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.violetLight
import java.util.Locale

class BodyTabLabel(
    private val index: Int,
    private val tab: VehicleDetailsContract.VehicleDetailsTab
) {

    @Composable
    fun renderTabLabel() {
        val context = LocalContext.current
        // An index that matches none of the INFO, TARIFFS or SUPPORT tabIndex values throws during
        // composition instead of showing an empty label.
        val labelResId = when (index) {
            VehicleDetailsContract.VehicleDetailsTab.INFO.tabIndex -> R.string.vehicle_detail_tab_info
            VehicleDetailsContract.VehicleDetailsTab.TARIFFS.tabIndex -> R.string.vehicle_detail_tab_tariffs
            VehicleDetailsContract.VehicleDetailsTab.SUPPORT.tabIndex -> R.string.vehicle_detail_tab_support
            else -> error("Unknown tab")
        }
        // Uppercasing with Locale.ROOT keeps the result independent of the device locale's casing
        // rules.
        Text(
            text = localizedStringWithContext(context, labelResId).uppercase(Locale.ROOT),
            color = when (index) {
                // tab is the selected tab, so if tab.tabIndex is 1, only the label with index 1 is
                // black.
                tab.tabIndex -> black
                else -> violetLight
            },
            style = CheckTypography.Label.Regular.large()
        )
    }
}
